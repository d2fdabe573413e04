/*
 * Supplies dependency injection for the passport web view activity through a Hilt activity
 * component. The constructor registers a context-available listener that calls injectActivity.
 * injectActivity gets the component through generatedComponent and hands this activity to
 * PassportWebViewActivityInjector, at most once. The component manager is created lazily under a
 * lock and shared by generatedComponent and getActivityComponentManager. The default ViewModel
 * factory is wrapped so that Hilt view models resolve from the same graph.
 */
package jp.go.fentaro.passport.view.passportwebview;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import base.ActivityBase;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class PassportWebViewBaseActivity extends ActivityBase implements GeneratedComponentManager<Object> {
  /**
   * Guards only the first creation of componentManager; later reads skip the lock.
   */
  private final Object componentLock = new Object();

  /**
   * Volatile so that the unlocked null check in getActivityComponentManager sees a fully assigned
   * manager written by another thread.
   */
  private volatile ActivityComponentManager
      componentManager;

  private boolean injected = false;

  PassportWebViewBaseActivity() {
    // Defers injection until the context-available callback fires instead of injecting inside the
    // constructor.
    setupInjection();
  }

  private void setupInjection() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            PassportWebViewBaseActivity.this.injectActivity();
          }
        });
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return getActivityComponentManager().generatedComponent();
  }

  public final ActivityComponentManager getActivityComponentManager() {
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
   * Creates the component manager.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void injectActivity() {
    if (!injected) {
      // The flag is set before the inject call, so a repeated context-available callback or a
      // reentrant call skips a second injection.
      injected = true;
      ((PassportWebViewActivityInjector) generatedComponent()).injectPassportWebViewActivity((PassportWebViewActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
