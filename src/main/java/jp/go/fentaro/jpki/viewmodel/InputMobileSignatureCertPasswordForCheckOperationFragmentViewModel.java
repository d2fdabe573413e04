/*
 * Checks that the smartphone signature certificate is valid, using the PIN that is bound to
 * password. When the screen starts, it also runs a device-integrity attestation until that check
 * passes. Both operations post loading, success or fail events to the inherited statusLiveData.
 * Each event carries a distinct message tag, so the screen can tell which operation a status
 * belongs to.
 */
package jp.go.fentaro.jpki.viewmodel;

import app.common.Logger;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.core.ResultCallback;

import app.attestation.AttestationUseCase;

import app.issuance.usecase.CertificateIssueUsecase;

import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.viewmodel.common.ViewModelStatus;

import app.cardflow.BaseCardViewModel;

/**
 * 署名用電子証明書の有効性確認と端末の完全性チェックを行うViewModel
 */
public class InputMobileSignatureCertPasswordForCheckOperationFragmentViewModel extends BaseCardViewModel implements  LifecycleEventObserver {
    private static final String TAG = InputMobileSignatureCertPasswordForCheckOperationFragmentViewModel.class.getSimpleName();
    /**
     * The message tag for the certificate check is the class's simple name followed by a fixed
     * suffix, which keeps it apart from the integrity tag.
     */
    private static final String checkSignatureTag = InputMobileSignatureCertPasswordForCheckOperationFragmentViewModel.class.getSimpleName() + "CheckSmartphoneSignatureDigitalCertificate";

    // PIN入力内容
    public final MutableLiveData<String> password = new MutableLiveData<>();

    // 端末の完全性チェック結果
    protected final MutableLiveData<Boolean> integrityPassedData = new MutableLiveData<>(null);

    /**
     * Read-only integrity result: null until the first check completes.
     */
    public final LiveData<Boolean> integrityPassed = integrityPassedData;

    // 端末の完全性チェックユースケース
    private final AttestationUseCase integrityUsecase = AttestationUseCase.create();

    // 署名有効性確認ユースケース
    private final CertificateIssueUsecase signatureUsecase = CertificateIssueUsecase.createDefault();


    /**
     * 端末の完全性チェック
     */
    private void checkDeviceIntegrity() {
        // postValue(true) boxes to Boolean.TRUE, so an earlier pass is detected by identity. A
        // null or false value triggers a new attestation.
        if (integrityPassedData.getValue() == Boolean.TRUE) {
            Logger.logDebug(TAG, "Device integrity check is already passed.");
            return;
        }

        statusLiveData.postValue(ViewModelStatus.loading().setMessage(
                "TAG_CHECK_DEVICE_INTEGRITY").toEvent());

        integrityUsecase.startSafetyNetAttestation(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String result) {
                integrityPassedData.postValue(true);
                statusLiveData.postValue(ViewModelStatus.success()
                        .setMessage("TAG_CHECK_DEVICE_INTEGRITY").toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse errorResponse) {
                integrityPassedData.postValue(false);
                // The first button of a failed check is set to APP_FINISH, so the user cannot
                // proceed past a failed integrity check.
                errorResponse.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                statusLiveData.postValue(ViewModelStatus.fail(errorResponse)
                        .setMessage("TAG_CHECK_DEVICE_INTEGRITY").toEvent());
            }
        });
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // ON_START is the only handled event, so each return to the screen repeats the check until
        // it passes.
        switch (event) {
            case ON_START:
                // 画面が表示される(画面が表示されていない状態から表示された)際に行う
                checkDeviceIntegrity();
                break;
        }
    }

    /**
     * 署名有効性の確認
     */
    public void checkSignatureCertificate() {
        // With no PIN entered, the method returns before posting any status, so the screen shows
        // no loading or error.
        if (password.getValue() == null) {
            return;
        }

        statusLiveData.postValue(ViewModelStatus.loading().setMessage(checkSignatureTag).toEvent());

        // The PIN is read twice, once for the null check and once here. Any onSuccess posts
        // success without inspecting the Boolean it receives.
        signatureUsecase.verifySmartphoneSignatureAsync(password.getValue(), new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean result) {
                statusLiveData.postValue(ViewModelStatus.success().setMessage(checkSignatureTag).toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse errorResponse) {
                // ログ出力
                Logger.logInfo(TAG, "--- checkSmartphoneSignatureDigitalCertificate end (checkSmartphoneSignatureDigitalCertificate onFailure) ---");

                statusLiveData.postValue(ViewModelStatus.fail(errorResponse).setMessage(checkSignatureTag).toEvent());
            }
        });
    }



}
