/*
 * Binds the face photo upload screen, where the only data-driven work is setting the title of an
 * included header binding. The static tables place the header in slot 2 and seven id-mapped views
 * in slots 3 to 9. The constructor passes these to the superclass, keeps the scroll view and
 * container itself, and registers the header as a contained binding. A full invalidate sets bit 4,
 * which executeBindings turns into one title write before running the header's own pending
 * bindings. The bindings here never read the stored view model.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import jp.go.fentaro.mpa.R;

import jp.go.fentaro.passport.view.facephotoupload.FacePhotoUploadViewModel;

public class FacePhotoUploadBindingImpl extends FacePhotoUploadBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes;
   private static final SparseIntArray sViewsWithIds;
   /**
    * Holds bit 1 (header change) and bit 4 (full invalidate), and is read and cleared only under
    * the instance lock.
    */
   private long mDirtyFlags;
   /**
    * This field and scrollView are views with no ID that only this subclass keeps.
    */
   private final ConstraintLayout rootContainer;
   private final ScrollView scrollView;

   static {
      // 10 slots: the scroll view is slot 0, the container slot 1, the included header slot 2, and
      // the ID-mapped views slots 3 to 9.
      ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(10);
      sIncludes = includes;
      // The header layout is included under slot 1, the container, and bound into slot 2.
      includes.setIncludes(1, new String[]{"passport_view_photo_result_header_layout"}, new int[]{2}, new int[]{R.layout.passport_view_photo_result_header_layout});
      SparseIntArray viewsWithIds = new SparseIntArray();
      sViewsWithIds = viewsWithIds;
      viewsWithIds.put(R.id.frame_view, 3);
      sViewsWithIds.put(R.id.root_layout_3, 4);
      sViewsWithIds.put(R.id.title_text_4, 5);
      sViewsWithIds.put(R.id.close_button_2, 6);
      sViewsWithIds.put(R.id.overlay_view, 7);
      sViewsWithIds.put(R.id.submit_button_2, 8);
      sViewsWithIds.put(R.id.retake_button, 9);
   }

   public FacePhotoUploadBindingImpl(DataBindingComponent bindingComponent, View root) {
      // The count 10 must match the IncludedLayouts size and stay above the highest slot in use,
      // 9.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
   }

   private FacePhotoUploadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The 1 passed up is one observed local field, the included header binding.
      super(bindingComponent, root, 1, (ConstraintLayout)bindings[4], (Button)bindings[9], (TextView)bindings[5], (SelectorBinding)bindings[2], (View)bindings[7], (View)bindings[3], (ImageButton)bindings[6], (Button)bindings[8]);
      // Every bit is set until invalidateAll below narrows the value to 4.
      this.mDirtyFlags = -1L;
      // Lets the included header be tracked for dirty state and lifecycle together with this
      // binding.
      this.setContainedBinding(this.header);
      ScrollView scroll = (ScrollView)bindings[0];
      this.scrollView = scroll;
      scroll.setTag(null);
      ConstraintLayout container = (ConstraintLayout)bindings[1];
      this.rootContainer = container;
      container.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   private boolean onHeaderChanged(SelectorBinding header, int fieldId) {
      // Returning true makes the framework schedule a rebind, and that rebind runs the header's
      // bindings through executeBindingsOn.
      if (fieldId == 0) {
         synchronized (this) {
            this.mDirtyFlags |= 1L;
         }

         return true;
      } else {
         return false;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized (this) {
         // Bit 4 means a full invalidate. Bit 1 is a header change, and bit 2 is never set here.
         this.mDirtyFlags = 4L;
      }

      // The header is invalidated as well so it rebinds with this binding.
      this.header.invalidateAll();
      this.requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // Slot 0 is the only local field, so any other id is ignored.
      return localFieldId != 0 ? false : this.onHeaderChanged((SelectorBinding)object, fieldId);
   }

   @Override
   public void setLifecycleOwner(LifecycleOwner owner) {
      super.setLifecycleOwner(owner);
      // The header gets the same owner, so its LiveData-backed bindings follow this screen's
      // lifecycle.
      this.header.setLifecycleOwner(owner);
   }

   @Override
   public void setViewModel(FacePhotoUploadViewModel model) {
      // This stores the model without dirtying or rebinding, because no view here reads it.
      this.mViewModel = model;
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      synchronized (this) {
         // The flags are copied and cleared under the lock, so a change that arrives during the
         // pass sets fresh bits for the next one.
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      // Example: right after construction the flags are 4, so 4 & 4 is nonzero and the title is
      // written. A later header change leaves only bit 1, so the title is not rewritten.
      if ((dirtyFlags & 4L) != 0L) {
         // The title is set only on a full invalidate, because it never changes.
         this.header.setSelectedViewId(R.string.passport_face_photo_upload_title);
      }

      // The header's own pending bindings always run after this binding's.
      ViewDataBinding.executeBindingsOn(this.header);
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized (this) {
         if (this.mDirtyFlags != 0L) {
            return true;
         }
      }

      // Pending work in the included header also counts as pending here.
      if (this.header.hasPendingBindings()) {
         return true;
      }
      return false;
   }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    switch(variableId) {
      case 11 :
        // Id 11 is the only variable; any other id returns false without storing anything.
        setViewModel((FacePhotoUploadViewModel) variable);
        break;
      default:
        variableSet = false;
        break;
    }
    return variableSet;
  }
}
