/*
 * Hands Dagger a new ErrorCodeLookupImpl on each get(). The factory has no inputs, so create()
 * always returns the one instance held in InstanceHolder.
 */
package jp.go.fentaro.passport.usecase.impl;

import app.passport.ErrorCodeLookupImpl;

import dagger.internal.Factory;

public final class PassportReadErrorCodeMapperImpl_Factory implements Factory<ErrorCodeLookupImpl> {
  @Override
  public ErrorCodeLookupImpl get() {
    return newInstance();
  }

  public static PassportReadErrorCodeMapperImpl_Factory create() {
    // The JVM initializes InstanceHolder once, when this line first runs, so every caller gets the
    // same factory.
    return InstanceHolder.INSTANCE;
  }

  public static ErrorCodeLookupImpl newInstance() {
    return new ErrorCodeLookupImpl();
  }

  private static final class InstanceHolder {
    private static final PassportReadErrorCodeMapperImpl_Factory INSTANCE = new PassportReadErrorCodeMapperImpl_Factory();
  }
}
