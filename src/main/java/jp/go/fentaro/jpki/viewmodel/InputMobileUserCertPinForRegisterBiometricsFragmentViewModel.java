/*
 * Gets a PIN for biometric registration and registers a newly generated key pair's public key
 * using that PIN. Device integrity is checked on each ON_START, and the results are posted
 * straight to statusLiveData rather than through a StatusNotifier. The four PIN fields feed a
 * validity check that is published as ConsumableEvent values. generateKeyPair must succeed before
 * registerBiometrics, because registration reads the key pair that generation stores. A successful
 * registration posts the use case's Boolean to registerResultData as well as a success status.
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

import app.util3.ValidationUtils;

import app.core.ResultCallback;

import java.security.KeyPair;

import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.ui.base.ConsumableEvent;
import jp.go.fentaro.jpki.viewmodel.common.ViewModelStatus;

import app.biometric.BiometricsRepository;

/**
 * 生体認証キー生成で利用
 */
public class InputMobileUserCertPinForRegisterBiometricsFragmentViewModel extends BaseCardViewModel implements LifecycleEventObserver {

    private static final String TAG = "InputMobileUserCertPinForRegisterBiometricsFragmentViewModel";

    public final MutableLiveData<String> pinFirst = new MutableLiveData<>("");
    public final MutableLiveData<String> pinSecond = new MutableLiveData<>("");
    public final MutableLiveData<String> pinThird = new MutableLiveData<>("");
    public final MutableLiveData<String> pinFourth = new MutableLiveData<>("");

    /**
     * Each validity result is posted inside a new ConsumableEvent instead of as a bare Boolean.
     */
    private final MediatorLiveData<ConsumableEvent<Boolean>> checkPinResult = new MediatorLiveData<>();
    public final LiveData<ConsumableEvent<Boolean>> checkPinResultData = checkPinResult;

    /**
     * Set only by a successful registerPublicKey callback; a failure leaves it unchanged.
     */
    private final MutableLiveData<Boolean> registerResult = new MutableLiveData<>();
    public final LiveData<Boolean> registerResultData = registerResult;

    protected final MutableLiveData<Boolean> integrityPassed = new MutableLiveData<>(null);

    public final LiveData<Boolean> integrityPassedData = integrityPassed;

    /**
     * Null until generateKeyPair succeeds. Later successful calls replace it, and registration
     * always uses the latest one.
     */
    private KeyPair keyPair;

    /**
     * 端末がデバイス認証に合格したかどうかを判断します。
     */
    private final AttestationUseCase deviceIntegrityChecker = AttestationUseCase.create();

    /**
     * One instance serves both key generation and public key registration.
     */
    private final BiometricsRepository biometricsKeyUsecase = BiometricsRepository.create();

    /**
     * 各PIN入力欄の変更を監視します。
     */
    public InputMobileUserCertPinForRegisterBiometricsFragmentViewModel() {
        checkPinResult.addSource(pinFirst, this::onPinFirstChanged);
        checkPinResult.addSource(pinSecond, this::onPinSecondChanged);
        checkPinResult.addSource(pinThird, this::onPinThirdChanged);
        checkPinResult.addSource(pinFourth, this::onPinFourthChanged);
    }

    private void checkDeviceIntegrity() {
        if (integrityPassed.getValue() == Boolean.TRUE) {
            Logger.logDebug(TAG, "Device integrity check is already passed.");
            return;
        }

        // Loading, success and fail all use the "TAG_CHECK_DEVICE_INTEGRITY" message, so observers
        // can match the result to this check.
        statusLiveData.postValue(ViewModelStatus.loading().setMessage("TAG_CHECK_DEVICE_INTEGRITY").toEvent());
        deviceIntegrityChecker.startSafetyNetAttestation(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String token) {
                // OK
                integrityPassed.postValue(true);
                statusLiveData.postValue(ViewModelStatus.success().setMessage("TAG_CHECK_DEVICE_INTEGRITY").toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse errorResponse) {
                integrityPassed.postValue(false);
                // The error's first button is set to APP_FINISH before it is posted inside the
                // fail status.
                errorResponse.setOverrideButton1Action(UiRequestCode.APP_FINISH);

                statusLiveData.postValue(ViewModelStatus.fail(errorResponse).setMessage("TAG_CHECK_DEVICE_INTEGRITY").toEvent());
            }
        });
    }

    /**
     * Pads each null or empty field with one space before validating; for example, "1", "2", "",
     * "" gives "12  ".
     */
    private void checkPin() {
        Logger.logDebug(TAG, "checkPIN is called.");
        String pin = (TextUtils.isEmpty(pinFirst.getValue()) ? " " : pinFirst.getValue())
                + (TextUtils.isEmpty(pinSecond.getValue()) ? " " : pinSecond.getValue())
                + (TextUtils.isEmpty(pinThird.getValue()) ? " " : pinThird.getValue())
                + (TextUtils.isEmpty(pinFourth.getValue()) ? " " : pinFourth.getValue());
        checkPinResult.postValue(new ConsumableEvent<>(ValidationUtils.isValidPin(pin)));
    }
    /**
     * The argument is the field's new value and is ignored; every change triggers a full recheck.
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
     * ライフサイクルイベントを受け取った時の処理です。
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Any event other than ON_START does nothing.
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
     * 生体認証キー生成で利用します。
     */
    public void generateKeyPair() {
        // Loading is posted first, and the outcome arrives later through the asynchronous
        // callback.
        statusLiveData.postValue(ViewModelStatus.loading().setMessage("generateKeyPair").toEvent());

        biometricsKeyUsecase.generateKeyPair(new ResultCallback<KeyPair, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(KeyPair keys) {
                // 鍵ペア生成成功
                keyPair = keys;
                statusLiveData.postValue(ViewModelStatus.success().setMessage("generateKeyPair").toEvent());
            }
            @Override
            public void onFailure(UsecaseErrorResponse errorResponse) {
                // 鍵ペア生成失敗
                statusLiveData.postValue(ViewModelStatus.fail(errorResponse).setMessage("generateKeyPair").toEvent());
            }
        });
    }

    /**
     * 生体認証登録を行います。
     */
    public void registerBiometrics() {
        // Registering without a stored key pair fails at once with EA0344_0108, and no loading
        // status is posted first.
        if (keyPair == null) {
            statusLiveData.postValue(ViewModelStatus.fail(new UsecaseErrorResponse(ErrorCodeMessage.EA0344_0108)).setMessage("registerForUse").toEvent());
            return;
        }

        statusLiveData.postValue(ViewModelStatus.loading().setMessage("registerForUse").toEvent());
        // The fields are joined without padding, so an empty field adds nothing to the PIN sent
        // for registration.
        String pin = pinFirst.getValue() + pinSecond.getValue() + pinThird.getValue() + pinFourth.getValue();
        biometricsKeyUsecase.registerPublicKey(keyPair, pin, new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // OK
                registerResult.postValue(aBoolean);
                statusLiveData.postValue(ViewModelStatus.success().setMessage("registerForUse").toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse errorResponse) {
                // NG
                statusLiveData.postValue(ViewModelStatus.fail(errorResponse).setMessage("registerForUse").toEvent());
            }
        });
    }
}
