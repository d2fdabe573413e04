package jp.go.fentaro.passport.view.loading;

import android.content.Context;

import androidx.lifecycle.v_2;

import dagger.hilt.android.internal.managers.a_2;

import base.ActivityBase;

import app.util2.b_2;

abstract class LoadingActivityBase extends ActivityBase implements b_2 {

    /**
     * Guards the one-time creation of the component manager when several threads ask at once.
     */
    private final Object componentLock = new Object();
    private volatile a_2 componentManager;
    private boolean injected = false;

    LoadingActivityBase() {
        // Registers the injection hook in the constructor so it is in place before the activity
        // receives its context.
        setupComponent();
    }

    private void setupComponent() {
        Y2(
                new e.b_2() {
                    @Override
                    public void a(Context context) {
                        injectOnce();
                    }
                });
    }

    @Override
    public v_2.b_2 E0() {
        return dagger.hilt.android.internal.lifecycle.a_2.a(
                this, super.E0());
    }

    @Override
    public final Object V() {
        return getComponentManager().V();
    }

    public final a_2 getComponentManager() {
        // Double-checked creation: the volatile field lets the unlocked first check see a fully
        // built manager, and the second check under the lock stops two threads each creating one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected a_2 createComponentManager() {
        return new a_2(this);
    }

    protected void injectOnce() {
        // The flag makes repeated context callbacks inject only the first time.
        if (!injected) {
            injected = true;
            ((LoadingActivityInjector) V())
                    .injectActivity((LoadingActivity) u5.c_2.a(this));
        }
    }
}
