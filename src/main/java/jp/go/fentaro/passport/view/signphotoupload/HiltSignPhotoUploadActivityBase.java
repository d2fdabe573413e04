/*
 * Injects the sign photo upload activity once its context becomes available, and routes view model
 * creation through the Hilt activity factory. The activity component manager is created on first
 * request under a lock. Injection casts the resulting component to SignPhotoUploadActivityInjector
 * and passes this instance as the concrete activity.
 */
package jp.go.fentaro.passport.view.signphotoupload;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import base.ActivityBase;
import app.util2.Unchecked;
import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

@SuppressWarnings({"RestrictTo", "deprecation", "unchecked", "KotlinInternal", "KotlinInternalInJava"})
abstract class HiltSignPhotoUploadActivityBase extends ActivityBase implements GeneratedComponentManager<Object> {
  // Volatile so that the unlocked first null check in getComponentManager sees a fully built
  // manager that another thread published.
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  HiltSignPhotoUploadActivityBase() {
    _init();
  }

  private void _init() {
    // Registered in the constructor, so injection runs when ComponentActivity dispatches context
    // availability during onCreate, before the subclass body continues.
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
    // The flag is set before inject runs, so a repeated callback or a direct call never injects
    // twice.
    if (!injected) {
      injected = true;
      ((SignPhotoUploadActivityInjector) generatedComponent()).inject(Unchecked.<SignPhotoUploadActivity>cast(this));
    }
  }
}
