/*
 * Decides what Next does and turns the card-set screen's result into a view callback. A
 * PreferencesStore flag, set once the confirmation dialog's negative button is used, makes later
 * Next taps skip the dialog.
 */
package jp.go.fentaro.passport.view.basicfourinformation;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.MutableLiveData;

import base.BaseViewModel;

import app.common.PreferencesStore;

import app.util.StringUtils;

/**
 * 基本4情報 パスワード入力 ViewModel
 */
public class BasicFourInformationInputPasswordViewModel extends BaseViewModel<InputPasswordView> {

    private final MutableLiveData<String> password = new MutableLiveData<>("");

    private final PreferencesStore preferenceUtil;

    public BasicFourInformationInputPasswordViewModel(PreferencesStore preferenceUtil) {
        this.preferenceUtil = preferenceUtil;
    }

    private void handleResultIntent(Intent data) {
        // RESULT_OK that arrives without an intent is dropped, and the screen stays open.
        if (StringUtils.isNull(data)) {
            return;
        }
        getView().onResultOk(data);
    }

    public MutableLiveData<String> getPassword() {
        return password;
    }

    /**
     * RESULT_OK with data finishes the screen with that intent, and code 2 asks for a retry. Any
     * other code, including RESULT_CANCELED, is ignored, so the user stays on this screen.
     */
    public void onActivityResult(ActivityResult result) {
        switch (result.getResultCode()) {
            case Activity.RESULT_OK:
                handleResultIntent(result.getData());
                break;
            case 2:
                getView().onResultRetry();
                break;
        }
    }

    public void markSkippedAndContinue() {
        preferenceUtil.setDeterrenceGuideCard(true);
        getView().navigateToCardSet();
    }

    public void onNextClicked() {
        if (preferenceUtil.isDeterrenceGuideCard()) {
            getView().navigateToCardSet();
        } else {
            getView().showPasswordConfirmDialog();
        }
    }
}
