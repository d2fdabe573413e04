/*
 * Injects dependencies into CardSurfaceAPCardSetActivity through Hilt once the activity has a
 * context. The constructor registers a context-available listener that calls injectOnce.
 * injectOnce casts the activity component to the entry point and injects the concrete activity.
 * The component manager behind that component is created lazily and only once. View models of the
 * activity come from a factory wrapped by Hilt's DefaultViewModelFactories.
 */
package jp.go.fentaro.passport.view.cardsurfaceinformation;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import base.ActivityBase;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class CardSurfaceAPCardSetActivityBase extends ActivityBase implements GeneratedComponentManager<Object> {
  /**
   * Lazily created in {@link #getComponentManager()}.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  CardSurfaceAPCardSetActivityBase() {
    // Injects once the context becomes available.
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectOnce();
      }
    });
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory, so ViewModelProvider(this) can build view models that take
    // injected constructor arguments.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final ActivityComponentManager getComponentManager() {
    // The volatile field plus a second null check under the lock make concurrent first callers
    // share a single manager.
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

  protected void injectOnce() {
    // The flag is set before injecting, so a repeated context-available callback cannot inject
    // twice.
    if (!injected) {
      injected = true;
      ((CardSurfaceAPCardSetActivityEntryPoint) generatedComponent()).injectActivity(UnsafeCasts.unsafeCast(this));
    }
  }
}
