/*
 * Asks the Play Integrity service for an integrity token bound to a caller-supplied nonce. The
 * class holds no state and cannot be instantiated, so its one static method is the whole entry
 * point.
 */
package api;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityTokenRequest;
import com.google.android.play.core.integrity.IntegrityTokenResponse;

/**
 * Play Integrity API にナンスを渡して完全性トークンを要求する。
 */
public final class IntegrityApiClient {

    private IntegrityApiClient() {
    }

    /**
     * 完全性トークンを要求する。
     *
     * @param integrityManager IntegrityManager
     * @param nonce            ナンス
     * @param onSuccess        成功時のリスナー
     * @param onFailure        失敗時のリスナー
     */
    public static void requestIntegrityToken(IntegrityManager integrityManager, String nonce,
                                             OnSuccessListener<IntegrityTokenResponse> onSuccess,
                                             OnFailureListener onFailure) {
        // Only the nonce is set on the request. The call returns at once, and the token or the
        // error reaches the caller later through the listener attached for that outcome.
        integrityManager.requestIntegrityToken(IntegrityTokenRequest.builder().setNonce(nonce).build())
                .addOnSuccessListener(onSuccess)
                .addOnFailureListener(onFailure);
    }
}
