/*
 * Collects a new PIN and its confirmation, each typed as four parts. Each part is a source of a
 * MediatorLiveData that rebuilds the PIN with spaces for blank parts and posts
 * ValidationUtils.isValidPin on the matching *ValidityLive. verifyPin checks the joined pair
 * synchronously through CertificateIssueUsecase. initializePinUnlock sends the joined pair to
 * CardInitializer.unlockPin and reports on statusLiveData under "initializedPinUnlock".
 */
package app.viewmodel;

import app.common.Logger;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.core.ResultCallback;

import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.viewmodel.common.ViewModelStatus;

import card.init.CardInitializer;

import app.util3.ValidationUtils;

import app.issuance.usecase.CertificateIssueUsecase;

import app.cardflow.BaseCardViewModel;

public class PinUnlockViewModel extends BaseCardViewModel {

  private static final String TAG = "z1";
  private final CertificateIssueUsecase usecase;
  /**
   * Every part starts as an empty string, so an untouched form joins to "" in getNewPin and
   * getConfirmPin.
   */
  public final MutableLiveData<String> newPin1 = new MutableLiveData<>("");
  public final MutableLiveData<String> newPin2 = new MutableLiveData<>("");
  public final MutableLiveData<String> newPin3 = new MutableLiveData<>("");
  public final MutableLiveData<String> newPin4 = new MutableLiveData<>("");
  public final MutableLiveData<String> confirmPin1 = new MutableLiveData<>("");
  public final MutableLiveData<String> confirmPin2 = new MutableLiveData<>("");
  public final MutableLiveData<String> confirmPin3 = new MutableLiveData<>("");
  public final MutableLiveData<String> confirmPin4 = new MutableLiveData<>("");
  /**
   * Validity mediators. They are computed only while observed and only after a part emits,
   * including the initial empty value.
   */
  private final MediatorLiveData<Boolean> newPinValidity = new MediatorLiveData<>();
  public final LiveData<Boolean> newPinValidityLive = newPinValidity;
  private final MediatorLiveData<Boolean> confirmPinValidity = new MediatorLiveData<>();
  public final LiveData<Boolean> confirmPinValidityLive = confirmPinValidity;

  public PinUnlockViewModel() {
    this.usecase = CertificateIssueUsecase.createDefault();
    // Each part is registered once. Re-adding a source with another observer would make
    // MediatorLiveData throw.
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
   * The value is ignored, and the whole PIN is rebuilt from all four parts.
   */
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
   * A blank part becomes a space. For example, "1234", "", "5678", "9012" gives "1234 56789012" to
   * isValidPin, so the gap stays visible to the validator.
   */
  private void checkNewPin() {
    Logger.logDebug(TAG, "checkNewPIN is called.");
    StringBuilder pinSb = new StringBuilder();
    pinSb.append(!TextUtils.isEmpty(newPin1.getValue()) ? newPin1.getValue() : " ")
        .append(!TextUtils.isEmpty(newPin2.getValue()) ? newPin2.getValue() : " ")
        .append(!TextUtils.isEmpty(newPin3.getValue()) ? newPin3.getValue() : " ")
        .append(!TextUtils.isEmpty(newPin4.getValue()) ? newPin4.getValue() : " ");
    newPinValidity.postValue(ValidationUtils.isValidPin(pinSb.toString()));
  }

  /**
   * Checks only the format of the confirmation, in the same way. Whether it matches the new PIN is
   * left to verifyPin and the unlock call.
   */
  private void checkConfirmPin() {
    Logger.logDebug(TAG, "checkConfirmPIN is called.");
    StringBuilder pinSb = new StringBuilder();
    pinSb.append(!TextUtils.isEmpty(confirmPin1.getValue()) ? confirmPin1.getValue() : " ")
        .append(!TextUtils.isEmpty(confirmPin2.getValue()) ? confirmPin2.getValue() : " ")
        .append(!TextUtils.isEmpty(confirmPin3.getValue()) ? confirmPin3.getValue() : " ")
        .append(!TextUtils.isEmpty(confirmPin4.getValue()) ? confirmPin4.getValue() : " ");
    confirmPinValidity.postValue(ValidationUtils.isValidPin(pinSb.toString()));
  }

  /**
   * Uses the raw joined PINs, not the space-padded strings the validity checks build. Returns the
   * usecase response directly.
   */
  public UsecaseErrorResponse verifyPin() {

    UsecaseErrorResponse response =
        usecase.checkSmartphoneUserCertificationPin(getNewPin(), getConfirmPin());

    return response;
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    // Removes every source registered in the constructor when the view model is cleared.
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
   * Joins the parts with no placeholder. For example, "12", "34", "56", "78" give "12345678".
   */
  public String getNewPin() {
    return
        newPin1.getValue() + newPin2.getValue() + newPin3.getValue() + newPin4.getValue();
  }

  public String getConfirmPin() {
    return
        confirmPin1.getValue() + confirmPin2.getValue() + confirmPin3.getValue() + confirmPin4.getValue();
  }

  /**
   * Reads the current part values at call time through getNewPin and getConfirmPin. Loading is
   * posted before the card call starts.
   */
  public void initializePinUnlock() {
    Logger.logDebug(TAG, "initializedPinUnlock() start.");
    statusLiveData.postValue(
        ViewModelStatus.loading().setMessage("initializedPinUnlock").toEvent());

    CardInitializer.create().unlockPin(
      this.getNewPin(), this.getConfirmPin(),
      new ResultCallback<Boolean, UsecaseErrorResponse>() {
        @Override
        public void onSuccess(Boolean result) {
          Logger.logDebug(TAG, "M0202PinPasswordInitializeUsecase.initializedPinUnlock() onCompleted");
          statusLiveData.postValue(ViewModelStatus.success().setMessage("initializedPinUnlock").toEvent());
        }

        @Override
        public void onFailure(UsecaseErrorResponse error) {
          Logger.logInfo(TAG, "M0202PinPasswordInitializeUsecase.initializedPinUnlock() onFailure");
          statusLiveData.postValue(ViewModelStatus.fail(error).setMessage("initializedPinUnlock").toEvent());
        }
      });
  }
}
