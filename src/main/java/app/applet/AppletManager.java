/*
 * Runs applet operations in the background and reports them through ResultCallback. connectApplet
 * opens a session and, on success, chains straight into closing it, so the caller's callback
 * receives the close result rather than a connection that stays open. Failures are remapped: some
 * fail reasons keep the usecase's own error, and the rest become a generic EA1140_0101.
 * deleteApplet runs a status check and reports every outcome through onFailure, using a success
 * code when the check completes.
 */
package app.applet;

import androidx.annotation.NonNull;

import app.attestation.AppletStatusChecker;
import app.attestation.JpkiAppletUsecase;
import app.common.Logger;
import app.core.ResultCallback;
import app.security.DeviceSecurityUtil;

import java.util.concurrent.Executors;

import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.JpkiAppletFailReason;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.SpTsmRepositoryImpl;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;

public class AppletManager {

    @NonNull
    private static final String TAG = "d";

    @NonNull
    private final PreferencesRepositoryImpl appRepository;
    @NonNull
    private final SpTsmRepositoryImpl readerRepository;


    /**
     * コンストラクタ.
     *
     * @param appRepository    アプリリポジトリ
     * @param readerRepository  SpTsmリポジトリ
     */
    public AppletManager(@NonNull PreferencesRepositoryImpl appRepository,
                         @NonNull SpTsmRepositoryImpl readerRepository) {
        this.appRepository = appRepository;
        this.readerRepository = readerRepository;
    }

    /**
     * インスタンス
     *
     * @return インスタンス
     */
    public static AppletManager getInstance() {
        // Builds a new manager on every call from the repositories' shared instances; the manager
        // itself is not cached.
        final PreferencesRepositoryImpl appRepository = PreferencesRepositoryImpl.getInstance();
        final SpTsmRepositoryImpl readerRepository = SpTsmRepositoryImpl.getInstance();
        return new AppletManager(appRepository,
                readerRepository);
    }

    // connectApplet
    public void connectApplet(@NonNull ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        Logger.logDebug(TAG, "connectApplet() start");
        // Each call submits to a new cached thread pool, so connectAppletInternal runs off the
        // caller's thread and the callback may arrive on a background thread.
        Executors.newCachedThreadPool().submit(()-> connectAppletInternal(callback));
    }

    /*
    disConnectApplet
     */
    private void disconnectAppletAsync(@NonNull ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        Logger.logDebug(TAG, "disConnectApplet() start");
        Executors.newCachedThreadPool().submit(()-> disconnectAppletInternal(callback));
    }

    private void connectAppletInternal(ResultCallback callback) {
        JpkiAppletUsecase usecase = JpkiAppletUsecase.create();
        usecase.runWithSession(new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // A successful connect is not forwarded directly; the session is closed first, and
                // the caller sees the outcome of that close.
                callDisconnectApplet(AppletManager.this, callback);
            }

            @Override
            public void onFailure(UsecaseErrorResponse usecaseErrorResponse) {
                // getFailReason must return a non-null value here, since switching on a null enum
                // throws NullPointerException before the callback is reached.
                JpkiAppletFailReason jpkiAppletFailReason = usecase.getFailReason();
                Logger.logInfo(TAG, "connectApplet() error = " + jpkiAppletFailReason);
                UsecaseErrorResponse errorResponse = usecaseErrorResponse;
                switch (jpkiAppletFailReason) {
                    // Security and reader-name failures keep the usecase's original error
                    // response.
                    case SECURITY_EXCEPTION:
                    case GET_SE_READER_NAME_ERROR:
                        break;
                    case NO_SUCH_ELEMENT_EXCEPTION:
                        // A missing element keeps the original error only when DeviceSecurityUtil
                        // reports enabled; otherwise it falls into the generic EA1140_0101 below.
                        if (DeviceSecurityUtil.isEnabled()) {
                            break;
                        }
                        // otherwise falls through to the generic error
                    default:
                        errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA1140_0101);
                        break;
                }
                callback.onFailure(errorResponse);

            }
        });
    }

    private void disconnectAppletInternal(ResultCallback callback) {
        // Uses a fresh usecase instance to close the session and relays its result or error
        // unchanged.
        JpkiAppletUsecase.create().closeSessionAsync(new ResultCallback<Boolean, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(aBoolean);
            }

            @Override
            public void onFailure(UsecaseErrorResponse usecaseErrorResponse) {
                Logger.logInfo(TAG, "disConnectApplet() error");
                callback.onFailure(usecaseErrorResponse);
            }
        });
    }

    // deleteApplet
    public void deleteApplet(@NonNull ResultCallback<String, UsecaseErrorResponse> callback) {
        Logger.logDebug(TAG, "deleteApplet() start");
        Executors.newCachedThreadPool().submit(()-> deleteAppletInternal(callback));
    }

    private void deleteAppletInternal(ResultCallback callback) {
        AppletStatusChecker.create().start(new ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String s) {
                Logger.logDebug(TAG, "deleteApplet() onCompleted message:" + s);
                UsecaseErrorResponse response = new UsecaseErrorResponse(ErrorCodeMessage.APPLET_DELETE_SUCCESS);
                // A completed check is reported through onFailure with APPLET_DELETE_SUCCESS, and
                // onSuccess is never called on any path here, so callers must tell success from
                // failure by the response's code.
                callback.onFailure(response);
            }

            @Override
            public void onFailure(UsecaseErrorResponse errorResponse) {
                Logger.logInfo(TAG, "deleteApplet() onFailure error.");
                callback.onFailure(errorResponse);
            }
        });
    }

    static String getTag() {
        return TAG;
    }

    static void callDisconnectApplet(AppletManager appletManager, ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        // Lets the anonymous callback in connectAppletInternal start the disconnect through the
        // given manager.
        appletManager.disconnectAppletAsync(callback);
    }
}
