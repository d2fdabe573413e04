/*
 * Hands Dagger a new WesternEraCalendarConverterImpl on every get(). With nothing to inject, the
 * factory is a single shared object that create() returns from InstanceHolder.
 */
package jp.go.fentaro.passport.usecase.impl;

import app.passport.WesternEraCalendarConverterImpl;

import dagger.internal.Factory;

public final class WesternEraCalendarConverterImpl_Factory implements Factory<WesternEraCalendarConverterImpl> {
  @Override
  public WesternEraCalendarConverterImpl get() {
    return newInstance();
  }

  public static WesternEraCalendarConverterImpl_Factory create() {
    // InstanceHolder is initialized lazily on this first call, and the JVM guarantees its field is
    // set exactly once.
    return InstanceHolder.INSTANCE;
  }

  public static WesternEraCalendarConverterImpl newInstance() {
    return new WesternEraCalendarConverterImpl();
  }

  private static final class InstanceHolder {
    private static final WesternEraCalendarConverterImpl_Factory INSTANCE = new WesternEraCalendarConverterImpl_Factory();
  }
}
