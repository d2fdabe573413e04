/*
 * Binds a photo-result screen to its view model. The model's bitmap LiveData fills the photo image
 * and enables the secondary button when a bitmap is present. An included header layout receives a
 * string resource id on each full rebind. The view-model setter and the observer callbacks OR a
 * bit into dirtyFlags under the object lock, and invalidateAll resets the flags to the full-rebind
 * bit. executeBindings then snapshots and clears the flags, applies just the parts whose bits are
 * set, and finally runs the header include's own pending bindings.
 */
package app.binding;

import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import jp.go.fentaro.mpa.R;

import jp.go.fentaro.passport.view.personalidentityphotoresult.PersonalIdentityBearerPhotoResultViewModel;

public class PhotoResultBindingImpl extends PhotoResultBinding {
   /**
    * Declares one include: the header layout nested in view slot 1 and stored at slot 4 of the
    * bindings array.
    */
   private static final ViewDataBinding.IncludedLayouts INCLUDES;
   /**
    * Maps layout view ids to slots 5 to 11 of the bindings array; slots 0 to 3 are found through
    * their binding tags instead.
    */
   private static final SparseIntArray VIEW_IDS;
   private final ScrollView mboundView0;
   private final ConstraintLayout mboundView1;
   /**
    * Bits of pending work for executeBindings, changed under synchronized(this) by setters,
    * callbacks and invalidateAll.
    */
   private long dirtyFlags;

   static {
      ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(12);
      INCLUDES = includes;
      includes.setIncludes(1, new String[]{"passport_view_photo_result_header_layout"}, new int[]{4}, new int[]{R.layout.passport_view_photo_result_header_layout});
      VIEW_IDS = new SparseIntArray();
      VIEW_IDS.put(R.id.secondary_image, 5);
      VIEW_IDS.put(R.id.second_divider, 6);
      VIEW_IDS.put(R.id.content_layout_6, 7);
      VIEW_IDS.put(R.id.message_text_3, 8);
      VIEW_IDS.put(R.id.title_text_6, 9);
      VIEW_IDS.put(R.id.first_divider, 10);
      VIEW_IDS.put(R.id.primary_button, 11);
   }

   public PhotoResultBindingImpl(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, INCLUDES, VIEW_IDS));
   }

   private PhotoResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // localFieldCount is 2: slot 0 watches the photo LiveData and slot 1 the header include,
      // which matches the two cases in onFieldChange.
      super(bindingComponent, root, 2, (TextView)bindings[9], (SelectorBinding)bindings[4], (ImageView)bindings[2], (ImageView)bindings[5], (View)bindings[10], (View)bindings[6], (ConstraintLayout)bindings[7], (Button)bindings[11], (TextView)bindings[8], (Button)bindings[3]);
      // Every bit stays set until invalidateAll below replaces the value with the full-rebind bit
      // 8.
      this.dirtyFlags = -1L;
      this.mboundView0 = (ScrollView)bindings[0];
      // Clearing the tag removes the binding marker that mapBindings used to locate this view.
      this.mboundView0.setTag(null);
      this.mboundView1 = (ConstraintLayout)bindings[1];
      this.mboundView1.setTag(null);
      // The header must be registered as a contained binding before invalidateAll runs, because
      // that call also invalidates headerInclude.
      this.setContainedBinding(this.headerInclude);
      this.photoImage.setTag(null);
      this.secondaryButton.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   /**
    * Field id 0 means the whole include changed; any other id is ignored. Bit 2 is not tested by
    * executeBindings, but it keeps hasPendingBindings true until the next pass clears the flags.
    */
   private boolean onHeaderChanged(SelectorBinding header, int fieldId) {
      if(fieldId != 0) {
         return false;
      } else {
         synchronized(this) {
            this.dirtyFlags |= 2L;
            return true;
         }
      }
   }

   /**
    * Field id 0 is the LiveData value changing. It sets bit 1 so that the next pass rereads the
    * bitmap.
    */
   private boolean onBitmapChanged(LiveData<Bitmap> bitmapData, int fieldId) {
      if(fieldId != 0) {
         return false;
      } else {
         synchronized(this) {
            this.dirtyFlags |= 1L;
            return true;
         }
      }
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // This assigns rather than ORs: bit 8 already triggers every section of executeBindings,
         // so earlier bits would add nothing.
         this.dirtyFlags = 8L;
      }

      // The header keeps its own dirty state, so it has to be invalidated separately.
      this.headerInclude.invalidateAll();
      this.requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      boolean changed;
      switch(localFieldId) {
      case 0:
         changed = this.onBitmapChanged((LiveData)object, fieldId);
         break;
      case 1:
         changed = this.onHeaderChanged((SelectorBinding)object, fieldId);
         break;
      default:
         changed = false;
      }

      return changed;
   }

   @Override
   public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
      // Passing the owner on ties the header's LiveData observation to the same lifecycle as this
      // binding.
      super.setLifecycleOwner(lifecycleOwner);
      this.headerInclude.setLifecycleOwner(lifecycleOwner);
   }

   @Override
   public void setViewModel(PersonalIdentityBearerPhotoResultViewModel viewModel) {
      this.viewModel = viewModel;
      synchronized(this) {
         // Bit 4 makes the next pass read the bitmap LiveData from the new model without resetting
         // the header.
         this.dirtyFlags |= 4L;
      }

      // 11 is the property id used for the view model, so observers of this binding learn that it
      // changed.
      this.notifyPropertyChanged(11);
      super.requestRebind();
   }

   @Override
   protected void executeBindings() {
      long dirty;
      synchronized(this) {
         // Reading and clearing the flags in one locked step means a change made during the pass
         // sets fresh bits for another rebind instead of being lost.
         dirty = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      PersonalIdentityBearerPhotoResultViewModel model = this.viewModel;
      // flag bits: 1 = photo LiveData, 4 = view model, 8 = full rebind
      long photoDirty = 13L & dirty;
      boolean hasPhoto = false;
      Bitmap photo;
      // Example: after setViewModel alone, dirty is 4 and 13 & 4 = 4, so the photo is reapplied
      // while the header block is skipped. After only a header change, dirty is 2 and 13 & 2 = 0,
      // so neither view is touched.
      if(photoDirty != 0L) {
         LiveData<Bitmap> photoData;
         if(model != null) {
            photoData = model.getBitmapLiveData();
         } else {
            photoData = null;
         }

         // Observes the model's LiveData in field slot 0, replacing any earlier registration; a
         // null model leaves nothing observed in that slot.
         this.updateLiveDataRegistration(0, photoData);
         if(photoData != null) {
            // A LiveData that has not yet held a value returns null here, which clears the image
            // and disables the button.
            photo = photoData.getValue();
         } else {
            photo = null;
         }

         if(photo != null) {
            hasPhoto = true;
         }
      } else {
         photo = null;
      }

      if((8L & dirty) != 0L) {
         this.headerInclude.setSelectedViewId(R.string.personal_identity_photo_result_title);
      }

      if(photoDirty != 0L) {
         // A non-null bitmap is shown and enables secondaryButton; a null one clears the image and
         // disables it.
         this.photoImage.setImageBitmap(photo);
         this.secondaryButton.setEnabled(hasPhoto);
      }

      // Runs after this binding's own views so that the header id set above is applied in the same
      // pass.
      ViewDataBinding.executeBindingsOn(this.headerInclude);
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if(this.dirtyFlags != 0L) {
            return true;
         }
      }

      // Also reports pending work when only the header still has bindings to run.
      return this.headerInclude.hasPendingBindings();
   }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    switch(variableId) {
      case 11 :
        setViewModel((PersonalIdentityBearerPhotoResultViewModel) variable);
        break;
      default:
        variableSet = false;
        break;
    }
    return variableSet;
  }
}
