/*
 * Connects the bearer photo shoot activity to Hilt. The constructor registers a context-available
 * listener, so injectActivity runs when the activity receives its context during onCreate.
 * injectActivity takes the component lazily built through componentManager, casts it to the bearer
 * injector and passes the activity to inject, at most once per instance. The default view model
 * factory is replaced by Hilt's activity factory so injected view models can be obtained.
 */
package jp.go.fentaro.passport.view.personalidentityphotoshoot;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import base.ActivityBase;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class PersonalIdentityBearerPhotoShootActivityBase extends ActivityBase implements GeneratedComponentManagerHolder {

    private final Object componentManagerLock = new Object();

    /**
     * Volatile so a thread that sees it non-null in the unlocked check also sees a fully built
     * manager.
     */
    private volatile ActivityComponentManager componentManager;

    /**
     * Set before calling inject, so a repeated context-available callback does not inject a second
     * time.
     */
    private boolean injected = false;

    PersonalIdentityBearerPhotoShootActivityBase() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                PersonalIdentityBearerPhotoShootActivityBase.this.injectActivity();
            }
        });
    }

    public final ActivityComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void injectActivity() {
        if (!injected) {
            injected = true;
            PersonalIdentityBearerPhotoShootInjector injector = (PersonalIdentityBearerPhotoShootInjector) this.generatedComponent();
            injector.inject(UnsafeCasts.unsafeCast(this));
        }
    }
}
