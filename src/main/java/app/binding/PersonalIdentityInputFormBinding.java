/*
 * Two-way binds a password text field to the input MutableLiveData of a PasswordInputViewModel. In
 * the forward direction, executeBindings reads the LiveData value and puts it into inputField. In
 * the reverse direction, textCallback is attached as the field's inverse listener and writes
 * edited text back into the same LiveData. Pending work is a bit mask in mDirtyFlags: 0x1 when the
 * input LiveData changes, 0x2 when setDataModel replaces the model and 0x4 on a full invalidation.
 * Only the full-invalidation bit reattaches the text watcher.
 */
package app.binding;

import android.view.View;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.viewmodel.PasswordInputViewModel;
import jp.go.fentaro.mpa.R;

public class PersonalIdentityInputFormBinding extends JpkiFragmentInputCardSignatureCertPasswordWithoutSelectCertBinding {

    @androidx.annotation.Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There is no included layout; the id table fills slots 2 to 25, while slot 0 (the root)
        // and slot 1 (the bound input field) come from tags.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scroll_container, 2);
        sViewsWithIds.put(R.id.footer_layout, 3);
        sViewsWithIds.put(R.id.top_guide, 4);
        sViewsWithIds.put(R.id.bottom_guide, 5);
        sViewsWithIds.put(R.id.footer_text, 6);
        sViewsWithIds.put(R.id.divider_view, 7);
        sViewsWithIds.put(R.id.message_text, 8);
        sViewsWithIds.put(R.id.label_six, 9);
        sViewsWithIds.put(R.id.logo_image_2, 10);
        sViewsWithIds.put(R.id.form_layout, 11);
        sViewsWithIds.put(R.id.info_icon_text, 12);
        sViewsWithIds.put(R.id.after_info_icon_text, 13);
        sViewsWithIds.put(R.id.label_three, 14);
        sViewsWithIds.put(R.id.bullet_text, 15);
        sViewsWithIds.put(R.id.info_text, 16);
        sViewsWithIds.put(R.id.after_info_text, 17);
        sViewsWithIds.put(R.id.input_layout, 18);
        sViewsWithIds.put(R.id.help_label, 19);
        sViewsWithIds.put(R.id.link_label, 20);
        sViewsWithIds.put(R.id.text_with_help_icon, 21);
        sViewsWithIds.put(R.id.text_after_help_icon, 22);
        sViewsWithIds.put(R.id.submit_button, 23);
        sViewsWithIds.put(R.id.cancel_button, 24);
        sViewsWithIds.put(R.id.top_divider, 25);
    }
    @androidx.annotation.Nullable
    private androidx.databinding.InverseBindingListener textCallback = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mDataModel.input.getValue()
            String value = TextViewBindingAdapter.getTextString(inputField);
            // Set the value in the view model
            PasswordInputViewModel viewModel = mDataModel;
            boolean viewModelNotNull = viewModel != null;
            if (viewModelNotNull) {
                androidx.lifecycle.MutableLiveData<java.lang.String> model = viewModel.input;
                boolean modelNotNull = model != null;
                if (modelNotNull) {
                    model.setValue(value);
                }
            }
        }
    };

    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public PersonalIdentityInputFormBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // mapBindings returns an Object[26] indexed by the slot numbers used in the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private PersonalIdentityInputFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed: index 0, the input LiveData registered in executeBindings.
        super(bindingComponent, root, 1
            , (jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithHelpIcon) bindings[21]
            , (jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIcon) bindings[22]
            , (android.widget.ImageView) bindings[10]
            , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterBullet) bindings[15]
            , (jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon) bindings[12]
            , (jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon) bindings[13]
            , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[8]
            , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.ScrollView) bindings[2]
            , (jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon) bindings[16]
            , (jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon) bindings[17]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (android.view.View) bindings[25]
            , (android.widget.Button) bindings[23]
            , (jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithHelpIcon) bindings[19]
            , (jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIconWithLinkIcon) bindings[20]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[18]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (android.view.View) bindings[7]
            , (jp.go.fentaro.jpki.ui.base.MjpkiTextView) bindings[6]
            , (android.widget.Button) bindings[24]
        );
        this.contentLayout.setTag(null);
        // Clears the binding tag used to locate the input field during mapping.
        this.inputField.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies in both the 0x7 text mask and the watcher mask, so a full invalidation
                // pushes the text and also reattaches textCallback.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Index 0 matches updateLiveDataRegistration(0, ...) below, so changes to the
                // input LiveData arrive here.
                return onChangeText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeText(androidx.lifecycle.MutableLiveData<java.lang.String> Text, int fieldId) {
        // Field id 0 means the LiveData value itself changed; other ids return false and schedule
        // nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setDataModel(@androidx.annotation.Nullable PasswordInputViewModel DataModel) {
        // mDataModel is declared in the superclass and is read both by executeBindings and by
        // textCallback.
        this.mDataModel = DataModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners on this binding that the data model variable changed, then schedules
        // a rebind.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String textPasswordInputViewModel = null;
        synchronized(this) {
            // The mask is copied and zeroed under the lock so changes arriving mid-pass set bits
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mDataModel
        PasswordInputViewModel mDataModel = this.mDataModel;
        // mDataModel.input
        androidx.lifecycle.MutableLiveData<java.lang.String> dataModelInput = null;
        // mDataModel.input.getValue()
        java.lang.String dataModelInputGetValue = null;

        // Any of the three bits triggers a read; for example, typing a character makes
        // textCallback call setValue, the observer sets 0x1, and the next pass sets the text from
        // the LiveData.
        if ((dirtyFlags & 0x7L) != 0) {

            if (mDataModel != null) {
                // read mDataModel.input
                dataModelInput = mDataModel.input;
            }

            // Called even with null so the observer on a replaced model's LiveData is removed.
            updateLiveDataRegistration(0, dataModelInput);

            if (dataModelInput != null) {
                // read mDataModel.input.getValue()
                dataModelInputGetValue = dataModelInput.getValue();
            }
            // With no model or no value the text is null, and that null is passed to setText.
            textPasswordInputViewModel = dataModelInputGetValue;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.inputField, textPasswordInputViewModel);
        }
        // The watcher is attached only on a full invalidation (0x4), not on every data or model
        // change.
        if ((dirtyFlags & 0x4L) != 0) {
            // The three nulls are the before, on and after text-changed hooks; only the inverse
            // listener is supplied.
            TextViewBindingAdapter.setTextWatcher(this.inputField, null, null, null, textCallback);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every variable id, so the model can be supplied through setDataModel.
        return false;
    }
}
