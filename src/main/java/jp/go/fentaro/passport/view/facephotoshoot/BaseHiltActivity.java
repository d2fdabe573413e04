/*
 * Supplies dependency injection for the face photo screen. A context-available listener registered
 * in the constructor calls inject, which casts the lazily built activity component to
 * FacePhotoShootInjector and hands it this activity. The default ViewModel factory is wrapped so
 * ViewModels that need constructor arguments can be built.
 */
package jp.go.fentaro.passport.view.facephotoshoot;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import base.ActivityBase;

import dagger.hilt.internal.GeneratedComponentManager;

abstract class BaseHiltActivity extends ActivityBase implements GeneratedComponentManager<Object> {
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Stops inject from running a second time if the context becomes available again.
     */
    private boolean injected = false;

    BaseHiltActivity() {
        registerInjection();
    }

    private void registerInjection() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
                this,
                super.getDefaultViewModelProviderFactory()
        );
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Double-checked locking on a volatile field: the unlocked null check keeps the common path
     * free of locking, and the second check inside the lock stops two threads from each creating a
     * manager.
     */
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Must run before the activity reads its injected members; the listener from the constructor
     * makes it run as soon as a context exists.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((FacePhotoShootInjector) generatedComponent())
                    .inject((FacePhotoShootActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }
}
