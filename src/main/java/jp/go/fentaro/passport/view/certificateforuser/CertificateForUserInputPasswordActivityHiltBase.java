/*
 * Builds the Hilt activity component for the password-input activity on first use and injects that
 * activity once. The constructor registers a context-available listener whose callback runs
 * injectOnce. injectOnce reaches the component through getComponentManager, which uses
 * double-checked locking on a volatile field, casts it to
 * CertificateForUserInputPasswordActivityInjector and injects this activity. The overridden view
 * model factory routes ViewModelProvider requests through Hilt.
 */
package jp.go.fentaro.passport.view.certificateforuser;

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
abstract class CertificateForUserInputPasswordActivityHiltBase extends ActivityBase implements GeneratedComponentManager {

  private volatile ActivityComponentManager componentManager;

  /**
   * A private lock object, so code that synchronizes on the activity itself never contends with
   * creation of the manager.
   */
  private final Object componentManagerLock = new Object();

  // ********************************************************************************
  //
  // Hilt 定義, injector.
  //
  // ********************************************************************************

  private boolean injected = false;

  CertificateForUserInputPasswordActivityHiltBase() {
    registerInjector();
  }

  private void registerInjector() {
    // Registered in the constructor, so the callback is in place before the activity receives its
    // context.
    addOnContextAvailableListener(new OnContextAvailableListener()  {
      @Override
      public void onContextAvailable(Context context) {
        injectOnce();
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
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    // Protected so a subclass can supply a different manager; getComponentManager stays final and
    // still creates it only once, under the lock.
    return new ActivityComponentManager(this);
  }

  protected void injectOnce() {
    if (!injected) {
      injected = true;
      ((CertificateForUserInputPasswordActivityInjector) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
    }
  }
}
