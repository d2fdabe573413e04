/*
 * Hilt base for the card-set activity. It lazily creates one ActivityComponentManager, injects the
 * activity once when a context becomes available, and routes view model creation through Hilt's
 * activity factory. generatedComponent must be a CardSetActivityInjector and the concrete class a
 * BasicFourInformationCardSetActivity, or inject throws ClassCastException.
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

// Base class for Hilt integration with ActivityBase
abstract class HiltCardSetActivityBase extends ActivityBase implements GeneratedComponentManager<Object> {

    /**
     * volatile lets the double-checked null test in getComponentManager see a fully built manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    HiltCardSetActivityBase() {
        // The listener is added in the constructor, so injection happens during onCreate before
        // subclass code that runs after super.onCreate uses injected fields.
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
        return DefaultViewModelFactories.getActivityFactory(
                this,
                super.getDefaultViewModelProviderFactory());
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

    protected void inject() {
        // The flag limits injection to one run even if the context listener fires again.
        if (!injected) {
            injected = true;
            CardSetActivityInjector injector = (CardSetActivityInjector) generatedComponent();
            injector.inject((BasicFourInformationCardSetActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
