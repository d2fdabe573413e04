/*
 * Unlocks the password with a new password pair and offers a separate synchronous check of that
 * pair. initializePasswordUnlock sends the pair it receives to CardInitializer.unlockPassword and
 * reports loading, then success or failure, on statusLiveData under "initializedPasswordUnlock".
 * verifyPassword reads the two bound fields and returns the result of the password check in
 * CertificateIssueUsecase.
 */
package app.viewmodel;

import app.common.Logger;

import androidx.lifecycle.MutableLiveData;

import app.core.ResultCallback;

import app.issuance.usecase.CertificateIssueUsecase;

import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.viewmodel.common.ViewModelStatus;

import card.init.CardInitializer;

import app.cardflow.BaseCardViewModel;

public class PasswordUnlockViewModel extends BaseCardViewModel {

  private static final String TAG = "q1";
  private final CertificateIssueUsecase usecase;
  /**
   * Both start as an empty string, so an untouched form gives verifyPassword empty values rather
   * than null.
   */
  public final MutableLiveData<String> password = new MutableLiveData<>("");
  public final MutableLiveData<String> confirmPassword = new MutableLiveData<>("");

  public PasswordUnlockViewModel() {
    usecase = CertificateIssueUsecase.createDefault();
  }

  /**
   * Sends the arguments, not the bound fields, so the caller decides what is sent. Loading is
   * posted before the card call, so observers see it first.
   */
  public void initializePasswordUnlock(String password, String confirmPassword) {
    Logger.logDebug(TAG, "initializedPasswordUnlock() start.");
    statusLiveData.postValue(
        ViewModelStatus.loading().setMessage("initializedPasswordUnlock").toEvent());

    CardInitializer.create().unlockPassword(
      password, confirmPassword,
      new ResultCallback<Boolean, UsecaseErrorResponse>() {
        @Override
        public void onSuccess(Boolean result) {
          Logger.logDebug(TAG, "M0202PinPasswordInitializeUsecase.initializedPasswordUnlock() onCompleted");
          statusLiveData.postValue(ViewModelStatus.success().setMessage("initializedPasswordUnlock").toEvent());
        }

        @Override
        public void onFailure(UsecaseErrorResponse error) {
          Logger.logInfo(TAG, "M0202PinPasswordInitializeUsecase.initializedPasswordUnlock() onFailure");
          statusLiveData.postValue(ViewModelStatus.fail(error).setMessage("initializedPasswordUnlock").toEvent());
        }
      });
  }

  public UsecaseErrorResponse verifyPassword() {
    // A field explicitly set to null is treated as an empty string, so the usecase never receives
    // null.
    String pwd = (password.getValue() != null) ? password.getValue() : "";
    String confirmPwd = (confirmPassword.getValue() != null) ? confirmPassword.getValue() : "";
    return usecase.checkSmartphoneSignaturePassword(pwd, confirmPwd);
  }
}
