/*
 * Collects the old, new and confirmation PINs, each typed as four separate parts. Each part is a
 * source of one MediatorLiveData per PIN. On every change, that mediator rebuilds the whole PIN
 * and posts ValidationUtils.isValidPin for it on the matching *ValidityLive. changePinUserCert2
 * joins the parts and passes the old, new and confirmation PINs to
 * PasswordChanger.changeUserCertPinAsync. It reports on statusLiveData under "changePinUserCert".
 * onCleared detaches every source.
 */
package app.viewmodel;

import app.common.Logger;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.viewmodel.common.ViewModelStatus;

import pwchange.PasswordChanger;

import app.core.ResultCallback;

import app.util3.ValidationUtils;

import app.cardflow.BaseCardViewModel;

public class PinChangeViewModel extends BaseCardViewModel {

  private static final String TAG = "r";

  /**
   * These fields have no initial value, so getValue() returns null until the view sets them. The
   * check methods and changePinUserCert2 each handle that case.
   */
  public final MutableLiveData<String> oldPin1 = new MutableLiveData<>();
  public final MutableLiveData<String> oldPin2 = new MutableLiveData<>();
  public final MutableLiveData<String> oldPin3 = new MutableLiveData<>();
  public final MutableLiveData<String> oldPin4 = new MutableLiveData<>();
  public final MutableLiveData<String> newPin1 = new MutableLiveData<>();
  public final MutableLiveData<String> newPin2 = new MutableLiveData<>();
  public final MutableLiveData<String> newPin3 = new MutableLiveData<>();
  public final MutableLiveData<String> newPin4 = new MutableLiveData<>();
  public final MutableLiveData<String> confirmPin1 = new MutableLiveData<>();
  public final MutableLiveData<String> confirmPin2 = new MutableLiveData<>();
  public final MutableLiveData<String> confirmPin3 = new MutableLiveData<>();
  public final MutableLiveData<String> confirmPin4 = new MutableLiveData<>();
  /**
   * A MediatorLiveData observes its sources only while it has an active observer, so validity is
   * recomputed only while something observes the matching *ValidityLive.
   */
  private final MediatorLiveData<Boolean> oldPinValidity = new MediatorLiveData<>();
  public final LiveData<Boolean> oldPinValidityLive = oldPinValidity;
  private final MediatorLiveData<Boolean> newPinValidity = new MediatorLiveData<>();
  public final LiveData<Boolean> newPinValidityLive = newPinValidity;
  private final MediatorLiveData<Boolean> confirmPinValidity = new MediatorLiveData<>();
  public final LiveData<Boolean> confirmPinValidityLive = confirmPinValidity;

  public PinChangeViewModel() {
    super();
    // Adding the same source a second time with a different observer makes MediatorLiveData throw,
    // so each part is registered exactly once, here.
    oldPinValidity.addSource(oldPin1, this::onOldPin1Changed);
    oldPinValidity.addSource(oldPin2, this::onOldPin2Changed);
    oldPinValidity.addSource(oldPin3, this::onOldPin3Changed);
    oldPinValidity.addSource(oldPin4, this::onOldPin4Changed);
    newPinValidity.addSource(newPin1, this::onNewPin1Changed);
    newPinValidity.addSource(newPin2, this::onNewPin2Changed);
    newPinValidity.addSource(newPin3, this::onNewPin3Changed);
    newPinValidity.addSource(newPin4, this::onNewPin4Changed);
    confirmPinValidity.addSource(confirmPin1, this::onConfirmPin1Changed);
    confirmPinValidity.addSource(confirmPin2, this::onConfirmPin2Changed);
    confirmPinValidity.addSource(confirmPin3, this::onConfirmPin3Changed);
    confirmPinValidity.addSource(confirmPin4, this::onConfirmPin4Changed);
  }

  /**
   * The changed value is ignored. The check reads all four parts, so validity always reflects the
   * whole PIN.
   */
  private void onOldPin1Changed(String value) {
    checkOldPin();
  }

  private void onOldPin2Changed(String value) {
    checkOldPin();
  }

  private void onOldPin3Changed(String value) {
    checkOldPin();
  }

  private void onOldPin4Changed(String value) {
    checkOldPin();
  }

  private void onNewPin1Changed(String value) {
    checkNewPin();
  }

  private void onNewPin2Changed(String value) {
    checkNewPin();
  }

  private void onNewPin3Changed(String value) {
    checkNewPin();
  }

  private void onNewPin4Changed(String value) {
    checkNewPin();
  }

  private void onConfirmPin1Changed(String value) {
    checkConfirmPin();
  }

  private void onConfirmPin2Changed(String value) {
    checkConfirmPin();
  }

  private void onConfirmPin3Changed(String value) {
    checkConfirmPin();
  }

  private void onConfirmPin4Changed(String value) {
    checkConfirmPin();
  }

  /**
   * An empty or null part is replaced by a single space, so the gap stays in the string passed to
   * isValidPin. For example, parts "12", "", "34", "56" become "12 3456".
   */
  private void checkOldPin() {
    Logger.logDebug(TAG, "checkOldPIN is called.");
    StringBuilder pinSb = new StringBuilder();
    pinSb.append(!TextUtils.isEmpty(oldPin1.getValue()) ? oldPin1.getValue() : " ")
        .append(!TextUtils.isEmpty(oldPin2.getValue()) ? oldPin2.getValue() : " ")
        .append(!TextUtils.isEmpty(oldPin3.getValue()) ? oldPin3.getValue() : " ")
        .append(!TextUtils.isEmpty(oldPin4.getValue()) ? oldPin4.getValue() : " ");
    // postValue delivers on the main thread later, so the validity flag can briefly lag the latest
    // keystroke.
    oldPinValidity.postValue(ValidationUtils.isValidPin(pinSb.toString()));
  }

  private void checkNewPin() {
    Logger.logDebug(TAG, "checkNewPIN is called.");
    StringBuilder pinSb = new StringBuilder();
    pinSb.append(!TextUtils.isEmpty(newPin1.getValue()) ? newPin1.getValue() : " ")
        .append(!TextUtils.isEmpty(newPin2.getValue()) ? newPin2.getValue() : " ")
        .append(!TextUtils.isEmpty(newPin3.getValue()) ? newPin3.getValue() : " ")
        .append(!TextUtils.isEmpty(newPin4.getValue()) ? newPin4.getValue() : " ");
    newPinValidity.postValue(ValidationUtils.isValidPin(pinSb.toString()));
  }

  private void checkConfirmPin() {
    Logger.logDebug(TAG, "checkConfirmPIN is called.");
    StringBuilder pinSb = new StringBuilder();
    // Uses the same space rule as the old and new PIN checks. It validates only the format of the
    // confirmation and does not compare it with the new PIN.
    pinSb.append(!TextUtils.isEmpty(confirmPin1.getValue()) ? confirmPin1.getValue() : " ")
        .append(!TextUtils.isEmpty(confirmPin2.getValue()) ? confirmPin2.getValue() : " ")
        .append(!TextUtils.isEmpty(confirmPin3.getValue()) ? confirmPin3.getValue() : " ")
        .append(!TextUtils.isEmpty(confirmPin4.getValue()) ? confirmPin4.getValue() : " ");
    confirmPinValidity.postValue(ValidationUtils.isValidPin(pinSb.toString()));
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    // Every source added in the constructor is removed, so the mediators drop their observers when
    // the view model is cleared.
    oldPinValidity.removeSource(oldPin1);
    oldPinValidity.removeSource(oldPin2);
    oldPinValidity.removeSource(oldPin3);
    oldPinValidity.removeSource(oldPin4);
    newPinValidity.removeSource(newPin1);
    newPinValidity.removeSource(newPin2);
    newPinValidity.removeSource(newPin3);
    newPinValidity.removeSource(newPin4);
    confirmPinValidity.removeSource(confirmPin1);
    confirmPinValidity.removeSource(confirmPin2);
    confirmPinValidity.removeSource(confirmPin3);
    confirmPinValidity.removeSource(confirmPin4);
  }

  /**
   * Loading is posted before the input is checked.
   */
  public void changePinUserCert2() {
    Logger.logDebug(TAG, "changePinUserCert() is called.");

    statusLiveData.postValue(ViewModelStatus.loading().setMessage("changePinUserCert").toEvent());

    // Only null parts stop the call. Empty strings pass and are joined as they are.
    if (oldPin1.getValue() != null && oldPin2.getValue() != null && oldPin3.getValue() != null &&
            oldPin4.getValue() != null && newPin1.getValue() != null && newPin2.getValue() != null &&
            newPin3.getValue() != null && newPin4.getValue() != null && confirmPin1.getValue() != null &&
            confirmPin2.getValue() != null && confirmPin3.getValue() != null && confirmPin4.getValue() != null) {
      // Joined with no space placeholders, unlike the validity checks. For example, parts "12",
      // "34", "56", "78" become "12345678".
      final String oldPin = oldPin1.getValue() + oldPin2.getValue() + oldPin3.getValue() + oldPin4.getValue();
      final String newPin = newPin1.getValue() + newPin2.getValue() + newPin3.getValue() + newPin4.getValue();
      final String confirmPin = confirmPin1.getValue() + confirmPin2.getValue() + confirmPin3.getValue() + confirmPin4.getValue();

      // The confirmation PIN is sent along with the new PIN, so the changer receives all three
      // values.
      PasswordChanger.getInstance().changeUserCertPinAsync(oldPin, newPin, confirmPin,
          new ResultCallback<Boolean, UsecaseErrorResponse>() {

            @Override
            public void onSuccess(Boolean result) {
              Logger.logDebug(TAG, "changePinUserCert() onCompleted");
              statusLiveData.postValue(ViewModelStatus.success().setMessage("changePinUserCert").toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse e) {
              Logger.logDebug(TAG, "changePinUserCert() onFailure");
              statusLiveData.postValue(ViewModelStatus.fail(e).setMessage("changePinUserCert").toEvent());
            }
          });
    }
  }
}
