/*
 * Holds the password field and passes screen events to the navigator. onNextClicked stores true in
 * the deterrence-guide-card preference before advancing. onSubmit advances only while that stored
 * flag is true and otherwise shows a password error. Activity results are handled by result code.
 */
package jp.go.fentaro.passport.view.certificateforuser;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.MutableLiveData;

import app.common.PreferencesStore;

import app.util.StringUtils;

import base.BaseViewModel;

public class CertificateForUserInputPasswordViewModel
    extends BaseViewModel<CertificateForUserInputPasswordNavigator> {

    private final MutableLiveData<String> password = new MutableLiveData<>("");

    private final PreferencesStore preferenceUtil;

    public CertificateForUserInputPasswordViewModel(PreferencesStore preferenceUtil) {
        this.preferenceUtil = preferenceUtil;
    }

    private void forwardIntent(Intent intent) {
        if (StringUtils.isNull(intent)) {
            return;
        }

        getNavigator().handleResultIntent(intent);
    }

    public MutableLiveData<String> getPassword() {
        return password;
    }

    public void onActivityResult(ActivityResult result) {

        // RESULT_OK forwards the returned intent, code 2 calls goBack, and any other code,
        // RESULT_CANCELED included, is ignored.
        switch (result.getResultCode()) {
            case Activity.RESULT_OK:
                forwardIntent(result.getData());
                break;
            case 2:
                getNavigator().goBack();
                break;
            default:
                break;
        }
    }

    public void onNextClicked() {
        // Written before navigating, so a later onSubmit finds the flag set and advances.
        preferenceUtil.setDeterrenceGuideCard(true);
        getNavigator().navigateToNext();
    }

    public void onSubmit() {
        // Validate the deterrenceGuideCard value
        if (this.preferenceUtil.isDeterrenceGuideCard()) {
            getNavigator().navigateToNext();

        } else {
            getNavigator().showPasswordError();
        }
    }
}
