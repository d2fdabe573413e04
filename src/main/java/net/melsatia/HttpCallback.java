package net.melsatia;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.q_2;

public interface HttpCallback {

    /**
     * Sends request and calls callback once with either a response or an IOException, retrying
     * before giving up.
     */
    void enqueueWithRetry(q_2 request, ResultCallback callback);

    void enqueue(q_2 request, ResultCallback callback);

    interface ResultCallback {
        void onResponse(Response response);

        void onFailure(IOException e);
    }
}
