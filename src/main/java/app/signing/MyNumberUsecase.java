/*
 * Chains a usage restriction check, card reading and a fingerprint-list lookup into one
 * callback-driven flow that ends in an ExternalInterfaceResponse. It also sends a usage
 * notification for a secure element. Each async attempt method moves its work to a new cached
 * thread pool and runs the usage restriction check. On success it calls checkUsageRestriction,
 * with client-auth-only true on the first attempt and false on the second. Card reading then
 * continues in onUsageRestrictionChecked, which looks up the account's fingerprint-list entry and
 * builds the response from its provider names and a certificate flow. Each failing stage stamps
 * its own app-cooperation result code on the error before reporting it.
 */
package app.signing;

import android.os.Build;
import android.text.TextUtils;

import api.response.ResultOnlyResponse;

import app.http.ApiCallback;
import app.attestation.MpaLoginBase;
import app.attestation.SeSignatureManager;
import app.attestation.UsageRestrictionChecker;
import app.core.ResultCallback;
import usecase.UsageCallback;
import app.cert.SpTsmApiError;
import app.request2.DigitalCertificateRecord;
import app.security.DeviceSecurityUtil;
import app.util3.ByteArrayUtils;
import app.util3.UrlSchemeLaunchChecker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.go.fentaro.jpki.constants.CertificateFlow;
import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.data.repository.impl.CacheRepositoryImpl;
import jp.go.fentaro.jpki.model.ExternalInterfaceResponse;
import jp.go.fentaro.jpki.model.ProviderNameList;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;
import jp.go.fentaro.sptsmfiledl.model.fingerprint.SpTsmFingerprintListItem;

import jpki.app.JpkiResult;

/**
 * Uses startCardReading, getCertificateFlow, getUserCertFlow and certificateRepository from
 * MpaLoginBase without declaring them itself.
 */
public class MyNumberUsecase extends MpaLoginBase {

    /**
     * Set once in the constructor; its checkFingerprintList and getSeId calls are the lookups
     * behind the certificate-flow and usage-notification paths.
     */
    private final SeSignatureManager seSignatureManager;
    private final UsageRestrictionChecker usageRestrictionChecker;

    public static MyNumberUsecase create() {
        return new MyNumberUsecase();
    }

    public MyNumberUsecase() {
        seSignatureManager = SeSignatureManager.create();
        usageRestrictionChecker = UsageRestrictionChecker.create();
    }

    /**
     * Returns at once, while submitUsageNotification runs on a newly created cached thread pool.
     * The result reaches callback on whatever thread the nested callbacks use. Each call creates
     * its own executor.
     */
    public void submitUsageNotificationAsync(final String seManagementId, final ProviderNameList providerNameList, final UsageCallback<JpkiResult> callback) {
        final ExecutorService executor = Executors.newCachedThreadPool();
        executor.submit(() -> submitUsageNotification(callback, providerNameList, seManagementId));
    }

    /**
     * Reads the card through the inherited startCardReading, passing onlyClientAuth through with a
     * fixed false second flag. It then continues in onUsageRestrictionChecked with the same
     * arguments plus the card-reading result.
     */
    public void checkUsageRestriction(final boolean onlyClientAuth, final URLSchemeParameter schemeParameter, final String accountId, final ResultCallback<ExternalInterfaceResponse, JpkiResult> callback) {
        startCardReading(onlyClientAuth, false, (loginJpkiResult) ->  onUsageRestrictionChecked(onlyClientAuth, schemeParameter, accountId, callback, loginJpkiResult));
    }

    /**
     * Entry point for the first attempt, so the caller's thread is not blocked by the usage
     * restriction check. Success ends in callback.onSuccess with the flow from getCertificateFlow,
     * and any failure ends in callback.onFailure.
     */
    public void runFirstAttemptAsync(final URLSchemeParameter schemeParameter, final String accountId, final ResultCallback<ExternalInterfaceResponse, JpkiResult> callback) {
        final ExecutorService executor = Executors.newCachedThreadPool();
        executor.submit(() -> runFirstAttempt(schemeParameter, accountId, callback));
    }

    /**
     * Same as the first attempt, except that onSecondAttemptResult passes false as onlyClientAuth,
     * so the certificate flow comes from decideCertificateFlow instead.
     */
    public void runSecondAttemptAsync(final URLSchemeParameter schemeParameter, final String accountId, final ResultCallback<ExternalInterfaceResponse, JpkiResult> callback) {
        final ExecutorService executor = Executors.newCachedThreadPool();
        executor.submit(() -> runSecondAttempt(schemeParameter, accountId, callback));
    }

    /**
     * Used when only client authentication is needed; the flow comes from the inherited
     * getCertificateFlow. When the fingerprint lookup fails, the error is forced to finish the app
     * from button 1 and gets cooperation code -7.
     */
    public void fetchCertificateFlowDefault(final URLSchemeParameter schemeParameter, final String accountId, final ResultCallback<ExternalInterfaceResponse, JpkiResult> callback) {
        seSignatureManager.checkFingerprintList(accountId, new ResultCallback<SpTsmFingerprintListItem, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(final SpTsmFingerprintListItem data) {

                final ExternalInterfaceResponse response = new ExternalInterfaceResponse();
                response.setProviderNameList(new ProviderNameList(data.getNameJa(), data.getNameEn()));
                response.setCertificateFlow(getCertificateFlow(schemeParameter));
                callback.onSuccess(response);

            }

            @Override
            public void onFailure(final UsecaseErrorResponse error) {
                error.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                error.setAppCooperationResultCode(-7);
                final JpkiResult result = new JpkiResult(false, error);
                callback.onFailure(result);
            }
        });
    }

    /**
     * Same as fetchCertificateFlowDefault, including the -7 failure handling, except that
     * decideCertificateFlow picks the flow from the scheme parameter and a launch flag.
     */
    public void fetchCertificateFlowResolved(final URLSchemeParameter schemeParameter, final String accountId, final ResultCallback<ExternalInterfaceResponse, JpkiResult> callback) {
        seSignatureManager.checkFingerprintList(accountId, new ResultCallback<SpTsmFingerprintListItem, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(final SpTsmFingerprintListItem data) {

                final ExternalInterfaceResponse response = new ExternalInterfaceResponse();
                response.setProviderNameList(new ProviderNameList(data.getNameJa(), data.getNameEn()));
                response.setCertificateFlow(decideCertificateFlow(schemeParameter));
                callback.onSuccess(response);

            }

            @Override
            public void onFailure(final UsecaseErrorResponse error) {
                error.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                error.setAppCooperationResultCode(-7);
                final JpkiResult result = new JpkiResult(false, error);
                callback.onFailure(result);
            }
        });
    }

    /**
     * Returns CARD_USER_CERT unless both an SpJpki value is present and the quaternary flag is
     * set. For example, a parameter with no SpJpki returns CARD_USER_CERT without ever creating
     * the flag checker.
     */
    private CertificateFlow decideCertificateFlow(final URLSchemeParameter schemeParameter) {
        if (schemeParameter.getSpJpki() == null) {
            return CertificateFlow.CARD_USER_CERT;
        } else {
            if (!UrlSchemeLaunchChecker.create().isQuaternaryFlagSet()) {
                return CertificateFlow.CARD_USER_CERT;
            } else {
                return super.getUserCertFlow();
            }
        }
    }

    /**
     * Always answers through callback.onSuccess, even on failure, so callers must read the
     * JpkiResult success flag and error rather than which callback method fired.
     */
    private void submitUsageNotification(final UsageCallback callback, final ProviderNameList providerNameList, final String seManagementId) {
        seSignatureManager.getSeId(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(final String seId) {

                // The account identifier is the cached JWT hash; when it is null or empty, no
                // request is sent and a USAGE_NOTIFICATION_ERROR result is returned.
                final String accountId = CacheRepositoryImpl.getInstance().getJwtHash();
                if (TextUtils.isEmpty(accountId)) {
                    callback.onSuccess(new JpkiResult(false, new UsecaseErrorResponse(ErrorCodeMessage.USAGE_NOTIFICATION_ERROR)));
                    return;
                }
                // Missing provider names become empty strings before hex encoding, so a null
                // providerNameList still produces a request, with both names encoded from an empty
                // string.
                String apNameJa = "";
                String apNameEn = "";
                if (providerNameList != null) {
                    if (providerNameList.getNameJa() != null) {
                        apNameJa = providerNameList.getNameJa();
                    }
                    if (providerNameList.getNameEn() != null) {
                        apNameEn = providerNameList.getNameEn();
                    }
                }
                // The Japanese name, English name and account id are hex encoded by
                // ByteArrayUtils, while the SE id, management id and device model are passed as
                // they are.
                final DigitalCertificateRecord request = new DigitalCertificateRecord(
                        "1",
                        seId,
                        seManagementId,
                        ByteArrayUtils.toHexString(apNameJa),
                        ByteArrayUtils.toHexString(apNameEn),
                        Build.MODEL,
                        ByteArrayUtils.toHexString(accountId));

                // API errors are converted by toUsecaseErrorResponse with USAGE_NOTIFICATION_409
                // as the code passed in, and reported as an unsuccessful result.
                certificateRepository.requestCardReset(request, new ApiCallback<ResultOnlyResponse>() {
                    @Override
                    public void onFailure(final SpTsmApiError spTsmApiError) {
                        final UsecaseErrorResponse error = spTsmApiError.toUsecaseErrorResponse(ErrorCodeMessage.USAGE_NOTIFICATION_409);
                        callback.onSuccess(new JpkiResult(false, error));
                    }

                    @Override
                    public void onSuccess(final ResultOnlyResponse response) {
                        // A null response or any other result code is not an automatic failure;
                        // DeviceSecurityUtil.isAllowed decides whether it still counts as success.
                        if (response != null && "0000".equals(response.getResultCode())) {
                            callback.onSuccess(new JpkiResult(true, null));
                        } else {
                            if (DeviceSecurityUtil.isAllowed()) {
                                callback.onSuccess(new JpkiResult(true, null));
                            } else {
                                callback.onSuccess(new JpkiResult(false, new UsecaseErrorResponse(ErrorCodeMessage.USAGE_NOTIFICATION_ERROR)));
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(final UsecaseErrorResponse errorResponse) {
                // A failure to read the SE id is passed through unchanged as an unsuccessful
                // result, and no notification request is made.
                callback.onSuccess(new JpkiResult(false, errorResponse));
            }
        });
    }

    /**
     * Success requires both isSuccess and a null error. Otherwise the error gets cooperation code
     * -2, and the result is tagged with a message before it is reported.
     */
    private void onUsageRestrictionChecked(final boolean onlyClientAuth, final URLSchemeParameter schemeParameter, final String accountId, final ResultCallback callback, final JpkiResult result) {
        if (result.isSuccess() && result.getError() == null) {
            if (onlyClientAuth) {

                fetchCertificateFlowDefault(schemeParameter, accountId, callback);
            } else {

                // certificateFlow取得
                fetchCertificateFlowResolved(schemeParameter, accountId, callback);
            }
        } else {
            result.getError().setAppCooperationResultCode(-2);
            callback.onFailure(result.setMessage("TAG_EXECUTE_USAGE_RESTRICTION_SECOND_FAIL"));
        }
    }

    /**
     * Runs on the pool thread started by runFirstAttemptAsync.
     */
    private void runFirstAttempt(final URLSchemeParameter schemeParameter, final String accountId, final ResultCallback callback) {
        usageRestrictionChecker.executeUsageRestrictionFirstWithoutUpdate(result -> onFirstAttemptResult(schemeParameter, accountId, callback, result));
    }

    /**
     * Failure codes EA0023_0325, EA0022_0326 and EA0022_0327 also make button 1 finish the app.
     * Every failure here gets cooperation code -1, which tells it apart from the card-reading (-2)
     * and fingerprint-lookup (-7) failures.
     */
    private void onFirstAttemptResult(final URLSchemeParameter schemeParameter, final String accountId, final ResultCallback callback, final JpkiResult result) {
        if (result.isSuccess() && result.getError() == null) {
            checkUsageRestriction(true, schemeParameter, accountId, callback);
        } else {
            if (ErrorCodeMessage.EA0023_0325.equals(result.getError().getUsecaseErrorCode())
                    || ErrorCodeMessage.EA0022_0326.equals(result.getError().getUsecaseErrorCode())
                    || ErrorCodeMessage.EA0022_0327.equals(result.getError().getUsecaseErrorCode())) {
                result.getError().setOverrideButton1Action(UiRequestCode.APP_FINISH);
            }
            result.getError().setAppCooperationResultCode(-1);
            callback.onFailure(result);
        }
    }

    private void runSecondAttempt(final URLSchemeParameter schemeParameter, final String accountId, final ResultCallback callback) {
        // Makes the same usage restriction call as the first attempt; only the result handler
        // differs.
        usageRestrictionChecker.executeUsageRestrictionFirstWithoutUpdate(result -> onSecondAttemptResult(schemeParameter, accountId, callback, result));
    }

    /**
     * Mirrors onFirstAttemptResult, except that onlyClientAuth is false, so the resolved
     * certificate flow is used after card reading.
     */
    private void onSecondAttemptResult(final URLSchemeParameter schemeParameter, final String accountId, final ResultCallback callback, final JpkiResult result) {
        if (result.isSuccess() && result.getError() == null) {
            checkUsageRestriction(false, schemeParameter, accountId, callback);
        } else {
            if (ErrorCodeMessage.EA0023_0325.equals(result.getError().getUsecaseErrorCode())
                    || ErrorCodeMessage.EA0022_0326.equals(result.getError().getUsecaseErrorCode())
                    || ErrorCodeMessage.EA0022_0327.equals(result.getError().getUsecaseErrorCode())) {
                result.getError().setOverrideButton1Action(UiRequestCode.APP_FINISH);
            }
            result.getError().setAppCooperationResultCode(-1);
            callback.onFailure(result);
        }
    }
}
