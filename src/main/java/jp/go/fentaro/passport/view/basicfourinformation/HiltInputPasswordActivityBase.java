/*
 * Hilt base for BasicFourInformationInputPasswordActivity. The constructor registers a context
 * listener whose inject call casts the component to InputPasswordActivityInjector and injects the
 * activity once. getComponentManager lazily builds a single ActivityComponentManager under
 * componentLock. Routing getDefaultViewModelProviderFactory through Hilt lets the activity's
 * ViewModelProvider(this) build BasicFourInformationInputPasswordViewModel despite its
 * PreferencesStore constructor argument.
 */
package jp.go.fentaro.passport.view.basicfourinformation;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import base.ActivityBase;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class HiltInputPasswordActivityBase extends ActivityBase implements GeneratedComponentManager<Object> {

    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    HiltInputPasswordActivityBase() {
        addContextListener();
    }

    private void addContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Without this override, the default factory would need a no-argument constructor, which
        // the password view model lacks.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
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

    /**
     * Runs from the context listener, which fires inside onCreate before the subclass's own
     * onCreate body; the flag stops a second injection.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            InputPasswordActivityInjector injector = (InputPasswordActivityInjector) generatedComponent();
            injector.inject((BasicFourInformationInputPasswordActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
