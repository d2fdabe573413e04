/*
 * Hands Dagger a new BirthdayTypeMapper on every get(). The factory needs no inputs, so create()
 * returns one shared factory.
 */
package jp.go.fentaro.passport.usecase.impl;

import app.passport.BirthdayTypeMapper;

import dagger.internal.Factory;

public final class BirthdayPatternMapperImpl_Factory implements Factory<BirthdayTypeMapper> {
  @Override
  public BirthdayTypeMapper get() {
    return newInstance();
  }

  public static BirthdayPatternMapperImpl_Factory create() {
    // InstanceHolder is loaded on first access, so the single factory is created lazily, and the
    // JVM initializes it exactly once.
    return InstanceHolder.INSTANCE;
  }

  public static BirthdayTypeMapper newInstance() {
    return new BirthdayTypeMapper();
  }

  private static final class InstanceHolder {
    private static final BirthdayPatternMapperImpl_Factory INSTANCE = new BirthdayPatternMapperImpl_Factory();
  }
}
