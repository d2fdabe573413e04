/*
 * Binds the card-set screen. It holds one view model, observes that model's isApCardSet LiveData
 * and an included header binding, and picks the title string from the boolean. setViewModel, or a
 * change from either observed source, sets a bit in dirtyFlags and requests a rebind.
 * executeBindings then takes and clears the bits, re-registers the LiveData, sets the title and
 * executes the header binding. Lifecycle owner, invalidation and pending checks are forwarded to
 * the header so both bindings stay in step.
 */
package app.binding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import jp.go.fentaro.mpa.R;

import jp.go.fentaro.passport.view.cardsurfaceinformation.CardSurfaceAPCardSetViewModel;

public class CardSetBinding extends CardSurfaceBinding {
   /**
    * Sized for the 12 binding slots. Slot 1, the LinearLayout, hosts the included header, which
    * mapBindings places in slot 3.
    */
   private static final IncludedLayouts includes = new IncludedLayouts(12);
   private static final SparseIntArray viewsWithIds;
   /**
    * Bit values: 1 means the header changed, 2 means isApCardSet changed, 4 means the view model
    * was replaced and 8 means a full invalidation.
    */
   private long dirtyFlags;
   /**
    * Slot 0, the root of the layout; it is kept only so its tag can be cleared.
    */
   private final CoordinatorLayout coordinatorRoot;
   private final LinearLayout headerContainer;

   static {
      includes.setIncludes(1, new String[]{"passport_view_card_set_header_layout"}, new int[]{3}, new int[]{R.layout.passport_view_card_set_header_layout});
      viewsWithIds = new SparseIntArray();
      viewsWithIds.put(R.id.footer_layout_2, 4);
      viewsWithIds.put(R.id.badge_view, 5);
      viewsWithIds.put(R.id.close_icon, 6);
      viewsWithIds.put(R.id.icon_view, 7);
      viewsWithIds.put(R.id.detail_view, 8);
      viewsWithIds.put(R.id.content_layout_2, 9);
      viewsWithIds.put(R.id.photo_view, 10);
      viewsWithIds.put(R.id.subtitle_view, 11);
   }

   public CardSetBinding(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includes, viewsWithIds));
   }

   private CardSetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // localFieldCount 2: local field 0 is the included header and local field 1 is the
      // isApCardSet LiveData, matching the dispatch in onFieldChange.
      super(bindingComponent, root, 2, (ImageView)bindings[7], (TextView)bindings[2], (RelativeLayout)bindings[9], (ImageView)bindings[10], (TextView)bindings[11], (TextView)bindings[8], (PassportViewCardSetHeaderLayoutBinding)bindings[3], (ImageView)bindings[5], (ConstraintLayout)bindings[4], (ImageView)bindings[6]);
      this.dirtyFlags = -1L;
      this.titleView.setTag((Object)null);
      // Registers the header as a child binding so its changes reach onFieldChange under local id
      // 0.
      this.setContainedBinding(this.headerBinding);
      this.coordinatorRoot = (CoordinatorLayout)bindings[0];
      this.coordinatorRoot.setTag((Object)null);
      this.headerContainer = (LinearLayout)bindings[1];
      this.headerContainer.setTag((Object)null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   /**
    * Only fieldId 0, a change of the whole object, marks the header bit; any other property id is
    * ignored and returns false.
    */
   private boolean onChangeIncludedCardSetHeader(PassportViewCardSetHeaderLayoutBinding header, int fieldId) {
      if (fieldId != 0) {
         return false;
      } else {
         synchronized(this) {
            this.dirtyFlags |= 1L;
            return true;
         }
      }
   }

   /**
    * As with the header, only fieldId 0 counts; it sets bit 2, which the 0xe mask in
    * executeBindings picks up.
    */
   private boolean onChangeViewModelIsApCardSet(LiveData<Boolean> isApCardSet, int fieldId) {
      if (fieldId != 0) {
         return false;
      } else {
         synchronized(this) {
            this.dirtyFlags |= 2L;
            return true;
         }
      }
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Assigning 8 replaces any partial bits, because a full rebind covers them all. The
         // header is invalidated separately because it keeps its own flags.
         this.dirtyFlags = 8L;
      }

      this.headerBinding.invalidateAll();
      this.requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      if (localFieldId != 0) {
         // Local id 1 goes to the LiveData handler and 0 goes to the header; any other id returns
         // false.
         return localFieldId != 1 ? false : this.onChangeViewModelIsApCardSet((LiveData)object, fieldId);
      } else {
         return this.onChangeIncludedCardSetHeader((PassportViewCardSetHeaderLayoutBinding)object, fieldId);
      }
   }

   @Override
   public void setLifecycleOwner(LifecycleOwner owner) {
      super.setLifecycleOwner(owner);
      this.headerBinding.setLifecycleOwner(owner);
   }

   @Override
   public void setViewModel(CardSurfaceAPCardSetViewModel viewModel) {
      this.viewModel = viewModel;
      synchronized(this) {
         this.dirtyFlags |= 4L;
      }

      this.notifyPropertyChanged(11);
      super.requestRebind();
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         // The flags are taken and reset under the lock, so a change that arrives during execution
         // sets fresh bits and causes another pass instead of being lost.
         dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      CardSurfaceAPCardSetViewModel viewModel = this.viewModel;
      // 0xe is 2|4|8: a LiveData change, a new view model or a full invalidation. A header change
      // alone (bit 1) skips the title work.
      long cardSetChanged = dirtyFlags & 0xeL;
      Boolean missingValue = null;
      String titleText = null;
      if (cardSetChanged != 0L) {
         LiveData<Boolean> isApCardSet;
         if (viewModel != null) {
            isApCardSet = viewModel.isApCardSet();
         } else {
            isApCardSet = null;
         }

         // Registering on each pass moves observation to the current model's LiveData, or drops it
         // when the model or the LiveData is null.
         this.updateLiveDataRegistration(1, isApCardSet);
         // A null LiveData or a null value unboxes to false. For example, with no view model set,
         // the title becomes card_surface_card_set_title.
         boolean apCardSet = ViewDataBinding.safeUnbox(isApCardSet != null ? isApCardSet.getValue() : missingValue);
         if (cardSetChanged != 0L) {
            dirtyFlags |= apCardSet ? 32L : 16L;
         }

         Resources resources;
         int stringId;
         if (apCardSet) {
            resources = this.titleView.getResources();
            stringId = R.string.card_surface_card_set_ap_title;
         } else {
            resources = this.titleView.getResources();
            stringId = R.string.card_surface_card_set_title;
         }

         titleText = resources.getString(stringId);
      }

      if ((dirtyFlags & 0xeL) != 0L) {
         androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, titleText);
      }

      // Runs the header's pending bindings on every pass, including passes where only the title
      // changed.
      ViewDataBinding.executeBindingsOn(this.headerBinding);
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if (this.dirtyFlags != 0L) {
            return true;
         }
      }

      // Pending if either this binding or the included header has bits that have not been applied.
      return this.headerBinding.hasPendingBindings();
   }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    switch(variableId) {
      // Only id 11 is accepted; any other id leaves the binding unchanged and returns false.
      case 11 :
        setViewModel((CardSurfaceAPCardSetViewModel) variable);
        break;
      default:
        variableSet = false;
        break;
    }
    return variableSet;
  }
}
