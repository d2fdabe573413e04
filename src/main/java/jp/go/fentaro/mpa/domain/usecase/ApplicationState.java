/*
 * Application subclass holding process-wide values and lifecycle flags. Session tokens, language
 * and device token live in fields of this object. Launched state, current screen and reception
 * number go through the CacheRepositoryImpl singleton instead. onCreate runs Hilt injection
 * through the base class, sets the WebApi enable flag from a boolean resource, records the static
 * application and registers itself for activity callbacks. The started and foreground flags change
 * only through the mark methods.
 */
package jp.go.fentaro.mpa.domain.usecase;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import java.util.Locale;

import app.common.Logger;
import jp.go.fentaro.jpki.data.repository.impl.CacheRepositoryImpl;
import jp.go.fentaro.mpa.domain.usecase.webapi.WebApi;
import app.core.RestrictionCallback;
import jp.go.fentaro.mpa.R;

/**
 * Process-wide state. Holds session values and counts live activities, clearing the launched flag
 * when the last one is destroyed.
 */
public class ApplicationState extends HiltApplicationBase implements Application.ActivityLifecycleCallbacks {
    private static final String logTag = ApplicationState.class.getSimpleName();
    private String language = null;
    private String deviceToken = null;
    private String nonce2;
    private String signature;
    private String sessionId;
    private boolean launchedFromNotification = false;

    private RestrictionCallback repository;

    /**
     * These two flags are written only by markStarted/markStopped and
     * markForeground/markBackground.
     */
    private boolean started;
    private boolean inForeground;
    private int activeActivityCount = 0;

    private static Application application;

    /**
     * Usable only after onCreate has run initRepository; before that the static field holds null.
     */
    public static Context getAppContext() {
        return ApplicationState.application.getApplicationContext();
    }

    private void initRepository() {
        // Sets the static instance that getAppContext reads, and then keeps a reference to the
        // cache singleton.
        application = this;
        this.repository = CacheRepositoryImpl.getInstance();
        initHooks();
    }
    private void initHooks() {

    }

    /**
     * Written to the cache singleton rather than a field here, and read back through
     * getReceptionNumber.
     */
    public void saveReceptionNumber(String receptionNumber){
        CacheRepositoryImpl.getInstance().setReceptionNumber(receptionNumber);
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setLaunchedFromNotification(boolean launchedFromNotification) {
        this.launchedFromNotification = launchedFromNotification;
    }

    @Override
    protected void attachBaseContext(Context base) {
        Resources resources = base.getResources();
        Configuration configuration = (null == resources) ? null : resources.getConfiguration();
        Locale locale = null;
        if (null != configuration) {
            // API levels above N take entry 0 of the locale list; N and below read the single
            // locale field.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N) {
                locale = configuration.getLocales().get(0);
            } else {
                locale = configuration.locale;
            }
        }
        if (null != locale) {
            Configuration config = base.getResources().getConfiguration();
            config.setLocale(locale);
            base = base.createConfigurationContext(config);
        }

        super.attachBaseContext(base);
    }

    public boolean isAppLaunched() {
        return CacheRepositoryImpl.getInstance().isAppLaunched();
    }

    public int getCurrentScreen() {
        return CacheRepositoryImpl.getInstance().getCurrentScreen();
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getLanguage() {
        return language;
    }

    public String getNonce2() {
        return nonce2;
    }

    public String getReceptionNumber() {
        return CacheRepositoryImpl.getInstance().getReceptionNumber();
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSignature() {
        return signature;
    }

    public boolean isLaunchedFromNotification() {
        return launchedFromNotification;
    }

    public boolean isInForeground() {
        return inForeground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.logDebug(logTag, "start onActivityCreated()");
        // Counted at creation rather than on start or resume, so activities that are stopped but
        // not destroyed still count.
        activeActivityCount++;
    }

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.logDebug(logTag, "start onActivityDestroyed()");
        // e.g. two created activities that are both destroyed take the count from 2 to 0 and clear
        // the launched flag in the cache.
        activeActivityCount--;
        // At zero or below the app-launched flag is cleared.
        if (activeActivityCount <= 0) {
            setAppLaunched(false);
        }
    }

    @Override
    public void onCreate() {
        // The superclass onCreate performs Hilt injection before anything below runs.
        super.onCreate();
        Logger.logDebug(logTag, "ApplicationState#onCreate() versionName = 90, versionCode = 1511");
        // Sets the WebApi connection flag from a boolean resource before the repository and
        // callbacks are set up.
        WebApi.setEnabled(getResources().getBoolean(R.bool.webapi_connection_unrestricted));
        initRepository();
        // Only activities created after this registration affect the counter.
        registerActivityLifecycleCallbacks(this);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * True only when signature, sessionId and nonce2 are all non-null.
     */
    public boolean hasAllTokens() {
        return signature != null && sessionId != null && nonce2 != null;
    }

    public void markBackground() {
        inForeground = false;
    }

    public void markStopped() {
        started = false;
    }

    public void setAppLaunched(boolean launched) {
        CacheRepositoryImpl.getInstance().setAppLaunched(launched);
    }

    public void setCurrentScreen(int screenId) {
        try {
            // getString throws for an id that is not a string resource, and the catch then logs
            // the raw number; the id is stored in the cache either way.
            String screen = getString(screenId);
            Logger.logDebug(logTag, "Current ScreenId = " + screen);
        } catch (Exception e) {
            Logger.logDebug(logTag, "Current ScreenId set " + screenId);
        }
        CacheRepositoryImpl.getInstance().setCurrentScreen(screenId);
    }

    public void setDeviceToken(String deviceToken) {
        Logger.logDebug(logTag, "deviceToken = " + deviceToken);
        this.deviceToken = deviceToken;
    }

    public void markForeground() {
        inForeground = true;
    }

    public void markStarted() {
        started = true;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setNonce2(String nonce2) {
        this.nonce2 = nonce2;
    }
}
