/*
 * Adapts OkHttp's asynchronous calls to the HttpCallback interface. Both enqueue methods create a
 * Call from the injected OkHttpClient, queue it on the client's dispatcher, and forward the
 * outcome to the given ResultCallback. A transport failure reaches onFailure, while any response
 * that arrives, whatever its status code, reaches onResponse.
 */
package jp.go.fentaro.passport.repository.qr.impl;

import java.io.IOException;

import net.melsatia.HttpCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class QRAPICallRepositoryImpl implements HttpCallback {
    private final OkHttpClient httpClient;

    public QRAPICallRepositoryImpl(OkHttpClient okHttpClient) {
        this.httpClient = okHttpClient;
    }

    @Override
    public void enqueue2(Request request, final ResultCallback callback) {
        // A new Call is made per request because an OkHttp Call can be executed only once.
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response){
                // Ownership of the Response passes to the callback, which must close it or read
                // its body fully, because OkHttp leaves the connection held until then.
                callback.onResponse(response);
            }
        });
    }

    @Override
    public void enqueue(Request request, final ResultCallback callback) {
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp also reports a cancelled or timed-out call here as an IOException.
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // An HTTP error such as 404 or 500 still arrives here, not in onFailure, so the
                // callback must check the status code itself.
                callback.onResponse(response);
            }
        });
    }
}
