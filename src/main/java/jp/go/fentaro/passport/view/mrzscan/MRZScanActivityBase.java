package jp.go.fentaro.passport.view.mrzscan;

import android.content.Context;

import g9.ActivityBase;

import app.util2.b_2;

// Injects MRZScanActivity through its component once a context is available
abstract class MRZScanActivityBase extends ActivityBase implements b_2 {
    /**
     * Lock object used only for the first creation of the component manager.
     */
    private final Object componentLock = new Object();

    /**
     * Volatile so the double-checked read in getComponentManager sees a fully built manager.
     */
    private volatile dagger.hilt.android.internal.managers.a_2 componentManager;

    /**
     * Makes injection run once even if the context listener fires again.
     */
    private boolean injected = false;

    MRZScanActivityBase() {
        // Registers the listener in the constructor so injection happens before the context is
        // used.
        setupInjection();
    }

    private void setupInjection() {
        Y2(new e.b_2() {
            @Override
            public void a(Context context) {
                injectActivity();
            }
        });
    }

    @Override
    public androidx.lifecycle.v_2.b_2 E0() {
        return dagger.hilt.android.internal.lifecycle.a_2.a(this, super.E0());
    }

    @Override
    public final Object V() {
        return getComponentManager().V();
    }

    /**
     * Double-checked locking: a second null check inside the lock prevents two managers being
     * built.
     */
    public final dagger.hilt.android.internal.managers.a_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected dagger.hilt.android.internal.managers.a_2 createComponentManager() {
        return new dagger.hilt.android.internal.managers.a_2(this);
    }

    /**
     * Sets the flag before injecting, so a call made during injection does not inject twice.
     */
    protected void injectActivity() {
        if (!injected) {
            injected = true;
            ((MRZScanActivityInjector) V()).inject((MRZScanActivity) u5.c_2.a(this));
        }
    }
}
