/*
 * Sets up dependency injection for the MRZ scan activity. The constructor registers a
 * context-available listener, and when it fires the activity asks a lazily created
 * ActivityComponentManager for its component, casts it to MRZScanActivityInjector and injects
 * itself once. The same manager backs generatedComponent, and the view model factory is wrapped so
 * Hilt can build view models for this activity.
 */
package jp.go.fentaro.passport.view.mrzscan;

import android.content.Context;

import base.ActivityBase;

import dagger.hilt.internal.GeneratedComponentManager;

// Injects MRZScanActivity through its component once a context is available
abstract class MRZScanActivityBase extends ActivityBase implements GeneratedComponentManager<Object> {
    /**
     * Lock used only for the one-time creation of componentManager in getComponentManager.
     */
    private final Object componentLock = new Object();

    /**
     * Volatile so the unlocked null check in getComponentManager sees a fully built manager
     * published by another thread.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

    /**
     * Lets injectActivity run the injection only once, even if the context-available callback
     * fires again.
     */
    private boolean injected = false;

    MRZScanActivityBase() {
        setupInjection();
    }

    private void setupInjection() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the activity's own default factory with Hilt's activity factory, so view models
        // with injected constructors can be created.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Double-checked locking: at most one manager is created even when first calls race, and later
     * calls skip the lock.
     */
    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Protected so a subclass can supply another manager; it is called at most once, under
     * componentLock.
     */
    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    /**
     * Requires the concrete class to be MRZScanActivity, because this is cast to it without a
     * check.
     */
    protected void injectActivity() {
        if (!injected) {
            // Set before inject runs, so the flag already reads true while injection is in
            // progress.
            injected = true;
            ((MRZScanActivityInjector) generatedComponent()).inject((MRZScanActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }
}
