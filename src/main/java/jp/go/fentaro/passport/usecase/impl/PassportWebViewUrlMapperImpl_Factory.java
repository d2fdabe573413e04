/*
 * Hands Dagger a new WebViewUrlMapProviderImpl on every get(). The factory needs nothing injected,
 * so create() returns one shared factory from InstanceHolder.
 */
package jp.go.fentaro.passport.usecase.impl;

import app.passport.WebViewUrlMapProviderImpl;

import dagger.internal.Factory;

public final class PassportWebViewUrlMapperImpl_Factory implements Factory<WebViewUrlMapProviderImpl> {
  @Override
  public WebViewUrlMapProviderImpl get() {
    return newInstance();
  }

  public static PassportWebViewUrlMapperImpl_Factory create() {
    // InstanceHolder is initialized on first access, so the single factory is made lazily and only
    // once.
    return InstanceHolder.INSTANCE;
  }

  public static WebViewUrlMapProviderImpl newInstance() {
    return new WebViewUrlMapProviderImpl();
  }

  private static final class InstanceHolder {
    private static final PassportWebViewUrlMapperImpl_Factory INSTANCE = new PassportWebViewUrlMapperImpl_Factory();
  }
}
