/*
 * Obtains a Play Integrity token through IntegrityApiClient and passes the outcome to the caller's
 * ResultCallback. The single instance holds no state; each request wires its own success and
 * failure listeners, which report back later, when the integrity task completes, rather than
 * before this method returns.
 */
package jp.go.fentaro.jpki.data.repository.impl;

import app.common.Logger;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityTokenResponse;

import api.IntegrityApiClient;
import app.core.IntegrityTokenRequester;
import app.core.ResultCallback;

public class GoogleCloudPlatformApiRepositoryImpl implements IntegrityTokenRequester {
    private static GoogleCloudPlatformApiRepositoryImpl instance = null;

    private GoogleCloudPlatformApiRepositoryImpl() {
    }

    public static GoogleCloudPlatformApiRepositoryImpl getInstance() {
        if (instance == null) {
            instance = new GoogleCloudPlatformApiRepositoryImpl();
        }
        return instance;
    }

    @Override
    public void requestIntegrityToken(IntegrityManager integrityTokenManager, String str, ResultCallback<String, Exception> resultCallback) {
        String TAG = "GoogleCloudPlatformApiRepositoryImpl";

        Logger.logDebug(TAG, "requestIntegrityToken() start");
        IntegrityApiClient.requestIntegrityToken(integrityTokenManager, str, new OnSuccessListener<IntegrityTokenResponse>() {
            @Override
            public void onSuccess(IntegrityTokenResponse ncsResponse) {
                // A null response still counts as success and reports an empty string, so callers
                // must treat an empty string as no token.
                String str = "";
                if (ncsResponse != null) {
                    str = ncsResponse.token();
                    Logger.logDebug(TAG, "requestIntegrityToken() success");
                }
                resultCallback.onSuccess(str);
            }
        }, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Logger.logDebug(TAG, "requestIntegrityToken() failure exception occur");
                // The exception reaches the caller unchanged; only a generic message is logged
                // here.
                resultCallback.onFailure(e);
            }
        });
    }

}
