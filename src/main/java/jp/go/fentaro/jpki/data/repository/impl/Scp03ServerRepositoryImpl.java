/*
 * Sends an APDU request to a server through a Retrofit TransceiveApduService and reports the
 * outcome to the caller's ResponseCallback. A 2xx response passes its body to onSuccess. A non-2xx
 * response becomes an Scp03Result with SERVER_ERROR, the HTTP status and, if one can be parsed,
 * the error code from the error body. A transport failure is mapped to TIMEOUT, SSL_ERROR or
 * CONNECTION_ERROR. The call is enqueued, so onSuccess and onError are normally called later and
 * not on the caller's stack.
 */
package jp.go.fentaro.jpki.data.repository.impl;

import app.common.Logger;

import app.core.ServiceRequester;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import app.cert.Scp03Result;

import java.net.SocketTimeoutException;

import javax.net.ssl.SSLException;

import jp.go.fentaro.jpki.constants.Scp03ErrorCode;

import network.ApiServiceFactory;
import api.ResponseCallback;
import api.TransceiveApduService;

import app.apdu.ApduRequest;

import net.rentarex.RequestConfig;
import net.rentarex.RequestConfigFactory;

import app.apdu.ApduOutput;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * APDUをサーバー側に転送するRepositoryクラス
 */
public class Scp03ServerRepositoryImpl implements ServiceRequester {

    private static final String TAG = "Scp03ServerRepositoryImpl";

    /**
     * Created on the first getInstance call. It holds no per-request state, because each request
     * builds its own service.
     */
    private static Scp03ServerRepositoryImpl instance = null;


    private Scp03ServerRepositoryImpl() {

    }

    /**
     * サーバーに接続するためのインスタンスを取得します。
     *
     * @return Scp03ServerRepositoryImplのインスタンス
     */
    public static Scp03ServerRepositoryImpl getInstance() {
        if (instance == null) {
            instance = new Scp03ServerRepositoryImpl();
        }
        return instance;
    }

    /**
     * APDUをサーバーに転送します。
     *
     * @param tokenId     トークンID
     * @param inputUrl    接続先URL
     * @param requestInfo 送信APDU
     * @param callback    APDU送信の戻り値用コールバック
     */
    @Override
    public void requestService(String tokenId, String inputUrl, ApduRequest requestInfo, ResponseCallback<ApduOutput> callback) {

        final ResponseCallback<ApduOutput> onFinishedListener = callback;

        // A fresh default config and service are built for every request; nothing is reused
        // between calls.
        RequestConfig requestConfig = RequestConfigFactory.createDefault();
        TransceiveApduService service = new ApiServiceFactory().createService(requestConfig);

        //コールバックの宣言
        Callback<ApduOutput> callback1 = new Callback<ApduOutput>() {
            @Override
            public void onResponse(Call<ApduOutput> call, Response<ApduOutput> response) {
                // isSuccessful covers every status from 200 to 299, so a 204 also reaches
                // onSuccess.
                if (!response.isSuccessful()) {
                    //サーバーから200意外でレスポンスが返ってきたときはこのメソッドが呼び出されます。
                    Logger.logVerbose(TAG, "TRANSCEIVE_APDU: FAILED http status=" + response.code());
                    onFinishedListener.onError(buildServerError(response));
                    return;

                }
                //サーバーから200でレスポンスが返ってきたときはこのメソッドが呼び出されます。
                Logger.logDebug(TAG, "TRANSCEIVE_APDU: SUCCESS");
                // The body can be null, for example for a 2xx response with an empty body.
                onFinishedListener.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<ApduOutput> call, Throwable t) {
                //APDU送信のエラーハンドリング
                Scp03Result scp03Result = new Scp03Result();

                Scp03ErrorCode errorCode;
                // Any throwable that is neither a SocketTimeoutException nor an SSLException, such
                // as an unknown host or a refused connection, falls through to CONNECTION_ERROR.
                if (isTimeoutError(t)) {
                    errorCode = Scp03ErrorCode.TIMEOUT;

                } else if (isSslError(t)) {
                    errorCode = Scp03ErrorCode.SSL_ERROR;

                } else {
                    errorCode = Scp03ErrorCode.CONNECTION_ERROR;

                }

                scp03Result.setScp03ErrorCode(errorCode);

                Logger.logVerbose(TAG, "TRANSCEIVE_APDU: " + scp03Result.getScp03ErrorCode().name());
                Logger.logError(TAG, "TRANSCEIVE_APDU: ERROR", t);
                //コールバックのonErrorメソッドを呼び出し
                onFinishedListener.onError(scp03Result);
            }
        };

        try {
            Logger.logDebug(TAG, "TRANSCEIVE_APDU: REQUEST_START");
            // enqueue returns at once. This catch covers only a JsonSyntaxException thrown while
            // the call is being built or enqueued; failures after that, including response parsing
            // failures, arrive through onFailure.
            service.transceiveApdu(tokenId, inputUrl, requestInfo).enqueue(callback1);

        } catch (JsonSyntaxException e) {
            //JSONのパース失敗のエラーハンドリング
            Logger.logError(TAG, "TRANSCEIVE_APDU: JsonSyntaxException", e);
            Scp03Result scp03Result = new Scp03Result();
            scp03Result.setScp03ErrorCode(Scp03ErrorCode.CONNECTION_ERROR);
            onFinishedListener.onError(scp03Result);
        }

    }

    /**
     * SSLのエラーかどうか判断します。
     *
     * @param error エラー情報
     * @return SSLエラーに該当する場合true、そうでない場合false
     */
    private boolean isSslError(Throwable error) {

        // Subclasses such as SSLHandshakeException also count as SSL errors.
        return error instanceof SSLException;
    }

    /**
     * APDU送信のタイムアウトが発生したかどうか判断します。
     *
     * @param error エラー情報
     * @return タイムアウトエラーに該当する場合true、そうでない場合false
     */
    private boolean isTimeoutError(Throwable error) {
        // Only SocketTimeoutException and its subclasses count as timeouts. Any other exception
        // maps to CONNECTION_ERROR.
        return error instanceof SocketTimeoutException;
    }

    /**
     * サーバーエラーの情報を取得します。
     *
     * @param response サーバーレスポンス
     * @return サーバーエラーの情報
     */
    private Scp03Result buildServerError(Response<ApduOutput> response) {
        Scp03Result scp03Result = new Scp03Result();
        scp03Result.setScp03ErrorCode(Scp03ErrorCode.SERVER_ERROR);
        // The raw HTTP status is kept, for example 503, even if the body below cannot be parsed.
        scp03Result.setErrorNumber(response.code());
        // For non-2xx responses the payload is in errorBody(), so output stays unset unless the
        // server returned a parseable error body.
        if (response.errorBody() != null) {
            try {
                // Reading string() consumes the error body, so it can be read only once. Gson
                // returns null for an empty body, which is why the result is checked for null.
                ApduOutput errorOutput = new Gson().fromJson(response.errorBody().string(), ApduOutput.class);
                if (errorOutput != null) {
                    scp03Result.setErrorDetail(errorOutput.getErrorCode());
                }
            } catch (ClassCastException | IOException | JsonSyntaxException e) {
                // On a read or parse failure the result still carries SERVER_ERROR and the status
                // code, just without the error detail.
                Logger.logError(TAG, "ClassCastException", e);
            }
        }
        return scp03Result;

    }

}
