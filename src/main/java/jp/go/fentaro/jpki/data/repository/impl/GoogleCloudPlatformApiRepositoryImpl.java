package jp.go.fentaro.jpki.data.repository.impl;

import app.common.Logger;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.integrity.a_2;
import com.google.android.play.core.integrity.d_2;

import api.IntegrityApiClient;
import app.core.IntegrityTokenRequester;
import app.core.ResultCallback;

/**
 * Adapter that forwards integrity token requests to IntegrityApiClient and reports the outcome
 * through a ResultCallback.
 */
public class GoogleCloudPlatformApiRepositoryImpl implements IntegrityTokenRequester {
    private static GoogleCloudPlatformApiRepositoryImpl instance = null;

    private GoogleCloudPlatformApiRepositoryImpl() {
    }

    /**
     * Not synchronized, so two threads calling this first at the same moment can each build their
     * own instance.
     */
    public static GoogleCloudPlatformApiRepositoryImpl getInstance() {
        if (instance == null) {
            instance = new GoogleCloudPlatformApiRepositoryImpl();
        }
        return instance;
    }

    @Override
    public void requestIntegrityToken(a_2 integrityTokenManager, String str, ResultCallback<String, Exception> resultCallback) {
        String TAG = "GoogleCloudPlatformApiRepositoryImpl";

        Logger.logDebug(TAG, "requestIntegrityToken() start");
        IntegrityApiClient.requestIntegrityToken(integrityTokenManager, str, new OnSuccessListener<d_2>() {
            @Override
            public void onSuccess(d_2 ncsResponse) {
                // A null response is still reported as success, with an empty token string, so
                // callers must treat "" as no token.
                String str = "";
                if (ncsResponse != null) {
                    str = ncsResponse.a();
                    Logger.logDebug(TAG, "requestIntegrityToken() success");
                }
                resultCallback.onSuccess(str);
            }
        }, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Logger.logDebug(TAG, "requestIntegrityToken() failure exception occur");
                // Failures are passed through unchanged; the callback receives the exception
                // itself.
                resultCallback.onFailure(e);
            }
        });
    }

}
