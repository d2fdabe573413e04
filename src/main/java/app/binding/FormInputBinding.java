/*
 * Binds twelve text inputs of a form layout both ways to twelve MutableLiveData<String> fields of
 * a PinChangeViewModel: model values are written into the inputs, and each edit is written back
 * into its field. One long bit set, mDirtyFlags, is the shared state. setScreenModel,
 * invalidateAll and the per-field change handlers set bits in it under a lock, and executeBindings
 * takes and clears them, then re-reads and re-displays only the fields whose bits are set.
 * onFieldChange routes a LiveData change by its observer slot to the handler that owns the
 * matching bit. The text watchers that feed the inverse listeners are attached only in a pass
 * carrying the full-rebind bit, which the constructor triggers through invalidateAll.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.viewmodel.PinChangeViewModel;
import jp.go.fentaro.mpa.R;

/**
 * The view fields used here (nameInput, pinInput and the rest) and mScreenModel live in
 * PersonalInfoFormBinding. This class fills them from the inflated views and adds the binding
 * logic on top.
 */
public class FormInputBinding extends PersonalInfoFormBinding  {

    /**
     * The layout has no included layouts, so this stays null and mapBindings looks up only the
     * views listed in sViewsWithIds.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view's resource id to its slot in the array that mapBindings fills. Slots 13 to 54
     * are views found by id alone; slots 0 to 12 are the root and the twelve bound inputs, which
     * carry binding tags instead.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Holds 42 entries, slots 13 through 54; with slots 0 to 12 that makes the 55 passed to
        // mapBindings in the public constructor.
        sViewsWithIds = new SparseIntArray();
        // Each slot here must match the cast on bindings[n] in the private constructor. For
        // example, slot 13 is cast there to a NestedScrollView, so moving a slot on one side only
        // yields the wrong view or a ClassCastException.
        sViewsWithIds.put(R.id.scroll_view_3, 13);
        sViewsWithIds.put(R.id.cancel_layout, 14);
        sViewsWithIds.put(R.id.top_guide, 15);
        sViewsWithIds.put(R.id.bottom_guide, 16);
        sViewsWithIds.put(R.id.footer_text, 17);
        sViewsWithIds.put(R.id.divider_view, 18);
        sViewsWithIds.put(R.id.caption_view, 19);
        sViewsWithIds.put(R.id.intro_text, 20);
        sViewsWithIds.put(R.id.icon_image, 21);
        sViewsWithIds.put(R.id.footer_layout_5, 22);
        sViewsWithIds.put(R.id.link_text, 23);
        sViewsWithIds.put(R.id.info_text, 24);
        sViewsWithIds.put(R.id.after_info_text, 25);
        sViewsWithIds.put(R.id.footer_container, 26);
        // Slots 27 to 30 are TextInputLayouts, each passed to the superclass right after the edit
        // text in slots 1 to 4.
        sViewsWithIds.put(R.id.pin_input_layout, 27);
        sViewsWithIds.put(R.id.confirm_input_layout, 28);
        sViewsWithIds.put(R.id.extra_input_layout, 29);
        sViewsWithIds.put(R.id.extra_layout, 30);
        sViewsWithIds.put(R.id.close_layout, 31);
        sViewsWithIds.put(R.id.button9, 32);
        sViewsWithIds.put(R.id.section_layout, 33);
        sViewsWithIds.put(R.id.section_text, 34);
        sViewsWithIds.put(R.id.hint_with_icon_text, 35);
        sViewsWithIds.put(R.id.hint_after_text, 36);
        sViewsWithIds.put(R.id.bottom_layout_3, 37);
        sViewsWithIds.put(R.id.code_layout_2, 38);
        sViewsWithIds.put(R.id.email_layout, 39);
        sViewsWithIds.put(R.id.password_layout_2, 40);
        sViewsWithIds.put(R.id.confirm_layout, 41);
        sViewsWithIds.put(R.id.ok_layout, 42);
        sViewsWithIds.put(R.id.retry_button_2, 43);
        sViewsWithIds.put(R.id.subtitle_text_5, 44);
        sViewsWithIds.put(R.id.notice_with_icon_text, 45);
        sViewsWithIds.put(R.id.notice_after_text, 46);
        sViewsWithIds.put(R.id.header_layout_2, 47);
        sViewsWithIds.put(R.id.name_layout_2, 48);
        sViewsWithIds.put(R.id.birth_layout, 49);
        sViewsWithIds.put(R.id.address_layout, 50);
        sViewsWithIds.put(R.id.phone_layout, 51);
        sViewsWithIds.put(R.id.retry_layout, 52);
        sViewsWithIds.put(R.id.cancel_button_3, 53);
        // Slot 54 is the highest slot and is cast to android.widget.Button in the constructor. It
        // is why the array passed to mapBindings needs 55 entries.
        sViewsWithIds.put(R.id.submit_button, 54);
    }
    // Inverse Binding Event Handlers

    private InverseBindingListener nameInputandroidTextAttrChanged = new InverseBindingListener() {
        // Once executeBindings has attached its watcher, TextViewBindingAdapter calls this after
        // each text change on nameInput, and it copies the current text into
        // screenModel.confirmPin1. mScreenModel is read at call time, so edits go to whatever
        // model setScreenModel stored last.
        @Override
        public void onChange() {
            // Inverse of screenModel.confirmPin1.getValue()
            //         is screenModel.confirmPin1.setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(nameInput);
            // screenModel
            PinChangeViewModel screenModel = mScreenModel;
            // screenModel.confirmPin1 != null
            boolean screenModelConfirmPin1JavaLangObjectNull = false;
            // screenModel != null
            boolean screenModelJavaLangObjectNull = false;
            // screenModel.confirmPin1
            MutableLiveData<java.lang.String> screenModelConfirmPin1 = null;
                // With no screen model yet, the edit is not stored anywhere. A later pass that
                // carries bit 0x1000 overwrites the input with the new model's value.
                screenModelJavaLangObjectNull = (screenModel) != (null);
            if (screenModelJavaLangObjectNull) {

                screenModelConfirmPin1 = screenModel.confirmPin1;

                // A present model whose confirmPin1 is null also leaves the edit unstored instead
                // of throwing.
                screenModelConfirmPin1JavaLangObjectNull = (screenModelConfirmPin1) != (null);
                if (screenModelConfirmPin1JavaLangObjectNull) {

                    // Setting the value notifies observers, which marks flag 0x20 dirty and
                    // schedules a rebind that writes the same text back;
                    // TextViewBindingAdapter.setText is expected to skip an unchanged value, otherwise
                    // the cursor or a typing loop would be disturbed.
                    screenModelConfirmPin1.setValue((java.lang.String) callbackArg_0);
                }
            }
        }
    };
    /**
     * Same write-back as the nameInput listener, pairing birthInput with screenModel.confirmPin2.
     * This pairing must agree with the setText call for birthInput under mask 0x3080 in
     * executeBindings, or an edit would go into one field while the input shows another.
     */
    private InverseBindingListener birthInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of screenModel.confirmPin2.getValue()
            //         is screenModel.confirmPin2.setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(birthInput);
            // screenModel.confirmPin2 != null
            boolean screenModelConfirmPin2JavaLangObjectNull = false;
            // screenModel.confirmPin2
            MutableLiveData<java.lang.String> screenModelConfirmPin2 = null;
            // screenModel
            PinChangeViewModel screenModel = mScreenModel;
            // screenModel != null
            boolean screenModelJavaLangObjectNull = false;

                // The model is checked before its field is read, so an unset model makes the whole
                // listener a no-op.
                screenModelJavaLangObjectNull = (screenModel) != (null);
            if (screenModelJavaLangObjectNull) {

                screenModelConfirmPin2 = screenModel.confirmPin2;

                screenModelConfirmPin2JavaLangObjectNull = (screenModelConfirmPin2) != (null);
                if (screenModelConfirmPin2JavaLangObjectNull) {

                    // LiveData.setValue must run on the main thread. Text watchers fire on the UI
                    // thread, so this call is made there.
                    screenModelConfirmPin2.setValue((java.lang.String) callbackArg_0);
                }
            }
        }
    };
    /**
     * addressInput writes screenModel.confirmPin3, the field observed in slot 11 and marked by bit
     * 0x800.
     */
    private InverseBindingListener addressInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of screenModel.confirmPin3.getValue()
            //         is screenModel.confirmPin3.setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(addressInput);
            // screenModel.confirmPin3 != null
            boolean screenModelConfirmPin3JavaLangObjectNull = false;
            // screenModel
            PinChangeViewModel screenModel = mScreenModel;
            // screenModel != null
            boolean screenModelJavaLangObjectNull = false;
            // screenModel.confirmPin3
            MutableLiveData<java.lang.String> screenModelConfirmPin3 = null;

                screenModelJavaLangObjectNull = (screenModel) != (null);
            if (screenModelJavaLangObjectNull) {

                screenModelConfirmPin3 = screenModel.confirmPin3;

                screenModelConfirmPin3JavaLangObjectNull = (screenModelConfirmPin3) != (null);
                if (screenModelConfirmPin3JavaLangObjectNull) {

                    screenModelConfirmPin3.setValue((java.lang.String) callbackArg_0);
                }
            }
        }
    };
    /**
     * phoneInput writes screenModel.confirmPin4, observed in slot 2 and marked by bit 0x4.
     */
    private InverseBindingListener phoneInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of screenModel.confirmPin4.getValue()
            //         is screenModel.confirmPin4.setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(phoneInput);
            // screenModel.confirmPin4 != null
            boolean screenModelConfirmPin4JavaLangObjectNull = false;
            // screenModel
            PinChangeViewModel screenModel = mScreenModel;
            // screenModel.confirmPin4
            MutableLiveData<java.lang.String> screenModelConfirmPin4 = null;
            // screenModel != null
            boolean screenModelJavaLangObjectNull = false;

                screenModelJavaLangObjectNull = (screenModel) != (null);
            if (screenModelJavaLangObjectNull) {

                screenModelConfirmPin4 = screenModel.confirmPin4;

                screenModelConfirmPin4JavaLangObjectNull = (screenModelConfirmPin4) != (null);
                if (screenModelConfirmPin4JavaLangObjectNull) {

                    screenModelConfirmPin4.setValue((java.lang.String) callbackArg_0);
                }
            }
        }
    };
    /**
     * codeInput writes screenModel.newPin1, observed in slot 9 and marked by bit 0x200.
     */
    private InverseBindingListener codeInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of screenModel.newPin1.getValue()
            //         is screenModel.newPin1.setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(codeInput);
            // screenModel.newPin1 != null
            boolean screenModelNewPin1JavaLangObjectNull = false;
            // screenModel.newPin1
            MutableLiveData<java.lang.String> screenModelNewPin1 = null;
            // screenModel
            PinChangeViewModel screenModel = mScreenModel;
            // screenModel != null
            boolean screenModelJavaLangObjectNull = false;

                screenModelJavaLangObjectNull = (screenModel) != (null);
            if (screenModelJavaLangObjectNull) {

                screenModelNewPin1 = screenModel.newPin1;

                screenModelNewPin1JavaLangObjectNull = (screenModelNewPin1) != (null);
                if (screenModelNewPin1JavaLangObjectNull) {

                    screenModelNewPin1.setValue((java.lang.String) callbackArg_0);
                }
            }
        }
    };
    /**
     * emailInput writes screenModel.newPin2, observed in slot 6 and marked by bit 0x40.
     */
    private InverseBindingListener emailInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of screenModel.newPin2.getValue()
            //         is screenModel.newPin2.setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(emailInput);
            // screenModel.newPin2
            MutableLiveData<java.lang.String> screenModelNewPin2 = null;
            // screenModel.newPin2 != null
            boolean screenModelNewPin2JavaLangObjectNull = false;
            // screenModel
            PinChangeViewModel screenModel = mScreenModel;
            // screenModel != null
            boolean screenModelJavaLangObjectNull = false;

                screenModelJavaLangObjectNull = (screenModel) != (null);
            if (screenModelJavaLangObjectNull) {

                screenModelNewPin2 = screenModel.newPin2;

                screenModelNewPin2JavaLangObjectNull = (screenModelNewPin2) != (null);
                if (screenModelNewPin2JavaLangObjectNull) {

                    screenModelNewPin2.setValue((java.lang.String) callbackArg_0);
                }
            }
        }
    };
    /**
     * passwordInput writes screenModel.newPin3, observed in slot 3 and marked by bit 0x8.
     */
    private InverseBindingListener passwordInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of screenModel.newPin3.getValue()
            //         is screenModel.newPin3.setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(passwordInput);
            // screenModel.newPin3 != null
            boolean screenModelNewPin3JavaLangObjectNull = false;
            // screenModel.newPin3
            MutableLiveData<java.lang.String> screenModelNewPin3 = null;
            // screenModel
            PinChangeViewModel screenModel = mScreenModel;
            // screenModel != null
            boolean screenModelJavaLangObjectNull = false;

                screenModelJavaLangObjectNull = (screenModel) != (null);
            if (screenModelJavaLangObjectNull) {

                screenModelNewPin3 = screenModel.newPin3;

                screenModelNewPin3JavaLangObjectNull = (screenModelNewPin3) != (null);
                if (screenModelNewPin3JavaLangObjectNull) {

                    screenModelNewPin3.setValue((java.lang.String) callbackArg_0);
                }
            }
        }
    };
    /**
     * confirmInput writes screenModel.newPin4, observed in slot 0 and marked by bit 0x1.
     */
    private InverseBindingListener confirmInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of screenModel.newPin4.getValue()
            //         is screenModel.newPin4.setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(confirmInput);
            // screenModel.newPin4
            MutableLiveData<java.lang.String> screenModelNewPin4 = null;
            // screenModel != null
            boolean screenModelJavaLangObjectNull = false;
            // screenModel
            PinChangeViewModel screenModel = mScreenModel;
            // screenModel.newPin4 != null
            boolean screenModelNewPin4JavaLangObjectNull = false;

                screenModelJavaLangObjectNull = (screenModel) != (null);
            if (screenModelJavaLangObjectNull) {

                screenModelNewPin4 = screenModel.newPin4;

                screenModelNewPin4JavaLangObjectNull = (screenModelNewPin4) != (null);
                if (screenModelNewPin4JavaLangObjectNull) {

                    screenModelNewPin4.setValue((java.lang.String) callbackArg_0);
                }
            }
        }
    };
    /**
     * pinInput writes screenModel.oldPin1, observed in slot 8 and marked by bit 0x100.
     */
    private InverseBindingListener pinInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of screenModel.oldPin1.getValue()
            //         is screenModel.oldPin1.setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(pinInput);
            // screenModel
            PinChangeViewModel screenModel = mScreenModel;
            // screenModel != null
            boolean screenModelJavaLangObjectNull = false;
            // screenModel.oldPin1 != null
            boolean screenModelOldPin1JavaLangObjectNull = false;
            // screenModel.oldPin1
            MutableLiveData<java.lang.String> screenModelOldPin1 = null;

                screenModelJavaLangObjectNull = (screenModel) != (null);
            if (screenModelJavaLangObjectNull) {

                screenModelOldPin1 = screenModel.oldPin1;

                screenModelOldPin1JavaLangObjectNull = (screenModelOldPin1) != (null);
                if (screenModelOldPin1JavaLangObjectNull) {

                    screenModelOldPin1.setValue((java.lang.String) callbackArg_0);
                }
            }
        }
    };
    /**
     * pukInput writes screenModel.oldPin2, observed in slot 10 and marked by bit 0x400.
     */
    private InverseBindingListener pukInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of screenModel.oldPin2.getValue()
            //         is screenModel.oldPin2.setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(pukInput);
            // screenModel.oldPin2
            MutableLiveData<java.lang.String> screenModelOldPin2 = null;
            // screenModel != null
            boolean screenModelJavaLangObjectNull = false;
            // screenModel.oldPin2 != null
            boolean screenModelOldPin2JavaLangObjectNull = false;
            // screenModel
            PinChangeViewModel screenModel = mScreenModel;

                screenModelJavaLangObjectNull = (screenModel) != (null);
            if (screenModelJavaLangObjectNull) {

                screenModelOldPin2 = screenModel.oldPin2;

                screenModelOldPin2JavaLangObjectNull = (screenModelOldPin2) != (null);
                if (screenModelOldPin2JavaLangObjectNull) {

                    screenModelOldPin2.setValue((java.lang.String) callbackArg_0);
                }
            }
        }
    };
    /**
     * serialInput writes screenModel.oldPin3, observed in slot 1 and marked by bit 0x2. Unlike its
     * siblings, it declares the null test inside the branch, but the behaviour is the same.
     */
    private InverseBindingListener serialInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of screenModel.oldPin3.getValue()
            //         is screenModel.oldPin3.setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(serialInput);
            // screenModel
            PinChangeViewModel screenModel = mScreenModel;
            // screenModel != null
            boolean screenModelJavaLangObjectNull = false;

            // screenModel.oldPin3
            MutableLiveData<java.lang.String> screenModelOldPin3 = null;

                screenModelJavaLangObjectNull = (screenModel) != (null);
            if (screenModelJavaLangObjectNull) {

                screenModelOldPin3 = screenModel.oldPin3;

                // screenModel.oldPin3 != null
                boolean screenModelOldPin3JavaLangObjectNull = (screenModelOldPin3) != (null);
                if (screenModelOldPin3JavaLangObjectNull) {
                    screenModelOldPin3.setValue((java.lang.String) callbackArg_0);
                }
            }
        }
    };
    /**
     * extraInput writes screenModel.oldPin4, observed in slot 4 and marked by bit 0x10.
     */
    private InverseBindingListener extraInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of screenModel.oldPin4.getValue()
            //         is screenModel.oldPin4.setValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(extraInput);
            // screenModel.oldPin4
            MutableLiveData<java.lang.String> screenModelOldPin4 = null;
            // screenModel != null
            boolean screenModelJavaLangObjectNull = false;
            // screenModel
            PinChangeViewModel screenModel = mScreenModel;
            // screenModel.oldPin4 != null
            boolean screenModelOldPin4JavaLangObjectNull = false;

                screenModelJavaLangObjectNull = (screenModel) != (null);
            if (screenModelJavaLangObjectNull) {

                screenModelOldPin4 = screenModel.oldPin4;

                screenModelOldPin4JavaLangObjectNull = (screenModelOldPin4) != (null);
                if (screenModelOldPin4JavaLangObjectNull) {

                    screenModelOldPin4.setValue((java.lang.String) callbackArg_0);
                }
            }
        }
    };
    // State
    private long mDirtyFlags = -1L;

    /**
     * Used at inflation. mapBindings walks the view tree under root and returns 55 views: tagged
     * views go in slots 0 to 12, and id-listed views go at the slots given in sViewsWithIds.
     */
    public FormInputBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 55, sIncludes, sViewsWithIds));
    }
    /**
     * The 12 passed to super is the number of LiveData observer slots. It matches slots 0 to 11,
     * which updateLiveDataRegistration and onFieldChange use.
     */
    private FormInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each bindings[n] is cast to the type the superclass field expects, so the view at that
        // slot in the layout must really be of that type.
        super(bindingComponent, root, 12
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[48]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[49]
            , (com.google.android.material.textfield.TextInputEditText) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[50]
            , (com.google.android.material.textfield.TextInputEditText) bindings[12]
            , (com.google.android.material.textfield.TextInputLayout) bindings[51]
            , (jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon) bindings[45]
            , (jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon) bindings[46]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[47]
            , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[19]
            , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.core.widget.NestedScrollView) bindings[13]
            , (jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon) bindings[24]
            , (jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon) bindings[25]
            , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[44]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[33]
            , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[34]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[23]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[38]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[39]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[40]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[41]
            , (jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon) bindings[35]
            , (jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon) bindings[36]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[37]
            , (android.widget.Button) bindings[54]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[27]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[28]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[29]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.Button) bindings[53]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[52]
            , (android.widget.Button) bindings[43]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[42]
            , (android.widget.Button) bindings[32]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[31]
            , (android.widget.ImageView) bindings[21]
            , (android.view.View) bindings[18]
            , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[17]
            );
        // Clears the binding tags from the bound views once they are collected. setRootTag then
        // records this binding on the root view so it can be looked up from there.
        this.nameInput.setTag(null);
        this.birthInput.setTag(null);
        this.addressInput.setTag(null);
        this.phoneInput.setTag(null);
        this.contentLayout.setTag(null);
        this.codeInput.setTag(null);
        this.emailInput.setTag(null);
        this.passwordInput.setTag(null);
        this.confirmInput.setTag(null);
        this.pinInput.setTag(null);
        this.pukInput.setTag(null);
        this.serialInput.setTag(null);
        this.extraInput.setTag(null);
        setRootTag(root);
        // Leaves only the full-rebind bit set and schedules the first executeBindings. That pass
        // attaches all twelve text watchers and fills each input from the model, or with null if
        // no model is set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so earlier bits are dropped. Nothing is lost, because
                // every mask tested in executeBindings contains 0x2000. The field starts at -1L,
                // with all bits set, and this call narrows it during construction.
                mDirtyFlags = 0x2000L;
        }
        // requestRebind schedules the pass rather than running it. executeBindings runs later, or
        // sooner if executePendingBindings is called.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one set by a LiveData change that has not
            // been bound yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x1000 appears in every per-field mask in executeBindings. The next pass therefore
     * re-reads all twelve fields from this model, moves each observer to the new field objects and
     * overwrites all twelve inputs. A null model removes the observers and passes null text.
     */
    @Override
    public void setScreenModel(PinChangeViewModel ScreenModel) {
        this.mScreenModel = ScreenModel;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        // Tells listeners of this binding that property id 11 changed, before the rebind runs.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            // Dispatches by observer slot. Slot n is the number passed to
            // updateLiveDataRegistration and owns bit 1 << n; for example, slot 5 is confirmPin1
            // with bit 0x20. A true return makes the library request a rebind, while an unknown
            // slot returns false and changes nothing.
            switch (localFieldId) {
                case 0 :
                    // Example: typing in confirmInput sets newPin4, observed in slot 0. This case
                    // sets bit 0x1, and the next pass finds 0x1 & 0x3001 != 0, so it re-reads
                    // newPin4 and writes it to confirmInput.
                    return onChangeScreenModelNewPin4((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
                case 1 :
                    return onChangeScreenModelOldPin3((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
                case 2 :
                    return onChangeScreenModelConfirmPin4((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
                case 3 :
                    return onChangeScreenModelNewPin3((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
                case 4 :
                    return onChangeScreenModelOldPin4((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
                case 5 :
                    return onChangeScreenModelConfirmPin1((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
                case 6 :
                    return onChangeScreenModelNewPin2((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
                case 7 :
                    return onChangeScreenModelConfirmPin2((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
                case 8 :
                    return onChangeScreenModelOldPin1((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
                case 9 :
                    return onChangeScreenModelNewPin1((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
                case 10 :
                    return onChangeScreenModelOldPin2((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
                case 11 :
                    return onChangeScreenModelConfirmPin3((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            }
            return false;
        }
        /**
         * Only fieldId 0, the id that LiveData changes are reported with, marks the field dirty.
         * Any other id returns false and requests no rebind. VmField is not read; the slot alone
         * decides the bit.
         */
        private boolean onChangeScreenModelNewPin4(MutableLiveData<java.lang.String> VmField, int fieldId) {
            switch (fieldId) {
                case 0: {
                    synchronized(this) {
                            // OR keeps bits that other fields set since the last pass, so several
                            // changes before one pass are bound together.
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
            }
            return false;
        }
        /**
         * Slot 1, oldPin3, owns bit 0x2, which drives serialInput.
         */
        private boolean onChangeScreenModelOldPin3(MutableLiveData<java.lang.String> VmField, int fieldId) {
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
         * Slot 2, confirmPin4, owns bit 0x4, which drives phoneInput.
         */
        private boolean onChangeScreenModelConfirmPin4(MutableLiveData<java.lang.String> VmField, int fieldId) {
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
         * Slot 3, newPin3, owns bit 0x8, which drives passwordInput.
         */
        private boolean onChangeScreenModelNewPin3(MutableLiveData<java.lang.String> VmField, int fieldId) {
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
        /**
         * Slot 4, oldPin4, owns bit 0x10, which drives extraInput.
         */
        private boolean onChangeScreenModelOldPin4(MutableLiveData<java.lang.String> VmField, int fieldId) {
            switch (fieldId) {
                case 0: {
                    synchronized(this) {
                            mDirtyFlags |= 0x10L;
                    }
                    return true;
                }
            }
            return false;
        }
        /**
         * Slot 5, confirmPin1, owns bit 0x20, which drives nameInput.
         */
        private boolean onChangeScreenModelConfirmPin1(MutableLiveData<java.lang.String> VmField, int fieldId) {
            switch (fieldId) {
                case 0: {
                    synchronized(this) {
                            mDirtyFlags |= 0x20L;
                    }
                    return true;
                }
            }
            return false;
        }
        /**
         * Slot 6, newPin2, owns bit 0x40, which drives emailInput.
         */
        private boolean onChangeScreenModelNewPin2(MutableLiveData<java.lang.String> VmField, int fieldId) {
            switch (fieldId) {
                case 0: {
                    synchronized(this) {
                            mDirtyFlags |= 0x40L;
                    }
                    return true;
                }
            }
            return false;
        }
        /**
         * Slot 7, confirmPin2, owns bit 0x80, which drives birthInput.
         */
        private boolean onChangeScreenModelConfirmPin2(MutableLiveData<java.lang.String> VmField, int fieldId) {
            switch (fieldId) {
                case 0: {
                    synchronized(this) {
                            mDirtyFlags |= 0x80L;
                    }
                    return true;
                }
            }
            return false;
        }
        /**
         * Slot 8, oldPin1, owns bit 0x100, which drives pinInput.
         */
        private boolean onChangeScreenModelOldPin1(MutableLiveData<java.lang.String> VmField, int fieldId) {
            switch (fieldId) {
                case 0: {
                    synchronized(this) {
                            mDirtyFlags |= 0x100L;
                    }
                    return true;
                }
            }
            return false;
        }
        /**
         * Slot 9, newPin1, owns bit 0x200, which drives codeInput.
         */
        private boolean onChangeScreenModelNewPin1(MutableLiveData<java.lang.String> VmField, int fieldId) {
            switch (fieldId) {
                case 0: {
                    synchronized(this) {
                            mDirtyFlags |= 0x200L;
                    }
                    return true;
                }
            }
            return false;
        }
        /**
         * Slot 10, oldPin2, owns bit 0x400, which drives pukInput.
         */
        private boolean onChangeScreenModelOldPin2(MutableLiveData<java.lang.String> VmField, int fieldId) {
            switch (fieldId) {
                case 0: {
                    synchronized(this) {
                            mDirtyFlags |= 0x400L;
                    }
                    return true;
                }
            }
            return false;
        }
        /**
         * Slot 11, confirmPin3, owns bit 0x800, which drives addressInput.
         */
        private boolean onChangeScreenModelConfirmPin3(MutableLiveData<java.lang.String> VmField, int fieldId) {
            switch (fieldId) {
                case 0: {
                    synchronized(this) {
                            mDirtyFlags |= 0x800L;
                    }
                    return true;
                }
            }
            return false;
        }

    /**
     * Copies the flags and clears them under the lock, then works only from the copy. A change
     * that arrives during the pass sets a new bit and leads to another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // screenModel.newPin4.getValue()
        java.lang.String screenModelNewPin4Value = null;
        // screenModel.newPin4
        androidx.lifecycle.MutableLiveData<java.lang.String> screenModelNewPin4 = null;
        // screenModel.oldPin3.getValue()
        java.lang.String screenModelOldPin3Value = null;
        // screenModel.confirmPin4.getValue()
        java.lang.String screenModelConfirmPin4Value = null;
        // screenModel.oldPin3
        androidx.lifecycle.MutableLiveData<java.lang.String> screenModelOldPin3 = null;
        // screenModel.confirmPin4
        androidx.lifecycle.MutableLiveData<java.lang.String> screenModelConfirmPin4 = null;
        // screenModel
        PinChangeViewModel screenModel = mScreenModel;
        // screenModel.newPin3.getValue()
        java.lang.String screenModelNewPin3Value = null;
        // screenModel.oldPin4.getValue()
        java.lang.String screenModelOldPin4Value = null;
        // screenModel.confirmPin1.getValue()
        java.lang.String screenModelConfirmPin1Value = null;
        // screenModel.newPin3
        androidx.lifecycle.MutableLiveData<java.lang.String> screenModelNewPin3 = null;
        // screenModel.newPin2
        androidx.lifecycle.MutableLiveData<java.lang.String> screenModelNewPin2 = null;
        // screenModel.oldPin4
        androidx.lifecycle.MutableLiveData<java.lang.String> screenModelOldPin4 = null;
        // screenModel.confirmPin1
        androidx.lifecycle.MutableLiveData<java.lang.String> screenModelConfirmPin1 = null;
        // screenModel.confirmPin2.getValue()
        java.lang.String screenModelConfirmPin2Value = null;
        // screenModel.confirmPin2
        androidx.lifecycle.MutableLiveData<java.lang.String> screenModelConfirmPin2 = null;
        // screenModel.oldPin1.getValue()
        java.lang.String screenModelOldPin1Value = null;
        // screenModel.oldPin1
        androidx.lifecycle.MutableLiveData<java.lang.String> screenModelOldPin1 = null;
        // screenModel.newPin1.getValue()
        java.lang.String screenModelNewPin1Value = null;
        // screenModel.newPin1
        androidx.lifecycle.MutableLiveData<java.lang.String> screenModelNewPin1 = null;
        // screenModel.oldPin2.getValue()
        java.lang.String screenModelOldPin2Value = null;
        // screenModel.oldPin2
        androidx.lifecycle.MutableLiveData<java.lang.String> screenModelOldPin2 = null;
        // screenModel.newPin2.getValue()
        java.lang.String screenModelNewPin2Value = null;
        // screenModel.confirmPin3
        androidx.lifecycle.MutableLiveData<java.lang.String> screenModelConfirmPin3 = null;
        // screenModel.confirmPin3.getValue()
        java.lang.String screenModelConfirmPin3Value = null;

        // 0x3fff covers all fourteen bits, 0 to 13, so this block runs when any flag is set. Each
        // inner mask joins one field's own bit with 0x1000 (model replaced) and 0x2000 (full
        // rebind).
        if ((dirtyFlags & 0x3fffL) != 0) {


            // Example: mask 0x3001 is bit 0 for newPin4 plus 0x1000 and 0x2000. If only 0x20 is
            // set, this block is skipped and screenModelNewPin4Value stays null, but the same mask
            // also skips its setText below, so confirmInput keeps its text.
            if ((dirtyFlags & 0x3001L) != 0) {
                    if (screenModel != null) {
                        // read screenModel.newPin4
                        screenModelNewPin4 = screenModel.newPin4;
                    }
                    // Moves the slot-0 observer to the field object now on the model, or removes
                    // it when the model or field is null. Without this, changes to a new model's
                    // newPin4 would never set bit 0x1.
                    updateLiveDataRegistration(0, screenModelNewPin4);


                    // A null field leaves the value null, and that null is what gets written to
                    // confirmInput.
                    if (screenModelNewPin4 != null) {
                        // read screenModel.newPin4.getValue()
                        screenModelNewPin4Value = screenModelNewPin4.getValue();
                    }
            }
            // Slot 1 and bit 0x2, oldPin3, which is shown in serialInput.
            if ((dirtyFlags & 0x3002L) != 0) {
                    if (screenModel != null) {
                        // read screenModel.oldPin3
                        screenModelOldPin3 = screenModel.oldPin3;
                    }
                    updateLiveDataRegistration(1, screenModelOldPin3);


                    if (screenModelOldPin3 != null) {
                        // read screenModel.oldPin3.getValue()
                        screenModelOldPin3Value = screenModelOldPin3.getValue();
                    }
            }
            // Slot 2 and bit 0x4, confirmPin4, which is shown in phoneInput.
            if ((dirtyFlags & 0x3004L) != 0) {
                    if (screenModel != null) {
                        // read screenModel.confirmPin4
                        screenModelConfirmPin4 = screenModel.confirmPin4;
                    }
                    updateLiveDataRegistration(2, screenModelConfirmPin4);


                    if (screenModelConfirmPin4 != null) {
                        // read screenModel.confirmPin4.getValue()
                        screenModelConfirmPin4Value = screenModelConfirmPin4.getValue();
                    }
            }
            // Slot 3 and bit 0x8, newPin3, which is shown in passwordInput.
            if ((dirtyFlags & 0x3008L) != 0) {
                    if (screenModel != null) {
                        // read screenModel.newPin3
                        screenModelNewPin3 = screenModel.newPin3;
                    }
                    updateLiveDataRegistration(3, screenModelNewPin3);


                    if (screenModelNewPin3 != null) {
                        // read screenModel.newPin3.getValue()
                        screenModelNewPin3Value = screenModelNewPin3.getValue();
                    }
            }
            // Slot 4 and bit 0x10, oldPin4, which is shown in extraInput.
            if ((dirtyFlags & 0x3010L) != 0) {
                    if (screenModel != null) {
                        // read screenModel.oldPin4
                        screenModelOldPin4 = screenModel.oldPin4;
                    }
                    updateLiveDataRegistration(4, screenModelOldPin4);


                    if (screenModelOldPin4 != null) {
                        // read screenModel.oldPin4.getValue()
                        screenModelOldPin4Value = screenModelOldPin4.getValue();
                    }
            }
            // Slot 5 and bit 0x20, confirmPin1, which is shown in nameInput.
            if ((dirtyFlags & 0x3020L) != 0) {
                    if (screenModel != null) {
                        // read screenModel.confirmPin1
                        screenModelConfirmPin1 = screenModel.confirmPin1;
                    }
                    updateLiveDataRegistration(5, screenModelConfirmPin1);


                    if (screenModelConfirmPin1 != null) {
                        // read screenModel.confirmPin1.getValue()
                        screenModelConfirmPin1Value = screenModelConfirmPin1.getValue();
                    }
            }
            // Slot 6 and bit 0x40, newPin2, which is shown in emailInput.
            if ((dirtyFlags & 0x3040L) != 0) {
                    if (screenModel != null) {
                        // read screenModel.newPin2
                        screenModelNewPin2 = screenModel.newPin2;
                    }
                    updateLiveDataRegistration(6, screenModelNewPin2);


                    if (screenModelNewPin2 != null) {
                        // read screenModel.newPin2.getValue()
                        screenModelNewPin2Value = screenModelNewPin2.getValue();
                    }
            }
            // Slot 7 and bit 0x80, confirmPin2, which is shown in birthInput.
            if ((dirtyFlags & 0x3080L) != 0) {
                    if (screenModel != null) {
                        // read screenModel.confirmPin2
                        screenModelConfirmPin2 = screenModel.confirmPin2;
                    }
                    updateLiveDataRegistration(7, screenModelConfirmPin2);


                    if (screenModelConfirmPin2 != null) {
                        // read screenModel.confirmPin2.getValue()
                        screenModelConfirmPin2Value = screenModelConfirmPin2.getValue();
                    }
            }
            // Slot 8 and bit 0x100, oldPin1, which is shown in pinInput.
            if ((dirtyFlags & 0x3100L) != 0) {
                    if (screenModel != null) {
                        // read screenModel.oldPin1
                        screenModelOldPin1 = screenModel.oldPin1;
                    }
                    updateLiveDataRegistration(8, screenModelOldPin1);


                    if (screenModelOldPin1 != null) {
                        // read screenModel.oldPin1.getValue()
                        screenModelOldPin1Value = screenModelOldPin1.getValue();
                    }
            }
            // Slot 9 and bit 0x200, newPin1, which is shown in codeInput.
            if ((dirtyFlags & 0x3200L) != 0) {
                    if (screenModel != null) {
                        // read screenModel.newPin1
                        screenModelNewPin1 = screenModel.newPin1;
                    }
                    updateLiveDataRegistration(9, screenModelNewPin1);


                    if (screenModelNewPin1 != null) {
                        // read screenModel.newPin1.getValue()
                        screenModelNewPin1Value = screenModelNewPin1.getValue();
                    }
            }
            // Slot 10 and bit 0x400, oldPin2, which is shown in pukInput.
            if ((dirtyFlags & 0x3400L) != 0) {
                    if (screenModel != null) {
                        // read screenModel.oldPin2
                        screenModelOldPin2 = screenModel.oldPin2;
                    }
                    updateLiveDataRegistration(10, screenModelOldPin2);


                    if (screenModelOldPin2 != null) {
                        // read screenModel.oldPin2.getValue()
                        screenModelOldPin2Value = screenModelOldPin2.getValue();
                    }
            }
            // Slot 11 and bit 0x800, confirmPin3, which is shown in addressInput.
            if ((dirtyFlags & 0x3800L) != 0) {
                    if (screenModel != null) {
                        // read screenModel.confirmPin3
                        screenModelConfirmPin3 = screenModel.confirmPin3;
                    }
                    updateLiveDataRegistration(11, screenModelConfirmPin3);


                    if (screenModelConfirmPin3 != null) {
                        // read screenModel.confirmPin3.getValue()
                        screenModelConfirmPin3Value = screenModelConfirmPin3.getValue();
                    }
            }
        }
        // Each setText uses the same mask as the block that read its value. A value is therefore
        // written only after it was read in this pass, and is null only when the model or its
        // field is null.
        if ((dirtyFlags & 0x3020L) != 0) {

            // nameInput shows confirmPin1, and its inverse listener writes the same field, which
            // closes the two-way loop for this input.
            TextViewBindingAdapter.setText(this.nameInput, screenModelConfirmPin1Value);
        }
        // Watchers are attached only in a full-rebind pass, that is, the first pass or one after
        // invalidateAll, and not when the model changes. The listeners read mScreenModel at call
        // time, so a new model needs no re-attachment. The three nulls leave the before, on and
        // after text callbacks unset.
        if ((dirtyFlags & 0x2000L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.nameInput, null, null, null, nameInputandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.birthInput, null, null, null, birthInputandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.addressInput, null, null, null, addressInputandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.phoneInput, null, null, null, phoneInputandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.codeInput, null, null, null, codeInputandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.emailInput, null, null, null, emailInputandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, null, passwordInputandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.confirmInput, null, null, null, confirmInputandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.pinInput, null, null, null, pinInputandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.pukInput, null, null, null, pukInputandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.serialInput, null, null, null, serialInputandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.extraInput, null, null, null, extraInputandroidTextAttrChanged);
        }
        // birthInput shows confirmPin2 whenever bit 0x80, a model change or a full rebind is
        // present.
        if ((dirtyFlags & 0x3080L) != 0) {

            TextViewBindingAdapter.setText(this.birthInput, screenModelConfirmPin2Value);
        }
        // addressInput shows confirmPin3 under bit 0x800.
        if ((dirtyFlags & 0x3800L) != 0) {

            TextViewBindingAdapter.setText(this.addressInput, screenModelConfirmPin3Value);
        }
        // phoneInput shows confirmPin4 under bit 0x4.
        if ((dirtyFlags & 0x3004L) != 0) {

            TextViewBindingAdapter.setText(this.phoneInput, screenModelConfirmPin4Value);
        }
        // codeInput shows newPin1 under bit 0x200.
        if ((dirtyFlags & 0x3200L) != 0) {

            TextViewBindingAdapter.setText(this.codeInput, screenModelNewPin1Value);
        }
        // emailInput shows newPin2 under bit 0x40.
        if ((dirtyFlags & 0x3040L) != 0) {

            TextViewBindingAdapter.setText(this.emailInput, screenModelNewPin2Value);
        }
        // passwordInput shows newPin3 under bit 0x8.
        if ((dirtyFlags & 0x3008L) != 0) {

            TextViewBindingAdapter.setText(this.passwordInput, screenModelNewPin3Value);
        }
        // confirmInput shows newPin4 under bit 0x1.
        if ((dirtyFlags & 0x3001L) != 0) {

            TextViewBindingAdapter.setText(this.confirmInput, screenModelNewPin4Value);
        }
        // pinInput shows oldPin1 under bit 0x100.
        if ((dirtyFlags & 0x3100L) != 0) {

            TextViewBindingAdapter.setText(this.pinInput, screenModelOldPin1Value);
        }
        // pukInput shows oldPin2 under bit 0x400.
        if ((dirtyFlags & 0x3400L) != 0) {

            TextViewBindingAdapter.setText(this.pukInput, screenModelOldPin2Value);
        }
        // serialInput shows oldPin3 under bit 0x2.
        if ((dirtyFlags & 0x3002L) != 0) {

            TextViewBindingAdapter.setText(this.serialInput, screenModelOldPin3Value);
        }
        // extraInput shows oldPin4 under bit 0x10.
        if ((dirtyFlags & 0x3010L) != 0) {

            TextViewBindingAdapter.setText(this.extraInput, screenModelOldPin4Value);
        }
    }
    /* flag mapping
        flag 0 (0x1L): screenModel.newPin4.getValue()
        flag 1 (0x2L): screenModel.oldPin3.getValue()
        flag 2 (0x4L): screenModel.confirmPin4.getValue()
        flag 3 (0x8L): screenModel.newPin3.getValue()
        flag 4 (0x10L): screenModel.oldPin4.getValue()
        flag 5 (0x20L): screenModel.confirmPin1.getValue()
        flag 6 (0x40L): screenModel.newPin2.getValue()
        flag 7 (0x80L): screenModel.confirmPin2.getValue()
        flag 8 (0x100L): screenModel.oldPin1.getValue()
        flag 9 (0x200L): screenModel.newPin1.getValue()
        flag 10 (0x400L): screenModel.oldPin2.getValue()
        flag 11 (0x800L): screenModel.confirmPin3.getValue()
        flag 12 (0x1000L): screenModel
        flag 13 (0x2000L): full rebind (invalidateAll)
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every variable id, so no variable is accepted through this method. The
        // screen model reaches the binding only through setScreenModel.
        return false;
    }
}
