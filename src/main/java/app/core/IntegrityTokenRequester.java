/*
 * Requests a token through a Play Integrity IntegrityManager and reports either a String or an
 * Exception via ResultCallback.
 */
package app.core;

public interface IntegrityTokenRequester {
    void requestIntegrityToken(com.google.android.play.core.integrity.IntegrityManager request,
                                String token,
                                ResultCallback<String, Exception> callback);
}
