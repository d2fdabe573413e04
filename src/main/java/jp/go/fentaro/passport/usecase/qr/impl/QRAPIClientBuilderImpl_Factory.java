package jp.go.fentaro.passport.usecase.qr.impl;

import dagger.internal.Factory;

/**
 * Factory in the Dagger style. create() returns one shared factory, created lazily through the
 * holder class. get() and newInstance() build a new QRAPIClientBuilderImpl on every call.
 */
public final class QRAPIClientBuilderImpl_Factory implements Factory<QRAPIClientBuilderImpl> {
  @Override
  public QRAPIClientBuilderImpl get() {
    return newInstance();
  }

  public static QRAPIClientBuilderImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static QRAPIClientBuilderImpl newInstance() {
    return new QRAPIClientBuilderImpl();
  }

  private static final class InstanceHolder {
    private static final QRAPIClientBuilderImpl_Factory INSTANCE = new QRAPIClientBuilderImpl_Factory();
  }
}
