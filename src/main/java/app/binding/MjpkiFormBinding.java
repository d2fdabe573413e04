/*
 * Binds a long information form to its view model's status text in both directions.
 * executeBindings reads the view model's statusText LiveData, registers it as observed field 0 and
 * writes its value into the input field. The inverse listener copies user edits back into the same
 * LiveData. Changes arrive as dirty bits: 1 when the LiveData changes, 2 when a new view model is
 * set and 4 for a full rebind. executeBindings consumes these bits and clears them under the
 * instance lock. The remaining views are only located and exposed through the parent's fields.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.viewmodel.AppletViewModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterBullet;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIconWithLinkIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon;
import jp.go.fentaro.mpa.R;

public class MjpkiFormBinding extends InputFormBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    // Writes text edited in the input field back to the view model.
    private androidx.databinding.InverseBindingListener textAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the input field's current text as a String before looking up where to store
            // it.
            String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(MjpkiFormBinding.this.inputField);
            AppletViewModel model = MjpkiFormBinding.this.viewModel;
            boolean hasStatusText = false;
            // With no view model, or with a null statusText, the edit is dropped: the field keeps
            // the text but nothing is stored.
            if (model != null) {
                androidx.lifecycle.MutableLiveData<String> statusText = model.statusText;
                if (statusText != null) {
                    hasStatusText = true;
                }
                if (hasStatusText) {
                    // setValue must run on the main thread. It notifies the observer registered in
                    // executeBindings, which sets bit 1 and schedules a rebind that writes the
                    // same text back into the field.
                    statusText.setValue(text);
                }
            }
        }
    };
    private long dirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 0 and 1 have no entry. The constructor reads slot 0 as the root layout and slot 1
        // as the input field, which are the two views whose tags it clears.
        sViewsWithIds.put(R.id.scroll_container, 2);
        sViewsWithIds.put(R.id.footer_layout, 3);
        sViewsWithIds.put(R.id.top_guide, 4);
        sViewsWithIds.put(R.id.bottom_guide, 5);
        sViewsWithIds.put(R.id.footer_text, 6);
        sViewsWithIds.put(R.id.divider_view, 7);
        sViewsWithIds.put(R.id.message_text, 8);
        sViewsWithIds.put(R.id.logo_image_2, 9);
        sViewsWithIds.put(R.id.form_layout, 10);
        sViewsWithIds.put(R.id.info_icon_text, 11);
        sViewsWithIds.put(R.id.after_info_icon_text, 12);
        sViewsWithIds.put(R.id.label_three, 13);
        sViewsWithIds.put(R.id.bullet_text, 14);
        sViewsWithIds.put(R.id.label_one, 15);
        sViewsWithIds.put(R.id.bullet_one, 16);
        sViewsWithIds.put(R.id.label_two, 17);
        sViewsWithIds.put(R.id.bullet_two, 18);
        sViewsWithIds.put(R.id.divider_view_2, 19);
        sViewsWithIds.put(R.id.label_five, 20);
        sViewsWithIds.put(R.id.label_six, 21);
        sViewsWithIds.put(R.id.info_text, 22);
        sViewsWithIds.put(R.id.after_info_text, 23);
        sViewsWithIds.put(R.id.input_layout, 24);
        sViewsWithIds.put(R.id.help_label, 25);
        sViewsWithIds.put(R.id.link_label, 26);
        sViewsWithIds.put(R.id.text_with_help_icon, 27);
        sViewsWithIds.put(R.id.text_after_help_icon, 28);
        sViewsWithIds.put(R.id.submit_button, 29);
    }

    public MjpkiFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings returns 30 slots, indexes 0 to 29, matching the largest index in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }

    private MjpkiFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed: the statusText LiveData, as field 0. The views go to the
        // parent in its parameter order, not slot order.
        super(bindingComponent, root, 1, (MjpkiTextViewWithHelpIcon) bindings[27], (MjpkiTextViewAfterHelpIcon) bindings[28], (ImageView) bindings[9], (MjpkiTextView) bindings[15], (MjpkiTextViewAfterBullet) bindings[16], (MjpkiTextView) bindings[17], (MjpkiTextViewAfterBullet) bindings[18], (View) bindings[19], (MjpkiTextView) bindings[13], (ConstraintLayout) bindings[10], (MjpkiTextViewAfterBullet) bindings[14], (MjpkiTextViewWithInfoIcon) bindings[11], (MjpkiTextViewAfterInfoIcon) bindings[12], (MjpkiTextView) bindings[8], (MjpkiTextView) bindings[20], (MjpkiTextView) bindings[21], (ConstraintLayout) bindings[0], (ConstraintLayout) bindings[3], (ScrollView) bindings[2], (MjpkiTextViewWithInfoIcon) bindings[22], (MjpkiTextViewAfterInfoIcon) bindings[23], (Guideline) bindings[4], (Button) bindings[29], (MjpkiTextViewWithHelpIcon) bindings[25], (MjpkiTextViewAfterHelpIconWithLinkIcon) bindings[26], (TextInputEditText) bindings[1], (TextInputLayout) bindings[24], (Guideline) bindings[5], (View) bindings[7], (MjpkiTextView) bindings[6]);
        // -1 marks everything dirty only until invalidateAll narrows it to bit 4.
        this.dirtyFlags = -1L;
        // Clears the tags used to locate these two views during mapping, now that they are held in
        // fields.
        this.innerLayoutOne.setTag(null);
        this.inputField.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is the full-rebind flag. It is also the only bit that installs the text
            // watcher in executeBindings.
            this.dirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            // The flags are copied and reset inside the lock. A change reported during the rebind
            // then sets fresh bits and schedules another pass instead of being lost.
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        LiveData statusData = null;
        AppletViewModel model = this.viewModel;
        String statusText = null;
        // Mask 7 covers all three bits, so a LiveData change, a new view model or a full rebind
        // each reload the status text. With a null view model, statusData stays null and the field
        // is set to null text.
        if ((dirty & 7L) != 0L) {
            if (model != null) {
                statusData = model.statusText;
            }

            // Registers the LiveData as local field 0 with the lifecycle owner. Passing null drops
            // any earlier registration, so a replaced view model stops updating this binding.
            this.updateLiveDataRegistration(0, statusData);
            if (statusData != null) {
                statusText = (String) statusData.getValue();
            }
        }

        if ((dirty & 7L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputField, statusText);
        }

        // The watcher is installed only on a full rebind, because the listener field is assigned
        // once and needs no reinstalling on value changes.
        if ((dirty & 4L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputField, null, null, null, this.textAttrChanged);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field id 0 is the statusText LiveData registered in executeBindings.
                return this.onChangeViewModelText((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelText(androidx.lifecycle.MutableLiveData<String> statusText, int fieldId) {
        // fieldId 0 means the whole observed object changed, which for LiveData is a new value.
        // The method sets bit 1, and returning true makes the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setViewModel(AppletViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 2 makes the next executeBindings re-read statusText from the new model and move
            // the LiveData registration to it.
            this.dirtyFlags |= 2L;
        }

        // Notifies listeners of property id 11, the same id that setVariable accepts for the view
        // model.
        this.notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            // Id 11 is the view model. Any other id returns false.
            case 11 :
                setViewModel((AppletViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
}
