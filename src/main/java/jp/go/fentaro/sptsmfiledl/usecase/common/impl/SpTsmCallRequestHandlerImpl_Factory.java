/*
 * Dagger factory for SpTsmCallRequestHandlerImpl. One shared factory instance is held in a lazily
 * loaded holder class, and each get call returns a newly constructed handler.
 */
package jp.go.fentaro.sptsmfiledl.usecase.common.impl;

import dagger.internal.Factory;

/**
 * SpTsmCallRequestHandlerImplを生成するファクトリ.
 */
public final class SpTsmCallRequestHandlerImpl_Factory implements Factory<SpTsmCallRequestHandlerImpl> {
  @Override
  public SpTsmCallRequestHandlerImpl get() {
    return newInstance();
  }

  public static SpTsmCallRequestHandlerImpl_Factory create() {
    return SingletonHolder.INSTANCE;
  }

  public static SpTsmCallRequestHandlerImpl newInstance() {
    return new SpTsmCallRequestHandlerImpl();
  }

  private static final class SingletonHolder {
    private static final SpTsmCallRequestHandlerImpl_Factory INSTANCE = new SpTsmCallRequestHandlerImpl_Factory();
  }
}
