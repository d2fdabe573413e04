/*
 * Relays APDU traffic between an IC card session and a server until the exchange ends, then
 * reports the outcome to a ResultCallback. start stores the ids, command data and callback in
 * fields, and postCommand has the single-thread executor open the card session with sendToken as
 * the listener. transceiveApdu is the hub: each server reply carries an error, a list of card
 * commands that transmitApduResults runs and sends back, a continuation, or a cue for
 * sendAuthRequest, whose reply can restart the loop with linkage data. Most endings go through
 * submitCommand or reportError, which send a closing request and reset the session; an SSL error
 * fails directly.
 */
package app.attestation;

import android.text.TextUtils;

import api.ResponseCallback;
import app.http.ApiCallback;
import api.response.DetailedLinkageResponse;

import app.apdu.ApduCommand;
import app.apdu.ApduRequest;
import app.apdu.ApduInput;
import app.apdu.ApduOutput;
import app.core.ResultCallback;
import app.card.CardAuthData;
import app.card.ConnectionListener;
import app.common.HexUtil;
import app.common.Logger;
import app.core.CryptoService;
import app.core.JpkiService;
import app.core.ServiceRequester;
import app.cert.SpTsmApiError;
import app.cert.Scp03Result;
import app.cert.TsmErrorDetail;
import app.request2.DispatchRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.Scp03ErrorCode;
import jp.go.fentaro.jpki.constants.SpTsmErrorCode;
import jp.go.fentaro.jpki.data.repository.impl.JpkiAppletRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.Scp03ServerRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.SpTsmRepositoryImpl;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;

/**
 * ICカードとサーバ間のAPDU中継処理
 */
public class CardAuthenticator {

    /**
     * Log tag used by every Logger.logInfo call in this class.
     */
    private static final String TAG = "v";

    /**
     * ICカード通信セッションの管理用クラス
     */
    private final CryptoService session;

    /**
     * ライブラリとの接続クラス
     */
    private final ServiceRequester transceiver;

    /**
     * SP-TSM APIのコールの為のクラス
     */
    private final JpkiService apiClient;

    /**
     * Set by start; sent as the client id with every transceiver request and in the DispatchRecord
     * that sendAuthRequest builds.
     */
    private String clientId;

    /**
     * Set by start and read only when sendAuthRequest builds its DispatchRecord.
     */
    private String serviceCode;

    /**
     * Set by start from its value argument; it fills the first slot of the closing request that
     * submitCommand and reportError send.
     */
    private String commandData;

    /**
     * Process id given to start; only sendToken reads it, and puts it in the second slot of the
     * opening request, while later requests carry the id the server returns.
     */
    private String processId;

    /**
     * Receives the outcome: onSuccess(TRUE) after a normal finish, onSuccess(FALSE) when
     * reportError gets null, and onFailure with an error response otherwise.
     */
    private ResultCallback<Boolean, UsecaseErrorResponse> resultCallback;
    /**
     * One worker thread, so tasks posted by postCommand run one at a time in order; the same
     * executor is also handed to connectService.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * コンストラクタ
     *
     * @param session     ICカード通信セッションの管理用クラス
     * @param transceiver ライブラリとの接続クラス
     * @param apiClient   SP-TSM APIのコールの為のクラス
     */
    public CardAuthenticator(
            CryptoService session,
            ServiceRequester transceiver,
            JpkiService apiClient
    ) {
        this.session = session;
        this.transceiver = transceiver;
        this.apiClient = apiClient;
    }

    /**
     * ICカードのコマンド実行
     */
    private void runCommand(ConnectionListener connectionListener) {
        // Hands the executor and the listener to the card session; the listener supplied by start
        // is what begins the exchange through sendToken.
        this.session.connectService(this.executor, connectionListener);
    }

    /**
     * プロセスIDによるAPDU送受信の開始
     */
    private void sendToken() {
        // Opening request: only the process id from start is set, in the second slot, with the
        // flag false and no command results.
        this.transceiveApdu(new ApduRequest(null, this.processId, false, null));
    }

    /**
     * APDU送受信の実行
     *
     * @param request リクエストのモデルクラス
     */
    private void transceiveApdu(ApduRequest request) {
        // APDU送受信APIのコール

        this.transceiver.requestService("1", this.clientId, request,
                new ResponseCallback<ApduOutput>() {
                    @Override
                    public void onSuccess(ApduOutput value) {
                        // A reply without a process id can't continue the exchange, so it ends in
                        // an APDU transceive error whose argument is the reply's error code when
                        // one exists, otherwise empty.
                        if (value == null || value.getProcessId() == null) {
                            Logger.logInfo(
                                    CardAuthenticator.TAG,
                                    "value or processId is null.");
                            String code = "";

                            if (value != null && value.getErrorCode() != null) {
                                Logger.logInfo(CardAuthenticator.TAG, "transceiveApdu processId is null ErrorCode = " + value.getErrorCode());
                                code = value.getErrorCode();
                            }

                            CardAuthenticator.this.reportError(new UsecaseErrorResponse(
                                    ErrorCodeMessage.APDU_COMMAND_TRANSCEIVE_APDU_ERROR).withArg(
                                    code));
                            return;
                        }

                        // The checks run in this order, so an error code wins over an APDU list,
                        // and an APDU list wins over the continuation flag.
                        if (value.getErrorCode() != null) { // APDU送受信異常
                            Logger.logInfo(CardAuthenticator.TAG, "transceiveApdu ErrorCode = " + value.getErrorCode());

                            CardAuthenticator.this.reportError(new UsecaseErrorResponse(
                                    ErrorCodeMessage.APDU_COMMAND_TRANSCEIVE_APDU_ERROR).withArg(
                                    value.getErrorCode()));
                        } else if (value.getApduList() != null) { // APDU結果転送APIのコール
                            // Runs the listed commands on the card; transmitApduResults then sends
                            // their results back through transceiveApdu under this process id.
                            CardAuthenticator.this.transmitApduResults(
                                    value.getApduList(),
                                    value.getProcessId());
                        } else {
                            if (value.isContinuation()) { // 処理継続の場合
                                // Asks again with the returned process id in the first slot, so
                                // the server can send its next step.
                                transceiveApdu(
                                        new ApduRequest(
                                                value.getProcessId(),
                                                null,
                                                false,
                                                null
                                        )
                                );
                            } else { // 認証リクエスト発行APIのコール
                                // No commands and no continuation: the card step is over, so the
                                // auth request is issued for this process id.
                                CardAuthenticator.this.sendAuthRequest(value.getProcessId());
                            }
                        }
                    }

                    @Override
                    public void onError(Scp03Result error) {
                        // An SSL error resets the session and fails with EA0022_0603 at once,
                        // without the closing request that reportError would send.
                        if (error.getScp03ErrorCode() == Scp03ErrorCode.SSL_ERROR) {
                            CardAuthenticator.this.session.resetSession();
                            resultCallback.onFailure(
                                    new UsecaseErrorResponse(
                                            ErrorCodeMessage.EA0022_0603));
                        } else {
                            // A null error makes reportError report false through onSuccess
                            // instead of calling onFailure.
                            CardAuthenticator.this.reportError((UsecaseErrorResponse) null);
                        }
                    }
                }
        );
    }

    /**
     * 認証リクエスト発行
     *
     * @param processId プロセスID
     */
    private void sendAuthRequest(final String processId) {
        // DispatchRecordのインスタンス化
        DispatchRecord record = new DispatchRecord("1", this.clientId,
                this.serviceCode, processId, null, "2");

        // The record carries the client id, service code and this process id; the reply decides
        // whether the APDU loop resumes or the run closes.
        this.apiClient.requestCardSession(record, new ApiCallback<DetailedLinkageResponse>() {
            @Override
            public void onSuccess(DetailedLinkageResponse response) {
                if (response == null) {
                    Logger.logInfo(TAG, "value is null.");
                    // 正常なレスポンスが存在しない場合、エラーを送信
                    CardAuthenticator.this.reportError((UsecaseErrorResponse) null);

                    // ICカード通信の終了
                    return;
                }

                // Only result code 0000 counts as success; any other code, like a null reply, ends
                // as onSuccess(FALSE) through reportError(null).
                if (!"0000".equals(response.getResultCode())) {
                    Logger.logInfo(TAG, "processingResult ResultCode = " + response.getResultCode());
                    // 正常なレスポンスが存在しない場合、エラーを送信
                    CardAuthenticator.this.reportError((UsecaseErrorResponse) null);

                    // ICカード通信の終了
                    return;
                }

                // Linkage data goes into the second slot of a fresh request, the same slot
                // sendToken used, so the APDU loop starts over with it.
                if (response.getLinkageData() != null) {
                    ApduRequest request = new ApduRequest(null, response.getLinkageData(), false, null);
                    CardAuthenticator.this.transceiveApdu(request);
                    return;
                }

                // Success with no linkage data means nothing is left to relay, so the run closes
                // as a success.
                submitCommand();
            }

            @Override
            public void onFailure(SpTsmApiError apiError) {
                // Only a SERVER_ERROR with HTTP 409 and a non-null detail list is searched; the
                // first detail whose code equals w.sp.bc.8011 maps to EA0021_0602.
                // TextUtils.equals also accepts a null code without throwing.
                if (apiError.getErrorCode() == SpTsmErrorCode.SERVER_ERROR && apiError.getHttpStatus() == 409
                        && apiError.getErrorBody() != null && apiError.getErrorBody().getDetails() != null) {
                    // エラー詳細の中に対象のコードがあるか確認
                    for (TsmErrorDetail ed : apiError.getErrorBody().getDetails()) {
                        if (TextUtils.equals(ed.getCode(), "w.sp.bc.8011")) {
                            CardAuthenticator.this.reportError(new UsecaseErrorResponse(ErrorCodeMessage.EA0021_0602));
                            return;
                        }
                    }
                }

                // Every other failure, including a 409 without that detail code, is converted by
                // the error object itself, with EA0022_0601 as the default message.
                CardAuthenticator.this.reportError(apiError.toUsecaseErrorResponse(ErrorCodeMessage.EA0022_0601));
            }
        });
    }

    /**
     * APDU一括実行
     *
     * @param results 実行結果
     * @param procId  プロセスID
     */
    private void transmitApduResults(List<ApduInput> results, String procId) {
        // APDU実行結果リスト
        List<ApduCommand> commands = new ArrayList<>();

        // エラー情報保持用
        String errorCode;
        CardAuthData authData;

        // The session is kept open for each lookup's command. The
        // first disabled entry stops the loop, and nothing is sent back for the entries already
        // collected.
        for (ApduInput apduInput : results) {
            this.session.keepSessionOpen();
            // コマンド名に対応する認証データを取得
            authData = this.session.transmit(apduInput.getName());

            if (!authData.isEnabled()) {
                // The error argument is the hash-A prefix and the sig-B prefix joined by a colon.
                errorCode =
                        authData.getHashAPrefix() + ":" +
                                authData.getSigBPrefix();

                Logger.logInfo(TAG, "getCompleted is false. errorCode = " + errorCode);

                // エラー情報を設定する
                reportError(
                        new UsecaseErrorResponse(ErrorCodeMessage.APDU_COMMAND_EXECUTE_ERROR)
                                .withArg(errorCode)
                );

                return;
            }

            // Results keep the order of the input list, and each one pairs the input's id with the
            // hex form of its hash B.
            commands.add(new ApduCommand(
                    apduInput.getId(),
                    HexUtil.toHexString(authData.getHashB()))
            );
        }

        // An empty input list skips the loop and sends an empty result list straight back.
        this.transceiveApdu(new ApduRequest(procId, null, false, commands));
    }

    /**
     * 処理完了を通知し、正常終了を返す
     */
    private void submitCommand() {
        // Closing request: command data in the first slot and the flag true. Both callbacks reset
        // the session and report TRUE, so a failed closing request still ends the run as a
        // success.
        ApduRequest request = new ApduRequest(this.commandData, null, true, null);
        this.transceiver.requestService("1", this.clientId, request,
                new ResponseCallback<ApduOutput>() {
                    @Override
                    public void onSuccess(ApduOutput value) {
                        session.resetSession();
                        resultCallback.onSuccess(Boolean.TRUE);
                    }

                    @Override
                    public void onError(Scp03Result error) {
                        session.resetSession();
                        resultCallback.onSuccess(Boolean.TRUE);
                    }
                });
    }

    /**
     * 認証リクエスト発行以外のエラー送信
     *
     * @param error 送信エラー情報
     */
    private void reportError(final UsecaseErrorResponse error) {

        // Same closing request as submitCommand. The outcome depends only on error, not on whether
        // this request succeeds: null gives onSuccess(FALSE), anything else gives
        // onFailure(error).
        ApduRequest request = new ApduRequest(this.commandData, null, true, null);
        this.transceiver.requestService("1", this.clientId, request,
                new ResponseCallback<ApduOutput>() {
                    @Override
                    public void onSuccess(ApduOutput value) {
                        session.resetSession();

                        if (error == null) {
                            resultCallback.onSuccess(Boolean.FALSE);
                        } else {
                            resultCallback.onFailure(error);
                        }
                    }

                    @Override
                    public void onError(Scp03Result result) {
                        session.resetSession();

                        if (error == null) {
                            resultCallback.onSuccess(Boolean.FALSE);
                        } else {
                            resultCallback.onFailure(error);
                        }
                    }
                });
    }

    /**
     * クラスインスタンス生成
     *
     * @return CardAuthenticator のインスタンス
     */
    public static CardAuthenticator create() {

        // Wires the singleton repositories in as session, transceiver and apiClient, in
        // constructor order.
        JpkiAppletRepositoryImpl appletRepository = JpkiAppletRepositoryImpl
                .getInstance();
        Scp03ServerRepositoryImpl serverRepository = Scp03ServerRepositoryImpl.getInstance();
        SpTsmRepositoryImpl serviceProviderRepository = SpTsmRepositoryImpl.getInstance();

        return new CardAuthenticator(appletRepository, serverRepository, serviceProviderRepository);
    }

    private void postCommand(ConnectionListener connectionListener) {
        // runCommand runs on the executor thread, and connectService receives that same executor.
        this.executor.execute(
                () -> runCommand(connectionListener)
        );
    }

    /**
     * リンケージ処理開始メソッド
     *
     * @param clientId    クライアントID
     * @param serviceCode サービスコード
     * @param value       コマンドデータ
     * @param processId   プロセスID
     */
    public void start(
            String clientId,
            String serviceCode,
            String value,
            String processId,
            ResultCallback<Boolean, UsecaseErrorResponse> resultCallback
    ) {
        // The fields must be set before posting, because sendToken and every later callback read
        // them; calling start again overwrites them.
        this.clientId = clientId;
        this.serviceCode = serviceCode;
        this.commandData = value;
        this.processId = processId;
        this.resultCallback = resultCallback;
        this.postCommand(() -> CardAuthenticator.this.sendToken());
    }
}
