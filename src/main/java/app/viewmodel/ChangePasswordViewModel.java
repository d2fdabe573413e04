/*
 * Holds the three password fields of the signing-certificate password change and keeps a submit
 * flag in step with them. Each field is a MediatorLiveData source, so any change rechecks all
 * three fields and posts a new event on canSubmit. changePassword then hands three values to
 * PasswordChanger and reports loading, success or fail on statusLiveData under one fixed tag.
 */
package app.viewmodel;

import app.common.Logger;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.ui.base.ConsumableEvent;
import jp.go.fentaro.jpki.viewmodel.common.ViewModelStatus;

import pwchange.PasswordChanger;

import app.util3.ValidationUtils;

import app.cardflow.BaseCardViewModel;

import app.core.ResultCallback;

/**
 * 署名用電子証明書パスワード変更 ViewModel
 * 入力検証と署名用電子証明書のパスワード変更処理を担当
 */
public class ChangePasswordViewModel extends BaseCardViewModel {
    private static final String TAG = "e";

    public final MutableLiveData<String> oldPasswordInput = new MutableLiveData<>();
    public final MutableLiveData<String> newPasswordInput = new MutableLiveData<>();
    public final MutableLiveData<String> confirmPasswordInput = new MutableLiveData<>();

    private final MediatorLiveData<ConsumableEvent<Boolean>> validationMediator = new MediatorLiveData<>();
    public final LiveData<ConsumableEvent<Boolean>> canSubmit = validationMediator;

    public ChangePasswordViewModel() {
        // MediatorLiveData listens to these sources only while canSubmit has an active observer,
        // so validity is not recomputed while nothing observes it.
        validationMediator.addSource(oldPasswordInput, this::onOldPasswordChanged);
        validationMediator.addSource(newPasswordInput, this::onNewPasswordChanged);
        validationMediator.addSource(confirmPasswordInput, this::onConfirmPasswordChanged);
    }

    private void onOldPasswordChanged(String oldPassword) {
        updateCanSubmit();
    }

    private void onNewPasswordChanged(String newPassword) {
        updateCanSubmit();
    }

    private void onConfirmPasswordChanged(String confirmPassword) {
        updateCanSubmit();
    }

    private void updateCanSubmit() {
        boolean isOldValid = ValidationUtils.isValidPassword(oldPasswordInput.getValue());
        boolean isNewValid = ValidationUtils.isValidPassword(newPasswordInput.getValue());
        boolean isConfirmValid = ValidationUtils.isValidPassword(confirmPasswordInput.getValue());
        // A single invalid or null field makes the result false, since each field is checked on
        // its own with isValidPassword. postValue delivers the result on the main thread later, so
        // observers may see only the last of several rapid updates.
        validationMediator.postValue(new ConsumableEvent<Boolean>(isOldValid && isNewValid && isConfirmValid));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Removing the sources on clear stops the mediator from keeping references to the input
        // LiveData after the ViewModel is done.
        validationMediator.removeSource(oldPasswordInput);
        validationMediator.removeSource(newPasswordInput);
        validationMediator.removeSource(confirmPasswordInput);
    }

    /**
     * 署名用電子証明書のパスワードを変更
     *
     * @param oldPassword     現在のパスワード
     * @param newPassword     新しいパスワード
     * @param confirmPassword 新しいパスワード（確認用）
     */
    public void changePassword(String oldPassword, String newPassword, String confirmPassword) {
        Logger.logDebug(TAG, "changePasswordSigningCert() is called.");
        statusLiveData.postValue(ViewModelStatus.loading().setMessage("changePasswordSigningCert").toEvent());
        // The three values are passed as given, not read from the input fields, so the caller
        // decides what is submitted.
        PasswordChanger.getInstance().changeSigningCertPasswordAsync(oldPassword, newPassword, confirmPassword, new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean response) {
                Logger.logDebug(TAG, "changePasswordSigningCert() onCompleted");
                statusLiveData.postValue(ViewModelStatus.success().setMessage("changePasswordSigningCert").toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                Logger.logDebug(TAG, "changePasswordSigningCert() onFailure error.");
                statusLiveData.postValue(ViewModelStatus.fail(error).setMessage("changePasswordSigningCert").toEvent());
            }
        });
    }
}
