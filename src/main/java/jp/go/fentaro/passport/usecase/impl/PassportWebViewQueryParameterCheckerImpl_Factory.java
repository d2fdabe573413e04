/*
 * Hands Dagger a new UrlParamParserImpl on every get(). The factory has no dependencies, so
 * create() reuses a single factory created lazily through InstanceHolder.
 */
package jp.go.fentaro.passport.usecase.impl;

import app.passport.UrlParamParserImpl;

import dagger.internal.Factory;

public final class PassportWebViewQueryParameterCheckerImpl_Factory implements Factory<UrlParamParserImpl> {
  @Override
  public UrlParamParserImpl get() {
    return newInstance();
  }

  public static PassportWebViewQueryParameterCheckerImpl_Factory create() {
    // InstanceHolder is loaded only on this first access, and its instance is built exactly once.
    return InstanceHolder.INSTANCE;
  }

  public static UrlParamParserImpl newInstance() {
    return new UrlParamParserImpl();
  }

  private static final class InstanceHolder {
    private static final PassportWebViewQueryParameterCheckerImpl_Factory INSTANCE = new PassportWebViewQueryParameterCheckerImpl_Factory();
  }
}
