/*
 * Base class that connects the bearer photo result activity to a Hilt activity component.
 * Registering the listener in the constructor makes injection happen once, as soon as the activity
 * has a context during creation. generatedComponent and injection share one lazily built component
 * manager. The default view model factory wraps the superclass factory, so ViewModelProvider can
 * build component-supplied view models and still build plain ones.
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

abstract class PersonalIdentityBearerPhotoResultHiltActivity extends ActivityBase implements GeneratedComponentManager<Object> {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  PersonalIdentityBearerPhotoResultHiltActivity() {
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
    // Double-checked locking: the volatile read skips the lock once a manager exists, and the
    // inner check stops a second creation.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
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
    // Set before binding so that a second context-available callback leaves the activity
    // untouched; the component must implement the bearer binder or the cast fails.
    if (!injected) {
      injected = true;
      ((PersonalIdentityBearerPhotoResultBinder) generatedComponent())
          .bindActivity((PersonalIdentityBearerPhotoResultActivity) Unchecked.cast(this));
    }
  }
}
