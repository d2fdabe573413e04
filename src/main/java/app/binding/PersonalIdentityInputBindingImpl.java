/*
 * Binds a four-field input screen to a PinValidationViewModel. Each text field is tied to one of
 * digit1 to digit4: executeBindings writes the value into the field, and one
 * InverseBindingListener per field writes typed text back. setViewModel, the four LiveData
 * observers and invalidateAll set bits in mDirtyFlags. executeBindings takes and clears those
 * bits, re-observes and rewrites only the fields whose bits are set, and attaches the listeners on
 * the full-rebind bit. digit2 and digit3 use crossed local field ids and flag bits, so these
 * pairings must always change together.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.viewmodel.PinValidationViewModel;
import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIconWithLinkIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon;

import jp.go.fentaro.mpa.R;

/**
 * Binds four text inputs to the view model's digit1 to digit4 values in both directions. Text
 * typed into a field is written back to the matching value, and value changes are written into the
 * field.
 */
public class PersonalIdentityInputBindingImpl extends PersonalIdentityInputBinding   {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // A null sIncludes tells mapBindings that this layout includes no other binding layout.
        sIncludes = null;

        // Each put maps a layout id to an index in the array built by mapBindings. The constructor
        // reads views back by these indexes, so changing an index needs the matching cast moved.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.errorAfterHelpIconGuide, 5);
        sViewsWithIds.put(R.id.errorAfterHelpIconTextView, 6);
        sViewsWithIds.put(R.id.topGuide, 7);
        sViewsWithIds.put(R.id.headerGuide, 8);
        sViewsWithIds.put(R.id.pinTextView, 9);
        sViewsWithIds.put(R.id.normalTextView, 10);
        sViewsWithIds.put(R.id.textImageView, 11);
        sViewsWithIds.put(R.id.inputLeftType, 12);
        sViewsWithIds.put(R.id.inputLeftType_1, 13);
        sViewsWithIds.put(R.id.inputLeftType_4, 14);
        sViewsWithIds.put(R.id.inputLeftType_8, 15);
        sViewsWithIds.put(R.id.readImageView, 16);
        sViewsWithIds.put(R.id.textField, 17);
        sViewsWithIds.put(R.id.titleView, 18);
        sViewsWithIds.put(R.id.informationImageView, 19);
        sViewsWithIds.put(R.id.titleImageView, 20);
        sViewsWithIds.put(R.id.leftLayout, 21);
        sViewsWithIds.put(R.id.noticeTextView, 22);
        sViewsWithIds.put(R.id.notice, 23);
        sViewsWithIds.put(R.id.nextDescription, 24);
        sViewsWithIds.put(R.id.nextButton, 25);
        sViewsWithIds.put(R.id.rightLayout, 26);
        sViewsWithIds.put(R.id.middleText, 27);
        sViewsWithIds.put(R.id.next, 28);
        sViewsWithIds.put(R.id.middle, 29);
        sViewsWithIds.put(R.id.smartPhonePinText, 30);
        sViewsWithIds.put(R.id.bottomSplit, 31);
        sViewsWithIds.put(R.id.bottomSplitText, 32);
        sViewsWithIds.put(R.id.warning, 33);
        sViewsWithIds.put(R.id.warningTitle, 34);
        sViewsWithIds.put(R.id.warningSplit, 35);
        sViewsWithIds.put(R.id.warningText, 36);
        sViewsWithIds.put(R.id.warningLink, 37);
    }
    // listeners
    private InverseBindingListener firstInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // viewModel.digit1.setValue(text of inputEditText1)
            java.lang.String viewModelDigit1gettext1 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputEditText1);
            // The view model field is read on each change, so text goes to whichever model
            // setViewModel stored last. A null model or null digit1 drops the text. Setting digit1
            // fires its observer and sets bit 0x1, and the next pass writes the same text back,
            // which the adapter's setText skips when unchanged.
            app.viewmodel.PinValidationViewModel viewModel = PersonalIdentityInputBindingImpl.this.viewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDigit1 = viewModel.digit1;
                if (viewModelDigit1 != null) {
                    // MutableLiveData.setValue has to run on the main thread. Text watcher
                    // callbacks run there, so the write is made directly.
                    viewModelDigit1.setValue(viewModelDigit1gettext1);
                }
            }
        }
    };
    /**
     * This mirrors the first listener for inputEditText2 and digit2.
     */
    private InverseBindingListener secondInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // viewModel.digit2.setValue(text of inputEditText2)
            java.lang.String viewModelDigit2gettext1 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputEditText2);
            app.viewmodel.PinValidationViewModel viewModel = PersonalIdentityInputBindingImpl.this.viewModel;
            if (viewModel != null) {
                // digit2 is observed as local field 2, so this write comes back as bit 0x4.
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDigit2 = viewModel.digit2;
                if (viewModelDigit2 != null) {
                    viewModelDigit2.setValue(viewModelDigit2gettext1);
                }
            }
        }
    };
    /**
     * This mirrors the first listener for inputEditText3 and digit3.
     */
    private InverseBindingListener thirdInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // viewModel.digit3.setValue(text of inputEditText3)
            java.lang.String viewModelDigit3gettext1 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputEditText3);
            app.viewmodel.PinValidationViewModel viewModel = PersonalIdentityInputBindingImpl.this.viewModel;
            if (viewModel != null) {
                // digit3 is observed as local field 1, so this write comes back as bit 0x2, not
                // 0x4.
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDigit3 = viewModel.digit3;
                if (viewModelDigit3 != null) {
                    viewModelDigit3.setValue(viewModelDigit3gettext1);
                }
            }
        }
    };
    /**
     * This mirrors the first listener for inputEditText4 and digit4.
     */
    private InverseBindingListener fourthInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // viewModel.digit4.setValue(text of inputEditText4)
            java.lang.String viewModelDigit4gettext1 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputEditText4);
            app.viewmodel.PinValidationViewModel viewModel = PersonalIdentityInputBindingImpl.this.viewModel;
            if (viewModel != null) {
                // digit4 is observed as local field 3, so this write comes back as bit 0x8.
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDigit4 = viewModel.digit4;
                if (viewModelDigit4 != null) {
                    viewModelDigit4.setValue(viewModelDigit4gettext1);
                }
            }
        }
    };

    public PersonalIdentityInputBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 38 slots: the four inputs at indexes 1 to 4 and the id-only views at indexes 5 to 37.
        // The root is taken from index 0 in the base class arguments.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    private PersonalIdentityInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The value 4 is the number of observed local fields. Field ids are 0 for digit1, 1 for
        // digit3, 2 for digit2 and 3 for digit4, matching the updateLiveDataRegistration calls in
        // q.
        super(bindingComponent, root, 4
                , (MjpkiTextViewWithHelpIcon) bindings[29]
                , (MjpkiTextViewAfterHelpIcon) bindings[30]
                , (ConstraintLayout) bindings[31]
                , (ConstraintLayout) bindings[35]
                , (ImageView) bindings[17]
                , (MjpkiTextView) bindings[11]
                , (MjpkiTextView) bindings[12]
                , (MjpkiTextView) bindings[13]
                , (MjpkiTextView) bindings[15]
                , (MjpkiTextView) bindings[16]
                , (ConstraintLayout) bindings[0]
                , (ConstraintLayout) bindings[6]
                , (NestedScrollView) bindings[5]
                , (MjpkiTextViewWithInfoIcon) bindings[18]
                , (MjpkiTextViewAfterInfoIcon) bindings[19]
                , (Guideline) bindings[7]
                , (Button) bindings[32]
                , (Button) bindings[36]
                , (MjpkiTextViewWithHelpIcon) bindings[27]
                , (MjpkiTextViewAfterHelpIconWithLinkIcon) bindings[28]
                , (TextInputEditText) bindings[1]
                , (TextInputLayout) bindings[21]
                , (TextInputEditText) bindings[2]
                , (TextInputLayout) bindings[22]
                , (TextInputEditText) bindings[3]
                , (TextInputLayout) bindings[23]
                , (TextInputEditText) bindings[4]
                , (TextInputLayout) bindings[24]
                , (ConstraintLayout) bindings[20]
                , (MjpkiTextView) bindings[14]
                , (Guideline) bindings[8]
                , (Button) bindings[26]
                , (ConstraintLayout) bindings[25]
                , (View) bindings[10]
                , (MjpkiTextView) bindings[9]
                , (Button) bindings[33]
                , (Button) bindings[37]
                , (Button) bindings[34]
                );
        this.sectionLayout3.setTag(null);
        this.inputEditText1.setTag(null);
        this.inputEditText2.setTag(null);
        this.inputEditText3.setTag(null);
        this.inputEditText4.setTag(null);
        setRootTag(root);
        // invalidateAll comes last. Its 0x20 bit is what first fills the four fields and attaches
        // the listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while any bit is set. For example, it is true from construction, when the
        // flags hold 0x20, until the first pass clears them.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is the full rebind bit. In q it alone attaches the four text listeners, so
            // listeners are attached only after invalidateAll.
            mDirtyFlags = 0x20L;
        }
        // requestRebind schedules the pass instead of running it, so calls made before the next
        // frame share one pass.
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids come from the updateLiveDataRegistration calls in executeBindings. Ids
        // outside 0 to 3 return false and request no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelNameField((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                // Local field 1 is registered for digit3 in executeBindings. This handler therefore sets 0x2,
                // the digit3 bit, despite its name.
                return onChangeViewModelSecondField((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                // Local field 2 is digit2, so this sets 0x4, the digit2 bit.
                return onChangeViewModelThirdField((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelFourthField((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, which a LiveData observer reports, sets bit 0x1. That bit passes only the
     * 0x31 masks, so only digit1 is re-read and inputEditText1 rewritten.
     */
    private boolean onChangeViewModelNameField(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelNameField, int fieldId) {
        switch (fieldId) {
            // field id 0 stands for all properties
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * With bit 0x2 alone, only the 0x32 blocks run: digit3 is re-read and inputEditText3 is
     * rewritten.
     */
    private boolean onChangeViewModelSecondField(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSecondField, int fieldId) {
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
     * Bit 0x4 passes only the 0x34 masks, so only digit2 is re-read and inputEditText2 is
     * rewritten.
     */
    private boolean onChangeViewModelThirdField(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelThirdField, int fieldId) {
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
     * Bit 0x8 falls only in the 0x38 masks, so only digit4 is re-read and inputEditText4 is
     * rewritten.
     */
    private boolean onChangeViewModelFourthField(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelFourthField, int fieldId) {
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
    @SuppressWarnings("unchecked")
    public void setViewModel(@Nullable PinValidationViewModel viewModel) {
        // The view model is stored before the flag is set. The listeners read this field when the
        // user types, so they switch to the new model at once.
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x10 is in all four digit masks (0x31, 0x34, 0x32 and 0x38), so a new model
            // re-observes and rewrites every field.
            mDirtyFlags |= 0x10L;
        }
        // Property id 11 is the same id that setVariable routes to this method.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The read and reset happen under one lock, so changes arriving during q are kept for
            // the next pass.
            mDirtyFlags = 0;
        }
        // The model is read once into a local, so all four blocks use the same model even if
        // setViewModel runs during the pass.
        PinValidationViewModel viewModel = this.viewModel;
        // viewModel.digit1.getValue()
        java.lang.String viewModelDigit1JavaLangObjectNull = null;
        // viewModel.digit2.getValue()
        java.lang.String viewModelDigit2JavaLangObjectNull = null;
        // viewModel.digit3.getValue()
        java.lang.String viewModelDigit3JavaLangObjectNull = null;
        // viewModel.digit4.getValue()
        java.lang.String viewModelDigit4JavaLangObjectNull = null;
        // 0x3f is every known bit. Each digit block below adds its own bit to viewModel (0x10) and
        // full rebind (0x20). For example, digit2 uses 0x34, which is 0x4, 0x10 and 0x20.
        if ((dirtyFlags & 0x3fL) != 0) {
            // Trace for a digit1 change: the flags hold 0x1, and 0x1 & 0x31 is non-zero, while 0x1
            // & 0x34, 0x32 and 0x38 are zero. Only this block runs, and the other locals stay
            // null. The same masks also skip their setText calls, so those nulls are never
            // written.
            if ((dirtyFlags & 0x31L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDigit1 = null;
                if (viewModel != null) {
                    viewModelDigit1 = viewModel.digit1;
                }
                // Registered even when null, so a replaced or removed view model stops the old
                // value from being observed.
                updateLiveDataRegistration(0, viewModelDigit1);

                if (viewModelDigit1 != null) {
                    viewModelDigit1JavaLangObjectNull = viewModelDigit1.getValue();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDigit2 = null;
                if (viewModel != null) {
                    viewModelDigit2 = viewModel.digit2;
                }
                // Registration uses local field 2 for digit2, which pairs with flag 0x4.
                updateLiveDataRegistration(2, viewModelDigit2);

                if (viewModelDigit2 != null) {
                    viewModelDigit2JavaLangObjectNull = viewModelDigit2.getValue();
                }
            }
            // Trace for a new model: setViewModel sets 0x10, and 0x10 & 0x32 is 0x10, which is
            // non-zero. digit3 is therefore read from the new model and re-observed, as in the
            // other three blocks.
            if ((dirtyFlags & 0x32L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDigit3 = null;
                if (viewModel != null) {
                    viewModelDigit3 = viewModel.digit3;
                }
                // Registration uses local field 1 for digit3, which pairs with flag 0x2.
                updateLiveDataRegistration(1, viewModelDigit3);

                if (viewModelDigit3 != null) {
                    viewModelDigit3JavaLangObjectNull = viewModelDigit3.getValue();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDigit4 = null;
                if (viewModel != null) {
                    viewModelDigit4 = viewModel.digit4;
                }
                // Registration uses local field 3 for digit4, which pairs with flag 0x8.
                updateLiveDataRegistration(3, viewModelDigit4);

                if (viewModelDigit4 != null) {
                    viewModelDigit4JavaLangObjectNull = viewModelDigit4.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // The text is written into the field only when digit1's bit, the view model bit or the
            // full rebind bit is set. A null value is passed as is.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputEditText1, viewModelDigit1JavaLangObjectNull);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // The listeners are attached only on a full rebind. Changing the view model does not
            // attach them again.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputEditText1, null, null, null, firstInputListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputEditText2, null, null, null, secondInputListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputEditText3, null, null, null, thirdInputListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputEditText4, null, null, null, fourthInputListener);
        }
        // Once listeners are attached, a setText that changes a field also fires that field's
        // listener, which stores the same text back into its LiveData. On a full pass this already
        // applies to fields 2 to 4, because they are written after the listener block.
        if ((dirtyFlags & 0x34L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputEditText2, viewModelDigit2JavaLangObjectNull);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputEditText3, viewModelDigit3JavaLangObjectNull);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputEditText4, viewModelDigit4JavaLangObjectNull);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.digit1
        flag 1 (0x2L): viewModel.digit3
        flag 2 (0x4L): viewModel.digit2
        flag 3 (0x8L): viewModel.digit4
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 11 is accepted, and it goes to setViewModel. Any other id returns false, so the
        // caller can tell that this binding has no such variable.
        boolean variableSet = true;
        switch(variableId) {
            case 11 :
                setViewModel((PinValidationViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
}
