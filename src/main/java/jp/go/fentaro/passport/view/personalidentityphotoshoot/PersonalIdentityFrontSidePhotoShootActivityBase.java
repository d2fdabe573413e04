/*
 * Hooks the front-side photo shoot activity into Hilt dependency injection. A context-available
 * listener registered in the constructor calls injectActivity when the activity gets its context,
 * during onCreate. That method casts the component from the lazily created
 * ActivityComponentManager to the front-side injector and injects the activity, guarded by a flag
 * so it happens once. View models requested through the default factory come from Hilt's activity
 * factory, which falls back to the superclass factory.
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

abstract class PersonalIdentityFrontSidePhotoShootActivityBase extends ActivityBase implements GeneratedComponentManagerHolder {

    private final Object componentManagerLock = new Object();

    private volatile ActivityComponentManager componentManager;

    private boolean injected = false;

    PersonalIdentityFrontSidePhotoShootActivityBase() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                PersonalIdentityFrontSidePhotoShootActivityBase.this.injectActivity();
            }
        });
    }

    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the unlocked read skips the lock once the manager is built, and
        // the second read under the lock stops two threads from each creating one.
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
            PersonalIdentityFrontSidePhotoShootInjector injector = (PersonalIdentityFrontSidePhotoShootInjector) this.generatedComponent();
            injector.inject(UnsafeCasts.unsafeCast(this));
        }
    }
}
