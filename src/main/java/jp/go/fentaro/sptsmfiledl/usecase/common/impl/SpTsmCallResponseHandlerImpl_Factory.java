/*
 * Dagger factory for SpTsmCallResponseHandlerImpl. One shared factory instance lives in a lazily
 * loaded holder class, and each get call builds a fresh handler through newInstance.
 */
package jp.go.fentaro.sptsmfiledl.usecase.common.impl;

import dagger.internal.Factory;

/**
 * SpTsmCallResponseHandlerImplを生成するファクトリ.
 */
public final class SpTsmCallResponseHandlerImpl_Factory implements Factory<SpTsmCallResponseHandlerImpl> {
  @Override
  public SpTsmCallResponseHandlerImpl get() {
    return newInstance();
  }

  public static SpTsmCallResponseHandlerImpl_Factory create() {
    return SingletonHolder.INSTANCE;
  }

  public static SpTsmCallResponseHandlerImpl newInstance() {
    return new SpTsmCallResponseHandlerImpl();
  }

  private static final class SingletonHolder {
    private static final SpTsmCallResponseHandlerImpl_Factory INSTANCE = new SpTsmCallResponseHandlerImpl_Factory();
  }
}
