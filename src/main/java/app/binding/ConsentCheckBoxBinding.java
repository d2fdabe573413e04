/*
 * Binds two check boxes to the Boolean LiveData fields commitmentDone and challengeDone of a
 * CommitmentViewModel in both directions. executeBindings pushes each value into its box, and the
 * two InverseBindingListeners write user toggles back. dirtyFlags tracks changes: 0x1 for
 * challengeDone (local field 0), 0x2 for commitmentDone (local field 1), 0x4 for a new view model
 * and 0x8 for a full refresh. Each box is refreshed only when its own bit, 0x4 or 0x8 is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;

import app.viewmodel.CommitmentViewModel;

import jp.go.fentaro.mpa.R;

public class ConsentCheckBoxBinding extends CheckBoxFormBinding  {

    /**
     * No layouts are included, so hasPendingBindings needs to check only this binding's own flags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Id-mapped views take slots 3 to 11 of the 12. Slots 0 to 2 are the ScrollView and the
        // two CheckBoxes cast in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content_layout, 3);
        sViewsWithIds.put(R.id.end_guideline, 4);
        sViewsWithIds.put(R.id.layout_parent, 5);
        sViewsWithIds.put(R.id.start_guideline, 6);
        sViewsWithIds.put(R.id.title_consent, 7);
        sViewsWithIds.put(R.id.icon, 8);
        sViewsWithIds.put(R.id.message_first, 9);
        sViewsWithIds.put(R.id.step_line, 10);
        sViewsWithIds.put(R.id.top_guideline, 11);
    }
    // Writes the first check box state back into the view model
    private InverseBindingListener firstCheckListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = checkBox1.isChecked();
            CommitmentViewModel model = viewModel;
            // With no view model, or a null field, the toggle is not stored anywhere.
            if (model != null) {
                MutableLiveData<Boolean> commitmentDone = model.commitmentDone;
                if (commitmentDone != null) {
                    commitmentDone.setValue(checked);
                }
            }
        }
    };
    // Writes the second check box state back into the view model
    private InverseBindingListener secondCheckListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = checkBox2.isChecked();
            CommitmentViewModel model = viewModel;
            if (model != null) {
                MutableLiveData<Boolean> challengeDone = model.challengeDone;
                if (challengeDone != null) {
                    challengeDone.setValue(checked);
                }
            }
        }
    };
    private long dirtyFlags = -1;
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots follow the registrations in executeBindings: slot 0 holds challengeDone and slot 1
        // holds commitmentDone, whatever the handler names suggest.
        switch (localFieldId) {
        case 0 :
            return onChangeFirstLiveData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        case 1 :
            return onChangeSecondLiveData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFirstLiveData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> firstLiveData, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 marks the binding dirty; any other id returns false and schedules no
            // pass.
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSecondLiveData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> secondLiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    public ConsentCheckBoxBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ConsentCheckBoxBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 matches the two LiveData slots handled in onFieldChange.
        super(bindingComponent, root, 2
            , (MjpkiTextView) bindings[9]
            , (MjpkiTextView) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.ScrollView) bindings[0]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (android.widget.Button) bindings[11]
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.CheckBox) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (android.view.View) bindings[7]
            , (MjpkiTextView) bindings[6]
            );
        this.scrollView.setTag(null);
        this.checkBox1.setTag(null);
        this.checkBox2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 lies inside both masks 0xd and 0xe, so this single bit refreshes both boxes and
            // reattaches both listeners on the next pass.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable CommitmentViewModel viewModel) {
        // Bit 0x4 is in both masks, so the next pass re-reads both fields from the new model. With
        // a null model, safeUnbox turns the missing values into false and both boxes are
        // unchecked.
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock so that changes arriving during the pass set
        // new bits and cause another pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CommitmentViewModel model = viewModel;
        boolean commitmentChecked = false;
        boolean challengeChecked;

        if ((dirtyFlags & 0xfL) != 0) {
            // Example: only challengeDone changes, setting 0x1. 0x1 & 0xd is non-zero but 0x1 &
            // 0xe is zero, so only checkBox2 is re-read and set, and checkBox1 stays as it is.
            if ((dirtyFlags & 0xdL) != 0) {
                LiveData<Boolean> challengeDone = model != null ? model.challengeDone : null;
                // Registering in slot 0 sends later challengeDone changes to onFieldChange and
                // moves the observer when the model is replaced.
                updateLiveDataRegistration(0, challengeDone);
                challengeChecked = safeUnbox(challengeDone != null ? challengeDone.getValue() : null);
            } else {
                challengeChecked = false;
            }
            if ((dirtyFlags & 0xeL) != 0) {
                LiveData<Boolean> commitmentDone = model != null ? model.commitmentDone : null;
                updateLiveDataRegistration(1, commitmentDone);
                commitmentChecked = safeUnbox(commitmentDone != null ? commitmentDone.getValue() : null);
            }
        } else {
            challengeChecked = false;
        }

        if ((dirtyFlags & 0xeL) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox1, commitmentChecked);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Listeners are attached only on a full refresh. A toggle then writes the LiveData,
            // whose observer sets that box's bit and re-applies the value on the next pass.
            CompoundButtonBindingAdapter.setListeners(this.checkBox1, null, firstCheckListener);
            CompoundButtonBindingAdapter.setListeners(this.checkBox2, null, secondCheckListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox2, challengeChecked);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 11 :
                setViewModel((CommitmentViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
}
