/*
 * Wires an activity into Hilt dependency injection. The constructor registers a context-available
 * listener, so injectActivity runs as soon as the activity has a context, and it asks
 * generatedComponent for the component that getComponentManager builds lazily on first use.
 * getDefaultViewModelProviderFactory wraps the platform factory with Hilt's activity factory, so
 * ViewModels requested through the default provider can receive injected constructor arguments.
 */
package jp.go.fentaro.passport.view.personalidentityphotoshoot;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import base.ActivityBase;

abstract class HiltActivityBase extends ActivityBase implements dagger.hilt.internal.GeneratedComponentManager<Object> {

    /**
     * Volatile so the unlocked null check in getComponentManager sees a manager fully published by
     * another thread; componentManagerLock guards its one-time creation, so only one manager is
     * ever built.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    HiltActivityBase() {
        registerInjector();
    }

    private void registerInjector() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
                this,
                super.getDefaultViewModelProviderFactory()
        );
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    protected void injectActivity() {
        // The flag makes injection happen at most once, even if the context-available callback
        // fires again.
        if (!injected) {
            injected = true;
            ((PersonalIdentityBackSidePhotoShootInjector) generatedComponent()).inject(dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }
}
