package app.attestation;

import api.response.BaseResultResponse;
import app.cert.ApiError2;
import app.cert.TsmError;
import app.common.Logger;
import app.core.AppStateManager;
import app.core.JpkiService;
import app.core.ResultCallback;
import app.http.ApiCallback;
import app.request2.CertificateJwtRecord;
import app.util.Result;

import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.TsmClientErrorType;
import jp.go.fentaro.jpki.data.repository.impl.CacheRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.SpTsmRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.TsmClientRepositoryImpl;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

/**
 * Secure-element side operations shared by the phone-certificate use cases: reading the SE id
 * through the TSM client, and telling the SP-TSM that a PIN or password has locked.
 */
public class SeSignatureManager {

    private static final String TAG = SeSignatureManager.class.getSimpleName();

    private final AppStateManager tsmClient;
    private final JpkiService remoteApi;

    public SeSignatureManager(AppStateManager tsmClient, JpkiService remoteApi) {
        this.tsmClient = tsmClient;
        this.remoteApi = remoteApi;
    }

    public static SeSignatureManager create() {
        return new SeSignatureManager(TsmClientRepositoryImpl.getInstance(), SpTsmRepositoryImpl.getInstance());
    }

    /**
     * Connects the TSM client and reads the SE id, with the same error codes as the applet
     * install's connection step.
     */
    public void getSeId(ResultCallback<String, UsecaseErrorResponse> callback) {
        Logger.logDebug(TAG, "getSeId() start");
        tsmClient.checkEnvironment(ApplicationState.getAppContext(), new ResultCallback<Boolean, TsmError>() {
            @Override
            public void onSuccess(Boolean connected) {
                Result<String, TsmError> config = tsmClient.getStoredConfig();
                if (config.value == null) {
                    if (config.error != null) {
                        callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0015_0531)
                                .withErrorCode().withArg(String.valueOf(config.error.getErrorCode())));
                    } else {
                        callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0023_0502));
                    }
                    return;
                }
                callback.onSuccess(config.value);
            }

            @Override
            public void onFailure(TsmError tsmError) {
                // Codes 502 and 501 and an old client map to EA0015_0529; other errors are split by
                // SEMCLIENT_ERROR, as in InstallConnectCallback.
                if (tsmError.getErrorCode() != 502 && tsmError.getErrorCode() != 501
                        && tsmError.getErrorType() != TsmClientErrorType.LOW_VERSION_ERROR) {
                    if (tsmError.getErrorType() == TsmClientErrorType.SEMCLIENT_ERROR) {
                        callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0015_0530)
                                .withErrorCode().withArg(String.valueOf(tsmError.getErrorCode())));
                    } else {
                        callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0015_0501));
                    }
                } else {
                    callback.onFailure(new UsecaseErrorResponse(ErrorCodeMessage.EA0015_0529));
                }
            }
        });
    }

    /**
     * Tells the SP-TSM that the PIN or password of the given certificate type has locked, with
     * the token cached by the last attestation.
     *
     * @param digitalCertificateType certificate type of the locked reference
     */
    public void requestPinLockNotification2(String digitalCertificateType, ResultCallback<String, UsecaseErrorResponse> callback) {
        Logger.logDebug(TAG, "requestPinLockNotification() start");
        getSeId(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String seId) {
                CertificateJwtRecord record = new CertificateJwtRecord("1", seId, digitalCertificateType,
                        CacheRepositoryImpl.getInstance().getToken());
                remoteApi.requestCardWrite(record, new ApiCallback<BaseResultResponse>() {
                    @Override
                    public void onSuccess(BaseResultResponse result) {
                        callback.onSuccess(digitalCertificateType);
                    }

                    @Override
                    public void onFailure(ApiError2 error) {
                        callback.onFailure(error.toUsecaseErrorResponse(ErrorCodeMessage.EA0022_0001));
                    }
                });
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                callback.onFailure(error);
            }
        });
    }
}
