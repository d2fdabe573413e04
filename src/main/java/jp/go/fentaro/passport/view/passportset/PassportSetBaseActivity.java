/*
 * Injects PassportSetActivity once, as soon as it has a context, using a Hilt activity component
 * manager built lazily on first use. The constructor registers a context listener that calls
 * injectActivity. That method asks generatedComponent, which goes through getComponentManager, and
 * getComponentManager creates the manager under a lock. The view model factory is Hilt's activity
 * factory wrapped around the default one, so view models receive their injected dependencies.
 */
package jp.go.fentaro.passport.view.passportset;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import base.ActivityBase;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class PassportSetBaseActivity extends ActivityBase implements GeneratedComponentManager<Object> {

  /**
   * Volatile, so a thread that sees it non-null also sees the fully built manager.
   */
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
  private final Object componentManagerLock;
  private boolean injected = false;

  PassportSetBaseActivity() {
    componentManagerLock = new Object();
    // The listener runs while the activity is being created, so fields are injected before later
    // lifecycle code uses them.
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
    // Double-checked locking: the second null check inside the lock stops two threads from each
    // creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Subclasses may override this to supply a different manager; it is called at most once per
   * activity.
   */
  protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  protected void injectActivity() {
    // The flag makes repeated context-available callbacks inject only once.
    if (!injected) {
      injected = true;
      ((PassportSetActivityInjector) generatedComponent()).inject((PassportSetActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
