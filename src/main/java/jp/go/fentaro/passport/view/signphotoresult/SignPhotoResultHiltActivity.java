/*
 * Injects SignPhotoResultActivity through a Hilt activity component. A context-available listener
 * added in the constructor calls injectActivity during activity creation, before subclass code
 * after super.onCreate. A lazily created ActivityComponentManager backs generatedComponent, and
 * the default factory is wrapped so that ViewModelProvider can build SignPhotoResultViewModel with
 * its PhotoFileGetter.
 */
package jp.go.fentaro.passport.view.signphotoresult;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import base.ActivityBase;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class SignPhotoResultHiltActivity extends ActivityBase implements GeneratedComponentManager<Object> {
  /**
   * Volatile so that a reader outside the lock sees a fully built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  SignPhotoResultHiltActivity() {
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
      synchronized (componentLock) {
        // The second null check under the lock prevents a duplicate manager when two callers race.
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
      // The flag is set before injecting, so only the first callback injects.
      injected = true;
      ((SignPhotoResultInjector) generatedComponent()).inject(UnsafeCasts.<SignPhotoResultActivity>unsafeCast(this));
    }
  }
}
