/*
 * Installs and initialises the card applet through a chain of asynchronous callbacks, and holds
 * the collaborators that chain shares. startJpkiAppInstallation checks the TSM client environment
 * with an InstallConnectCallback, which fetches a messaging token and sends the install request.
 * AppletInstallCallback, TsmSequenceCallback and ProcessingCallback then carry the flow through a
 * permission check and a session request, and ProcessingCallback calls startInitialSetting.
 * runInitialSetting requests the card lock, runs the returned install data through
 * CardAuthenticator and checks applet availability; only after all of that does it mark the status
 * COMPLETED and report 0. The static accessors let the package-private callback classes reach the
 * private fields.
 */
package app.attestation;

import android.text.TextUtils;

import api.response.AppletInitialSettingResponse;
import app.http.ApiCallback;
import app.common.Logger;
import app.core.AppSettings;
import app.core.AppStateManager;
import app.core.JpkiService;
import app.cert.SpTsmApiError;
import app.request2.SeIdentityRecord;
import app.core.ResultCallback;
import jp.go.fentaro.jpki.constants.AppletSettingStatusType;
import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.data.repository.impl.CacheRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.SpTsmRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.TsmClientRepositoryImpl;
import jp.go.fentaro.jpki.model.AppletAvailabilityResponse;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

import java.util.List;

public class AppletInstaller {
    /**
     * Log tag shared through getTag() by every callback in the install chain.
     */
    private static final String TAG = "f7.s";
    private final JpkiService appletService;
    private final AppStateManager tsmClient;
    private final AppSettings settingStore;
    private final CardAuthenticator appletRequestService;
    private final JpkiAppletUsecase jpkiAppletUsecase;

    public AppletInstaller(JpkiService appletService, AppStateManager tsmClient, AppSettings settingStore, CardAuthenticator appletRequestService, JpkiAppletUsecase jpkiAppletUsecase) {
        this.appletService = appletService;
        this.tsmClient = tsmClient;
        this.settingStore = settingStore;
        this.appletRequestService = appletRequestService;
        this.jpkiAppletUsecase = jpkiAppletUsecase;
    }

    static CardAuthenticator getAppletRequestService(AppletInstaller installer) {
        return installer.appletRequestService;
    }

    static JpkiAppletUsecase getJpkiAppletUsecase(AppletInstaller installer) {
        return installer.jpkiAppletUsecase;
    }

    static AppSettings getSettingStore(AppletInstaller installer) {
        return installer.settingStore;
    }

    static JpkiService getAppletService(AppletInstaller installer) {
        return installer.appletService;
    }

    static AppStateManager getTsmClient(AppletInstaller installer) {
        return installer.tsmClient;
    }

    /**
     * ProcessingCallback is the caller here and passes an InitialSettingCallback, so success or
     * failure is forwarded back into the install chain.
     */
    static void startInitialSetting(AppletInstaller installer, String seIdentificationId, ResultCallback<Integer, UsecaseErrorResponse> callback) {
        installer.runInitialSetting(seIdentificationId, callback);
    }

    static String getTag() {
        return TAG;
    }

    /**
     * Each step runs only when the one before it succeeds, and each stopping point reports its own
     * code. A failed lock request gives EA0022_0525, an unusable reply EA0044_0508, and a false
     * from the authenticator EA0023_0520. A failed availability check gives EA0023_0518 or
     * EA0044_0517.
     */
    private void runInitialSetting(String seIdentificationId, ResultCallback<Integer, UsecaseErrorResponse> callback) {
        Logger.logDebug(TAG, "initialSettingApplet() start");
        // The fixed "1" in the first position is the same value that opens every request record
        // built in this package.
        appletService.requestCardLock(new SeIdentityRecord("1", seIdentificationId), new ApiCallback<AppletInitialSettingResponse>() {
            @Override
            public void onFailure(SpTsmApiError serverError) {
                Logger.logInfo(TAG, "appletInitialSetting() onFailure");
                callback.onFailure(serverError.toUsecaseErrorResponse(ErrorCodeMessage.EA0022_0525));
            }

            @Override
            public void onSuccess(AppletInitialSettingResponse appletInitialResponse) {
                // Proceeds only when the reply is non-null, its result code is "0000", and both
                // install data and process id are non-empty; any other reply ends with
                // EA0044_0508.
                if (appletInitialResponse != null && "0000".equals(appletInitialResponse.getResultCode()) && !TextUtils.isEmpty(appletInitialResponse.getInstallData()) && !TextUtils.isEmpty(appletInitialResponse.getProcessId())) {
                    String processId = appletInitialResponse.getProcessId();
                    // The second argument is null on this path; the SE id, the process id and the
                    // install data from the lock reply are passed to the authenticator.
                    AppletInstaller.getAppletRequestService(AppletInstaller.this).start(seIdentificationId, null, processId, appletInitialResponse.getInstallData(), new ResultCallback<Boolean, UsecaseErrorResponse>() {
                        @Override
                        public void onSuccess(Boolean value) {
                            UsecaseErrorResponse errorResponse;
                            // A false result counts as a failure even though the authenticator
                            // called onSuccess.
                            if (!value) {
                                Logger.logInfo(TAG, "issueAPDUCommand() onCompleted error: value == false");
                                errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0023_0520);
                                callback.onFailure(errorResponse);
                            } else {
                                AppletInstaller.getJpkiAppletUsecase(AppletInstaller.this).checkAppletAvailability(new ResultCallback<AppletAvailabilityResponse, UsecaseErrorResponse>() {
                                    @Override
                                    public void onSuccess(AppletAvailabilityResponse value) {
                                        Logger.logDebug(TAG, "getAvailabilityInformation() onCompleted");
                                        // Both settings are written before the caller hears
                                        // success, so code that reads them in its onSuccess
                                        // already sees COMPLETED and the JWT hash from the cache
                                        // singleton stored as the secure value.
                                        AppletInstaller.getSettingStore(AppletInstaller.this).setAppletStatus(AppletSettingStatusType.COMPLETED);
                                        AppletInstaller.getSettingStore(AppletInstaller.this).setSecureValue(CacheRepositoryImpl.getInstance().getJwtHash());
                                        callback.onSuccess(0);
                                    }

                                    @Override
                                    public void onFailure(UsecaseErrorResponse errorResponse) {
                                        Logger.logInfo(TAG, "getAvailabilityInformation() onFailure");
                                        UsecaseErrorResponse failureResponse;
                                        // Only EA0040_0707 maps to EA0023_0518. Any other
                                        // availability error becomes EA0044_0517, and its original
                                        // code is not passed on.
                                        if (errorResponse.getUsecaseErrorCode() == ErrorCodeMessage.EA0040_0707) {
                                            failureResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0023_0518);
                                        } else {
                                            failureResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0044_0517);
                                        }
                                        callback.onFailure(failureResponse);

                                    }
                                });
                            }

                        }

                        @Override
                        public void onFailure(UsecaseErrorResponse exception) {
                            Logger.logInfo(TAG, "issueAPDUCommand() onFailure");
                            List<String> argsList = exception.getArgList();
                            // An argument is kept only when the list holds exactly one. A list of
                            // one string passes that string on, while an empty list or a list of
                            // two gives an empty argument.
                            String arg = argsList.size() == 1 ? argsList.get(0) : "";
                            UsecaseErrorResponse errorResponse;
                            // Only these two APDU error codes are remapped, to EA0023_0533 and
                            // EA0044_0534, keeping the argument; any other error reaches the
                            // caller unchanged.
                            if (exception.getUsecaseErrorCode() == ErrorCodeMessage.APDU_COMMAND_TRANSCEIVE_APDU_ERROR) {
                                errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0023_0533);
                                exception = errorResponse.withErrorCode().withArg(arg);
                            } else if (exception.getUsecaseErrorCode() == ErrorCodeMessage.APDU_COMMAND_EXECUTE_ERROR) {
                                errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0044_0534);
                                exception = errorResponse.withErrorCode().withArg(arg);
                            }

                            callback.onFailure(exception);
                        }
                    });
                } else {
                    Logger.logInfo(TAG, "appletInitialSetting() error");
                    UsecaseErrorResponse errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0044_0508);
                    callback.onFailure(errorResponse);
                }

            }
        });
    }

    /**
     * Builds the installer from the repository singletons plus freshly created CardAuthenticator
     * and JpkiAppletUsecase instances.
     */
    public static AppletInstaller create() {
        JpkiService appletService = SpTsmRepositoryImpl.getInstance();
        AppStateManager tsmClient = TsmClientRepositoryImpl.getInstance();
        AppSettings settingStore = PreferencesRepositoryImpl.getInstance();
        CardAuthenticator appletRequestService = CardAuthenticator.create();
        JpkiAppletUsecase jpkiAppletUsecase = JpkiAppletUsecase.create();
        return new AppletInstaller(appletService, tsmClient, settingStore, appletRequestService, jpkiAppletUsecase);
    }

    /**
     * Results arrive asynchronously on callback: 0 once initial setting completes, or a
     * UsecaseErrorResponse from whichever step failed.
     */
    public void startJpkiAppInstallation(ResultCallback<Integer, UsecaseErrorResponse> callback) {
        Logger.logDebug(TAG, "installApplet() start");
        this.tsmClient.checkEnvironment(ApplicationState.getAppContext(), new InstallConnectCallback(this, callback));
    }
}
