/*
 * Builds the Hilt activity component for the face-photo result activity on first use and injects
 * it once. The constructor registers a context-available listener whose callback calls injectOnce.
 * That casts the component from getComponentManager to FacePhotoResultActivityInjector and injects
 * this activity. getComponentManager creates the manager with double-checked locking. The
 * overridden default factory makes ViewModelProvider(this) in the subclass go through Hilt.
 */
package jp.go.fentaro.passport.view.facephotoresult;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.internal.UnsafeCasts;

import base.ActivityBase;

/**
 * Hilt定義されたアクティビティの抽象化エントリ
 */
abstract class FacePhotoResultActivityHiltBase extends ActivityBase implements GeneratedComponentManager {

  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  // ********************************************************************************
  //
  // Hilt 定義, injector.
  //
  // ********************************************************************************

  private boolean injected = false;

  FacePhotoResultActivityHiltBase() {
    registerInjector();
  }

  private void registerInjector() {
    addOnContextAvailableListener(new OnContextAvailableListener()  {
      @Override
      public void onContextAvailable(Context context) {
        injectOnce();
      }
    });
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory handles the view models it knows and passes the rest to the inherited factory
    // given here.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    // Delegates to the manager, so the first call here also creates it.
    return getComponentManager().generatedComponent();
  }

  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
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
    if (!injected) {
      // The flag flips before inject, so a repeated context-available callback does nothing
      // further.
      injected = true;
      ((FacePhotoResultActivityInjector) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
    }
  }
}
