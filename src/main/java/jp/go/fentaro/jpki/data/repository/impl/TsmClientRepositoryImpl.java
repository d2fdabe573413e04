/*
 * Wraps the SemClient library to connect to the TSM client, read the SE ID and reader name, start
 * a TSM sequence and disconnect. checkEnvironment must run first: it is the only method that
 * assigns semClient and calls connect, so until then getStoredConfig returns an empty result and
 * checkPermission fails. getStoredConfig stores the SEID and reader name in CacheRepositoryImpl,
 * and getAppId and getStoredSeReaderName read them back from there. Outcomes come back either as a
 * Result holding a value or a TsmError, or through a ResultCallback. Every error is a TsmError
 * built by createErrorInfo.
 */
package jp.go.fentaro.jpki.data.repository.impl;

import app.common.Logger;

import app.core.AppStateManager;
import app.core.ResultCallback;

import android.content.Context;

import com.felicanetworks.semc.SemClientException;

import app.cert.TsmError;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.go.fentaro.jpki.constants.TsmClientErrorType;

import app.util.Result;

import com.felicanetworks.semc.SemClient;
import com.felicanetworks.semc.SemClientStatus;
import com.felicanetworks.semc.SemClientVersion;

/**
 * TSMとの接続・接続解除などを利用するRepositoryクラス
 */
public class TsmClientRepositoryImpl implements AppStateManager {
    private static final String TAG = "TsmClientRepositoryImpl";
    private static TsmClientRepositoryImpl instance = null;

    /*
    TSMと接続するためのクラスインスタンス
     */
    private SemClient semClient;

    private TsmClientRepositoryImpl() {

    }

    /**
     * TSMと接続するためのインスタンスを取得します。
     */
    public static TsmClientRepositoryImpl getInstance() {
        if (instance == null) {
            // The single instance holds semClient, so connection state is shared by every caller
            // of getInstance.
            instance = new TsmClientRepositoryImpl();
        }
        return instance;
    }

    /**
     * 本アプリのアプリIDを取得します。
     *
     * @return アプリID
     */
    @Override
    public String getAppId() {
        // The SEID that getStoredConfig cached.
        return CacheRepositoryImpl.getInstance().getTsmClientSeId();
    }

    /**
     * 端末内にあるSEのIDを取得します。
     * そのSEIDに紐づくSEリーダー名も取得し、内部に保持しておきます。
     *
     * @return 結果およびエラー情報
     */
    @Override
    public Result<String, TsmError> getStoredConfig() {
        Logger.logDebug(TAG, "TsmClientRepositoryImpl.getSeid is called.");

        try {

            if (semClient == null) {
                // 未接続なのでnull返却
                Logger.logInfo(TAG, "no instance.");
                // Neither a value nor an error: callers get this same empty Result when there is
                // no client, when it is not connected, and when an unexpected exception occurs.
                return Result.of(null, null);
            }

            SemClientStatus semcStatus = semClient.getStatus();
            if (!semcStatus.connected) {
                // 未接続なのでnull返却
                Logger.logInfo(TAG, "not connected.");
                return Result.of(null, null);
            }

            // SEIDを取得
            String seid = semClient.getSeid();
            // The SEID goes into CacheRepositoryImpl before the reader name is requested. If
            // getSeReaderName throws, the SEID stays cached and a SEMCLIENT_ERROR is returned.
            Logger.logDebug(TAG, "SemClient.getSeid() SEID: " + seid);
            // 取得したSEIDをキャッシュ
            CacheRepositoryImpl.getInstance().setTsmClientSeId(seid);

            String deviceSeReaderName = semClient.getSeReaderName();
            // 取得したSEリーダー名をキャッシュ
            CacheRepositoryImpl.getInstance().setTsmClientSeReaderName(deviceSeReaderName);

            return Result.of(seid, null);

        } catch (SemClientException e) {
            Logger.logError(TAG, "SEID取得エラー　エラーコード: " + e.getErrorCode() + ", エラーメッセージ: " + e.getMessage() + ", e:", e);
            TsmError tsmError = createErrorInfo(TsmClientErrorType.SEMCLIENT_ERROR, e.getErrorCode());
            return Result.of(null, tsmError);
        } catch (Exception e) {
            Logger.logError(TAG, "SEID取得エラー　e: ", e);
            // Exceptions other than SemClientException return no error object, so they look the
            // same as "not connected".
            return Result.of(null, null);
        }
    }

    /**
     * TSMシーケンスを開始します。
     *
     * @param linkageData 連携データ
     * @param callback    結果およびエラー情報
     */
    @Override
    public void checkPermission(String linkageData, final ResultCallback<Boolean, TsmError> callback) {
        Logger.logDebug(TAG, "startTsmSequence is called.");

        try {
            if (semClient == null) {
                // 未接続なので失敗コールバック
                Logger.logInfo(TAG, "no instance.");
                // Error code 0 because no SemClient error code exists for this case.
                TsmError tsmError = createErrorInfo(TsmClientErrorType.NO_CONNECTED_ERROR, 0);
                callback.onFailure(tsmError);
                return;
            }

            SemClientStatus semcStatus = semClient.getStatus();
            // sequenceStartedは TSMとの接続シーケンス（処理）が始まっているかを示すもの。
            if (!semcStatus.connected || semcStatus.sequenceStarted) {
                // 未接続、またはシーケンス開始済みなので失敗コールバック
                Logger.logInfo(TAG, "not connected or sequence started.");
                // A missing connection and a sequence that has already started both report
                // NO_CONNECTED_ERROR with code 0.
                TsmError tsmError = createErrorInfo(TsmClientErrorType.NO_CONNECTED_ERROR, 0);
                callback.onFailure(tsmError);
                return;
            }

            // Each listener event turns into one callback call: onError becomes onFailure with the
            // SemClient error code, and onFinished becomes onSuccess(true).
            SemClient.TsmSequenceListener tsmSequenceListener = new SemClient.TsmSequenceListener() {
                @Override
                public void onError(int errorCode, String additionalErrorInformation, String message) {
                    Logger.logInfo(TAG, "SemClient.startTsmSequence() errorCode:" + errorCode + ", additionalErrorInformation: " + additionalErrorInformation + ", message: " + message);
                    TsmError tsmError = createErrorInfo(TsmClientErrorType.SEMCLIENT_ERROR, errorCode);
                    callback.onFailure(tsmError);
                }

                @Override
                public void onFinished() {
                    // 正常終了
                    Logger.logDebug(TAG, "SemClient.startTsmSequence() ...onFinished");
                    callback.onSuccess(true);
                }
            };
            Logger.logDebug(TAG, "SemClient.startTsmSequence() linkageData: " + linkageData);
            // Returns without waiting; the outcome arrives later through the listener. Only
            // exceptions thrown synchronously reach the catch blocks below.
            semClient.startTsmSequence(linkageData, tsmSequenceListener);

        } catch (SemClientException e) {
            Logger.logError(TAG, "オンライン処理エラー　エラーコード: " + e.getErrorCode() + ", エラーメッセージ: " + e.getMessage() + ", e:", e);
            TsmError tsmError = createErrorInfo(TsmClientErrorType.SEMCLIENT_ERROR, e.getErrorCode());
            callback.onFailure(tsmError);
        } catch (Exception e) {
            Logger.logError(TAG, "オンライン処理エラー　e: ", e);
            // Non-SemClient exceptions map to OTHER_ERROR with code 0.
            TsmError tsmError = createErrorInfo(TsmClientErrorType.OTHER_ERROR, 0);
            callback.onFailure(tsmError);
        }
    }

    /**
     * TSMクライアントアプリを利用開始します。
     */
    @Override
    public void checkEnvironment(Context mainActivity, final ResultCallback<Boolean, TsmError> callback) {
        Logger.logDebug(TAG, "TsmClientRepositoryImpl.connectTsmClient() is called.");

        try {
            // semClient is assigned before the version check, so even after LOW_VERSION_ERROR the
            // other methods find a non-null client and go on to check its status.
            semClient = SemClient.getInstance();
            SemClientVersion semcVer = SemClient.getVersion(mainActivity);
            Logger.logDebug(TAG, "semcVer = " + semcVer);
            // バージョン番号チェック
            int semcVersion = (semcVer.major * 10000) + (semcVer.minor * 100) + semcVer.patch;
            // The version is packed as major*10000 + minor*100 + patch, so 3.2.1 becomes 30201.
            // This ordering holds only while minor and patch stay below 100.
            Logger.logDebug(TAG, "semcVersion = " + semcVersion);

            // The threshold is parseVersionComponent(3), which returns 332312 from its fixed
            // string, so for example 30201 is rejected as LOW_VERSION_ERROR.
            if (semcVersion < parseVersionComponent(3)) {
                Logger.logInfo(TAG, "SemClient.connect() LOW_VERSION_ERROR.");
                TsmError tsmError = createErrorInfo(TsmClientErrorType.LOW_VERSION_ERROR, 0);
                callback.onFailure(tsmError);
                return;
            }

            SemClientStatus semcStatus = semClient.getStatus();
            Logger.logDebug(TAG, "semcStatus = " + semcStatus);
            // An existing connection is reported as success without calling connect again.
            if (semcStatus.connected) {
                // 接続済みなのでtrue
                Logger.logDebug(TAG, "connected.");
                callback.onSuccess(true);
                return;
            }

            SemClient.ConnectListener connectListener = new SemClient.ConnectListener() {
                @Override
                public void onError(int errorCode, String additionalErrorInformation, String message) {
                    // API利用 接続エラー
                    Logger.logInfo(TAG, "SemClient.connect() errorCode: " + errorCode + ", additionalErrorInformation: " + additionalErrorInformation + ", message: " + message);
                    TsmError tsmError = createErrorInfo(TsmClientErrorType.SEMCLIENT_ERROR, errorCode);
                    callback.onFailure(tsmError);
                }

                @Override
                public void onConnected() {
                    // API利用 接続完了
                    Logger.logDebug(TAG, "SemClient.connect() succeeded");

                    // The reader name is only logged here. A failure to read it is logged and does
                    // not turn the connection result into a failure.
                    try {
                        String deviceSeReaderName = semClient.getSeReaderName();
                        Logger.logDebug(TAG, "SemClient#getSeReaderName() = \"" + deviceSeReaderName + "\"");
                    } catch (Exception e) {
                        Logger.logError(TAG, "SemClientException is occurred in SemClient#getSeReaderName()", e);
                    }

                    callback.onSuccess(true);
                }
            };

            // The connection result arrives asynchronously through connectListener.
            semClient.connect(mainActivity, connectListener);

        } catch (SemClientException e) {
            Logger.logError(TAG, "TSMクライアント利用開始エラー　エラーコード: " + e.getErrorCode() + ", エラーメッセージ: " + e.getMessage() + ", e:", e);
            TsmError tsmError = createErrorInfo(TsmClientErrorType.SEMCLIENT_ERROR, e.getErrorCode());
            callback.onFailure(tsmError);
        } catch (Exception e) {
            Logger.logError(TAG, "TSMクライアント利用開始エラー e: ", e);
            TsmError tsmError = createErrorInfo(TsmClientErrorType.OTHER_ERROR, 0);
            callback.onFailure(tsmError);
        }
    }

    /**
     * TSMクライアントアプリを利用終了します。
     */
    @Override
    public boolean isReady() {
        // Disconnects if connected. Returns true when there was nothing to disconnect or
        // disconnect returned normally, and false only when an exception was caught.
        Logger.logDebug(TAG, "TsmClientRepositoryImpl.disConnectTsmClient() is called.");

        try {
            if (semClient == null) {
                Logger.logDebug(TAG, "no instance.");
                return true;
            }

            SemClientStatus semcStatus = semClient.getStatus();
            if (!semcStatus.connected) {
                Logger.logDebug(TAG, "not connected.");
                return true;
            }

            // semClient keeps its reference after disconnecting; checkEnvironment replaces it the
            // next time it runs.
            semClient.disconnect();
            Logger.logDebug(TAG, "SemClient disconnect. ");

        } catch (SemClientException e) {
            Logger.logError(TAG, "TSMクライアント利用終了エラー　エラーコード: " + e.getErrorCode() + ", エラーメッセージ: " + e.getMessage() + ", e:", e);
            return false;
        } catch (Exception e) {
            Logger.logError(TAG, "TSMクライアント利用終了エラー　e: ", e);
            return false;
        }

        return true;
    }

    /**
     * キャッシュしているSEリーダー名を取得します。
     *
     * @return SEリーダー名
     */
    public String getStoredSeReaderName() {
        // The SE reader name that getStoredConfig cached.
        return CacheRepositoryImpl.getInstance().getTsmClientSeReaderName();
    }

    /**
     * Builds the error object shared by all paths. Code 0 is used where SemClient supplied no
     * error code.
     */
    private TsmError
    createErrorInfo(TsmClientErrorType errorType, int errorCode) {
        TsmError tsmError = new TsmError();
        tsmError.setErrorType(errorType);
        tsmError.setErrorCode(errorCode);
        return tsmError;
    }

    // デフォルト最大値 999999,パターンマッチした場合、対象部位の数値を設定
    private int parseVersionComponent(int versionIndex) {
        // matches() requires the whole input to fit one alternative: either only digits, or a
        // hyphen followed only by digits.
        Pattern pattern = Pattern.compile("^[0-9]+$|-[0-9]+$");
        String version = "33.23.12";
        // Dots are removed before matching, so "33.23.12" is tested as "332312" and matches the
        // digits-only alternative.
        Matcher matcher = pattern.matcher(version.replace(".", ""));
        // Returned when the string does not match or when versionIndex is outside 0 to 3.
        int semcVersion = 999999;
        if (matcher.matches()) {
            switch (versionIndex) {
                case 0:
                case 1:
                case 2:
                    // Indexes 0 to 2 return one dotted part, for example index 1 gives 23.
                    semcVersion = Integer.parseInt(version.split("\\.")[versionIndex]);
                    break;
                case 3:
                    // Index 3 returns all parts joined without dots, which is 332312.
                    semcVersion = Integer.parseInt(version.replace(".", ""));
                    break;
                default:
                    break;
            }
        }
        return semcVersion;
    }

}
