/*
 * Downloads a file from a server, trying the primary access point first and the secondary one once
 * if the primary fails. download builds the primary request and enqueues it asynchronously on the
 * OkHttp client; a network failure or an HTTP status error there starts the secondary request.
 * Errors from the secondary go to the listener instead, so at most two requests are made per
 * download and the outcome reaches the listener through the response handler or onFailure.
 */
package jp.go.fentaro.sptsmfiledl.repository.impl;

import java.io.IOException;

import jp.go.fentaro.sptsmfiledl.repository.SpTsmRemoteFileRepository;

import jp.go.fentaro.sptsmfiledl.constants.SpTsmFileAccessPointType;
import jp.go.fentaro.sptsmfiledl.constants.SpTsmFileUrlSuffix;
import jp.go.fentaro.sptsmfiledl.errortype.SpTsmFileErrorType;
import jp.go.fentaro.sptsmfiledl.usecase.SpTsmFileException;
import jp.go.fentaro.sptsmfiledl.usecase.common.SpTsmHttpStatusErrorException;

import network.RequestHandler;
import network.ResponseHandler;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * SpTsmRemoteFileRepository I/F 実装クラス<br>
 * サーバーからファイルをダウンロードする
 */
public class SpTsmRemoteFileRepositoryImpl implements SpTsmRemoteFileRepository {

    private final OkHttpClient client;
    private final RequestHandler requestHandler;
    private final ResponseHandler responseHandler;

    public SpTsmRemoteFileRepositoryImpl(OkHttpClient client,
                                  RequestHandler requestHandler,
                                  ResponseHandler responseHandler) {
        this.client = client;
        this.requestHandler = requestHandler;
        this.responseHandler = responseHandler;
    }

    @Override
    public void download(SpTsmFileUrlSuffix suffix, DownloadListener callback) {
        enqueueWithFallback(requestHandler.createRequest(SpTsmFileAccessPointType.PRIMARY, suffix), callback, suffix);
    }

    // 通信失敗またはHTTPステータスエラーの場合、セカンダリへ再要求する
    void enqueueWithFallback(Request request, DownloadListener callback, SpTsmFileUrlSuffix suffix) {
        // OkHttp runs these callbacks on its own threads, so the listener is called off the
        // caller's thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fetchSecondary(callback, suffix);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    responseHandler.handleResponse(response, callback);
                } catch (SpTsmHttpStatusErrorException e) {
                    // An HTTP status error from the primary is not passed to the listener; only
                    // the secondary's outcome is.
                    fetchSecondary(callback, suffix);
                }
            }
        });
    }

    void enqueueWithErrorCallback(Request request, DownloadListener callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No further fallback: the IOException from the secondary goes to the response
                // handler to report.
                responseHandler.handleFailure(e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    responseHandler.handleResponse(response, callback);
                } catch (SpTsmHttpStatusErrorException e) {
                    // Carries the HTTP status code so the listener can tell which status the
                    // secondary returned.
                    callback.onFailure(new SpTsmFileException(SpTsmFileErrorType.HTTP_STATUS_ERROR, e.getHttpStatusCode()));
                }
            }
        });
    }

    /**
     * Secondary requests use the error-callback path, so a failing secondary ends the chain
     * instead of retrying.
     */
    private void fetchSecondary(DownloadListener callback, SpTsmFileUrlSuffix suffix) {
        enqueueWithErrorCallback(requestHandler.createRequest(SpTsmFileAccessPointType.SECONDARY, suffix), callback);
    }
}
