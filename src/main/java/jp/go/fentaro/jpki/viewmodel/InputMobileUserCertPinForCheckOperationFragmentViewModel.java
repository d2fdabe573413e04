/*
 * Validates a PIN entered in four separate fields as the user types, runs the device integrity
 * check on each ON_START, and verifies the smartphone user certificate with the joined PIN. A
 * MediatorLiveData watches the four PIN fields and reruns the validation whenever any of them
 * changes, publishing a Boolean through checkPinResultData. Verification reports loading, success
 * or fail to statusLiveData under the checkTag message. The observed sources are removed in
 * onCleared.
 */
package jp.go.fentaro.jpki.viewmodel;

import app.common.Logger;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.attestation.AttestationUseCase;

import app.cardflow.BaseCardViewModel;

import app.issuance.usecase.CertificateIssueUsecase;

import app.util3.ValidationUtils;

import app.core.ResultCallback;

import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.viewmodel.common.ViewModelStatus;

/**
 * 携帯ユーザ証明書動作確認で利用します。
 */
public class InputMobileUserCertPinForCheckOperationFragmentViewModel extends BaseCardViewModel implements LifecycleEventObserver {

    private static final String TAG = "InputMobileUserCertPinForCheckOperationFragmentViewModel";
    static String getTag() {
        return TAG;
    }

    /**
     * The class's simple name followed by a fixed suffix; it is the message on every status event
     * from checkSmartphoneUserCertification, so observers can tell those events apart from others.
     */
    public static final String checkTag = InputMobileUserCertPinForCheckOperationFragmentViewModel.class.getSimpleName() + "CheckSmartphoneUserCertificationDigitalCertificate";

    /**
     * Each field starts as an empty string, so none of them is null until something sets it to
     * null.
     */
    public final MutableLiveData<String> pinFirst = new MutableLiveData<>("");
    public final MutableLiveData<String> pinSecond = new MutableLiveData<>("");
    public final MutableLiveData<String> pinThird = new MutableLiveData<>("");
    public final MutableLiveData<String> pinFourth = new MutableLiveData<>("");

    /**
     * Written only by checkPin. Its four sources are watched only while checkPinResultData has an
     * active observer.
     */
    private final MediatorLiveData<Boolean> checkPinResult = new MediatorLiveData<>();
    public final LiveData<Boolean> checkPinResultData = checkPinResult;

    protected final MutableLiveData<Boolean> integrityPassed = new MutableLiveData<>(null);

    public final LiveData<Boolean> integrityPassedData = integrityPassed;

    /**
     * 端末がデバイス認証に合格したかどうかを判断します。
     */
    private final AttestationUseCase deviceIntegrityChecker = AttestationUseCase.create();

    private final CertificateIssueUsecase smartphoneCertUsecase = CertificateIssueUsecase.createDefault();

    /**
     * 各PIN入力欄の変更を監視します。
     */
    public InputMobileUserCertPinForCheckOperationFragmentViewModel() {
        // When the mediator first becomes active, each source already holds "", so the four
        // callbacks fire and checkPin runs once per field with empty input.
        checkPinResult.addSource(pinFirst, this::onPinFirstChanged);
        checkPinResult.addSource(pinSecond, this::onPinSecondChanged);
        checkPinResult.addSource(pinThird, this::onPinThirdChanged);
        checkPinResult.addSource(pinFourth, this::onPinFourthChanged);
    }

    private void checkDeviceIntegrity() {
        // Same rule as the other screens: only a stored TRUE skips attestation, and a false result
        // is tried again on the next ON_START.
        if (integrityPassed.getValue() == Boolean.TRUE) {
            Logger.logDebug(TAG, "Device integrity check is already passed.");
            return;
        }

        StatusNotifier notifier = new StatusNotifier("TAG_CHECK_DEVICE_INTEGRITY");
        notifier.notifyProcessing();

        deviceIntegrityChecker.startSafetyNetAttestation(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String token) {
                integrityPassed.postValue(true);
                notifier.notifyFinished();
            }

            @Override
            public void onFailure(UsecaseErrorResponse errorResponse) {
                integrityPassed.postValue(false);
                errorResponse.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                notifier.notifyError(errorResponse);
            }
        });
    }


    /**
     * Joins the four fields and substitutes one space for any field that is null or empty, so each
     * empty field still takes up one place. For example, "12", "", "56", "7" gives "12 567".
     */
    private void checkPin() {
        Logger.logDebug(TAG, "checkPIN is called.");
        String pin = (TextUtils.isEmpty(pinFirst.getValue()) ? " " : pinFirst.getValue())
                + (TextUtils.isEmpty(pinSecond.getValue()) ? " " : pinSecond.getValue())
                + (TextUtils.isEmpty(pinThird.getValue()) ? " " : pinThird.getValue())
                + (TextUtils.isEmpty(pinFourth.getValue()) ? " " : pinFourth.getValue());

        // The validity rule lives in ValidationUtils.isValidPin; this method only builds its input
        // and posts the result.
        checkPinResult.postValue(ValidationUtils.isValidPin(pin));
    }
    /**
     * The callback receives the field's current value, but ignores it because checkPin reads all
     * four fields again.
     */
    private void onPinFirstChanged(String oldValue) {
        checkPin();
    }
    private void onPinSecondChanged(String oldValue) {
        checkPin();
    }

    private void onPinThirdChanged(String oldValue) {
        checkPin();
    }

    private void onPinFourthChanged(String oldValue) {
        checkPin();
    }

    /**
     * LIFE CYCLE EVENTが Lifecycle.Event.ON_START の場合の処理です。
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Each ON_START reruns the integrity check unless it has already passed.
        if(event == Lifecycle.Event.ON_START) {
            // デバイス認証を実施する
            checkDeviceIntegrity();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // 監視対象を削除
        checkPinResult.removeSource(pinFirst);
        checkPinResult.removeSource(pinSecond);
        checkPinResult.removeSource(pinThird);
        checkPinResult.removeSource(pinFourth);
    }

    /**
     * 入力されたPINで携帯ユーザ証明書の動作確認を行います。
     */
    public void checkSmartphoneUserCertification() {

        // When any field is null the method returns without posting a status, so the UI gets no
        // loading, success or fail event in that case.
        if (pinFirst.getValue() == null || pinSecond.getValue() == null
                || pinThird.getValue() == null || pinFourth.getValue() == null) {
            return;
        }

        // No space substitution here, unlike checkPin: an empty field adds nothing, so "12", "",
        // "56", "7" gives "12567".
        String pin = pinFirst.getValue() + pinSecond.getValue() + pinThird.getValue() + pinFourth.getValue();

        // Loading is posted before the asynchronous call so that it reaches observers ahead of the
        // result.
        statusLiveData.postValue(ViewModelStatus.loading().setMessage(checkTag).toEvent());
        smartphoneCertUsecase.verifySmartphoneUserCertificationAsync(pin, new ResultCallback<Boolean, UsecaseErrorResponse>() {
            // 正常時
            @Override
            public void onSuccess(Boolean aBoolean) {
                statusLiveData.postValue(ViewModelStatus.success().setMessage(checkTag).toEvent());
            }

            // エラー時
            @Override
            public void onFailure(UsecaseErrorResponse errorResponse) {
                // Only the failure path writes an info log; success posts its status with no log.
                Logger.logInfo(TAG, "--- checkSmartphoneUserCertificationDigitalCertificate end (checkSmartphoneUserCertificationDigitalCertificate onFailure) ---");
                statusLiveData.postValue(ViewModelStatus.fail(errorResponse).setMessage(checkTag).toEvent());
            }
        });
    }
}
