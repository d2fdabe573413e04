/*
 * Base for SignPhotoUploadResultActivity that injects it once, as soon as a Context is available,
 * through a lazily built ActivityComponentManager. The constructor registers a context listener.
 * When that listener fires, injectActivity casts the component to ActivityInjector and injects the
 * subclass. The default ViewModel factory is routed through Hilt's activity factory, so ViewModels
 * can come from the injection component.
 */
package jp.go.fentaro.passport.view.signphotouploadresult;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import base.ActivityBase;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.internal.GeneratedComponentManager;

abstract class BaseSignPhotoUploadResultActivity extends ActivityBase implements GeneratedComponentManager<Object> {
  /**
   * volatile so the unlocked null check in getComponentManager sees a fully published manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Makes injectActivity run the injection at most once even if the context callback fires again.
   */
  private boolean injected = false;

  BaseSignPhotoUploadResultActivity() {
    setupInjectionCallback();
  }

  private void setupInjectionCallback() {
    // The listener fires while the activity is being created, so injected fields are in place once
    // super.onCreate returns.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  @Override
  @SuppressWarnings("missingOverride")
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final ActivityComponentManager getComponentManager() {
    // Double-checked locking: the second check under componentLock keeps two threads from each
    // building a manager.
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
    // The flag is set before injecting, so a re-entrant call during inject does nothing.
    if (!injected) {
      injected = true;
      ((ActivityInjector) generatedComponent()).inject((SignPhotoUploadResultActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
