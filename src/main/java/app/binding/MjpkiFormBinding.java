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

/**
 * Two-way binds the input field text to the view model's status text and resolves the rest of the
 * form's views.
 */
public class MjpkiFormBinding extends InputFormBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    // Writes text edited in the input field back to the view model.
    private androidx.databinding.InverseBindingListener textAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the current field text; it is written only when both the view model and its
            // status text holder exist, otherwise the edit is dropped.
            String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(MjpkiFormBinding.this.inputField);
            AppletViewModel model = MjpkiFormBinding.this.viewModel;
            boolean hasStatusText = false;
            if (model != null) {
                androidx.lifecycle.MutableLiveData<String> statusText = model.statusText;
                if (statusText != null) {
                    hasStatusText = true;
                }
                if (hasStatusText) {
                    statusText.setValue(text);
                }
            }
        }
    };
    private long dirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1, the input field, has no id entry here yet is still bound through the super
        // constructor.
        sViewsWithIds.put(2131296840, 2);
        sViewsWithIds.put(2131296839, 3);
        sViewsWithIds.put(2131296989, 4);
        sViewsWithIds.put(2131297302, 5);
        sViewsWithIds.put(2131297562, 6);
        sViewsWithIds.put(2131297559, 7);
        sViewsWithIds.put(2131296718, 8);
        sViewsWithIds.put(2131296578, 9);
        sViewsWithIds.put(2131296596, 10);
        sViewsWithIds.put(2131296600, 11);
        sViewsWithIds.put(2131296601, 12);
        sViewsWithIds.put(2131296595, 13);
        sViewsWithIds.put(2131296597, 14);
        sViewsWithIds.put(2131296590, 15);
        sViewsWithIds.put(2131296591, 16);
        sViewsWithIds.put(2131296592, 17);
        sViewsWithIds.put(2131296593, 18);
        sViewsWithIds.put(2131296594, 19);
        sViewsWithIds.put(2131296719, 20);
        sViewsWithIds.put(2131296720, 21);
        sViewsWithIds.put(2131296914, 22);
        sViewsWithIds.put(2131296915, 23);
        sViewsWithIds.put(2131297157, 24);
        sViewsWithIds.put(2131297152, 25);
        sViewsWithIds.put(2131297153, 26);
        sViewsWithIds.put(2131296331, 27);
        sViewsWithIds.put(2131296332, 28);
        sViewsWithIds.put(2131297085, 29);
    }

    public MjpkiFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Thirty slots: root, input field and 28 id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }

    private MjpkiFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, index 0, observes the status text holder.
        super(bindingComponent, root, 1, (MjpkiTextViewWithHelpIcon) bindings[27], (MjpkiTextViewAfterHelpIcon) bindings[28], (ImageView) bindings[9], (MjpkiTextView) bindings[15], (MjpkiTextViewAfterBullet) bindings[16], (MjpkiTextView) bindings[17], (MjpkiTextViewAfterBullet) bindings[18], (View) bindings[19], (MjpkiTextView) bindings[13], (ConstraintLayout) bindings[10], (MjpkiTextViewAfterBullet) bindings[14], (MjpkiTextViewWithInfoIcon) bindings[11], (MjpkiTextViewAfterInfoIcon) bindings[12], (MjpkiTextView) bindings[8], (MjpkiTextView) bindings[20], (MjpkiTextView) bindings[21], (ConstraintLayout) bindings[0], (ConstraintLayout) bindings[3], (ScrollView) bindings[2], (MjpkiTextViewWithInfoIcon) bindings[22], (MjpkiTextViewAfterInfoIcon) bindings[23], (Guideline) bindings[4], (Button) bindings[29], (MjpkiTextViewWithHelpIcon) bindings[25], (MjpkiTextViewAfterHelpIconWithLinkIcon) bindings[26], (TextInputEditText) bindings[1], (TextInputLayout) bindings[24], (Guideline) bindings[5], (View) bindings[7], (MjpkiTextView) bindings[6]);
        // Bit 0: status text changed, bit 1: view model replaced, bit 2: full rebind.
        this.dirtyFlags = -1L;
        this.innerLayoutOne.setTag(null);
        this.inputField.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 2 so execution also attaches the text watcher.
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
            // Flags are copied and cleared under the lock so changes arriving during execution are
            // kept for the next pass.
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        LiveData statusData = null;
        AppletViewModel model = this.viewModel;
        String statusText = null;
        // Mask 7 covers all three bits: any of them means the text must be re-read and
        // re-observed.
        if ((dirty & 7L) != 0L) {
            if (model != null) {
                statusData = model.statusText;
            }

            // Re-registers field 0 on the current holder, or clears it when the view model or
            // holder is null.
            this.updateLiveDataRegistration(0, statusData);
            if (statusData != null) {
                statusText = (String) statusData.getValue();
            }
        }

        if ((dirty & 7L) != 0L) {
            // A null status text is passed as is when no value is available.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputField, statusText);
        }

        if ((dirty & 4L) != 0L) {
            // The watcher is attached only on a full rebind, so it is installed once rather than
            // on every text change.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputField, null, null, null, this.textAttrChanged);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeViewModelText((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only field 0 of the holder marks the text dirty.
     */
    private boolean onChangeViewModelText(androidx.lifecycle.MutableLiveData<String> statusText, int fieldId) {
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
        // Sets bit 1, so the next pass re-reads the new model's holder.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }

        // Property id 11 is reported to observers before a rebind is scheduled.
        this.notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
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
