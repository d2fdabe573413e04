/*
 * Drives certificate issuance and a temporary-hold release around a card-based signature. Several
 * public methods hand a private step to a newly created cached thread pool and return at once; the
 * others delegate directly. Every outcome arrives through callbacks. Shared state lives in
 * singletons rather than in this class. The applet repository holds the cached commitment that
 * applyIssue and requestSignature require, and CacheRepositoryImpl holds the JWT hash and the
 * reception number that doReleaseTemporaryHold stores and applyIssue later reads. Failures are
 * mapped to ErrorCodeMessage values, often with a chosen action for the dialog's first button.
 */
package signing;

import app.common.HexUtil;
import app.common.Logger;
import app.core.AppStateManager;
import app.core.CryptoService;
import app.core.JpkiService;
import app.core.AppSettings;
import app.attestation.JpkiAppletUsecase;
import app.attestation.SeSignatureManager;
import app.issuance.usecase.CertificateIssueUsecase;
import app.request2.ApplicationInfoEnvelope;
import app.request2.ApplicationRecord;
import app.request2.ConsentChallengeRecord;
import app.request2.ConsentRecord;
import app.request2.DigestParam;
import app.request2.DigitalSignatureRecord;
import app.request2.SignedApplicationJwt;
import app.util3.ByteArrayUtils;
import app.util3.CryptoUtils;
import app.util3.JsonUtils;

import android.nfc.tech.IsoDep;
import android.text.TextUtils;

import api.response.WrapperResponse;

import app.core.ResultCallback;

import app.cert.SpTsmApiError;
import app.cert.TsmErrorDetail;

import reissue.IssueService;

import jpki.app.JpkiResult;

import app.http.ApiCallback;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.IssueTargetType;
import jp.go.fentaro.jpki.constants.SpTsmErrorCode;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.data.repository.impl.CacheRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.IsoDepRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.JpkiAppletRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.SpTsmRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.TsmClientRepositoryImpl;
import jp.go.fentaro.jpki.model.AppletAvailabilityResponse;
import jp.go.fentaro.jpki.model.SignatureBusinessResponse;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

public class SignatureFlow {
    /**
     * Supplies the cached commitment, which is sent as the challenge code or commitment in
     * requests.
     */
    private final CryptoService jpkiAppletRepository;
    private final CertificateIssueUsecase certificateIssueUsecase;
    private final JpkiAppletUsecase jpkiAppletUsecase;
    private final AppSettings appSettings;
    /**
     * Supplies the app id written into every request record.
     */
    private final AppStateManager tsmClient;
    /**
     * Supplies the server challenge for the consent record and sends the hold-release request.
     */
    private final JpkiService spTsmRepository;
    private final SeSignatureManager seSignatureManager;

    private final IssueService issueService;
    private static final String TAG = "e";

    public SignatureFlow(CryptoService jpkiAppletRepository, AppStateManager tsmClient,
                        JpkiService spTsmRepository, AppSettings appSettings,
                        SeSignatureManager seSignatureManager,
                        JpkiAppletUsecase jpkiAppletUsecase,
                        CertificateIssueUsecase certificateIssueUsecase,
                        IssueService issueService) {
        this.jpkiAppletRepository = jpkiAppletRepository;
        this.tsmClient = tsmClient;
        this.spTsmRepository = spTsmRepository;
        this.appSettings = appSettings;
        this.seSignatureManager = seSignatureManager;

        this.jpkiAppletUsecase = jpkiAppletUsecase;
        this.certificateIssueUsecase = certificateIssueUsecase;

        this.issueService = issueService;
    }

    public void applyIssue(ResultCallback<Boolean, JpkiResult> callback) {
        // 発行対象種別の設定
        IssueTargetType issueTargetType = IssueTargetType.SIGNATURE_CERTIFICATE;

        // 一時保留解除用受付番号の取得
        String savedApplicationReceptionNumber = CacheRepositoryImpl.getInstance().getTemporaryHoldReleaseReceptionNumber();
        // With no reception number stored there is no hold to release. The flow marks the cache
        // verified and reports success with false rather than a failure.
        if (savedApplicationReceptionNumber == null) {
            Logger.logDebug(TAG, "temporaryHoldReleaseReceptionNumber is null.");
            CacheRepositoryImpl.getInstance().setVerified(true);
            callback.onSuccess(false);
            return;
        }

        // チェレンジコードを取得
        byte[] challengeCode = jpkiAppletRepository.getCachedCommitment();

        // Without a cached commitment no application can be built, so this fails with EA0121_0313.
        if (challengeCode == null) {
            Logger.logInfo(TAG, "getCacheCommitment is null.");
            callback.onFailure(new JpkiResult(false, new UsecaseErrorResponse(ErrorCodeMessage.EA0121_0313)));
            return;
        }

        // req 電子証明書発行申請
        ApplicationRecord requestObject = new ApplicationRecord(
                "1",
                this.tsmClient.getAppId(),
                HexUtil.toHexString(challengeCode),
                issueTargetType.toProcessTarget(),
                null,
                savedApplicationReceptionNumber);

        // The record above is already built, but nothing is sent if the JWT hash is missing or
        // empty; that case fails with EA0144_0104.
        String accountId = CacheRepositoryImpl.getInstance().getJwtHash();
        if (accountId == null || accountId.isEmpty()) {
            Logger.logInfo(TAG, "--- applyIssue end (jwt is null or empty) ---");
            callback.onFailure(new JpkiResult(false, new UsecaseErrorResponse(ErrorCodeMessage.EA0144_0104)));
            return;
        }

        // Wraps the record with the hex form of the JWT hash; the request goes out only through
        // executeReissue below.
        SignedApplicationJwt signedApplicationJwt = new SignedApplicationJwt(
                requestObject,
                null,
                null,
                ByteArrayUtils.toHexString(accountId));

        // 登録
        this.issueService.executeReissue(issueTargetType, signedApplicationJwt, new ResultCallback<Boolean, JpkiResult>() {
            // Reports true whatever Boolean the reissue returns.
            @Override
            public void onSuccess(Boolean value) {
                callback.onSuccess(true);
            }

            @Override
            public void onFailure(JpkiResult error) {
                // Only EA0121_0120 gets the message key "resultCodeAnotherDevice" before it is
                // passed on; every other error is forwarded unchanged.
                if (ErrorCodeMessage.EA0121_0120.equals(error.getError().getUsecaseErrorCode())) {
                    error.setMessage("resultCodeAnotherDevice");
                }

                callback.onFailure(error);
            }
        });

    }

    /**
     * Builds a consent challenge from the commitment, app id, consent text and server challenge,
     * and hashes it. The card then signs the hash over IsoDep with the password. On success the
     * callback receives an ApplicationInfoEnvelope; on any failure it receives a
     * UsecaseErrorResponse.
     */
    private void requestSignature(ResultCallback callback, IsoDep tag, final String password) {
        final byte[] commitment = this.jpkiAppletRepository.getCachedCommitment();
        if (commitment == null) {
            Logger.logInfo(TAG, "commitment is null.");

            callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0411));
            return;
        }

        // getBytes() uses the platform default charset, which is UTF-8 on Android, so the hex
        // consent text depends on it.
        String consentMessage = ApplicationState.getAppContext().getString(R.string.application_consent_text);
        final ConsentChallengeRecord consentChallenge = new ConsentChallengeRecord("1",
                this.tsmClient.getAppId(),
                HexUtil.toHexString(commitment),
                        "2",
                HexUtil.toHexString(consentMessage.getBytes()),

                this.spTsmRepository.getChallenge());
        // Holds exactly one digest, because signDataAsync takes a list.
        final List<byte[]> hashList = new ArrayList();
        try {
            // The output of toEncodedJson is decoded from hex back to bytes first, so the digest
            // covers those bytes rather than the hex text.
            hashList.add(CryptoUtils.sha256DigestInfo(HexUtil.fromHexString(JsonUtils.toEncodedJson(consentChallenge))));

        } catch (NoSuchAlgorithmException e) {
            Logger.logError(TAG, "sha256WithDigestInfo() error: ", e);
            callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0411));
            return;
        }

        this.seSignatureManager.signDataAsync(tag, password, hashList, new ResultCallback<SignatureBusinessResponse, SignatureBusinessResponse>() {
            @Override
            public void onSuccess(SignatureBusinessResponse result) {
                // The signing session is saved before the response is built from it.
                IsoDepRepositoryImpl.getInstance().saveSettings(result.getBusinessResult().getSession());
                // build the response
                ConsentRecord consentRecord = new ConsentRecord(consentChallenge);

                // Each signature in the session is joined into one hex string for the signature
                // record.
                final String consentSignatureHex = ByteArrayUtils.joinHexArrays(result.getBusinessResult().getSession().getSignatures());
                final String authCertificateHex = HexUtil.toHexString(result.getBusinessResult().getSession().getCert());
                DigitalSignatureRecord digitalInfo = new DigitalSignatureRecord(consentSignatureHex);
                DigestParam digestParam = new DigestParam(authCertificateHex, "1");

                ApplicationInfoEnvelope requestCtx = new ApplicationInfoEnvelope(consentRecord,
                        digitalInfo,
                        digestParam);

                callback.onSuccess(requestCtx);
            }

            @Override
            public void onFailure(SignatureBusinessResponse failure) {
                UsecaseErrorResponse error = failure.getErrorResponse();
                UiRequestCode buttonTransition;
                // OTHER_ERRORS falls through to BLOCKED_PIN_PASSWORD, so both lead to the
                // mobile-certificate settings. A wrong PIN returns to the previous screen, and
                // every other code only closes the dialog.
                switch (failure.getResultCode()) {
                    case OTHER_ERRORS:
                    // PINロックによるパスワードロック
                    case BLOCKED_PIN_PASSWORD:
                        buttonTransition = UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT;
                        break;
                    case NOT_MATCH_PIN_PASSWORD:
                        buttonTransition = UiRequestCode.BACK_PREVIOUS_SCREEN;
                        break;
                    default:
                        buttonTransition = UiRequestCode.ONLY_CLOSE_DIALOG;
                        break;
                }
                error.setOverrideButton1Action(buttonTransition);
                callback.onFailure(failure.getErrorResponse());
            }
        });
    }

    /**
     * Sends the envelope to the server. Success requires a non-null reply, result code "0000" and
     * a non-empty reception number, which is then cached for applyIssue.
     */
    private void doReleaseTemporaryHold(ApplicationInfoEnvelope appInfoEnvelope, ResultCallback callback) {
        this.spTsmRepository.requestCardRead(appInfoEnvelope, new ApiCallback<WrapperResponse>() {
            @Override
            public void onFailure(SpTsmApiError error) {
                Logger.logInfo(TAG, "applyTemporaryHoldRelease()-temporaryHoldRelease() onFailure.");

                // This is the default code. Only an HTTP 409 with SERVER_ERROR has its details
                // inspected, and only null-checked details are read.
                ErrorCodeMessage code = ErrorCodeMessage.EA0122_0416;
                if (error.getErrorCode() == SpTsmErrorCode.SERVER_ERROR && error.getHttpStatus() == 409) {
                    if (error.getErrorBody() != null && error.getErrorBody().getDetails() != null) {
                        // Details are checked in list order, and the first one whose code matches
                        // either value decides the result. A later detail cannot override it.
                        for (TsmErrorDetail detail : error.getErrorBody().getDetails()) {
                            if (TextUtils.equals(detail.getCode(), "w.sp.bc.8026")) {
                                code = ErrorCodeMessage.EA0121_0417;
                                break;
                            }
                            if (TextUtils.equals(detail.getCode(), "w.sp.bc.8008")) {
                                code = ErrorCodeMessage.EA0121_0418;
                                break;
                            }
                        }
                    }
                }

                UsecaseErrorResponse errorResponse = error.toUsecaseErrorResponse(code);
                // Whatever code was chosen, the first button only closes the dialog.
                errorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
                callback.onFailure(errorResponse);
            }

            @Override
            public void onSuccess(WrapperResponse value) {
                if (value == null) {
                    Logger.logInfo(TAG, "value is null.");
                    callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0411));
                    return;
                }

                // Both conditions are required: a "0000" result with an empty reception number
                // still fails.
                if (!"0000".equals(value.getResponseInfo().getResultCode())
                        || TextUtils.isEmpty(value.getResponseInfo().getApplicationReceptionNumber())) {
                    Logger.logInfo(TAG, "ResultCode is not 0000."
                            + " or ApplicationReceptionNumber is Empty."
                    );
                    callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0411));
                    return;
                }

                // This stored number is what applyIssue reads first; without it, applyIssue
                // reports false.
                CacheRepositoryImpl.getInstance().setTemporaryHoldReleaseReceptionNumber(value.getResponseInfo().getApplicationReceptionNumber());
                callback.onSuccess(true);
            }
        });
    }

    /**
     * Reads the user id, then requests a challenge. Both returned strings are ignored, true is
     * reported only when both steps succeed, and the first failure is passed through unchanged.
     */
    private void doConfirmIssuance(ResultCallback callback) {
        this.jpkiAppletUsecase.readUserIdRaw(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String value) {
                SignatureFlow.this.seSignatureManager.requestChallenge(new ResultCallback<String, UsecaseErrorResponse>() {
                    @Override
                    public void onSuccess(String value) {
                        callback.onSuccess(true);
                    }

                    @Override
                    public void onFailure(UsecaseErrorResponse failure) {
                        callback.onFailure(failure);
                    }
                });
            }

            @Override
            public void onFailure(UsecaseErrorResponse failure) {
                callback.onFailure(failure);
            }
        });
    }

    /**
     * Succeeds when at least one of the two certificates is available. If neither is, it fails
     * with EA0144_0413.
     */
    private void doCheckAvailability(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        this.jpkiAppletUsecase.checkAppletAvailability(new ResultCallback<AppletAvailabilityResponse, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(AppletAvailabilityResponse value) {
                if (!(value.isSignatureCertificateAvailable() || value.isUserCertificateAvailable())) {
                    Logger.logInfo(TAG, "both unavailable");
                    callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0144_0413));
                    return;
                }

                callback.onSuccess(true);
            }

            @Override
            public void onFailure(UsecaseErrorResponse failure) {
                // Only EA0040_0707 keeps its original error, with the button sent to the
                // mobile-certificate settings. Any other failure is replaced by EA0144_0412, which
                // discards the original details.
                if (failure.getUsecaseErrorCode() == ErrorCodeMessage.EA0040_0707) {
                    failure.setOverrideButton1Action(UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT);
                    callback.onFailure(failure);
                    return;
                }
                callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0144_0412));
            }
        });
    }


    public void applyTemporaryHoldRelease2(ApplicationInfoEnvelope appInfoEnvelope,
                                           ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        // Each call creates a new cached pool and submits one task, so this method returns before
        // the callback fires. Idle threads of a cached pool end after sixty seconds.
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.submit(() -> this.doReleaseTemporaryHold(appInfoEnvelope, callback));
    }

    /**
     * Runs on the caller's thread. On failure the first button is redirected to the
     * mobile-certificate settings.
     */
    public void checkUserCertificate(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        this.certificateIssueUsecase.generateCommitment(new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean value) {
                callback.onSuccess(value);
            }

            @Override
            public void onFailure(UsecaseErrorResponse failure) {
                failure.setOverrideButton1Action(UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT);
                callback.onFailure(failure);
            }
        });
    }

    /**
     * Runs doConfirmIssuance on a new pool, so the callback does not fire on the caller's thread.
     */
    public void confirmIssuance(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.submit(() -> this.doConfirmIssuance(callback));
    }

    /**
     * Passes both the result and the failure through unchanged, on the caller's thread.
     */
    public void checkSignatureCertificate(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        this.certificateIssueUsecase.requestRevocationAsync(new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean value) {
                callback.onSuccess(value);
            }

            @Override
            public void onFailure(UsecaseErrorResponse failure) {
                callback.onFailure(failure);
            }
        });
    }

    /**
     * Runs doCheckAvailability on a new pool and returns at once.
     */
    public void checkAvailability(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.submit(() -> this.doCheckAvailability(callback));
    }

    /**
     * The card tag and password go to requestSignature on a pool thread. On success the callback
     * receives the envelope that applyTemporaryHoldRelease2 accepts.
     */
    public void submitSignature(IsoDep tag, final String password, ResultCallback<ApplicationInfoEnvelope, UsecaseErrorResponse> callback) {
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.submit(() -> this.requestSignature(callback, tag, password));
    }
    /**
     * Static factory method of this class.
     * @return a new instance of this class.
     */
    public static SignatureFlow create() {
        // The arguments are given in constructor order: JPKI applet repository, TSM client, SpTsm
        // repository, settings, signature manager, applet usecase, issue usecase, then issue service.
        return new SignatureFlow(
                JpkiAppletRepositoryImpl.getInstance(),
                TsmClientRepositoryImpl.getInstance(),
                SpTsmRepositoryImpl.getInstance(),
                PreferencesRepositoryImpl.getInstance(),
                SeSignatureManager.create(),

                JpkiAppletUsecase.create(),
                CertificateIssueUsecase.createDefault(),

                IssueService.create()
        );
    }
}
