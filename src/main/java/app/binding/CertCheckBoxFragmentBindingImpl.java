/*
 * Binds three check boxes to three Boolean LiveData fields of an IssueTargetViewModel in both
 * directions. The constructor maps the views, and invalidateAll schedules a first executeBindings.
 * That pass reads each LiveData, registers an observer on it, sets the matching box and attaches
 * the three inverse listeners. A tick goes through a listener into LiveData; the observer reaches
 * onFieldChange, which sets a dirty bit, and the next executeBindings copies the value back into
 * that box. mDirtyFlags is the state these paths share, and it is changed only inside synchronized
 * blocks on this.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithHelpIcon;
import jp.go.fentaro.jpki.ui.component.NestedWebView;
import app.viewmodel.IssueTargetViewModel;
import jp.go.fentaro.mpa.R;

public class CertCheckBoxFragmentBindingImpl
    extends WebViewContentBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps view ids to slots in the bindings array. Slots 0 to 3 are absent: they hold the root
   * ConstraintLayout and the three CheckBoxes.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  /**
   * agreeCheckBox writes viewModel.bothChecked. Nothing is written while the view model or field
   * is null.
   */
  private InverseBindingListener firstCheckListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      boolean checked = agreeCheckBox.isChecked();
      IssueTargetViewModel viewModel = CertCheckBoxFragmentBindingImpl.this.viewModel;
      if (viewModel != null) {
        MutableLiveData<Boolean> liveData = viewModel.bothChecked;
        if (liveData != null) {
          liveData.setValue(checked);
        }
      }
    }
  };
  /**
   * firstCheckBox writes viewModel.userChecked.
   */
  private InverseBindingListener secondCheckListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      boolean checked = firstCheckBox.isChecked();
      IssueTargetViewModel viewModel = CertCheckBoxFragmentBindingImpl.this.viewModel;
      if (viewModel != null) {
        MutableLiveData<Boolean> liveData = viewModel.userChecked;
        if (liveData != null) {
          liveData.setValue(checked);
        }
      }
    }
  };
  /**
   * secondCheckBox writes viewModel.signatureChecked.
   */
  private InverseBindingListener thirdCheckListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      boolean checked = secondCheckBox.isChecked();
      IssueTargetViewModel viewModel = CertCheckBoxFragmentBindingImpl.this.viewModel;
      if (viewModel != null) {
        MutableLiveData<Boolean> liveData = viewModel.signatureChecked;
        if (liveData != null) {
          liveData.setValue(checked);
        }
      }
    }
  };
  /**
   * Bits 0x1, 0x2 and 0x4 mark changes in signatureChecked, userChecked and bothChecked (local
   * field ids 0, 1 and 2). Bit 0x8 marks a new view model, and 0x10 marks a full invalidate, which
   * also attaches the listeners. It starts at -1, so hasPendingBindings is true until a pass runs.
   */
  private long mDirtyFlags = -1L;

  // View ids mapped to their binding indexes.
  static {
    sViewsWithIds.put(R.id.scroll_view_14, 4);
    sViewsWithIds.put(R.id.second_layout_4, 5);
    sViewsWithIds.put(R.id.top_guide, 6);
    sViewsWithIds.put(R.id.bottom_guide, 7);
    sViewsWithIds.put(R.id.footer_text, 8);
    sViewsWithIds.put(R.id.divider_view, 9);
    sViewsWithIds.put(R.id.first_text_2, 10);
    sViewsWithIds.put(R.id.title_help_text, 11);
    sViewsWithIds.put(R.id.title_after_help_text, 12);
    sViewsWithIds.put(R.id.second_help_text, 13);
    sViewsWithIds.put(R.id.second_after_help_text, 14);
    sViewsWithIds.put(R.id.second_text_2, 15);
    sViewsWithIds.put(R.id.body_text_3, 16);
    sViewsWithIds.put(R.id.third_text_2, 17);
    sViewsWithIds.put(R.id.first_divider_2, 18);
    sViewsWithIds.put(R.id.web_view_3, 19);
    sViewsWithIds.put(R.id.submit_button, 20);
  }

  /**
   * mapBindings fills a 21-slot array, indexes 0 to 20, and the private constructor casts each
   * slot to the type the base binding expects at that position.
   */
  public CertCheckBoxFragmentBindingImpl(
      DataBindingComponent bindingComponent, View root
  ) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }

  private CertCheckBoxFragmentBindingImpl(
      DataBindingComponent bindingComponent, View root, Object[] bindings
  ) {
    // The 3 is the number of local observable fields, matching registration ids 0 to 2 in
    // executeBindings. Arguments are picked by slot, so a slot moved in sViewsWithIds must move
    // here too.
    super(bindingComponent, root, 3,
        (MjpkiTextViewWithHelpIcon) bindings[11],
        (MjpkiTextViewAfterHelpIcon) bindings[12],
        (MjpkiTextViewWithHelpIcon) bindings[13],
        (MjpkiTextViewAfterHelpIcon) bindings[14],
        (CheckBox) bindings[3], (MjpkiTextView) bindings[10],
        (MjpkiTextView) bindings[15], (MjpkiTextView) bindings[17],
        (ConstraintLayout) bindings[0], (ConstraintLayout) bindings[5],
        (ScrollView) bindings[4], (CheckBox) bindings[1],
        (CheckBox) bindings[2], (Guideline) bindings[6],
        (Button) bindings[20], (Guideline) bindings[7],
        (MjpkiTextView) bindings[16], (View) bindings[18],
        (NestedWebView) bindings[19],
        (View) bindings[9], (MjpkiTextView) bindings[8]);

    agreeCheckBox.setTag(null);
    firstLayout.setTag(null);
    firstCheckBox.setTag(null);
    secondCheckBox.setTag(null);

    setRootTag(root);
    // Sets only 0x10, which lies in every mask executeBindings tests, so the first pass reads all
    // three fields and attaches the listeners.
    invalidateAll();
  }

  /**
   * Local field 0 is registered on signatureChecked, so bit 0x1 makes the next pass refresh
   * secondCheckBox. Only fieldId 0 counts as a change; any other id returns false and marks
   * nothing.
   */
  private boolean onChangeSecondChecked(MutableLiveData<Boolean> liveData, int fieldId) {
    if (fieldId != 0) {
      return false;
    }

    synchronized (this) {
      mDirtyFlags |= 1;
    }

    return true;
  }

  /**
   * Local field 1 is userChecked; bit 0x2 refreshes firstCheckBox.
   */
  private boolean onChangeFirstChecked(MutableLiveData<Boolean> liveData, int fieldId) {
    if (fieldId != 0) {
      return false;
    }

    synchronized (this) {
      mDirtyFlags |= 2;
    }

    return true;
  }

  /**
   * Local field 2 is bothChecked; bit 0x4 refreshes agreeCheckBox.
   */
  private boolean onChangeAgreeChecked(MutableLiveData<Boolean> liveData, int fieldId) {
    if (fieldId != 0) {
      return false;
    }

    synchronized (this) {
      mDirtyFlags |= 4;
    }

    return true;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs, because 0x10 already covers every bit that could be pending.
      mDirtyFlags = 16;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the id given to updateLiveDataRegistration; returning true asks the base
    // class for a rebind.
    switch (localFieldId) {
      case 0:
        return onChangeSecondChecked((MutableLiveData<Boolean>) object, fieldId);
      case 1:
        return onChangeFirstChecked((MutableLiveData<Boolean>) object, fieldId);
      case 2:
        return onChangeAgreeChecked((MutableLiveData<Boolean>) object, fieldId);
    }
    return false;
  }

  @Override
  public void setViewModel(IssueTargetViewModel viewModel) {
    // Bit 0x8 lies in the 0x19, 0x1a and 0x1c masks, so the next pass re-reads all three fields
    // and moves the observers to the new model. The listeners are not re-attached, since each
    // reads this.viewModel when it fires.
    this.viewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x8;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    boolean userValue = false;
    boolean signatureValue = false;
    synchronized (this) {
      // Snapshot and reset under the lock, so a change that arrives during the pass sets fresh
      // bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    IssueTargetViewModel viewModel = this.viewModel;
    boolean bothChecked = false;

    // Example: a tick on firstCheckBox stores into userChecked, and onFieldChange(1) sets 0x2.
    // Then 0x2 & 0x1a is nonzero while 0x2 & 0x19 and 0x2 & 0x1c are zero, so only userChecked is
    // read and only firstCheckBox is set.
    if ((dirtyFlags & 0x1f) != 0) {
      if ((dirtyFlags & 0x19) != 0) {
        MutableLiveData<Boolean> liveData = null;
        if (viewModel != null) {
          liveData = viewModel.signatureChecked;
        }
        updateLiveDataRegistration(0, liveData);

        // safeUnbox gives false for a null Boolean, so a missing view model, field or value leaves
        // the box unchecked.
        signatureValue = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
      }
      if ((dirtyFlags & 0x1a) != 0) {
        MutableLiveData<Boolean> liveData = null;
        if (viewModel != null) {
          liveData = viewModel.userChecked;
        }
        updateLiveDataRegistration(1, liveData);

        userValue = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
      }
      if ((dirtyFlags & 0x1c) != 0) {
        MutableLiveData<Boolean> liveData = null;
        if (viewModel != null) {
          liveData = viewModel.bothChecked;
        }
        updateLiveDataRegistration(2, liveData);

        bothChecked = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
      }
    }
    // CompoundButtonBindingAdapter.setChecked changes the box only when its state differs, so
    // echoing a user's tick back does not fire the listener again.
    if ((dirtyFlags & 0x1c) != 0) {
      CompoundButtonBindingAdapter.setChecked(agreeCheckBox, bothChecked);
    }
    if ((dirtyFlags & 0x10) != 0) {
      // Runs only on 0x10: on the first pass and after each invalidateAll, never for a value
      // change or a new view model alone.
      CompoundButtonBindingAdapter.setListeners(agreeCheckBox, null, firstCheckListener);
      CompoundButtonBindingAdapter.setListeners(firstCheckBox, null, secondCheckListener);
      CompoundButtonBindingAdapter.setListeners(secondCheckBox, null, thirdCheckListener);
    }

    if ((dirtyFlags & 0x1a) != 0) {
      CompoundButtonBindingAdapter.setChecked(firstCheckBox, userValue);
    }
    if ((dirtyFlags & 0x19) != 0) {
      CompoundButtonBindingAdapter.setChecked(secondCheckBox, signatureValue);
    }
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 11 :
                setViewModel((IssueTargetViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
}
