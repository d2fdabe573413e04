package jp.go.fentaro.passport.view.personalidentityphotoshoot;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import base.ActivityBase;

abstract class HiltActivityBase extends ActivityBase implements u5.b_2 {

    private volatile dagger.hilt.android.internal.managers.a_2 componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    HiltActivityBase() {
        registerInjector();
    }

    private void registerInjector() {
        // Injection runs when a context becomes available, before onCreate bodies use injected
        // fields.
        Y2(new e.b_2() {
            @Override
            public void a(Context context) {
                injectActivity();
            }
        });
    }

    @Override
    public ViewModelProvider.Factory E0() {
        return dagger.hilt.android.internal.lifecycle.a_2.a(
                this,
                super.E0()
        );
    }

    @Override
    public final Object V() {
        return getComponentManager().V();
    }

    /**
     * Double-checked locking; the field is volatile so other threads see a fully built manager.
     */
    public final dagger.hilt.android.internal.managers.a_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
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

    protected void injectActivity() {
        // Guards against injecting more than once if the listener fires again.
        if (!injected) {
            injected = true;
            ((PersonalIdentityBackSidePhotoShootInjector) V()).inject(u5.c_2.a(this));
        }
    }
}
