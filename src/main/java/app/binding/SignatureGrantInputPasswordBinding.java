/*
 * Binds a password form to SignatureGrantInputPasswordViewModel in both directions: the model's
 * password LiveData fills the text field, an inverse listener writes typed text back into it, and
 * the passwordValid LiveData sets whether the submit button is enabled. The included pinPad
 * binding receives fixed visibility, color and title values on each full rebind. setViewModel,
 * LiveData changes and invalidateAll set bits in mDirtyFlags and request a rebind; executeBindings
 * then reads the bits, re-registers the two LiveData observers and writes only the views whose
 * bits are set before running the pinPad's own pass.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import jp.go.fentaro.mpa.R;

import jp.go.fentaro.passport.view.signaturegrant.SignatureGrantInputPasswordViewModel;

public class SignatureGrantInputPasswordBinding extends SignatureGrantPasswordBinding {

  private static final ViewDataBinding.IncludedLayouts INCLUDES;
  private static final android.util.SparseIntArray VIEWS_WITH_IDS;
  static {
    // There are 19 slots. The pinPad include is placed in slot 5 under the root at slot 0.
    INCLUDES = new ViewDataBinding.IncludedLayouts(19);
    INCLUDES.setIncludes(0,
            new String[]{"passport_view_header_layout"},
            new int[]{5},
            new int[]{R.layout.passport_view_header_layout});
    VIEWS_WITH_IDS = new android.util.SparseIntArray();
    VIEWS_WITH_IDS.put(R.id.divider_3, 4);
    VIEWS_WITH_IDS.put(R.id.overlay_2, 6);
    VIEWS_WITH_IDS.put(R.id.signature_grant_password_scroll, 7);
    VIEWS_WITH_IDS.put(R.id.footer_layout_3, 8);
    VIEWS_WITH_IDS.put(R.id.footer_text_2, 9);
    VIEWS_WITH_IDS.put(R.id.help_icon, 10);
    VIEWS_WITH_IDS.put(R.id.text_password_bottom_space, 11);
    VIEWS_WITH_IDS.put(R.id.form_layout_2, 12);
    VIEWS_WITH_IDS.put(R.id.signature_grant_delete_text, 13);
    VIEWS_WITH_IDS.put(R.id.signature_grant_input_id_text, 14);
    VIEWS_WITH_IDS.put(R.id.signature_grant_input_password_error, 15);
    VIEWS_WITH_IDS.put(R.id.text_password_layout, 16);
    VIEWS_WITH_IDS.put(R.id.eye_icon_2, 17);
    VIEWS_WITH_IDS.put(R.id.confirm_button_3, 18);
  }
  // views
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  // Inverse Binding Event Handlers
  private androidx.databinding.InverseBindingListener
          passwordandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
    // Called by the text watcher attached on full rebind; it copies the field's current text into
    // viewModel.password.
    @Override
    public void onChange() {
      // Inverse of viewModel.password.getValue()
      String passwordValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(textPasswordInput);
      SignatureGrantInputPasswordViewModel viewModel = mViewModel;
      // viewModel.password != null
      boolean viewModelPasswordJavaLangObjectNull = false;
      // viewModel.password
      androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = null;
      // viewModel != null
      boolean viewModelJavaLangObjectNull = false;



      // With no model, or a model whose password LiveData is null, the typed text is dropped and
      // nothing is written.
      viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {


        viewModelPassword = viewModel.getPassword();

        viewModelPasswordJavaLangObjectNull = (viewModelPassword) != (null);
        if (viewModelPasswordJavaLangObjectNull) {




          // setValue fires the password observer, which sets bit 0x2 and later calls setText with
          // the same string; the binding adapter leaves the field alone when the text is
          // unchanged, so the cycle stops there.
          viewModelPassword.setValue(((java.lang.String) passwordValue));
        }
      }
    }
  };

  public SignatureGrantInputPasswordBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // 19 slots: the root at 0, three views found by binding tag at 1 to 3 (they are not in
    // VIEWS_WITH_IDS), the pinPad include at 5 and the id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent,
      root, 19, INCLUDES, VIEWS_WITH_IDS));
  }
  private SignatureGrantInputPasswordBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The constant 3 is the number of observed local fields: the pinPad, password and
    // passwordValid.
    super(bindingComponent, root, 3
      , (android.widget.Button) bindings[3]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
      , (com.google.android.material.button.MaterialButton) bindings[18]
      , (android.widget.ImageView) bindings[17]
      , (com.google.android.material.textfield.TextInputEditText) bindings[2]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
      , (android.widget.TextView) bindings[13]
      , (android.widget.TextView) bindings[14]
      , (android.widget.TextView) bindings[15]
      , (PinPadLayoutBinding) bindings[5]
      , (android.view.View) bindings[6]
      , (android.view.View) bindings[4]
      , (android.widget.ScrollView) bindings[7]
      , (android.widget.Space) bindings[11]
      , (com.google.android.material.textfield.TextInputLayout) bindings[16]
      , (android.widget.ImageView) bindings[10]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
      , (android.widget.TextView) bindings[9]
      );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Clears the layout tags mapBindings read while mapping these views.
    this.submitButton.setTag(null);
    this.constraintLayout.setTag(null);
    this.textPasswordInput.setTag(null);
    // Links the pinPad as a child binding, so a rebind it requests is forwarded to this binding.
    setContainedBinding(this.pinPad);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x10 falls inside every mask in executeBindings, so a full rebind writes the text, the
        // enabled state, the listener and the pinPad styling.
        mDirtyFlags = 0x10L;
    }
    this.pinPad.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // A pending pinPad pass also counts, since this binding's pass is what runs it.
    if (pinPad.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setViewModel(SignatureGrantInputPasswordViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
        // 0x8 is in both 0x1a and 0x1c, so a new model refreshes the text and the button and
        // re-registers both LiveData observers.
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeHeader((PinPadLayoutBinding) object, fieldId);
        case 1 :
            return onChangePassword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        case 2 :
            // Local field 2 holds the passwordValid LiveData registered in executeBindings; a
            // change to it sets 0x4.
            return onChangeEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeHeader(PinPadLayoutBinding Header, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangePassword(androidx.lifecycle.MutableLiveData<java.lang.String> Password, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> Enabled, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
      super.setLifecycleOwner(lifecycleOwner);
      // The pinPad gets the same owner so any LiveData it observes follows this screen's
      // lifecycle.
      this.pinPad.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelEnabled = null;
    boolean viewModelEnabledGetValue = false;
    java.lang.String viewModelPasswordValue = null;
    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = null;
    SignatureGrantInputPasswordViewModel viewModel = this.mViewModel;

    // 0x1e covers every bit except the pinPad bit. Header-only changes skip the view model reads.
    if ((dirtyFlags & 0x1eL) != 0) {



        // 0x1a is bits 0x2, 0x8 and 0x10: password changed, model changed, or full rebind. A
        // passwordValid-only change (0x4) skips this branch, so the text field isn't rewritten.
        if ((dirtyFlags & 0x1aL) != 0) {

            if (viewModel != null) {
                // read viewModel.password
                viewModelPassword = viewModel.getPassword();
            }
            // Moves local field 1's observer to the current password LiveData; a null model passes
            // null and the old observation is dropped.
            updateLiveDataRegistration(1, viewModelPassword);


            if (viewModelPassword != null) {
                // read viewModel.password.getValue()
                viewModelPasswordValue = viewModelPassword.getValue();
            }
        }
        // 0x1c is bits 0x4, 0x8 and 0x10: passwordValid changed, model changed, or full rebind.
        if ((dirtyFlags & 0x1cL) != 0) {
            if (viewModel != null) {
                // read viewModel.passwordValid
                viewModelEnabled = viewModel.getPasswordValid();
            }
            updateLiveDataRegistration(2, viewModelEnabled);


            if (viewModelEnabled != null) {
                // read viewModel.passwordValid.getValue()
                viewModelEnabledGetValue = ViewDataBinding.safeUnbox(viewModelEnabled.getValue());
            }
        }

    }
    // Example: with only bit 0x4 set, 0x4 & 0x1c = 0x4, so the button updates, while 0x4 & 0x1a =
    // 0, so the text is untouched.
    if ((dirtyFlags & 0x1cL) != 0) {

        this.submitButton.setEnabled(viewModelEnabledGetValue);
    }
    if ((dirtyFlags & 0x1aL) != 0) {

        // A null password is passed as null, which shows as an empty field.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textPasswordInput, viewModelPasswordValue);
    }
    // The listener and the fixed pinPad styling are applied only on a full rebind.
    if ((dirtyFlags & 0x10L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.textPasswordInput, null, null, null, passwordandroidTextAttrChanged);
            // The fixed pinPad values are visibility constants, a header text color resolved from
            // the root's context, and a title string resource id.
            this.pinPad.setDigit1(android.view.View.INVISIBLE);
            this.pinPad.setDigit2(android.view.View.INVISIBLE);
            this.pinPad.setDigit3(android.view.View.INVISIBLE);
            this.pinPad.setDigit4(getRoot().getContext().getColor(R.color.passport_header_text));
            this.pinPad.setDigit5(R.string.passport_card_step_title);
            this.pinPad.setDigit6(android.view.View.INVISIBLE);
            this.pinPad.setDigit7(android.view.View.INVISIBLE);
            this.pinPad.setDigit8(android.view.View.VISIBLE);
            this.pinPad.setDigit9(android.view.View.INVISIBLE);
    }
    // Runs the pinPad's own pending bindings after the setters above have marked it dirty.
    executeBindingsOn(pinPad);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): pinPad
      flag 1 (0x2L): viewModel.password
      flag 2 (0x4L): viewModel.passwordValid
      flag 3 (0x8L): viewModel
      flag 4 (0x10L): full rebind
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            // Id 11 is the same id setViewModel reports through notifyPropertyChanged; any other
            // id returns false.
            case 11 :
                setViewModel((SignatureGrantInputPasswordViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
}
