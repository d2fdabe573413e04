/*
 * Checks the applet's linkage with the server and, after a successful permission step, resets the
 * locally stored applet, certificate and auth settings to their initial values. start hands the
 * work to a background thread, which checks the TSM client environment. ConnectCallback then
 * resolves the SE id and requests the card action, StatusCheckCallback passes the returned linkage
 * data to the TSM client's permission check, and SettingResetCallback performs the reset. The flow
 * mirrors the install chain in InstallConnectCallback but uses its own 04xx error codes, and it
 * reports an empty string on success.
 */
package app.attestation;

import api.response.LinkageResponse;
import app.http.ApiCallback;
import app.common.Logger;
import app.core.AppSettings;
import app.core.AppStateManager;
import app.core.JpkiService;
import app.cert.SpTsmApiError;
import app.cert.TsmError;
import app.request2.SeIdentityPair;
import app.core.ResultCallback;
import app.util.Result;

import java.util.concurrent.Executors;

import jp.go.fentaro.jpki.constants.AppletSettingStatusType;
import jp.go.fentaro.jpki.constants.AuthMethodType;
import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.TsmClientErrorType;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.SpTsmRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.TsmClientRepositoryImpl;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

public class AppletStatusChecker {
    private static final String TAG = "q";
    final AppStateManager tsmClient;
    final JpkiService appletService;
    final AppSettings settingStore;

    public AppletStatusChecker(AppStateManager tsmClient, JpkiService appletService, AppSettings settingStore) {
        this.tsmClient = tsmClient;
        this.appletService = appletService;
        this.settingStore = settingStore;
    }

    /**
     * Runs on the pool thread submitted by runInBackground; every later step continues in
     * callbacks from the TSM client and the server.
     */
    private void connectAndCheck(AppStateManager tsmClient, JpkiService appletService, ResultCallback<String, UsecaseErrorResponse> callback) {
        tsmClient.checkEnvironment(ApplicationState.getAppContext(), new AppletStatusChecker.ConnectCallback(this, tsmClient, appletService, callback));
    }

    static String getTag() {
        return TAG;
    }

    /**
     * Carries the TSM client, service and caller callback explicitly so that a retry can restart
     * the check with the same three objects.
     */
    private final class ConnectCallback implements ResultCallback<Boolean, TsmError> {
        final AppletStatusChecker appletStatusChecker;
        final AppStateManager tsmClient;
        final JpkiService appletService;
        final ResultCallback<String, UsecaseErrorResponse> callback;

        ConnectCallback(AppletStatusChecker appletStatusChecker, AppStateManager tsmClient, JpkiService appletService, ResultCallback<String, UsecaseErrorResponse> callback) {
            this.appletStatusChecker = appletStatusChecker;
            this.tsmClient = tsmClient;
            this.appletService = appletService;
            this.callback = callback;
        }

        /**
         * Every failure in this class funnels through here. When closeTsmClient is true, isReady()
         * is called first and its return value is discarded. Environment-check failures pass
         * false.
         */
        private void notifyResult(UsecaseErrorResponse errorResponse, boolean closeTsmClient) {
            if (closeTsmClient) {
                tsmClient.isReady();
            }

            callback.onFailure(errorResponse);
        }

        /**
         * Starts a fresh check on a new background task instead of continuing this chain, with the
         * original callback still receiving the outcome.
         */
        private void retryConnect(AppStateManager tsmClient, JpkiService appletService, ResultCallback<String, UsecaseErrorResponse> callback) {
            appletStatusChecker.runInBackground(tsmClient, appletService, callback);
        }

        @Override
        public void onSuccess(Boolean isConnected) {
            // The SE id saved in settings wins; only when it is null is the TSM client's stored
            // config consulted.
            String seIdentificationId = this.appletStatusChecker.settingStore.getTsmClientSeId();
            if (seIdentificationId == null) {
                Result tsmConfigResult = this.tsmClient.getStoredConfig();
                // The config result carries either the id as its value or a TsmError as its error.
                // When both are null there is no id and no reason, which gives EA0023_0402.
                seIdentificationId = (String)tsmConfigResult.value;
                if (seIdentificationId == null) {
                    UsecaseErrorResponse errorResponse;
                    if (tsmConfigResult.error != null) {
                        // The TSM error code becomes the error's argument; for example, code 7
                        // gives the argument "7".
                        errorResponse = (new UsecaseErrorResponse(ErrorCodeMessage.EA0015_0410)).withErrorCode().withArg(String.valueOf(((TsmError)tsmConfigResult.error).getErrorCode()));
                    } else {
                        errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0023_0402);
                    }

                    this.notifyResult(errorResponse, true);
                    return;
                }
            }

            // Copied into locals so the retry lambda captures these exact objects rather than
            // reading the fields later.
            AppStateManager tsmClient = this.tsmClient;
            JpkiService appletService = this.appletService;
            ResultCallback<String, UsecaseErrorResponse> callback = this.callback;
            // the last argument restarts the whole check in the background
            this.appletService.requestCardAction(new SeIdentityPair("1", seIdentificationId), new AppletStatusChecker.ConnectCallback.StatusCheckCallback(this), () -> {
                this.retryConnect(tsmClient, appletService, callback);
            });
        }

        @Override
        public void onFailure(TsmError tsmError) {
            UsecaseErrorResponse errorResponse;
            // Codes 502 and 501 and LOW_VERSION_ERROR share the EA0015_0408 branch. Any other
            // SEMCLIENT_ERROR is reported as EA0015_0409 with its code as the argument, and
            // everything else becomes EA0015_0401; none of these calls isReady().
            if (tsmError.getErrorCode() != 502 && tsmError.getErrorCode() != 501 && tsmError.getErrorType() != TsmClientErrorType.LOW_VERSION_ERROR) {
                if (tsmError.getErrorType() == TsmClientErrorType.SEMCLIENT_ERROR) {
                    Logger.logInfo(AppletStatusChecker.getTag(), "connectTsmClient() onFailure TsmClientException ErrorCode = " + tsmError.getErrorCode());
                    errorResponse = (new UsecaseErrorResponse(ErrorCodeMessage.EA0015_0409)).withErrorCode().withArg(String.valueOf(tsmError.getErrorCode()));
                } else {
                    Logger.logInfo(AppletStatusChecker.getTag(), "connectTsmClient() onFailure");
                    errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0015_0401);
                }

                this.notifyResult(errorResponse, false);
            } else {
                Logger.logInfo(AppletStatusChecker.getTag(), "TSMClient Version Lower error");
                errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0015_0408);
                this.notifyResult(errorResponse, false);
            }

        }

        /**
         * Second step: a good card-action reply has its linkage data handed to the TSM client's
         * checkPermission.
         */
        final class StatusCheckCallback implements ApiCallback<LinkageResponse> {
            final ConnectCallback connectCallback;

            StatusCheckCallback(ConnectCallback connectCallback) {
                this.connectCallback = connectCallback;
            }

            @Override
            public void onSuccess(LinkageResponse value) {
                // Only a non-null reply with result code "0000" proceeds; the linkage data is
                // passed on without an emptiness check, unlike the fields checked in the install
                // path.
                if (value != null && "0000".equals(value.getResultCode())) {
                    connectCallback.tsmClient.checkPermission(value.getLinkageData(), new SettingResetCallback(this));
                } else {
                    UsecaseErrorResponse errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0044_0404);
                    // The unqualified notifyResult resolves to the enclosing ConnectCallback's
                    // method, so isReady() runs before the failure is reported.
                    notifyResult(errorResponse,  true);
                }
            }

            @Override
            public void onFailure(SpTsmApiError serverError) {
                UsecaseErrorResponse errorResponse = serverError.toUsecaseErrorResponse(ErrorCodeMessage.EA0022_0407);
                notifyResult(errorResponse, true);
            }

            /**
             * Final step: when permission succeeds it clears the stored state, then reports
             * success only if the TSM client is ready.
             */
            final class SettingResetCallback implements ResultCallback<Boolean, TsmError> {
                final StatusCheckCallback statusCheckCallback;

                SettingResetCallback(StatusCheckCallback statusCheckCallback) {
                    this.statusCheckCallback = statusCheckCallback;
                }

                @Override
                public void onSuccess(Boolean value) {
                    // Every setting written here returns to its initial value: incomplete status,
                    // no tokens, no issued certificates, empty stored values, PIN auth and
                    // biometrics off. These writes happen before isReady is checked, so they
                    // remain even when the check below reports EA0015_0406.
                    statusCheckCallback.connectCallback.appletStatusChecker.settingStore.setAppletStatus(AppletSettingStatusType.INCOMPLETE);
                    statusCheckCallback.connectCallback.appletStatusChecker.settingStore.getAuthTokens().clear();
                    statusCheckCallback.connectCallback.appletStatusChecker.settingStore.setSignatureCertificateIssueStatus(false);
                    statusCheckCallback.connectCallback.appletStatusChecker.settingStore.setUserCertificateIssueStatus(false);
                    statusCheckCallback.connectCallback.appletStatusChecker.settingStore.setSecureValue("");
                    statusCheckCallback.connectCallback.appletStatusChecker.settingStore.setConfidentialValue("");
                    statusCheckCallback.connectCallback.appletStatusChecker.settingStore.clearAll();
                    statusCheckCallback.connectCallback.appletStatusChecker.settingStore.setProtectedValue("");
                    statusCheckCallback.connectCallback.appletStatusChecker.settingStore.setEncryptedValue("");
                    statusCheckCallback.connectCallback.appletStatusChecker.settingStore.setAuthMethod(AuthMethodType.PIN);
                    statusCheckCallback.connectCallback.appletStatusChecker.settingStore.setBiometricsRegisterStatus(false);
                    statusCheckCallback.connectCallback.appletStatusChecker.settingStore.setStopBiometricsStatus(false);
                    // isReady() decides the result here: true reports "" as success, and false
                    // reports EA0015_0406 without a second isReady call.
                    if (statusCheckCallback.connectCallback.tsmClient.isReady()) {
                        statusCheckCallback.connectCallback.callback.onSuccess("");
                    } else {
                        UsecaseErrorResponse errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0015_0406);
                        statusCheckCallback.connectCallback.notifyResult(errorResponse, false);
                    }

                }

                @Override
                public void onFailure(TsmError error) {
                    UsecaseErrorResponse errorResponse;
                    // SEMCLIENT_ERROR keeps the TSM code as the argument under EA0015_0411, and
                    // other types become EA0015_0405; both branches call isReady() before failing.
                    if (error.getErrorType() == TsmClientErrorType.SEMCLIENT_ERROR) {
                        errorResponse = (new UsecaseErrorResponse(ErrorCodeMessage.EA0015_0411)).withErrorCode().withArg(String.valueOf(error.getErrorCode()));
                        statusCheckCallback.connectCallback.notifyResult(errorResponse, true);
                    } else {
                        errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0015_0405);
                        statusCheckCallback.connectCallback.notifyResult(errorResponse, true);
                    }

                }
            }
        }
    }

    /**
     * Wires the checker to the TSM client, server and preferences repository singletons.
     */
    public static AppletStatusChecker create() {
        AppStateManager tsmClient = TsmClientRepositoryImpl.getInstance();
        JpkiService appletService = SpTsmRepositoryImpl.getInstance();
        AppSettings settingStore = PreferencesRepositoryImpl.getInstance();
        return new AppletStatusChecker(tsmClient, appletService, settingStore);
    }

    /**
     * Each call, including a retry from ConnectCallback, submits to a newly created cached thread
     * pool, so the check runs off the caller's thread.
     */
    public void runInBackground(AppStateManager tsmClient, JpkiService appletService, ResultCallback<String, UsecaseErrorResponse> callback) {
        Executors.newCachedThreadPool().submit(() -> {
            this.connectAndCheck(tsmClient, appletService, callback);
        });
    }

    /**
     * Uses the checker's own collaborators. The callback receives "" on success or a
     * UsecaseErrorResponse on failure.
     */
    public void start(ResultCallback<String, UsecaseErrorResponse> callback) {
        this.runInBackground(this.tsmClient, this.appletService, callback);
    }
}
