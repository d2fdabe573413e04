/*
 * Base class that connects the back-side photo result activity to a Hilt activity component. The
 * constructor registers a context-available listener, so injection runs once during the activity's
 * creation. The component manager is created lazily on first demand and is shared by injection and
 * by callers of generatedComponent. The default view model factory is wrapped so that view models
 * obtained through ViewModelProvider can get their dependencies from the component.
 */
package jp.go.fentaro.passport.view.personalidentityphotoresult;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import app.util2.Unchecked;
import dagger.hilt.internal.GeneratedComponentManager;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

import base.ActivityBase;

abstract class PersonalIdentityBackSidePhotoResultHiltActivity extends ActivityBase implements GeneratedComponentManager<Object> {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  PersonalIdentityBackSidePhotoResultHiltActivity() {
    registerInjector();
  }

  private void registerInjector() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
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
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // The second null check inside the lock, together with the volatile field, stops two
        // racing threads from creating two managers.
        if(componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void injectActivity() {
    if (!injected) {
      // The flag is set before binding, so a repeated context-available call never injects twice.
      injected = true;
      ((PersonalIdentityBackSidePhotoResultBinder) generatedComponent())
          .bindActivity((PersonalIdentityBackSidePhotoResultActivity) Unchecked.cast(this));
    }
  }
}
