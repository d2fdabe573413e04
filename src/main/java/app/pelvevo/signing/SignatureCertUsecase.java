/*
 * Drives the certificate and signing steps of a JPKI flow: it decodes certificate bytes into
 * display rows, reads CA and user certificates from the applet with or without a PIN, runs
 * attestation and biometric checks, and requests a card token for a hex serial. Each public
 * operation wraps an injected or freshly created service and adapts its callback. In the applet
 * and biometric paths it maps EA0040_0701 to EA0040_0774, and it sets a first-button action on the
 * errors it forwards. Decoding fills three shared fields: the two row lists and the selected
 * serial, which comes from the serial-number attribute row and is returned in the same result. The
 * async entry points run their work on new cached thread pools rather than on the caller's thread.
 */
package app.pelvevo.signing;

import app.common.Logger;

import android.content.Context;
import android.text.TextUtils;

import androidx.biometric.BiometricPrompt;

import app.core.AppSettings;
import app.core.JpkiService;

import app.core.ResultCallback;

import app.attestation.AttestationUseCase;
import app.attestation.JpkiAppletUsecase;

import app.cert.SpTsmApiError;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.go.fentaro.jpki.constants.AuthMethodType;
import jp.go.fentaro.jpki.constants.ConfirmationCertType;
import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.data.repository.impl.CacheRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.SpTsmRepositoryImpl;
import jp.go.fentaro.jpki.model.CertListItem;
import jp.go.fentaro.jpki.model.DecodeCertResult;
import jp.go.fentaro.jpki.model.JpkiAppletUsecaseErrorResponse;
import jp.go.fentaro.jpki.model.SignatureBusinessResponse;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;
import jp.go.fentaro.sptsmfiledl.constants.RestrictionType;
import jp.go.fentaro.sptsmfiledl.model.restriction.UserRestrictionResult;

import api.response.ResultCodeResponse;

import app.asn.CertAttributes;
import app.asn.CertDetails;
import app.asn.CertNameValue;
import app.asn.CertificateDecoder;
import app.asn.ExtensionInfo;

import app.request2.CertificateSerialRecord;

import app.signing.SignatureService;

import app.http.ApiCallback;
import jp.go.fentaro.mpa.R;

/**
 * 電子証明書関連のUseCaseクラスです。
 *
 */
public class SignatureCertUsecase {

    private static final String TAG = "d";

    /**
     * Source of the biometric settings that canUseBiometrics checks in order; createInstance
     * supplies the preferences repository singleton here.
     */
    private final AppSettings authSettings;
    private final AttestationUseCase attestationUsecase;
    /**
     * Applet access used by the four fetch methods; its failures go through the same EA0040_0701
     * remapping before reaching the caller.
     */
    private final JpkiAppletUsecase jpkiUsecase;
    /**
     * Receives the card-token request built in sendSignatureRequest; createInstance supplies the
     * SpTsm repository singleton.
     */
    private final JpkiService signingUsecase;
    /**
     * Rows from the last successful decode, built by buildViewItems; a failed decode leaves the
     * previous lists untouched.
     */
    private List<CertListItem> certItems = null;
    private List<CertListItem> extensionItems = null;
    /**
     * Set as a side effect of buildAttributeItems when a row's label resource is the serial-number
     * string. It is never cleared, so a certificate without that row keeps the serial from an
     * earlier decode.
     */
    private String selectedSerial;

    /**
     * コンストラクタ
     *
     * @param authSettings      AuthSettings
     * @param attestationUsecase AttestationUsecase
     * @param jpkiUsecase        JpkiAppletUsecase
     * @param signingUsecase     JpkiService
     */
    public SignatureCertUsecase(AppSettings authSettings,
                                AttestationUseCase attestationUsecase,
                                JpkiAppletUsecase jpkiUsecase,
                                JpkiService signingUsecase) {
        this.authSettings = authSettings;
        this.attestationUsecase = attestationUsecase;
        this.jpkiUsecase = jpkiUsecase;
        this.signingUsecase = signingUsecase;
    }

    /**
     * Runs decodeCertFile on the given executor; decodeCertFileAsync passes in the same pool that
     * is already running this call, so decoding happens in a second task on that pool.
     */
    private void decodeInBackground(byte[] certFileData, ExecutorService executorService, ErrorCodeMessage errorCode, ResultCallback<DecodeCertResult, UsecaseErrorResponse> callback) {
        executorService.submit(() -> {
            decodeCertFile(certFileData, errorCode, callback);
        });
    }


    /**
     * A nonzero return code from the decoder means failure: the caller's error code is reported
     * with a back-to-previous-screen action and no rows are built.
     */
    private void decodeCertFile(byte[] certFileData, ErrorCodeMessage errorCode, ResultCallback<DecodeCertResult, UsecaseErrorResponse> callback) {
        CertificateDecoder decoder = new CertificateDecoder();
        int retCode = decoder.decodeCertFile(certFileData);
        if (retCode != 0) {
            Logger.logInfo(TAG, "JPKICertDecode.decodeCertFile() returns '" + retCode + "'");
            UsecaseErrorResponse usecaseErrorResponse = new UsecaseErrorResponse(errorCode);
            usecaseErrorResponse.setOverrideButton1Action(UiRequestCode.BACK_PREVIOUS_SCREEN);
            callback.onFailure(usecaseErrorResponse);
        } else {
            // Order matters here: buildAttributeItems on the next line is what sets
            // selectedSerial, so getSelectedSerial must be read after both builders have run, as
            // the constructor call below does.
            certItems = buildViewItems(decoder);
            extensionItems = buildAttributeItems(decoder);
            callback.onSuccess(new DecodeCertResult(getSelectedSerial(), certItems, extensionItems));
        }
    }

    /**
     * Thin wrapper that signAsync runs on a pool thread; the actual request and callback mapping
     * live in sendSignatureRequest.
     */
    private void sendSignatureRequestAsync(String target, ConfirmationCertType type, ResultCallback<String, UsecaseErrorResponse> callback) {
        sendSignatureRequest(target, type, callback);
    }

    /**
     * インスタンス生成。
     *
     * @return インスタンス
     */
    public static SignatureCertUsecase createInstance() {
        // Wires the singleton repositories and factory-built use cases, so every instance from
        // here shares the same settings and token service.
        AppSettings appSettings = PreferencesRepositoryImpl.getInstance();
        AttestationUseCase attestationUsecase = AttestationUseCase.create();
        JpkiAppletUsecase jpkiAppletUsecase = JpkiAppletUsecase.create();
        JpkiService signingUsecase = SpTsmRepositoryImpl.getInstance();
        return new SignatureCertUsecase(appSettings, attestationUsecase, jpkiAppletUsecase, signingUsecase);
    }

    private void setSelectedSerial(String selectedSerial) {
        this.selectedSerial = selectedSerial;
    }

    /**
     * エラーコードに応じたボタンアクションを返します。
     *
     * @param errorResponse エラーレスポンス
     * @return エラーコードに応じたボタンアクション
     */
    private UiRequestCode getButtonAction(JpkiAppletUsecaseErrorResponse errorResponse) {
        // A PIN mismatch only closes the dialog so the user can retry, while any other applet
        // error sends the user back to the mobile-certificate settings screen.
        if (isPinMismatch(errorResponse)) {
            return UiRequestCode.ONLY_CLOSE_DIALOG;
        } else {
            return UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT;
        }
    }

    private Context getAppContext() {
        return ApplicationState.getAppContext();
    }

    /**
     * 暗証番号不一致判定。
     *
     * @param errorResponse エラーレスポンス
     * @return true：暗証番号が不一致の場合
     */
    private boolean isPinMismatch(JpkiAppletUsecaseErrorResponse errorResponse) {
        // Compares only the applet-specific error code, not the general usecase error code that
        // the callers remap.
        return errorResponse.getJpkiAppletUsecaseErrorCode() == JpkiAppletUsecaseErrorResponse.JpkiAppletUsecaseErrorCode.NOT_MATCH_PIN_PASSWORD;
    }

    /**
     * 生体認証チェック処理
     */
    public void checkBiometrics(ResultCallback<SignatureBusinessResponse, UsecaseErrorResponse> callback) {
        // A new SignatureService is created for each call; nothing from it is kept on this object.
        SignatureService signingBusiness = SignatureService.create();
        signingBusiness.checkBiometricsFirst(new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean userPresence) {
                // Both outcomes are delivered through onSuccess. True yields NO_ERROR, and false
                // yields UNREGISTERED_BIOMETRICS, so the caller must inspect the result code
                // rather than rely on onFailure.
                if (userPresence) {
                    callback.onSuccess(new SignatureBusinessResponse(null, SignatureBusinessResponse.SignatureResultCode.NO_ERROR, null));
                } else {
                    callback.onSuccess(new SignatureBusinessResponse(null, SignatureBusinessResponse.SignatureResultCode.UNREGISTERED_BIOMETRICS, null));
                }
            }

            @Override
            public void onFailure(UsecaseErrorResponse usecaseErrorResponse) {
                Logger.logInfo(TAG, "--- biometricsFirst end (getChallenge onFailure) ---");
                // EA0040_0701 is replaced by a fresh EA0040_0774 response, which drops any other
                // fields of the original; every failure then gets the return-to-settings action.
                if (usecaseErrorResponse.getUsecaseErrorCode().equals(ErrorCodeMessage.EA0040_0701)) {
                    usecaseErrorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0040_0774);
                }
                usecaseErrorResponse.setOverrideButton1Action(UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT);
                callback.onFailure(usecaseErrorResponse);
            }
        });
    }


    public void signAsync(String target, ConfirmationCertType type, ResultCallback<String, UsecaseErrorResponse> callback) {
        // Each call creates its own cached thread pool; the request runs on a pool thread, and the
        // callback fires on whatever thread requestCardToken calls back on.
        Executors.newCachedThreadPool().submit(() -> sendSignatureRequestAsync(target, type, callback));
    }

    private void sendSignatureRequest(String target, ConfirmationCertType type, ResultCallback<String, UsecaseErrorResponse> callback) {
        String serial = null;
        try {
            // The target is read as hexadecimal and re-sent in decimal, e.g. "0A2F" becomes
            // "2607". A null or non-hex target throws, the exception is logged, and serial stays
            // null, and the request below is still sent with that null serial.
            BigInteger bigInt = new BigInteger(target, 16);
            serial = String.valueOf(bigInt);
        } catch (Exception e) {
            Logger.logInfo(TAG, e.toString());
        }
        // The confirmation type's code becomes the output format field of the request record.
        String outputFormat = type.getCode();
        CertificateSerialRecord request = new CertificateSerialRecord(serial, outputFormat);
        signingUsecase.requestCardToken(request, new ApiCallback<ResultCodeResponse>() {
            // Picks the fallback error used when the call succeeds at the transport level but
            // yields no usable code: EA0423_0115 for SIGNATURE and EA0423_0116 for every other
            // type.
            private ErrorCodeMessage errorCodeFor(ConfirmationCertType certType) {
                if (certType == ConfirmationCertType.SIGNATURE) {
                    return ErrorCodeMessage.EA0423_0115;
                }
                return ErrorCodeMessage.EA0423_0116;
            }

            @Override
            public void onSuccess(ResultCodeResponse signingResponse) {
                // A null response and a null or empty result code both end in failWithDefault;
                // only a non-empty code reaches the caller's onSuccess.
                if (signingResponse == null) {
                    failWithDefault();
                    return;
                }
                String code = signingResponse.getResultCode();
                if (TextUtils.isEmpty(code)) {
                    failWithDefault();
                    return;
                }
                callback.onSuccess(code);
            }

            // Unlike the onFailure path below, this error carries no button override, so the
            // screen uses the error's default action.
            private void failWithDefault() {
                ErrorCodeMessage overrideCode = errorCodeFor(type);
                UsecaseErrorResponse errorResponse = new UsecaseErrorResponse(overrideCode);
                callback.onFailure(errorResponse);
            }

            @Override
            public void onFailure(SpTsmApiError apiError) {
                // The API error supplies its own mapping, with EA0422_0122 for SIGNATURE and
                // EA0422_0123 otherwise passed in as the default code; the dialog then only
                // closes.
                UsecaseErrorResponse errorResponse = apiError.toUsecaseErrorResponse(type == ConfirmationCertType.SIGNATURE ? ErrorCodeMessage.EA0422_0122 : ErrorCodeMessage.EA0422_0123);
                errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                callback.onFailure(errorResponse);
            }
        });
    }

    public boolean canUseBiometrics() {
        // All three settings must hold: biometrics registered, not stopped, and the method set to
        // biometrics. The first one that fails returns false before the cached restriction is read.
        if (!authSettings.isBiometricsRegistered()) {
            return false;
        }
        if (authSettings.isBiometricsStopped()) {
            return false;
        }
        if (authSettings.getAuthMethod() != AuthMethodType.BIOMETRICS) {
            return false;
        }

        // The restriction comes from a process-wide cache rather than from authSettings, so its
        // result depends on what an earlier restriction fetch stored there.
        UserRestrictionResult.BiometricResult result = CacheRepositoryImpl.getInstance().getBiometricResult();

        // A missing cached result is only logged and still allows biometrics; a present result
        // blocks them unless its check is exactly NOT_RESTRICTED.
        if (result == null) {
            Logger.logDebug(TAG, "biometricResult is null");
        } else if (result.getCheck() != RestrictionType.NOT_RESTRICTED) {
            Logger.logDebug(TAG, "biometricResult is restricted");
            return false;
        }
        return true;
    }

    public void decodeCertFileAsync(byte[] certFileData, ErrorCodeMessage errorCode, ResultCallback<DecodeCertResult, UsecaseErrorResponse> callback) {
        // The pool is created per call, and the decode result or error reaches the callback on one
        // of its threads.
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.submit(() -> {
            decodeInBackground(certFileData, executorService, errorCode, callback);
        });
    }

    /**
     * シリアル番号を取得します。
     *
     * @return 選択したシリアル番号
     */
    public String getSelectedSerial() {
        return selectedSerial;
    }

    /**
     * 署名用CA電子証明書を取得します
     *
     * @param callback コールバック
     */
    public void fetchSigningCaCertificate(ResultCallback<String, UsecaseErrorResponse> callback) {
        // Reads the signing CA certificate without a PIN; any failure only closes the dialog,
        // after the EA0040_0701 remapping.
        jpkiUsecase.readCertificate(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String certData) {
                callback.onSuccess(certData);
            }

            @Override
            public void onFailure(UsecaseErrorResponse errorResponse) {
                Logger.logInfo(TAG, "M0007JpkiAppletUsecase.getSigningCaSelfSignedCertification() callbacks onFailure");
                UsecaseErrorResponse responseModel = errorResponse;
                if (errorResponse.getUsecaseErrorCode().equals(ErrorCodeMessage.EA0040_0701)) {
                    // "EA0040_0701"を"EA0040_0774"に変換する
                    responseModel = new UsecaseErrorResponse(ErrorCodeMessage.EA0040_0774);
                }
                responseModel.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                callback.onFailure(responseModel);
            }
        });
    }


    /**
     * CA電子証明書を取得します。
     *
     * @param pin      暗証番号
     * @param callback コールバック
     */
    public void fetchCaCertificate(String pin, ResultCallback<String, UsecaseErrorResponse> callback) {
        // PIN-verified read. The button action is computed from the original applet error before
        // any remapping, so a PIN mismatch still gets the close-only action.
        jpkiUsecase.verifyPin(pin, new ResultCallback<String, JpkiAppletUsecaseErrorResponse>() {
            @Override
            public void onSuccess(String certData) {
                callback.onSuccess(certData);
            }

            @Override
            public void onFailure(JpkiAppletUsecaseErrorResponse errorResponse) {
                UiRequestCode buttonAction = getErrorButtonAction(SignatureCertUsecase.this, errorResponse);
                // When EA0040_0701 is remapped, the replacement carries OTHER_ERRORS and no extra
                // data, but the action already chosen above is kept.
                UsecaseErrorResponse responseModel = errorResponse;
                if (errorResponse.getUsecaseErrorCode().equals(ErrorCodeMessage.EA0040_0701)) {
                    // "EA0040_0701"を"EA0040_0774"に変換する
                    responseModel = new JpkiAppletUsecaseErrorResponse(ErrorCodeMessage.EA0040_0774,
                            JpkiAppletUsecaseErrorResponse.JpkiAppletUsecaseErrorCode.OTHER_ERRORS, null);

                }
                responseModel.setOverrideButton1Action(buttonAction);
                callback.onFailure(responseModel);
            }
        });
    }


    /**
     * Reads through readUserId without a PIN; its failure handling matches
     * fetchSigningCaCertificate, with the remapping and a close-only action.
     */
    public void fetchUserCaCertificate(ResultCallback<String, UsecaseErrorResponse> callback) {
        jpkiUsecase.readUserId(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String certData) {
                callback.onSuccess(certData);
            }

            @Override
            public void onFailure(UsecaseErrorResponse errorResponse) {
                Logger.logInfo(TAG, "M0007JpkiAppletUsecase.getUserCertificatingCaSelfSignedCertification() callbacks onFailure");
                UsecaseErrorResponse responseModel = errorResponse;
                if (errorResponse.getUsecaseErrorCode().equals(ErrorCodeMessage.EA0040_0701)) {
                    // "EA0040_0701"を"EA0040_0774"に変換する
                    responseModel = new UsecaseErrorResponse(ErrorCodeMessage.EA0040_0774);
                }
                responseModel.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                callback.onFailure(responseModel);
            }
        });
    }

    public void fetchUserCertificate(String pin, ResultCallback<String, UsecaseErrorResponse> callback) {
        // Same error handling as fetchCaCertificate, but verifyPinNoRelease is called in place of
        // verifyPin.
        jpkiUsecase.verifyPinNoRelease(pin,
                new ResultCallback<String, JpkiAppletUsecaseErrorResponse>() {
                    @Override
                    public void onSuccess(String certData) {
                        callback.onSuccess(certData);
                    }

                    @Override
                    public void onFailure(JpkiAppletUsecaseErrorResponse errorResponse) {
                        UiRequestCode buttonAction = getErrorButtonAction(SignatureCertUsecase.this, errorResponse);
                        UsecaseErrorResponse responseModel = errorResponse;
                        if (errorResponse.getUsecaseErrorCode().equals(ErrorCodeMessage.EA0040_0701)) {
                            // "EA0040_0701"を"EA0040_0774"に変換する
                            responseModel = new JpkiAppletUsecaseErrorResponse(ErrorCodeMessage.EA0040_0774,
                                    JpkiAppletUsecaseErrorResponse.JpkiAppletUsecaseErrorCode.OTHER_ERRORS, null);

                        }
                        responseModel.setOverrideButton1Action(buttonAction);
                        callback.onFailure(responseModel);
                    }
                });
    }

    /**
     * SafetyNet Attestationを実行します。
     */
    public void verifyAttestation(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        // Only success or failure matters here: the attestation JWS is discarded and the caller
        // receives Boolean.TRUE.
        attestationUsecase.startSafetyNetAttestation(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String attestationResultJws) {
                callback.onSuccess(Boolean.TRUE);
            }

            @Override
            public void onFailure(UsecaseErrorResponse errorResponse) {
                Logger.logInfo(TAG, "--- startApplyIssue end (SafetyNetAttestation onFailure) ---");
                // The incoming response object itself is modified; an attestation failure is given
                // the app-finish action.
                UsecaseErrorResponse responseModel = errorResponse;
                responseModel.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                callback.onFailure(responseModel);
            }
        });
    }

    /**
     * The prompt result is handed to a new SignatureService together with a null and a true
     * argument, and a successful response passes through unchanged.
     */
    public void signWithBiometrics(BiometricPrompt.AuthenticationResult biometricPromptResult, ResultCallback<SignatureBusinessResponse, UsecaseErrorResponse> callback) {
        SignatureService signingBusiness = SignatureService.create();
        signingBusiness.performBiometricSignature(biometricPromptResult, null, true, new ResultCallback<SignatureBusinessResponse, SignatureBusinessResponse>() {
            @Override
            public void onSuccess(SignatureBusinessResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(SignatureBusinessResponse businessErrorResponse) {
                Logger.logInfo(TAG, "--- M0501BiometricsUsecase.biometricsSecond end (getChallenge onFailure) ---");
                // The business response wraps a usecase error; that inner error gets the
                // return-to-settings action and is the only part forwarded.
                businessErrorResponse.getErrorResponse().setOverrideButton1Action(UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT);
                callback.onFailure(businessErrorResponse.getErrorResponse());
            }
        });
    }
    /**
     * エラーコードに応じたボタンアクションを返します。
     *
     * @param certUsecase   対象のUseCase
     * @param errorResponse JpkiAppletUsecaseErrorResponse
     * @return エラーコードに応じたボタンアクション
     */
    static UiRequestCode getErrorButtonAction(SignatureCertUsecase certUsecase, JpkiAppletUsecaseErrorResponse errorResponse) {
        // Static bridge so the anonymous applet callbacks can reach the private getButtonAction
        // through the outer instance passed in.
        return certUsecase.getButtonAction(errorResponse);
    }

    private List<CertListItem> buildViewItems(CertificateDecoder decoder) {
        // A certificate type of 0 takes the subject-based layout chosen by version; any other type
        // uses the basic view with a fingerprint row.
        if (decoder.getCertType() == 0) {
            return buildSubjectItems(decoder);
        }
        return buildCertItems(decoder);
    }


    /**
     * Produces up to five rows: four labelled fields from the basic view plus one fingerprint row.
     * A missing basic view yields an empty list instead of an error.
     */
    private List<CertListItem> buildCertItems(CertificateDecoder decoder) {
        CertAttributes cert = decoder.getOtherBasicViewInfo();
        List<CertListItem> items = new ArrayList<>();
        Context context = getAppContext();

        if (cert == null) {
            // no certificate view: return an empty list
            return items;
        }

        items.add(new CertListItem(context.getString(R.string.cert_info_label_subject_name), cert.getName()));
        items.add(new CertListItem(context.getString(R.string.cert_info_label_not_before), cert.getTitle()));
        items.add(new CertListItem(context.getString(R.string.cert_info_label_not_after), cert.getOrg()));
        items.add(new CertListItem(context.getString(R.string.cert_info_label_issuer_name), cert.getUnit()));
        // When the hash type is 32780, the SHA-256 label is paired with getHashValue; any other
        // value uses the SHA-1 label with getPlainValue.
        if (decoder.getHashType() == 32780) {
            items.add(new CertListItem(context.getString(R.string.cert_info_label_sha256_fingerprint), cert.getHashValue()));
        } else {
            items.add(new CertListItem(context.getString(R.string.cert_info_label_sha1_fingerprint), cert.getPlainValue()));
        }
        return items;
    }

    /**
     * The fingerprint row always comes first, followed by one row per entry of the decoded name
     * list in its given order.
     */
    private List<CertListItem> buildAttributeItems(CertificateDecoder decoder) {
        CertNameValue certValue = decoder.getCertificateView();
        List<ExtensionInfo> extensionInfoList = certValue.getRdnList();
        List<CertListItem> extensionItems = new ArrayList<>();

        addFingerprintItem(extensionItems, decoder, certValue);

        Context context = getAppContext();

        for (ExtensionInfo extensionInfo : extensionInfoList) {
            String title;
            int key = extensionInfo.getLabelResId();
            // A label resource of -1 means no string resource exists, so the raw label is shown as
            // the title; the raw label is also stored as each row's attribute field.
            if (key == -1) {
                title = extensionInfo.getLabel();
            } else {
                title = context.getString(key);
            }
            String value = extensionInfo.getValue();
            String attribute = extensionInfo.getLabel();
            extensionItems.add(new CertListItem(title, value, attribute));
            // keep the value of the serial number item
            if (key == R.string.certtext_serialnumber) {
                // When several rows carry the serial-number resource, the last one's value wins
                // because each match overwrites the field.
                setSelectedSerial(value);
            }
        }

        return extensionItems;
    }

    /**
     * Uses the same 32780 test as buildCertItems, but reads the hash from the name-value view. The
     * SHA-1 title here is a fixed string rather than a resource, and the attribute field is null.
     */
    private void addFingerprintItem(List<CertListItem> extensionItems, CertificateDecoder decoder, CertNameValue certValue) {
        Context context = getAppContext();
        if (decoder.getHashType() == 32780) {
            extensionItems.add(new CertListItem(context.getString(R.string.cert_info_label_sha256_fingerprint), certValue.getHash(), null));
        } else {
            extensionItems.add(new CertListItem("sha1フィンガープリント", certValue.getText(), null));
        }
    }

    /**
     * Gives the same four rows as buildCertItems without a fingerprint row; it is used for
     * certificates whose version is 2.
     */
    private List<CertListItem> buildBasicCertItems(CertificateDecoder decoder) {
        CertAttributes attributes = decoder.getOtherBasicViewInfo();
        List<CertListItem> items = new ArrayList<>();
        Context context = getAppContext();

        if (attributes == null) {
            // no certificate view: return an empty list
            return items;
        }

        items.add(new CertListItem(context.getString(R.string.cert_info_label_subject_name), attributes.getName()));
        items.add(new CertListItem(context.getString(R.string.cert_info_label_not_before), attributes.getTitle()));
        items.add(new CertListItem(context.getString(R.string.cert_info_label_not_after), attributes.getOrg()));
        items.add(new CertListItem(context.getString(R.string.cert_info_label_issuer_name), attributes.getUnit()));
        return items;
    }

    private List<CertListItem> buildSubjectItems(CertificateDecoder decoder) {
        // Version 2 gets the four-row basic layout; every other version gets the seven-row
        // detailed layout.
        if (decoder.getCertVersion() == 2) {
            return buildBasicCertItems(decoder);
        }
        return buildDetailedItems(decoder);
    }

    /**
     * Builds seven rows from the user view. The serial row also carries the algorithm, and the
     * validity row carries both the start and end dates; a missing view yields an empty list.
     */
    private List<CertListItem> buildDetailedItems(CertificateDecoder decoder) {
        CertDetails details = decoder.getUserBasicViewInfo();
        List<CertListItem> items = new ArrayList<>();
        Context context = getAppContext();

        if (details == null) {
            // no detail info: return an empty list
            return items;
        }

        items.add(new CertListItem(context.getString(R.string.cert_info_label_serial), details.getSerial(), details.getAlgorithm()));
        items.add(new CertListItem(context.getString(R.string.cert_info_label_issuer), details.getIssuer()));
        items.add(new CertListItem(context.getString(R.string.cert_info_label_subject), details.getSubject()));
        items.add(new CertListItem(context.getString(R.string.cert_info_label_validity), details.getNotBefore(), details.getNotAfter()));
        items.add(new CertListItem(context.getString(R.string.cert_info_label_not_before), details.getKeyAlgorithm()));
        items.add(new CertListItem(context.getString(R.string.cert_info_label_not_after), details.getPublicKey()));
        items.add(new CertListItem(context.getString(R.string.cert_info_label_issuer_name), details.getSignature()));
        return items;
    }
}
