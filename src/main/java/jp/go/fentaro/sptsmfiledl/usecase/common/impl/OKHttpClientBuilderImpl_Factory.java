/*
 * Dagger factory for OKHttpClientBuilderImpl. One shared factory instance sits in a lazily loaded
 * holder class, and each get call constructs a new builder through newInstance.
 */
package jp.go.fentaro.sptsmfiledl.usecase.common.impl;

import dagger.internal.Factory;

/**
 * OKHttpClientBuilderImplを生成するファクトリ.
 */
public final class OKHttpClientBuilderImpl_Factory implements Factory<OKHttpClientBuilderImpl> {
  @Override
  public OKHttpClientBuilderImpl get() {
    return newInstance();
  }

  public static OKHttpClientBuilderImpl_Factory create() {
    return SingletonHolder.INSTANCE;
  }

  public static OKHttpClientBuilderImpl newInstance() {
    return new OKHttpClientBuilderImpl();
  }

  private static final class SingletonHolder {
    private static final OKHttpClientBuilderImpl_Factory INSTANCE = new OKHttpClientBuilderImpl_Factory();
  }
}
