/*
 * Combines synchronous queries (stored config as a Result, readiness, app id) with two checks that
 * answer with a Boolean or a TsmError through a ResultCallback.
 */
package app.core;

import android.content.Context;

import app.cert.TsmError;
import app.util.Result;

public interface AppStateManager {
    Result<String, TsmError> getStoredConfig();

    boolean isReady();

    String getAppId();

    void checkPermission(String nonce, ResultCallback<Boolean, TsmError> callback);

    void checkEnvironment(Context context, ResultCallback<Boolean, TsmError> callback);
}
