/*
 * Fetches notice text asynchronously with an injected OkHttpClient and reports through a
 * WebApiStateListener. onResult gets the body text only when the response is successful and has a
 * body. onFinish is then called once on every path, whether the call failed, returned an error
 * status, or the body could not be read.
 */
package jp.go.fentaro.mpa.domain.usecase.webapi;

import app.common.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * お知らせ情報取得のWeb APIコール<br>
 * 取得に成功した場合は本文を onResult で渡し、成否にかかわらず最後に onFinish を呼ぶ.
 */
public class InformationGetWebAPICall {

    private final WebApiStateListener mListener;

    private final OkHttpClient mClient;

    public InformationGetWebAPICall(WebApiStateListener listener, OkHttpClient client) {
        mListener = listener;
        mClient = client;
    }

    /**
     * リクエストを非同期で実行する
     *
     * @param request お知らせ情報のリクエスト
     */
    public void execute(Request request) {
        // enqueue runs these callbacks on an OkHttp background thread, so the listener is called
        // off the calling thread.
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.logDebug("Information", "information get failed: " + e.getMessage());
                mListener.onFinish();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status or a missing body only logs the code. body().string() reads
                    // the whole body and may throw IOException, which is logged as well.
                    if (response.isSuccessful() && response.body() != null) {
                        mListener.onResult(response.body().string());
                    } else {
                        Logger.logDebug("Information", "information get status: " + response.code());
                    }
                } catch (IOException e) {
                    Logger.logDebug("Information", "information read failed: " + e.getMessage());
                } finally {
                    // Closing in finally releases the response whether or not the body was read.
                    response.close();
                }
                mListener.onFinish();
            }
        });
    }
}
