/*
 * Hands Dagger a new WebViewUrlCheckerImpl on each get(). Having no inputs, the factory is shared,
 * and create() returns the instance kept in InstanceHolder.
 */
package jp.go.fentaro.passport.usecase.impl;

import app.passport.WebViewUrlCheckerImpl;

import dagger.internal.Factory;

public final class PassportWebViewUrlCheckerImpl_Factory implements Factory<WebViewUrlCheckerImpl> {
  @Override
  public WebViewUrlCheckerImpl get() {
    return newInstance();
  }

  public static PassportWebViewUrlCheckerImpl_Factory create() {
    // The holder's field is initialized once, on the first call here, by the JVM's class loading.
    return InstanceHolder.INSTANCE;
  }

  public static WebViewUrlCheckerImpl newInstance() {
    return new WebViewUrlCheckerImpl();
  }

  private static final class InstanceHolder {
    private static final PassportWebViewUrlCheckerImpl_Factory INSTANCE = new PassportWebViewUrlCheckerImpl_Factory();
  }
}
