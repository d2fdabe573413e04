/*
 * Binds four PIN text fields in both directions to four MutableLiveData strings on the view model,
 * pinPart1 through pinPart4. From model to view, each LiveData is observed in its own slot, 0 to
 * 3, and a change sets that slot's dirty bit so executeBindings rewrites only the matching field.
 * From view to model, four InverseBindingListener objects, attached as text watchers on a full
 * binding pass, copy edited text back into the LiveData. Setting the view model or calling
 * invalidateAll sets a bit that every field's mask includes, so all four slots are re-registered
 * and all four fields refreshed. mDirtyFlags is shared between observer callbacks and the binding
 * pass, and each method that reads or writes it does so inside synchronized(this).
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import jp.go.fentaro.mpa.R;

public class CertPinInputBinding extends InputMobileUserCertPinFragmentBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    // No included layouts, so mapBindings only has plain views to collect.
    sIncludes = null;
    // Maps each layout id to its slot in the array mapBindings fills; slots 5 to 27 come from
    // here, while slots 0 to 4 are the views found by their binding tags and cleared with
    // setTag(null) in the constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.root_cl, 5);
    sViewsWithIds.put(R.id.top_guide, 6);
    sViewsWithIds.put(R.id.bottom_guide, 7);
    sViewsWithIds.put(R.id.footer_text, 8);
    sViewsWithIds.put(R.id.divider_view, 9);
    sViewsWithIds.put(R.id.message_text, 10);
    sViewsWithIds.put(R.id.label_six, 11);
    sViewsWithIds.put(R.id.icon_image, 12);
    sViewsWithIds.put(R.id.info_text, 13);
    sViewsWithIds.put(R.id.after_info_text, 14);
    sViewsWithIds.put(R.id.footer_container, 15);
    sViewsWithIds.put(R.id.pin_input_layout, 16);
    sViewsWithIds.put(R.id.confirm_input_layout, 17);
    sViewsWithIds.put(R.id.extra_input_layout, 18);
    sViewsWithIds.put(R.id.extra_layout, 19);
    sViewsWithIds.put(R.id.close_layout, 20);
    sViewsWithIds.put(R.id.button9, 21);
    sViewsWithIds.put(R.id.help_label, 22);
    sViewsWithIds.put(R.id.link_label, 23);
    sViewsWithIds.put(R.id.text_with_help_icon, 24);
    sViewsWithIds.put(R.id.text_after_help_icon, 25);
    sViewsWithIds.put(R.id.button10, 26);
    sViewsWithIds.put(R.id.button, 27);
  }
  // Inverse Binding Event Handlers
  private InverseBindingListener pinTextWatcher = new InverseBindingListener() {
      @Override
      public void onChange() {
          // Reads the current text of pinEditText and writes it into viewModel.pinPart1; when the
          // model or that LiveData is null the edit goes nowhere and the field simply keeps its
          // text.
          String callbackArg_0 = TextViewBindingAdapter.getTextString(pinEditText);
          // viewModel != null
          boolean viewModelJavaLangObjectNull = false;
          // viewModel
          jp.go.fentaro.jpki.viewmodel.InputMobileUserCertPinFragmentViewModel viewModel = CertPinInputBinding.this.viewModel;
          // viewModel.pinPart1 != null
          boolean viewModelPinPart1JavaLangObjectNull = false;
          // viewModel.pinPart1
          androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPinPart1 = null;



          viewModelJavaLangObjectNull = (viewModel) != (null);
          if (viewModelJavaLangObjectNull) {


              viewModelPinPart1 = viewModel.pinPart1;

              viewModelPinPart1JavaLangObjectNull = (viewModelPinPart1) != (null);
              if (viewModelPinPart1JavaLangObjectNull) {




                  // setValue notifies observers, including this binding's slot 0 observer, which
                  // sets bit 0x1 and schedules a pass that writes the same text back; the
                  // adapter's setText returns early when the text is unchanged, so the round trip
                  // stops there. MutableLiveData.setValue must run on the main thread, where text
                  // watcher callbacks arrive.
                  viewModelPinPart1.setValue(((java.lang.String) callbackArg_0));
              }
          }
      }
  };
  private InverseBindingListener newPinTextWatcher = new InverseBindingListener() {
      @Override
      public void onChange() {
          // Same flow as pinTextWatcher, but from confirmEditText into pinPart2, whose slot 1
          // observer then sets bit 0x2.
          String callbackArg_0 = TextViewBindingAdapter.getTextString(confirmEditText);
          // viewModel != null
          boolean viewModelJavaLangObjectNull = false;
          // viewModel
          jp.go.fentaro.jpki.viewmodel.InputMobileUserCertPinFragmentViewModel viewModel = CertPinInputBinding.this.viewModel;
          // viewModel.pinPart2 != null
          boolean viewModelPinPart2JavaLangObjectNull = false;
          // viewModel.pinPart2
          androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPinPart2 = null;



          viewModelJavaLangObjectNull = (viewModel) != (null);
          if (viewModelJavaLangObjectNull) {


              viewModelPinPart2 = viewModel.pinPart2;

              viewModelPinPart2JavaLangObjectNull = (viewModelPinPart2) != (null);
              if (viewModelPinPart2JavaLangObjectNull) {




                  viewModelPinPart2.setValue(((java.lang.String) callbackArg_0));
              }
          }
      }
  };
  private InverseBindingListener confirmPinTextWatcher = new InverseBindingListener() {
      @Override
      public void onChange() {
          // Same flow, from thirdEditText into pinPart3, observed in slot 2 with bit 0x4.
          String callbackArg_0 = TextViewBindingAdapter.getTextString(thirdEditText);
          // viewModel != null
          boolean viewModelJavaLangObjectNull = false;
          // viewModel
          jp.go.fentaro.jpki.viewmodel.InputMobileUserCertPinFragmentViewModel viewModel = CertPinInputBinding.this.viewModel;
          // viewModel.pinPart3 != null
          boolean viewModelPinPart3JavaLangObjectNull = false;
          // viewModel.pinPart3
          androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPinPart3 = null;



          viewModelJavaLangObjectNull = (viewModel) != (null);
          if (viewModelJavaLangObjectNull) {


              viewModelPinPart3 = viewModel.pinPart3;

              viewModelPinPart3JavaLangObjectNull = (viewModelPinPart3) != (null);
              if (viewModelPinPart3JavaLangObjectNull) {




                  viewModelPinPart3.setValue(((java.lang.String) callbackArg_0));
              }
          }
      }
  };
  private InverseBindingListener extraPinTextWatcher = new InverseBindingListener() {
      @Override
      public void onChange() {
          // Same flow, from fourthEditText into pinPart4, observed in slot 3 with bit 0x8.
          String callbackArg_0 = TextViewBindingAdapter.getTextString(fourthEditText);
          // viewModel != null
          boolean viewModelJavaLangObjectNull = false;
          // viewModel
          jp.go.fentaro.jpki.viewmodel.InputMobileUserCertPinFragmentViewModel viewModel = CertPinInputBinding.this.viewModel;
          // viewModel.pinPart4 != null
          boolean viewModelPinPart4JavaLangObjectNull = false;
          // viewModel.pinPart4
          androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPinPart4 = null;



          viewModelJavaLangObjectNull = (viewModel) != (null);
          if (viewModelJavaLangObjectNull) {


              viewModelPinPart4 = viewModel.pinPart4;

              viewModelPinPart4JavaLangObjectNull = (viewModelPinPart4) != (null);
              if (viewModelPinPart4JavaLangObjectNull) {




                  viewModelPinPart4.setValue(((java.lang.String) callbackArg_0));
              }
          }
      }
  };

  /**
   * mapBindings walks root and fills a 28-slot array, indexes 0 to 27, with the tagged views and
   * the views listed in sViewsWithIds; the private constructor then casts each slot to its view
   * type.
   */
  public CertPinInputBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
  }
  private CertPinInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 4 is the number of observed slots, matching cases 0 to 3 in onFieldChange and the four
    // updateLiveDataRegistration calls in executeBindings.
    super(bindingComponent, root, 4
        , (jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithHelpIcon) bindings[24]
        , (jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIcon) bindings[25]
        , (android.widget.Button) bindings[27]
        , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[10]
        , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[11]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
        , (android.widget.ScrollView) bindings[0]
        , (jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon) bindings[13]
        , (jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon) bindings[14]
        , (android.widget.Button) bindings[26]
        , (androidx.constraintlayout.widget.Guideline) bindings[6]
        , (jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithHelpIcon) bindings[22]
        , (jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIconWithLinkIcon) bindings[23]
        , (com.google.android.material.textfield.TextInputEditText) bindings[1]
        , (com.google.android.material.textfield.TextInputLayout) bindings[16]
        , (com.google.android.material.textfield.TextInputEditText) bindings[2]
        , (com.google.android.material.textfield.TextInputLayout) bindings[17]
        , (com.google.android.material.textfield.TextInputEditText) bindings[3]
        , (com.google.android.material.textfield.TextInputLayout) bindings[18]
        , (com.google.android.material.textfield.TextInputEditText) bindings[4]
        , (com.google.android.material.textfield.TextInputLayout) bindings[19]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
        , (androidx.constraintlayout.widget.Guideline) bindings[7]
        , (android.widget.Button) bindings[21]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
        , (android.widget.ImageView) bindings[12]
        , (android.view.View) bindings[9]
        , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[8]
        );
    // Clears the binding tags on the views that were found by tag; setRootTag then marks root so
    // this binding can be looked up from it.
    this.scrollv.setTag(null);
    this.pinEditText.setTag(null);
    this.confirmEditText.setTag(null);
    this.thirdEditText.setTag(null);
    this.fourthEditText.setTag(null);
    setRootTag(root);
    // Schedules the first pass, which reads the model (null until setViewModel) and attaches the
    // four watchers.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces rather than ORs the flags with 0x20; every field mask (0x31, 0x32, 0x34, 0x38)
        // includes 0x20, so the next pass rereads all four slots and attaches the watchers.
        mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit means a model change or invalidation has not yet reached the views.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateLiveDataRegistration: 0 for pinPart1, 1 for
    // pinPart2, 2 for pinPart3, 3 for pinPart4; any other id returns false and schedules nothing.
    switch (localFieldId) {
      case 0 :
        return onPinChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
      case 1 :
        return onNewPinChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
      case 2 :
        return onConfirmPinChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
      case 3 :
        return onExtraPinChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
    }
    return false;
  }
  private boolean onPinChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPinPart1Obj, int fieldId) {
    // Only fieldId 0 sets the bit and returns true, which lets the base class schedule a rebind;
    // any other fieldId is ignored.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else {
        return false;
    }
  }
  private boolean onNewPinChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPinPart2Obj, int fieldId) {
    // Same rule as onPinChanged, for bit 0x2.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else {
        return false;
    }
  }
  private boolean onConfirmPinChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPinPart3Obj, int fieldId) {
    // Same rule, for bit 0x4.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else {
        return false;
    }
  }
  private boolean onExtraPinChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPinPart4Obj, int fieldId) {
    // Same rule, for bit 0x8.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else {
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copies then clears the flags under the lock, so bits set by an observer while this pass runs
    // start a fresh pass instead of being lost.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // The model is read once here, and all four slots below use this local.
    jp.go.fentaro.jpki.viewmodel.InputMobileUserCertPinFragmentViewModel viewModel = CertPinInputBinding.this.viewModel;
    java.lang.String viewModelPinPart1GetValue = null;
    java.lang.String viewModelPinPart2GetValue = null;
    java.lang.String viewModelPinPart3GetValue = null;
    java.lang.String viewModelPinPart4GetValue = null;
    androidx.lifecycle.LiveData<java.lang.String> viewModelPinPart1Obj = null;
    androidx.lifecycle.LiveData<java.lang.String> viewModelPinPart2Obj = null;
    androidx.lifecycle.LiveData<java.lang.String> viewModelPinPart3Obj = null;
    androidx.lifecycle.LiveData<java.lang.String> viewModelPinPart4Obj = null;

    if ((dirtyFlags & 0x3fL) != 0) {


        // Mask 0x31 is pinPart1's bit 0x1 plus the model bit 0x10 and the full bit 0x20. Example:
        // setViewModel sets 0x10, and 0x10 & 0x31 is non-zero, so this block runs, as do the other
        // three, whose masks also hold 0x10.
        if ((dirtyFlags & 0x31L) != 0) {
                if (viewModel != null) {
                    // read viewModel.pinPart1
                    viewModelPinPart1Obj = viewModel.pinPart1;
                }
            // Moves the slot 0 observer to the current pinPart1 LiveData; with a null model null
            // is passed, which drops the old registration and leaves the value null, so setText
            // below clears the field.
            updateLiveDataRegistration(0, viewModelPinPart1Obj);


            if (viewModelPinPart1Obj != null) {
                // read viewModel.pinPart1.getValue()
                viewModelPinPart1GetValue = viewModelPinPart1Obj.getValue();
            }
        }
        // Example: typing in confirmEditText ends with bit 0x2 set; 0x2 & 0x31 is 0 and 0x2 & 0x32
        // is 0x2, so only this block and the confirmEditText update run.
        if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    // read viewModel.pinPart2
                    viewModelPinPart2Obj = viewModel.pinPart2;
                }
            updateLiveDataRegistration(1, viewModelPinPart2Obj);


            if (viewModelPinPart2Obj != null) {
                // read viewModel.pinPart2.getValue()
                viewModelPinPart2GetValue = viewModelPinPart2Obj.getValue();
            }
        }
        // Bit 0x4, slot 2, feeds thirdEditText.
        if ((dirtyFlags & 0x34L) != 0) {
                if (viewModel != null) {
                    // read viewModel.pinPart3
                    viewModelPinPart3Obj = viewModel.pinPart3;
                }
            updateLiveDataRegistration(2, viewModelPinPart3Obj);


            if (viewModelPinPart3Obj != null) {
                // read viewModel.pinPart3.getValue()
                viewModelPinPart3GetValue = viewModelPinPart3Obj.getValue();
            }
        }
        // Bit 0x8, slot 3, feeds fourthEditText.
        if ((dirtyFlags & 0x38L) != 0) {
                if (viewModel != null) {
                    // read viewModel.pinPart4
                    viewModelPinPart4Obj = viewModel.pinPart4;
                }
            updateLiveDataRegistration(3, viewModelPinPart4Obj);


            if (viewModelPinPart4Obj != null) {
                // read viewModel.pinPart4.getValue()
                viewModelPinPart4GetValue = viewModelPinPart4Obj.getValue();
            }
        }
    }
    if ((dirtyFlags & 0x31L) != 0) {

        // Uses the same 0x31 mask as the read above, so the field is written exactly when its
        // value was just read.
        TextViewBindingAdapter.setText(this.pinEditText, viewModelPinPart1GetValue);
    }
    // Watchers are attached only on the full invalidation, not on every model change. They read
    // viewModel when they fire, so a replaced model is still picked up.
    if ((dirtyFlags & 0x20L) != 0) {

        // The three null arguments leave the before, on and after text callbacks unset; only the
        // inverse listener is passed.
        TextViewBindingAdapter.setTextWatcher(this.pinEditText, null, null, null, pinTextWatcher);
        TextViewBindingAdapter.setTextWatcher(this.confirmEditText, null, null, null, newPinTextWatcher);
        TextViewBindingAdapter.setTextWatcher(this.thirdEditText, null, null, null, confirmPinTextWatcher);
        TextViewBindingAdapter.setTextWatcher(this.fourthEditText, null, null, null, extraPinTextWatcher);
    }
    if ((dirtyFlags & 0x32L) != 0) {

        TextViewBindingAdapter.setText(this.confirmEditText, viewModelPinPart2GetValue);
    }
    if ((dirtyFlags & 0x34L) != 0) {

        TextViewBindingAdapter.setText(this.thirdEditText, viewModelPinPart3GetValue);
    }
    if ((dirtyFlags & 0x38L) != 0) {

        TextViewBindingAdapter.setText(this.fourthEditText, viewModelPinPart4GetValue);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.pinPart1
      flag 1 (0x2L): viewModel.pinPart2
      flag 2 (0x4L): viewModel.pinPart3
      flag 3 (0x8L): viewModel.pinPart4
      flag 4 (0x10L): viewModel
      flag 5 (0x20L): null
    flag mapping end*/
  @Override
  public void setViewModel(@Nullable jp.go.fentaro.jpki.viewmodel.InputMobileUserCertPinFragmentViewModel ViewModel) {
      // Stores the model in the field that executeBindings and the watchers read, then sets bit
      // 0x10. Every field mask includes that bit, so the next pass rereads all four LiveData
      // objects. notifyPropertyChanged uses the same id 11 that setVariable accepts.
      this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(11);
        // requestRebind schedules executeBindings rather than running it now.
        super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Only id 11 is accepted and routed to setViewModel; any other id returns false and leaves the
    // binding untouched. An object of another type under id 11 makes the cast throw
    // ClassCastException.
    boolean variableSet = true;
    switch(variableId) {
      case 11 :
        setViewModel((jp.go.fentaro.jpki.viewmodel.InputMobileUserCertPinFragmentViewModel) variable);
        break;
      default:
        variableSet = false;
        break;
    }
    return variableSet;
  }
}
