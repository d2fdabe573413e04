/*
 * Hands Dagger a new CardErrorMapper on each get(). The factory has no dependencies, so create()
 * reuses one factory held by InstanceHolder.
 */
package jp.go.fentaro.passport.usecase.impl;

import app.passport.CardErrorMapper;

import dagger.internal.Factory;

public final class CardSurfaceAPReadErrorCodeMapperImpl_Factory implements Factory<CardErrorMapper> {
  @Override
  public CardErrorMapper get() {
    return newInstance();
  }

  public static CardSurfaceAPReadErrorCodeMapperImpl_Factory create() {
    // The holder class is initialized only when this line first runs, and the JVM ensures that
    // happens once.
    return InstanceHolder.INSTANCE;
  }

  public static CardErrorMapper newInstance() {
    return new CardErrorMapper();
  }

  private static final class InstanceHolder {
    private static final CardSurfaceAPReadErrorCodeMapperImpl_Factory INSTANCE = new CardSurfaceAPReadErrorCodeMapperImpl_Factory();
  }
}
