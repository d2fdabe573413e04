/*
 * Sets up dependency injection for the sign photo shooting activity. A listener registered in the
 * constructor calls injectActivity once a context is available. injectActivity lazily creates an
 * ActivityComponentManager, casts its component to SignPhotoShootActivityInjector and injects the
 * activity. The default view model factory is also wrapped, so view models are obtained through
 * the component's factories.
 */
package jp.go.fentaro.passport.view.signphotoshoot;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import base.ActivityBase;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_SignPhotoShootActivity extends ActivityBase implements GeneratedComponentManager<Object> {
  /**
   * Created at most once by getComponentManager; volatile so the double-checked read outside
   * componentLock sees a fully built manager.
   */
  private volatile ActivityComponentManager componentManager = null;

  private final Object componentLock = new Object();

  /**
   * Set before injecting, so repeated context-available callbacks inject only once.
   */
  private boolean injected = false;

  Hilt_SignPhotoShootActivity() {
    super();

    this.registerInjector();
  }

  private void registerInjector() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    }
);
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

  protected void injectActivity() {
    if (!injected) {
      injected = true;
      ((SignPhotoShootActivityInjector) generatedComponent())
          .injectSignPhotoShootActivity(UnsafeCasts.<SignPhotoShootActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the inherited factory; the ViewModelProvider(this) call in SignPhotoShootActivity goes
    // through this factory.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
