/*
 * A stand-in for Play Integrity's IntegrityManager (the real one asks the Play Store, which cannot run
 * here): it answers each token request with a token made for the request's nonce (see
 * jp.go.fentaro.stubs.sptsm.IntegrityTokens), which the SP-TSM stand-in checks. Tests hand it to the app
 * through a shadow of IntegrityManagerFactory.
 */
package jp.go.fentaro.stubs.integrity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityTokenRequest;
import com.google.android.play.core.integrity.IntegrityTokenResponse;

import android.app.Activity;

import jp.go.fentaro.stubs.sptsm.IntegrityTokens;

public final class StandInIntegrityManager implements IntegrityManager {

    @Override
    public Task<IntegrityTokenResponse> requestIntegrityToken(IntegrityTokenRequest request) {
        final String token = IntegrityTokens.issue(request.nonce());
        // Already complete, never fails; Play Integrity's task completes later and may fail.
        return Tasks.forResult(new IntegrityTokenResponse() {
            @Override
            public Task<Integer> showDialog(Activity activity, int requestCode) {
                return Tasks.forResult(0);
            }

            @Override
            public String token() {
                return token;
            }
        });
    }
}
