/*
 * Keeps four PIN text fields and four String LiveData fields of an
 * InputMobileUserCertPinForExternalFragmentViewModel in sync in both directions. After the views
 * are mapped, invalidateAll schedules a first executeBindings. That pass reads each LiveData,
 * registers an observer on it, writes its text into the matching field and attaches four text
 * watchers. Typing goes through a watcher into LiveData; the observer reaches onFieldChange, which
 * sets a dirty bit, and the next pass writes that field's text back. mDirtyFlags is the state
 * these paths share, changed only inside synchronized blocks on this.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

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
import jp.go.fentaro.jpki.viewmodel.InputMobileUserCertPinForExternalFragmentViewModel;
import jp.go.fentaro.mpa.R;

public class InputPinFragmentBindingImpl
    extends InputMobileUserCertPinExternalBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slots 0 to 4 are absent from this table: they hold the root ConstraintLayout and the four
   * TextInputEditText fields.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  /**
   * Stores pinInput's current text into pinFirst whenever its watcher reports a change. Nothing is
   * stored while the view model or pinFirst is null.
   */
  private InverseBindingListener passwordTextListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      String value = TextViewBindingAdapter.getTextString(pinInput);
      InputMobileUserCertPinForExternalFragmentViewModel viewModel =
          InputPinFragmentBindingImpl.this.viewModel;
      if (viewModel != null) {
        MutableLiveData<String> liveData = viewModel.pinFirst;
        if (liveData != null) {
          liveData.setValue(value);
        }
      }
    }
  };
  /**
   * Same pattern: pinConfirmInput feeds pinSecond.
   */
  private InverseBindingListener confirmTextListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      String value = TextViewBindingAdapter.getTextString(pinConfirmInput);
      InputMobileUserCertPinForExternalFragmentViewModel viewModel =
          InputPinFragmentBindingImpl.this.viewModel;
      if (viewModel != null) {
        MutableLiveData<String> liveData = viewModel.pinSecond;
        if (liveData != null) {
          liveData.setValue(value);
        }
      }
    }
  };
  /**
   * Same pattern: pinNewInput feeds pinThird.
   */
  private InverseBindingListener newPinTextListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      String value = TextViewBindingAdapter.getTextString(pinNewInput);
      InputMobileUserCertPinForExternalFragmentViewModel viewModel =
          InputPinFragmentBindingImpl.this.viewModel;
      if (viewModel != null) {
        MutableLiveData<String> liveData = viewModel.pinThird;
        if (liveData != null) {
          liveData.setValue(value);
        }
      }
    }
  };
  /**
   * Same pattern: pinRepeatInput feeds pinFourth.
   */
  private InverseBindingListener otherTextListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      String value = TextViewBindingAdapter.getTextString(pinRepeatInput);
      InputMobileUserCertPinForExternalFragmentViewModel viewModel =
          InputPinFragmentBindingImpl.this.viewModel;
      if (viewModel != null) {
        MutableLiveData<String> liveData = viewModel.pinFourth;
        if (liveData != null) {
          liveData.setValue(value);
        }
      }
    }
  };
  /**
   * Bit 0x1 marks pinFirst (local field 0), 0x2 pinThird (local 1), 0x4 pinSecond (local 2) and
   * 0x8 pinFourth (local 3). Bit 0x10 marks a new view model, and 0x20 a full invalidate that also
   * attaches the watchers. Local ids 1 and 2 do not follow the field names' order. It starts at
   * -1, so hasPendingBindings is true before any pass.
   */
  private long mDirtyFlags = -1L;

  // View ids mapped to their binding indexes.
  static {
    sViewsWithIds.put(R.id.scroll_content, 5);
    sViewsWithIds.put(R.id.root_cl, 6);
    sViewsWithIds.put(R.id.top_guide, 7);
    sViewsWithIds.put(R.id.bottom_guide, 8);
    sViewsWithIds.put(R.id.footer_text, 9);
    sViewsWithIds.put(R.id.divider_view, 10);
    sViewsWithIds.put(R.id.title_view, 11);
    sViewsWithIds.put(R.id.subtitle_text, 12);
    sViewsWithIds.put(R.id.keypad_hint_text, 13);
    sViewsWithIds.put(R.id.hint_view, 14);
    sViewsWithIds.put(R.id.message_text, 15);
    sViewsWithIds.put(R.id.label_six, 16);
    sViewsWithIds.put(R.id.icon_image, 17);
    sViewsWithIds.put(R.id.info_text, 18);
    sViewsWithIds.put(R.id.after_info_text, 19);
    sViewsWithIds.put(R.id.footer_container, 20);
    sViewsWithIds.put(R.id.pin_input_layout, 21);
    sViewsWithIds.put(R.id.confirm_input_layout, 22);
    sViewsWithIds.put(R.id.extra_input_layout, 23);
    sViewsWithIds.put(R.id.extra_layout, 24);
    sViewsWithIds.put(R.id.close_layout, 25);
    sViewsWithIds.put(R.id.button9, 26);
    sViewsWithIds.put(R.id.help_label, 27);
    sViewsWithIds.put(R.id.link_label, 28);
    sViewsWithIds.put(R.id.text_with_help_icon, 29);
    sViewsWithIds.put(R.id.text_after_help_icon, 30);
    sViewsWithIds.put(R.id.main_layout, 31);
    sViewsWithIds.put(R.id.submit_button, 32);
    sViewsWithIds.put(R.id.cancel_button, 33);
    sViewsWithIds.put(R.id.confirm_button_4, 34);
    sViewsWithIds.put(R.id.top_divider, 35);
  }

  public InputPinFragmentBindingImpl(
      DataBindingComponent bindingComponent, View root
  ) {
    // mapBindings fills 36 slots, indexes 0 to 35; top_divider takes the highest, 35.
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
  }

  private InputPinFragmentBindingImpl(
      DataBindingComponent bindingComponent, View root, Object[] bindings
  ) {
    // The 4 is the number of local observable fields, matching registration ids 0 to 3. Each
    // argument is chosen by slot index, so its position must match the base binding's constructor.
    super(bindingComponent, root, 4,
        (MjpkiTextViewWithHelpIcon) bindings[29],
        (MjpkiTextViewAfterHelpIcon) bindings[30],
        (ConstraintLayout) bindings[31],
        (MjpkiTextView) bindings[11],
        (MjpkiTextView) bindings[12],
        (MjpkiTextView) bindings[15],
        (MjpkiTextView) bindings[16],
        (ConstraintLayout) bindings[0],
        (ConstraintLayout) bindings[6],
        (NestedScrollView) bindings[5],
        (MjpkiTextViewWithInfoIcon) bindings[18],
        (MjpkiTextViewAfterInfoIcon) bindings[19],
        (Guideline) bindings[7], (View) bindings[35],
        (Button) bindings[32], (MjpkiTextViewWithHelpIcon) bindings[27],
        (MjpkiTextViewAfterHelpIconWithLinkIcon) bindings[28],
        (TextInputEditText) bindings[1],
        (TextInputLayout) bindings[21],
        (TextInputEditText) bindings[2],
        (TextInputLayout) bindings[22],
        (TextInputEditText) bindings[3],
        (TextInputLayout) bindings[23],
        (TextInputEditText) bindings[4],
        (TextInputLayout) bindings[24],
        (ConstraintLayout) bindings[20],
        (MjpkiTextView) bindings[14], (Guideline) bindings[8],
        (Button) bindings[26], (ConstraintLayout) bindings[25],
        (MjpkiTextView) bindings[13],
        (ImageView) bindings[17], (View) bindings[10],
        (MjpkiTextView) bindings[9],
        (Button) bindings[33], (Button) bindings[34]);

    contentLayout.setTag(null);
    pinInput.setTag(null);
    pinConfirmInput.setTag(null);
    pinNewInput.setTag(null);
    pinRepeatInput.setTag(null);

    setRootTag(root);
    // Leaves only 0x20 set, so the first pass reads all four fields and attaches the watchers.
    invalidateAll();
  }

  /**
   * Local field 0 is pinFirst, so bit 0x1 makes the next pass rewrite pinInput. A fieldId other
   * than 0 is ignored and returns false.
   */
  private boolean onChangeFirstPin(MutableLiveData<String> liveData, int fieldId) {
    if (fieldId != 0) {
      return false;
    }

    synchronized (this) {
      mDirtyFlags |= 1;
    }

    return true;
  }

  /**
   * Local field 1 is registered on pinThird, so bit 0x2 refreshes pinNewInput.
   */
  private boolean onChangeThirdPin(MutableLiveData<String> liveData, int fieldId) {
    if (fieldId != 0) {
      return false;
    }

    synchronized (this) {
      mDirtyFlags |= 2;
    }

    return true;
  }

  /**
   * Local field 2 is registered on pinSecond, so bit 0x4 refreshes pinConfirmInput.
   */
  private boolean onChangeSecondPin(MutableLiveData<String> liveData, int fieldId) {
    if (fieldId != 0) {
      return false;
    }

    synchronized (this) {
      mDirtyFlags |= 4;
    }

    return true;
  }

  /**
   * Local field 3 is pinFourth, so bit 0x8 refreshes pinRepeatInput.
   */
  private boolean onChangeFourthPin(MutableLiveData<String> liveData, int fieldId) {
    if (fieldId != 0) {
      return false;
    }

    synchronized (this) {
      mDirtyFlags |= 8;
    }

    return true;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigned, not ORed: 0x20 lies in every mask executeBindings tests, so any earlier pending
      // bit is covered.
      mDirtyFlags = 32;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Dispatches by the registration id used in executeBindings. A true result asks the base class
    // for a rebind.
    switch (localFieldId) {
      case 0:
        return onChangeFirstPin((MutableLiveData<String>) object, fieldId);
      case 1:
        return onChangeThirdPin((MutableLiveData<String>) object, fieldId);
      case 2:
        return onChangeSecondPin((MutableLiveData<String>) object, fieldId);
      case 3:
        return onChangeFourthPin((MutableLiveData<String>) object, fieldId);
    }
    return false;
  }

  @Override
  public void setViewModel(InputMobileUserCertPinForExternalFragmentViewModel viewModel) {
    // Bit 0x10 lies in the 0x31, 0x32, 0x34 and 0x38 masks, so the next pass re-reads all four
    // fields and moves the observers to the new model. The watchers stay, since each reads
    // this.viewModel when it fires.
    this.viewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x10;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Snapshot and reset under the lock, so a change arriving mid-pass sets bits for the next
      // pass rather than being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    InputMobileUserCertPinForExternalFragmentViewModel viewModel = this.viewModel;
    // A value stays null when its LiveData is skipped, or when the view model or LiveData is
    // absent. Each setText runs under the same mask as its read, so a skipped read never writes to
    // a field.
    String firstValue = null;
    String secondValue = null;
    String thirdValue = null;
    String fourthValue = null;

    // Example: typing in pinConfirmInput stores into pinSecond, and onFieldChange(2) sets 0x4.
    // Then 0x4 & 0x34 is nonzero while 0x31, 0x32 and 0x38 give zero, so only pinSecond is read
    // and only pinConfirmInput is rewritten.
    if ((dirtyFlags & 0x3f) != 0) {
      if ((dirtyFlags & 0x31) != 0) {
        MutableLiveData<String> liveData = null;
        if (viewModel != null) {
          liveData = viewModel.pinFirst;
        }
        updateLiveDataRegistration(0, liveData);

        if (liveData != null) {
          firstValue = liveData.getValue();
        }
      }
      if ((dirtyFlags & 0x32) != 0) {
        MutableLiveData<String> liveData = null;
        if (viewModel != null) {
          liveData = viewModel.pinThird;
        }
        updateLiveDataRegistration(1, liveData);

        if (liveData != null) {
          thirdValue = liveData.getValue();
        }
      }
      if ((dirtyFlags & 0x34) != 0) {
        MutableLiveData<String> liveData = null;
        if (viewModel != null) {
          liveData = viewModel.pinSecond;
        }
        updateLiveDataRegistration(2, liveData);

        if (liveData != null) {
          secondValue = liveData.getValue();
        }
      }
      if ((dirtyFlags & 0x38) != 0) {
        MutableLiveData<String> liveData = null;
        if (viewModel != null) {
          liveData = viewModel.pinFourth;
        }
        updateLiveDataRegistration(3, liveData);

        if (liveData != null) {
          fourthValue = liveData.getValue();
        }
      }
    }
    if ((dirtyFlags & 0x31) != 0) {
      // TextViewBindingAdapter.setText leaves the field untouched when its content already
      // matches, so echoing typed text back does not loop through the watcher.
      TextViewBindingAdapter.setText(pinInput, firstValue);
    }
    if ((dirtyFlags & 0x20) != 0) {
      // Runs only on 0x20, once per invalidateAll. The three nulls install no before, on or after
      // callbacks, only the inverse listener.
      TextViewBindingAdapter.setTextWatcher(pinInput, null, null, null, passwordTextListener);
      TextViewBindingAdapter.setTextWatcher(pinConfirmInput, null, null, null, confirmTextListener);
      TextViewBindingAdapter.setTextWatcher(pinNewInput, null, null, null, newPinTextListener);
      TextViewBindingAdapter.setTextWatcher(pinRepeatInput, null, null, null, otherTextListener);
    }
    if ((dirtyFlags & 0x34) != 0) {
      TextViewBindingAdapter.setText(pinConfirmInput, secondValue);
    }
    if ((dirtyFlags & 0x32) != 0) {
      TextViewBindingAdapter.setText(pinNewInput, thirdValue);
    }
    if ((dirtyFlags & 0x38) != 0) {
      TextViewBindingAdapter.setText(pinRepeatInput, fourthValue);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    // True from construction until a pass clears the flags, and again as soon as any change sets a
    // bit.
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
                setViewModel((InputMobileUserCertPinForExternalFragmentViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
}
