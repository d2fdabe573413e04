/*
 * Base activity that performs Hilt injection. The constructor registers a context-available
 * listener. When a context exists, injectOnce casts the generated component to ActivityInjector
 * and injects this activity as FacePhotoUploadResultActivity. The component manager is built
 * lazily, and the overridden view model factory lets constructor-injected view models be created
 * through ViewModelProvider.
 */
package jp.go.fentaro.passport.view.facephotouploadresult;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import base.ActivityBase;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class HiltBaseActivity extends ActivityBase implements GeneratedComponentManager<Object> {
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * volatile makes a manager created by one thread visible to others, which the double-checked
     * lock in getComponentManager depends on.
     */
    private volatile ActivityComponentManager componentManager;

    HiltBaseActivity(){ super(); registerContextListener();}

    private void registerContextListener(){
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectOnce();
            }
        });

    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
    public final ActivityComponentManager getComponentManager() {
        // The second null check inside the lock stops two threads from each creating a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager=createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ActivityComponentManager createComponentManager(){
        return new ActivityComponentManager(this);
    }
    protected void injectOnce() {
        if (!injected) {
            // The flag is set before injecting, so later listener calls or re-entrant calls skip
            // injection. The cast succeeds only when this instance is a
            // FacePhotoUploadResultActivity.
            injected = true;
            ((ActivityInjector) generatedComponent()).inject((FacePhotoUploadResultActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
