/*
 * Keeps the certificate-password field and the view model's passwordData in step in both
 * directions. The constructor hands the mapped views to the base class and ends with
 * invalidateAll. setViewModel, the passwordData observer and invalidateAll set bits in mDirtyFlags
 * and request a rebind. executeBindings then takes and clears those bits under the lock,
 * re-observes passwordData and writes its value into passwordInput. On the initial-bind bit only,
 * it also installs passwordWatcher, which copies typed text back into passwordData.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import jp.go.fentaro.jpki.ui.base.MjpkiTextView;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterBullet;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterHelpIconWithLinkIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewAfterInfoIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithHelpIcon;
import jp.go.fentaro.jpki.ui.component.MjpkiTextViewWithInfoIcon;
import jp.go.fentaro.jpki.viewmodel.InputMobileSignatureCertPasswordFragmentViewModel;
import jp.go.fentaro.mpa.R;

/**
 * Two-way binds the password text field to the view model's passwordData, with passwordWatcher
 * copying edits back.
 */
public class MobileSignatureCertPasswordBindingImpl extends MobileSignatureCertPasswordBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  // 0x1: password data, 0x2: view model, 0x4: initial bind
  private long mDirtyFlags = -1;

  static {
    sIncludes = null;
    // Each put maps a layout id to an index in the array that mapBindings returns. The index
    // decides which constructor argument the view becomes: R.id.button at 22 is passed as (Button)
    // bindingViews[22].
    sViewsWithIds = new SparseIntArray();
    // No id is mapped to slot 1. The password field in slot 1 is found through its layout tag and
    // has that tag cleared in the constructor.
    sViewsWithIds.put(R.id.content_layout_10, 2);
    sViewsWithIds.put(R.id.top_guide, 3);
    sViewsWithIds.put(R.id.bottom_guide, 4);
    sViewsWithIds.put(R.id.footer_text, 5);
    sViewsWithIds.put(R.id.divider_view, 6);
    sViewsWithIds.put(R.id.caption_text, 7);
    sViewsWithIds.put(R.id.label_six, 8);
    sViewsWithIds.put(R.id.icon_image, 9);
    sViewsWithIds.put(R.id.form_layout, 10);
    sViewsWithIds.put(R.id.info_icon_text, 11);
    sViewsWithIds.put(R.id.after_info_icon_text, 12);
    sViewsWithIds.put(R.id.label_three, 13);
    sViewsWithIds.put(R.id.bullet_text, 14);
    sViewsWithIds.put(R.id.info_text, 15);
    sViewsWithIds.put(R.id.after_info_text, 16);
    sViewsWithIds.put(R.id.input_layout, 17);
    sViewsWithIds.put(R.id.help_label, 18);
    sViewsWithIds.put(R.id.link_label, 19);
    sViewsWithIds.put(R.id.text_with_help_icon, 20);
    sViewsWithIds.put(R.id.text_after_help_icon, 21);
    sViewsWithIds.put(R.id.button, 22);
    sViewsWithIds.put(R.id.cancel_button, 23);
    sViewsWithIds.put(R.id.top_divider, 24);
  }

  public MobileSignatureCertPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // 25 is the highest index, 24, plus one. Slot 0 holds the root, which is cast to ScrollView
    // below.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
  }

  /**
   * Picks each view out of the mapped array by index and passes it to the base class. Each cast
   * must match the view actually found at that slot, or the cast throws ClassCastException.
   */
  private MobileSignatureCertPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindingViews) {
    // 1 local field: slot 0 observes passwordData.
    super(bindingComponent, root, 1
        , (MjpkiTextViewWithHelpIcon) bindingViews[20]
        , (MjpkiTextViewAfterHelpIcon) bindingViews[21]
        , (MjpkiTextView) bindingViews[13]
        , (ConstraintLayout) bindingViews[10]
        , (MjpkiTextViewAfterBullet) bindingViews[14]
        , (MjpkiTextViewWithInfoIcon) bindingViews[11]
        , (MjpkiTextViewAfterInfoIcon) bindingViews[12]
        , (Button) bindingViews[22]
        , (MjpkiTextView) bindingViews[8]
        , (MjpkiTextView) bindingViews[7]
        , (ConstraintLayout) bindingViews[2]
        , (ScrollView) bindingViews[0]
        , (MjpkiTextViewWithInfoIcon) bindingViews[15]
        , (MjpkiTextViewAfterInfoIcon) bindingViews[16]
        , (Guideline) bindingViews[3]
        , (View) bindingViews[24]
        , (MjpkiTextViewWithHelpIcon) bindingViews[18]
        , (MjpkiTextViewAfterHelpIconWithLinkIcon) bindingViews[19]
        , (TextInputEditText) bindingViews[1]
        , (TextInputLayout) bindingViews[17]
        , (Guideline) bindingViews[4]
        , (ImageView) bindingViews[9]
        , (View) bindingViews[6]
        , (MjpkiTextView) bindingViews[5]
        , (Button) bindingViews[23]
    );
    this.passwordInput.setTag(null);
    this.passwordInput.setTag(null);
    setRootTag(root);
    // This call comes last because the pass it schedules reads passwordInput and passwordWatcher.
    // It also replaces the -1 start value of mDirtyFlags.
    this.invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Replaces all flags with the initial-bind bit, so the watcher is attached on the first
      // pass.
      mDirtyFlags = 0x4L;
    }
    // requestRebind schedules executeBindings instead of running it at once, so several
    // invalidations before the next frame share one pass.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Returns true while any bit is left. For example, it is true from construction, when the
    // flags hold 0x4, until the first pass resets them to 0.
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
      return false;
    }
  }

  /**
   * Called when an observed field changes. Returning true makes the base class request a rebind;
   * false requests nothing.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    if (localFieldId != 0) {
      return false;
    }
    // Field 0 is the observed passwordData LiveData. Any other id is not handled.
    return onInputTextChanged((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
  }

  /**
   * A LiveData observer reports fieldId 0, which marks bit 0x1. Bit 0x1 alone passes the 0x7 mask
   * but not 0x4, so the new text is written into the field and the watcher is not installed again.
   */
  private boolean onInputTextChanged(androidx.lifecycle.MutableLiveData<String> object, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
        return true;
      }
    }
    return false;
  }

  @Override
  public void setViewModel(InputMobileSignatureCertPasswordFragmentViewModel variable) {
    // The field is written before the bit, so the scheduled pass reads the new model.
    // passwordWatcher reads this field on each keystroke, so typing goes to the new model even
    // before that pass.
    this.viewModel = variable;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    // 11 is the property id that is passed when the view model changes.
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing under one lock keeps bits that setViewModel or onInputTextChanged set
    // during the view updates for the next pass.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    androidx.lifecycle.MutableLiveData<String> inputTextDataGet = null;
    InputMobileSignatureCertPasswordFragmentViewModel viewModelGet = null;
    String viewModelInputTextDataT = null;

    viewModelGet = viewModel;
    // 0x7 covers data, view model and initial bind, so any of them re-reads and re-observes
    // passwordData.
    if ((dirtyFlags & 0x7L) != 0) {
      inputTextDataGet = (viewModelGet != null ? viewModelGet
          .passwordData
          : null);
      // This call also runs with null, so a replaced or removed view model stops the old
      // passwordData from being observed and from setting bit 0x1.
      updateLiveDataRegistration(0, inputTextDataGet);
      // A null view model or null LiveData leaves the text null.
      viewModelInputTextDataT = (inputTextDataGet != null ? (String) inputTextDataGet.getValue() : null);

    }
    if ((dirtyFlags & 0x7L) != 0) {
      // The text is pushed to the field whenever those bits are set.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordInput, viewModelInputTextDataT);
    }
    // The text watcher is attached only on the initial bind, so it is registered once rather than
    // on every pass.
    if ((dirtyFlags & 0x4L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(
        passwordInput, null, null, null, passwordWatcher);
    }

  }

  // Writes text typed into the password field back to the view model
  androidx.databinding.InverseBindingListener passwordWatcher = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      // A null view model or null passwordData drops the typed text without any error.
      String actualVal = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(passwordInput);
      // The view model is read on every change instead of being captured once. Setting
      // passwordData fires its observer and sets bit 0x1, and the next pass writes the same text
      // back. The adapter's setText returns early when the text is unchanged, so this does not
      // repeat.
      InputMobileSignatureCertPasswordFragmentViewModel passwordViewModel = viewModel;
      if (passwordViewModel != null) {
        androidx.lifecycle.MutableLiveData<String> inputTextData = passwordViewModel.passwordData;
        if (inputTextData != null) {
          inputTextData.setValue(actualVal);
        }
      }
    }
  };

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 11 is accepted, and it is routed to setViewModel. Any other id returns false and
        // sets nothing.
        switch(variableId) {
            case 11 :
                setViewModel((InputMobileSignatureCertPasswordFragmentViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
}
