/*
 * Keeps four PIN text inputs and four String LiveData fields of the view model in step in both
 * directions. In the model-to-view direction, a LiveData change arrives through onFieldChange and
 * sets one bit in mDirtyFlags. executeBindings then reads only the fields whose bits are set and
 * writes them with TextViewBindingAdapter.setText. In the view-to-model direction, the four
 * InverseBindingListener fields are attached as text watchers on a full pass and push typed text
 * back with setValue. setViewModel and invalidateAll only mark work and request a rebind; the pass
 * itself takes and clears the flags under the object's lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIconWithLinkIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon;
import jp.go.fentaro.jpki.viewmodel.InputMobileUserCertPinForRegisterBiometricsFragmentViewModel;
import jp.go.fentaro.mpa.R;

public class InputMobileUserCertPinForRegisterBiometricsFragmentBinding extends InputMobileUserCertPinBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Slots 0 to 4 have no entry in this table; they are the root and the four views whose tags
     * the constructor clears after mapping.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        includedLayouts = null;
        // view id -> index in the bindings array
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll_view_8, 5);
        sViewsWithIds.put(R.id.input_layout_3, 6);
        sViewsWithIds.put(R.id.top_guide, 7);
        sViewsWithIds.put(R.id.bottom_guide, 8);
        sViewsWithIds.put(R.id.footer_text, 9);
        sViewsWithIds.put(R.id.divider_view, 10);
        sViewsWithIds.put(R.id.message_text, 11);
        sViewsWithIds.put(R.id.label2_text, 12);
        sViewsWithIds.put(R.id.icon_image, 13);
        sViewsWithIds.put(R.id.info_text, 14);
        sViewsWithIds.put(R.id.after_info_text, 15);
        sViewsWithIds.put(R.id.footer_container, 16);
        sViewsWithIds.put(R.id.pin_input_layout, 17);
        sViewsWithIds.put(R.id.confirm_input_layout, 18);
        sViewsWithIds.put(R.id.extra_input_layout, 19);
        sViewsWithIds.put(R.id.extra_layout, 20);
        sViewsWithIds.put(R.id.close_layout, 21);
        sViewsWithIds.put(R.id.button9, 22);
        sViewsWithIds.put(R.id.help_label, 23);
        sViewsWithIds.put(R.id.link_label, 24);
        sViewsWithIds.put(R.id.text_with_help_icon, 25);
        sViewsWithIds.put(R.id.text_after_help_icon, 26);
        sViewsWithIds.put(R.id.submit_button, 27);
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener pinValueListener = new InverseBindingListener() {
        // Fires when pinFirstInput's text changes. A null view model or a null pinFirst drops the
        // text, so nothing is written until setViewModel supplies a model. Setting the value makes
        // the observer in slot 1 set bit 0x2. The next pass then calls setText with the same
        // string, which the adapter skips because the contents match, so the cursor is not reset.
        @Override
        public void onChange() {
            // writes the text of pinFirstInput back to viewModel.pinFirst
            String value = TextViewBindingAdapter.getTextString(pinFirstInput);
            InputMobileUserCertPinForRegisterBiometricsFragmentViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelPinFirst = viewModel.pinFirst;
                if (viewModelPinFirst != null) {
                    viewModelPinFirst.setValue(value);
                }
            }
        }
    };
    /**
     * Same pattern for pinSecondInput into pinSecond; its observer is slot 0, so the echo sets bit
     * 0x1.
     */
    private InverseBindingListener pinConfirmValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the text of pinSecondInput back to viewModel.pinSecond
            String value = TextViewBindingAdapter.getTextString(pinSecondInput);
            InputMobileUserCertPinForRegisterBiometricsFragmentViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelPinSecond = viewModel.pinSecond;
                if (viewModelPinSecond != null) {
                    viewModelPinSecond.setValue(value);
                }
            }
        }
    };
    /**
     * Same pattern for pinThirdInput into pinThird; its observer is slot 3, so the echo sets bit
     * 0x8.
     */
    private InverseBindingListener pinHintValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the text of pinThirdInput back to viewModel.pinThird
            String value = TextViewBindingAdapter.getTextString(pinThirdInput);
            InputMobileUserCertPinForRegisterBiometricsFragmentViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelPinThird = viewModel.pinThird;
                if (viewModelPinThird != null) {
                    viewModelPinThird.setValue(value);
                }
            }
        }
    };
    /**
     * Same pattern for pinFourthInput into pinFourth; its observer is slot 2, so the echo sets bit
     * 0x4.
     */
    private InverseBindingListener pinErrorValueListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the text of pinFourthInput back to viewModel.pinFourth
            String value = TextViewBindingAdapter.getTextString(pinFourthInput);
            InputMobileUserCertPinForRegisterBiometricsFragmentViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelPinFourth = viewModel.pinFourth;
                if (viewModelPinFourth != null) {
                    viewModelPinFourth.setValue(value);
                }
            }
        }
    };

    /**
     * mapBindings walks the inflated tree once and fills a 28-entry array, indexes 0 to 27, which
     * the private constructor then casts into the typed view fields.
     */
    public InputMobileUserCertPinForRegisterBiometricsFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, includedLayouts, sViewsWithIds));
    }
    private InputMobileUserCertPinForRegisterBiometricsFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of LiveData observer slots this binding uses, matching indexes 0 to
        // 3 passed to updateLiveDataRegistration and handled in onFieldChange. The casts must
        // follow the parent constructor's parameter order; swapping two entries would throw
        // ClassCastException or put a view in the wrong field.
        super(bindingComponent, root, 4
            , (MjpkiTextViewWithHelpIcon) bindings[25]
            , (MjpkiTextViewAfterHelpIcon) bindings[26]
            , (MjpkiTextView) bindings[11]
            , (MjpkiTextView) bindings[12]
            , (ConstraintLayout) bindings[0]
            , (ConstraintLayout) bindings[6]
            , (NestedScrollView) bindings[5]
            , (MjpkiTextViewWithInfoIcon) bindings[14]
            , (MjpkiTextViewAfterInfoIcon) bindings[15]
            , (Guideline) bindings[7]
            , (Button) bindings[27]
            , (MjpkiTextViewWithHelpIcon) bindings[23]
            , (MjpkiTextViewAfterHelpIconWithLinkIcon) bindings[24]
            , (TextInputEditText) bindings[1]
            , (TextInputLayout) bindings[17]
            , (TextInputEditText) bindings[2]
            , (TextInputLayout) bindings[18]
            , (TextInputEditText) bindings[3]
            , (TextInputLayout) bindings[19]
            , (TextInputEditText) bindings[4]
            , (TextInputLayout) bindings[20]
            , (ConstraintLayout) bindings[16]
            , (Guideline) bindings[8]
            , (Button) bindings[22]
            , (ConstraintLayout) bindings[21]
            , (ImageView) bindings[13]
            , (View) bindings[10]
            , (MjpkiTextView) bindings[9]
            );
        // Clears tags on views whose fields are now assigned, after mapBindings has used the tree
        // to locate them.
        this.pinLayout.setTag(null);
        this.pinFirstInput.setTag(null);
        this.pinSecondInput.setTag(null);
        this.pinThirdInput.setTag(null);
        this.pinFourthInput.setTag(null);
        // setRootTag links the root view back to this binding; invalidateAll comes last so the
        // first pass sees every field already assigned.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x20, yet 0x20 is part of every read mask in executeBindings
                // (0x31, 0x32, 0x34, 0x38). One full pass therefore re-reads all four fields, and
                // it also attaches the text watchers, which no other bit does.
                mDirtyFlags = 0x20L;
        }
        // requestRebind schedules executeBindings rather than running it inline, so several marks
        // made before the pass share one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including bits added by LiveData callbacks after the
            // last pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 is pinSecond, 1
        // pinFirst, 2 pinFourth, 3 pinThird. Which input gets refreshed follows from the bit each
        // handler sets, not from the handler's name.
        switch (localFieldId) {
            case 0 :
                return onChangePinValue((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangePinBitmapB((MutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangePinHintValue((MutableLiveData<String>) object, fieldId);
            case 3 :
                return onChangePinErrorValue((MutableLiveData<String>) object, fieldId);
        }
        // Unknown slots return false, which tells the caller nothing was marked, so no rebind is
        // requested.
        return false;
    }
    /**
     * Sets bit 0x1, which the 0x31 mask turns into a refresh of pinSecondInput. Only fieldId 0
     * marks work and returns true so the caller requests a rebind; any other id changes nothing.
     */
    private boolean onChangePinValue(MutableLiveData<String> PinValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 feeds the 0x32 mask, which re-reads pinFirst and writes pinFirstInput.
     */
    private boolean onChangePinBitmapB(MutableLiveData<String> PinBitmapB, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 feeds the 0x34 mask, which re-reads pinFourth and writes pinFourthInput.
     */
    private boolean onChangePinHintValue(MutableLiveData<String> PinHintValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 feeds the 0x38 mask, which re-reads pinThird and writes pinThirdInput.
     */
    private boolean onChangePinErrorValue(MutableLiveData<String> PinErrorValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable InputMobileUserCertPinForRegisterBiometricsFragmentViewModel ViewModel) {
        // Bit 0x10 is part of all four masks, so a new model, or null, re-reads every field and
        // moves all four observer registrations to the new LiveData objects. With null, each read
        // value stays null and null is what reaches setText.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Id 11 is the same id that setVariable routes here.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and zeroed in one locked step, so a change that lands while this
            // pass runs sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelPinSecondGetValue = null;
        String viewModelPinFirstGetValue = null;
        MutableLiveData<String> viewModelPinSecond = null;
        String viewModelPinFourthGetValue = null;
        String viewModelPinThirdGetValue = null;
        MutableLiveData<String> viewModelPinFirst = null;
        MutableLiveData<String> viewModelPinFourth = null;
        MutableLiveData<String> viewModelPinThird = null;
        InputMobileUserCertPinForRegisterBiometricsFragmentViewModel viewModel = mViewModel;

        // Example: if only pinFirst changed, dirtyFlags is 0x2. Among the four inner masks only
        // 0x32 matches, so only pinFirst is read and only pinFirstInput is written. After
        // invalidateAll, 0x20 matches every mask and all four fields are read.
        if ((dirtyFlags & 0x3fL) != 0) {

                if ((dirtyFlags & 0x31L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.pinSecond
                            viewModelPinSecond = viewModel.pinSecond;
                        }
                        // Points observer slot 0 at the current pinSecond, or at nothing when it
                        // is null, so later changes come back through onFieldChange as
                        // localFieldId 0.
                        updateLiveDataRegistration(0, viewModelPinSecond);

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
        }
        // Reuses the 0x32 mask, so the value written is the one just read; a null model or null
        // pinFirst leaves it null.
        if ((dirtyFlags & 0x32L) != 0) {

            TextViewBindingAdapter.setText(this.pinFirstInput, viewModelPinFirstGetValue);
        }
        // Watchers are attached only on a full invalidate; setViewModel alone (0x10) does not
        // reattach them. The listeners read the current model when the text changes, so they still
        // follow a swapped model.
        if ((dirtyFlags & 0x20L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.pinFirstInput, null, null, null, pinValueListener);
            TextViewBindingAdapter.setTextWatcher(this.pinSecondInput, null, null, null, pinConfirmValueListener);
            TextViewBindingAdapter.setTextWatcher(this.pinThirdInput, null, null, null, pinHintValueListener);
            TextViewBindingAdapter.setTextWatcher(this.pinFourthInput, null, null, null, pinErrorValueListener);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            TextViewBindingAdapter.setText(this.pinSecondInput, viewModelPinSecondGetValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            TextViewBindingAdapter.setText(this.pinThirdInput, viewModelPinThirdGetValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            TextViewBindingAdapter.setText(this.pinFourthInput, viewModelPinFourthGetValue);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.pinSecond
        flag 1 (0x2L): viewModel.pinFirst
        flag 2 (0x4L): viewModel.pinFourth
        flag 3 (0x8L): viewModel.pinThird
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 11, the view model, is accepted, and the cast throws ClassCastException for a
        // value of another type; any other id returns false.
        boolean variableSet = true;
        switch(variableId) {
            case 11 :
                setViewModel((InputMobileUserCertPinForRegisterBiometricsFragmentViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
}
