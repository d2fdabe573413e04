/*
 * Gives the loading activity its Hilt dependency injection. A component manager is created lazily
 * on first request. When the activity's context becomes available, the activity component is cast
 * to LoadingActivityInjector and asked to inject this activity, which must be a LoadingActivity.
 * ViewModels obtained through the default factory go through Hilt's activity factory, which wraps
 * the inherited one.
 */
package jp.go.fentaro.passport.view.loading;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import base.ActivityBase;

import dagger.hilt.internal.GeneratedComponentManager;

abstract class LoadingActivityBase extends ActivityBase implements GeneratedComponentManager<Object> {

    private final Object componentLock = new Object();
    /**
     * Volatile so the double-checked lock in getComponentManager publishes a fully built manager
     * to other threads; componentLock guards creation so only one manager is made.
     */
    private volatile ActivityComponentManager componentManager;
    private boolean injected = false;

    LoadingActivityBase() {
        setupComponent();
    }

    private void setupComponent() {
        addOnContextAvailableListener(
                new androidx.activity.contextaware.OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        injectOnce();
                    }
                });
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ActivityComponentManager getComponentManager() {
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

    protected void injectOnce() {
        if (!injected) {
            // The flag is set before injecting, so a repeated context-available callback does no
            // second injection.
            injected = true;
            ((LoadingActivityInjector) generatedComponent())
                    .injectActivity((LoadingActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }
}
