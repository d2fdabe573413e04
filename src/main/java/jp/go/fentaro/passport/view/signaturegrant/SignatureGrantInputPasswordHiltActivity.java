/*
 * Injects SignatureGrantInputPasswordActivity through a Hilt activity component. The constructor
 * registers a context-available listener, so injection runs during activity creation, before the
 * subclass reads injected members after super.onCreate. One ActivityComponentManager is created
 * lazily and shared by generatedComponent and injectActivity.
 */
package jp.go.fentaro.passport.view.signaturegrant;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import base.ActivityBase;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class SignatureGrantInputPasswordHiltActivity extends ActivityBase implements GeneratedComponentManager<Object> {
  /**
   * Volatile so that the unlocked null check in getComponentManager sees a manager that was fully
   * constructed.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  SignatureGrantInputPasswordHiltActivity() {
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
    // Lets ViewModelProvider build SignatureGrantInputPasswordViewModel, whose constructor needs a
    // PreferencesStore.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Rechecked under the lock so that concurrent first callers create only one manager.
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

  protected void injectActivity() {
    if (!injected) {
      // Setting the flag first means a repeated callback cannot inject twice.
      injected = true;
      ((SignatureGrantInputPasswordInjector) generatedComponent()).inject(UnsafeCasts.<SignatureGrantInputPasswordActivity>unsafeCast(this));
    }
  }
}
