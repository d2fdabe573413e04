/*
 * Keeps four PIN text inputs and four MutableLiveData<String> fields of the view model in step in
 * both directions. Typing in an input fires its InverseBindingListener, which writes the text into
 * the matching LiveData. A LiveData change reaches onFieldChange() through the registration made
 * in executeBindings(); it sets that field's dirty bit and triggers a rebind that pushes the value
 * back into the input. mDirtyFlags, guarded by synchronized(this), is the state these paths share.
 * setViewModel(), or setVariable() with id 11, must supply the view model; until then the
 * listeners drop input and the inputs are given null text.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import jp.go.fentaro.mpa.R;

public class PinCheckFragmentBinding extends InputMobileUserCertPinCheckBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists every laid-out view except the root and the four edit texts. Those sit at indices 1 to
     * 4 and are found by mapBindings through their binding tags instead.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.pin_input_container, 5);
        sViewsWithIds.put(R.id.scroll_container_4, 6);
        sViewsWithIds.put(R.id.button_container, 7);
        sViewsWithIds.put(R.id.top_guide, 8);
        sViewsWithIds.put(R.id.bottom_guide, 9);
        sViewsWithIds.put(R.id.footer_text, 10);
        sViewsWithIds.put(R.id.divider_view, 11);
        sViewsWithIds.put(R.id.message_text, 12);
        sViewsWithIds.put(R.id.label2_text, 13);
        sViewsWithIds.put(R.id.icon_image, 14);
        sViewsWithIds.put(R.id.info_text, 15);
        sViewsWithIds.put(R.id.after_info_text, 16);
        sViewsWithIds.put(R.id.footer_container, 17);
        sViewsWithIds.put(R.id.pin_input_layout, 18);
        sViewsWithIds.put(R.id.confirm_input_layout, 19);
        sViewsWithIds.put(R.id.extra_input_layout, 20);
        sViewsWithIds.put(R.id.extra_layout, 21);
        sViewsWithIds.put(R.id.close_layout, 22);
        sViewsWithIds.put(R.id.button9, 23);
        sViewsWithIds.put(R.id.help_label, 24);
        sViewsWithIds.put(R.id.link_label, 25);
        sViewsWithIds.put(R.id.text_with_help_icon, 26);
        sViewsWithIds.put(R.id.text_after_help_icon, 27);
        sViewsWithIds.put(R.id.submit_button, 28);
    }
    /**
     * Inverse half of the binding for pinEditText. It runs when the text watcher attached in
     * executeBindings() reports a change, and copies the current text into viewModel.pinFirst.
     */
    private androidx.databinding.InverseBindingListener firstTextListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the text as a String when the callback runs, so the value is what the input
            // shows at that moment.
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(pinEditText);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            jp.go.fentaro.jpki.viewmodel.InputMobileUserCertPinForCheckOperationFragmentViewModel viewModel = PinCheckFragmentBinding.this.viewModel;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            // viewModel.pinFirst != null
            boolean viewModelPinFirstJavaLangObjectNull = false;
            // viewModel.pinFirst
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPinFirst = null;



            // The view model is read on each call, so after setViewModel() the same listener
            // writes into the new model. With no model, the edit is dropped.
            if (viewModelJavaLangObjectNull) {


                viewModelPinFirst = viewModel.pinFirst;

                viewModelPinFirstJavaLangObjectNull = (viewModelPinFirst) != (null);
                if (viewModelPinFirstJavaLangObjectNull) {




                    // setValue notifies observers, including this binding's own registration for
                    // pinFirst, which sets bit 0x2 and rebinds. The text then written back equals
                    // the input, and the library's setText adapter skips a write when the text
                    // already matches, so the round trip ends there.
                    viewModelPinFirst.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Same path for confirmEditText, writing into viewModel.pinSecond. Its echo returns as dirty
     * bit 0x1.
     */
    private androidx.databinding.InverseBindingListener secondTextListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(confirmEditText);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.pinSecond != null
            boolean viewModelPinSecondJavaLangObjectNull = false;
            // viewModel.pinSecond
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPinSecond = null;
            // viewModel
            jp.go.fentaro.jpki.viewmodel.InputMobileUserCertPinForCheckOperationFragmentViewModel viewModel = PinCheckFragmentBinding.this.viewModel;



            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            // A missing view model and a null pinSecond both leave the LiveData untouched, and
            // neither throws an exception.
            if (viewModelJavaLangObjectNull) {


                viewModelPinSecond = viewModel.pinSecond;

                viewModelPinSecondJavaLangObjectNull = (viewModelPinSecond) != (null);
                if (viewModelPinSecondJavaLangObjectNull) {




                    viewModelPinSecond.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Feeds extraEditText into viewModel.pinThird, whose change comes back as dirty bit 0x8.
     */
    private androidx.databinding.InverseBindingListener thirdTextListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(extraEditText);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            jp.go.fentaro.jpki.viewmodel.InputMobileUserCertPinForCheckOperationFragmentViewModel viewModel = PinCheckFragmentBinding.this.viewModel;
            // viewModel.pinThird != null
            boolean viewModelPinThirdJavaLangObjectNull = false;
            // viewModel.pinThird
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPinThird = null;



            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPinThird = viewModel.pinThird;

                viewModelPinThirdJavaLangObjectNull = (viewModelPinThird) != (null);
                if (viewModelPinThirdJavaLangObjectNull) {




                    viewModelPinThird.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Feeds lastEditText into viewModel.pinFourth, whose change comes back as dirty bit 0x4.
     */
    private androidx.databinding.InverseBindingListener fourthTextListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(lastEditText);
            // viewModel.pinFourth != null
            boolean viewModelPinFourthJavaLangObjectNull = false;
            // viewModel.pinFourth
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPinFourth = null;
            // viewModel
            jp.go.fentaro.jpki.viewmodel.InputMobileUserCertPinForCheckOperationFragmentViewModel viewModel = PinCheckFragmentBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPinFourth = viewModel.pinFourth;

                viewModelPinFourthJavaLangObjectNull = (viewModelPinFourth) != (null);
                // setValue must run on the main thread, which is where the text watcher that calls
                // this listener fires.
                if (viewModelPinFourthJavaLangObjectNull) {




                    viewModelPinFourth.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };

    public PinCheckFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 29 slots: the root at 0, the four edit texts at 1 to 4, and the 24 ids registered above
        // at 5 to 28.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private PinCheckFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 local fields reserve observer slots 0 to 3, which executeBindings() fills with the
        // four LiveData registrations.
        super(bindingComponent, root, 4
            , (jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithHelpIcon) bindings[26]
            , (jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIcon) bindings[27]
            , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[12]
            , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.core.widget.NestedScrollView) bindings[6]
            , (jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon) bindings[15]
            , (jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon) bindings[16]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (android.widget.Button) bindings[28]
            , (jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithHelpIcon) bindings[24]
            , (jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIconWithLinkIcon) bindings[25]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[18]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[19]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[20]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (android.widget.Button) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (android.widget.ImageView) bindings[14]
            , (android.view.View) bindings[11]
            , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[10]
            );
        // Clears the tags that mapBindings used to locate the container and the edit texts, now
        // that the views are held in fields.
        this.pinContainer.setTag(null);
        this.pinEditText.setTag(null);
        this.confirmEditText.setTag(null);
        this.extraEditText.setTag(null);
        this.lastEditText.setTag(null);
        setRootTag(root);
        // Schedules the first pass. The text watchers are attached only during a pass that carries
        // bit 0x20.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Only 0x20 is set here, yet every field block in executeBindings() tests its own bit together
                // with 0x20 (for example 0x31 is 0x20, 0x10 and 0x1), so all four fields are still
                // read on the first pass.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // The slot number is the first argument given to updateLiveDataRegistration in executeBindings(): slot 0
        // is pinSecond, 1 is pinFirst, 2 is pinFourth and 3 is pinThird, which is why the names
        // here do not follow field order.
        switch (localFieldId) {
            case 0 :
                return onLiveDataZeroChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) variable, fieldId);
            case 1 :
                return onLiveDataOneChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) variable, fieldId);
            case 2 :
                return onLiveDataTwoChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) variable, fieldId);
            case 3 :
                return onLiveDataThreeChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) variable, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is the whole-value change that a LiveData registration reports. Any other id is
     * ignored and returns false, so no rebind is requested for it. Returning true makes
     * ViewDataBinding schedule the rebind that picks up bit 0x1.
     */
    private boolean onLiveDataZeroChanged(androidx.lifecycle.MutableLiveData<java.lang.String> LiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // OR rather than assignment keeps bits set by other changes that are still
                        // waiting for the same pass.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 1 is pinFirst. Besides the shared 0x20 and 0x10 bits, bit 0x2 appears only in the 0x32
     * masks, so a pinFirst change re-reads and rewrites pinEditText alone.
     */
    private boolean onLiveDataOneChanged(androidx.lifecycle.MutableLiveData<java.lang.String> LiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 2 is pinFourth. Bit 0x4 is covered only by the 0x34 masks, which update lastEditText.
     */
    private boolean onLiveDataTwoChanged(androidx.lifecycle.MutableLiveData<java.lang.String> LiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 3 is pinThird. Bit 0x8 is covered only by the 0x38 masks, which update extraEditText.
     */
    private boolean onLiveDataThreeChanged(androidx.lifecycle.MutableLiveData<java.lang.String> LiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(jp.go.fentaro.jpki.viewmodel.InputMobileUserCertPinForCheckOperationFragmentViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // A new view model dirties every field through bit 0x10, which each mask in executeBindings()
            // includes.
            mDirtyFlags |= 0x10L;
        }
        // Reports the change under id 11, the same id that setVariable() routes to this method.
        notifyPropertyChanged(11);
        // Asks for a rebind; executeBindings() then re-reads all four fields from the new view model.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot of the flags and zeroes them in one locked step. A change that arrives
        // while this pass runs sets new bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel.pinFirst
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPinFirst = null;
        // viewModel
        jp.go.fentaro.jpki.viewmodel.InputMobileUserCertPinForCheckOperationFragmentViewModel viewModel = PinCheckFragmentBinding.this.viewModel;
        // viewModel.pinSecond
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPinSecond = null;
        // viewModel.pinFourth
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPinFourth = null;
        // viewModel.pinThird
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPinThird = null;
        // viewModel.pinSecond.getValue()
        java.lang.String viewModelPinSecondGetValue = null;
        // viewModel.pinFirst.getValue()
        java.lang.String viewModelPinFirstGetValue = null;
        // viewModel.pinFourth.getValue()
        java.lang.String viewModelPinFourthGetValue = null;
        // viewModel.pinThird.getValue()
        java.lang.String viewModelPinThirdGetValue = null;


        // Example: only pinFirst changed, so the flags are 0x2. Since 0x2 & 0x31 is 0, this block
        // and the 0x34 and 0x38 blocks are skipped, and only the 0x32 block reads a value.
        if ((dirtyFlags & 0x31L) != 0) {


            if (viewModel != null) {
                // read viewModel.pinSecond
                viewModelPinSecond = viewModel.pinSecond;
            }
            // Runs whenever the block does, even with a null view model. Registering null drops
            // the observer on the earlier LiveData, so a replaced view model no longer triggers
            // this binding.
            updateLiveDataRegistration(0, viewModelPinSecond);


            // A null LiveData, or one holding no value, leaves the text as null, and that null is
            // what reaches setText.
            if (viewModelPinSecond != null) {
                // read viewModel.pinSecond.getValue()
                viewModelPinSecondGetValue = viewModelPinSecond.getValue();
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {


            if (viewModel != null) {
                // read viewModel.pinFirst
                viewModelPinFirst = viewModel.pinFirst;
            }
            updateLiveDataRegistration(1, viewModelPinFirst);


            if (viewModelPinFirst != null) {
                // read viewModel.pinFirst.getValue()
                viewModelPinFirstGetValue = viewModelPinFirst.getValue();
            }
        }
        if ((dirtyFlags & 0x34L) != 0) {


            if (viewModel != null) {
                // read viewModel.pinFourth
                viewModelPinFourth = viewModel.pinFourth;
            }
            updateLiveDataRegistration(2, viewModelPinFourth);


            if (viewModelPinFourth != null) {
                // read viewModel.pinFourth.getValue()
                viewModelPinFourthGetValue = viewModelPinFourth.getValue();
            }
        }
        if ((dirtyFlags & 0x38L) != 0) {


            if (viewModel != null) {
                // read viewModel.pinThird
                viewModelPinThird = viewModel.pinThird;
            }
            updateLiveDataRegistration(3, viewModelPinThird);


            if (viewModelPinThird != null) {
                // read viewModel.pinThird.getValue()
                viewModelPinThirdGetValue = viewModelPinThird.getValue();
            }
        }
        // On the first pass this write happens before any watcher is attached below, so the
        // initial pinFirst value does not flow back into the LiveData.
        if ((dirtyFlags & 0x32L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pinEditText, viewModelPinFirstGetValue);
        }
        // Bit 0x20 is set only by invalidateAll() and by the all-ones starting value, so the
        // watchers are attached once per full invalidation. setViewModel() sets only 0x10, which
        // fails this test; it relies on the listeners reading viewModel at each call.
        if ((dirtyFlags & 0x20L) != 0) {

            // The three nulls leave no before, on or after callbacks, so the inverse listener is
            // the only thing each watcher notifies.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.pinEditText, null, null, null, firstTextListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.confirmEditText, null, null, null, secondTextListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.extraEditText, null, null, null, thirdTextListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.lastEditText, null, null, null, fourthTextListener);
        }
        // pinSecond uses bit 0x1, so mask 0x31 matches the read block above, and confirmEditText
        // is refreshed exactly when that value was re-read.
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confirmEditText, viewModelPinSecondGetValue);
        }
        // extraEditText pairs with pinThird and bit 0x8, while lastEditText pairs with pinFourth
        // and bit 0x4. This is the reverse of the order in which the LiveData fields are declared.
        if ((dirtyFlags & 0x38L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.extraEditText, viewModelPinThirdGetValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lastEditText, viewModelPinFourthGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.pinSecond
        flag 1 (0x2L): viewModel.pinFirst
        flag 2 (0x4L): viewModel.pinFourth
        flag 3 (0x8L): viewModel.pinThird
        flag 4 (0x10L): viewModel
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Tells the caller whether the id belongs to this layout. Any id other than 11 returns
        // false. For id 11, a value of another non-null type fails the cast with a
        // ClassCastException.
        boolean variableSet = true;
        switch(variableId) {
            case 11 :
                setViewModel((jp.go.fentaro.jpki.viewmodel.InputMobileUserCertPinForCheckOperationFragmentViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
}
