package net.melsatia;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public interface HttpCallback {

    /**
     * Sends request and calls callback once with either a response or an IOException. It does
     * not retry.
     */
    void enqueue(Request request, ResultCallback callback);

    void enqueue2(Request request, ResultCallback callback);

    interface ResultCallback {
        void onResponse(Response response);

        void onFailure(IOException e);
    }
}
