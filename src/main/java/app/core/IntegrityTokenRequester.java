package app.core;

public interface IntegrityTokenRequester {
    /**
     * The result string or the failure is delivered through the callback, not returned.
     */
    void requestIntegrityToken3(com.google.android.play.core.integrity.a_2 request,
                                String token,
                                ResultCallback<String, Exception> callback);
}
