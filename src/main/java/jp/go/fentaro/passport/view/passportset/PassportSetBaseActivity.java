package jp.go.fentaro.passport.view.passportset;

import android.content.Context;

import androidx.lifecycle.v_2;

import e.OnContextAvailableListener;

import g9.ActivityBase;

import app.util2.b_2;
import app.util2.c_2;

/**
 * Base activity that sets up Hilt injection for PassportSetActivity once a context is available.
 */
abstract class PassportSetBaseActivity extends ActivityBase implements b_2 {

  private volatile dagger.hilt.android.internal.managers.a_2 componentManager;
  private final Object componentManagerLock;
  private boolean injected = false;

  PassportSetBaseActivity() {
    componentManagerLock = new Object();
    registerContextListener();
  }

  private void registerContextListener() {
    Y2(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  @Override
  public v_2.b_2 E0() {
    return dagger.hilt.android.internal.lifecycle.a_2.a(this, super.E0());
  }

  @Override
  public final Object V() {
    return getComponentManager().V();
  }

  public final dagger.hilt.android.internal.managers.a_2 getComponentManager() {
    // Double-checked locking: the volatile field plus the lock make sure only one component
    // manager is created when threads race.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected dagger.hilt.android.internal.managers.a_2 createComponentManager() {
    return new dagger.hilt.android.internal.managers.a_2(this);
  }

  protected void injectActivity() {
    // The flag makes injection run once, even if the context-available callback fires more than
    // once.
    if (!injected) {
      injected = true;
      ((PassportSetActivityInjector) V()).inject((PassportSetActivity) c_2.a(this));
    }
  }
}
