/*
 * Injects SignatureGrantCardSetActivity through a Hilt activity component. The constructor
 * registers a context-available listener, so injectActivity runs while the activity is being
 * created, before subclass code after super.onCreate uses injected members. getComponentManager
 * builds one ActivityComponentManager on first use, and generatedComponent and injectActivity both
 * go through it.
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

abstract class SignatureGrantCardSetHiltActivity extends ActivityBase implements GeneratedComponentManager<Object> {
  /**
   * Volatile so that the unlocked first null check in getComponentManager sees a fully built
   * manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  SignatureGrantCardSetHiltActivity() {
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
    // Wraps the default factory so that ViewModelProvider(this) can build view models whose
    // constructors take injected arguments.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // The second check under the lock keeps two threads that both saw null from each creating
        // a manager.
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
      // The flag is set before inject is called, so a repeated context-available callback never
      // injects a second time.
      injected = true;
      ((SignatureGrantCardSetInjector) generatedComponent()).inject(UnsafeCasts.<SignatureGrantCardSetActivity>unsafeCast(this));
    }
  }
}
