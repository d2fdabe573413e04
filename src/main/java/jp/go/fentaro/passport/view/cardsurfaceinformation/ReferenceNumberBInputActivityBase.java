/*
 * Gives ReferenceNumberBInputActivity Hilt injection once its context becomes available. A
 * listener registered in the constructor calls injectOnce. injectOnce casts the lazily built
 * activity component to the entry point and injects the concrete activity. The same component
 * backs the view model factory override, which ReferenceNumberBInputActivity uses through
 * ViewModelProvider(this).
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

abstract class ReferenceNumberBInputActivityBase extends ActivityBase implements GeneratedComponentManager<Object> {
  /**
   * Lazily created in {@link #getComponentManager()}.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  ReferenceNumberBInputActivityBase() {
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
    // ViewModelProvider(this) in the activity picks up this wrapped factory, so the view model can
    // receive its constructor dependencies.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final ActivityComponentManager getComponentManager() {
    // Double-checked locking on the volatile field: racing first calls still create one manager.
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
    // Marked before the inject call, so a repeated context-available callback does nothing.
    if (!injected) {
      injected = true;
      ((ReferenceNumberBInputActivityEntryPoint) generatedComponent()).injectActivity(UnsafeCasts.unsafeCast(this));
    }
  }
}
