/*
 * Holds the entered password and its validity, and decides what the password screen does on Next
 * and when the card-set result arrives. Next shows a confirm dialog unless a stored preference
 * flag is set, and proceed then opens card set with the current password. handleCardSetResult maps
 * the card-set result code to finishing with data, finishing with the error code, or staying put.
 */
package jp.go.fentaro.passport.view.signaturegrant;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import base.BaseViewModel;

import app.common.PreferencesStore;

import app.util.StringUtils;

public class SignatureGrantInputPasswordViewModel extends BaseViewModel<SignatureGrantInputPasswordView> {

    private final PreferencesStore preferenceUtil;

    /**
     * Starts as an empty string rather than null, so proceed and validatePassword get a string
     * before any input.
     */
    private final MutableLiveData<String> password = new MutableLiveData<>("");
    private final MutableLiveData<Boolean> passwordValid = new MutableLiveData<>(false);

    public SignatureGrantInputPasswordViewModel(PreferencesStore preferenceUtil) {
        this.preferenceUtil = preferenceUtil;
    }

    private void deliverResult(Intent data) {
        // When isNull reports the data as missing, nothing is delivered and the screen stays open.
        if (StringUtils.isNull(data)) {
            return;
        }

        getView().finishWithIntent(data);
    }

    public LiveData<Boolean> getPasswordValid() {
        return passwordValid;
    }

    public MutableLiveData<String> getPassword() {
        return password;
    }

    public void handleCardSetResult(ActivityResult result) {
        switch (result.getResultCode()) {
            case Activity.RESULT_OK:
                Intent data = result.getData();
                deliverResult(data);
                break;
            // This code matches what SignatureGrantInputPasswordActivity.finishWithError returns,
            // so the error passes up one more screen. Canceled and any other code leave the user
            // on this screen.
            case Activity.RESULT_FIRST_USER + 1:
                getView().finishWithError();
                break;
            default:
                break;
        }
    }

    public void acceptAndProceed() {
        // ダイアログを再度表示させない
        preferenceUtil.setDeterrenceGuideCard(true);

        proceed();
    }

    public void onNextClicked() {
        if (preferenceUtil.isDeterrenceGuideCard()) {
            // 確認済みの場合はダイアログを表示しない
            proceed();
        } else {
            getView().showConfirmDialog();
        }
    }

    public void proceed() {
        String pass = password.getValue();
        // An empty password opens nothing, even after the dialog has been confirmed.
        if (StringUtils.isEmpty(pass)) {
            return;
        }

        getView().openCardSet(pass);
    }

    public void validatePassword(String pass) {
        // Accepts 6 to 16 characters drawn only from digits and capital letters, with at least one
        // of each. For example, "ABC123" matches, "ABCDEF" has no digit and fails, and "A1B2C" is
        // too short.
        String regex = "^(?=.*[0-9])(?=.*[A-Z])[0-9A-Z]{6,16}$";
        boolean valid = pass.matches(regex);

        passwordValid.setValue(valid);
    }
}
