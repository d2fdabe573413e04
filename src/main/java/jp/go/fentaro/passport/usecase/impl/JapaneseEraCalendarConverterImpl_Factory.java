/*
 * Hands Dagger a new JapaneseEraConverter on each get(). The factory takes no inputs, so a single
 * factory from InstanceHolder serves every create().
 */
package jp.go.fentaro.passport.usecase.impl;

import app.passport.JapaneseEraConverter;

import dagger.internal.Factory;

public final class JapaneseEraCalendarConverterImpl_Factory implements Factory<JapaneseEraConverter> {
  @Override
  public JapaneseEraConverter get() {
    return newInstance();
  }

  public static JapaneseEraCalendarConverterImpl_Factory create() {
    // InstanceHolder is initialized lazily on this first access, and the JVM runs that
    // initialization once.
    return InstanceHolder.INSTANCE;
  }

  public static JapaneseEraConverter newInstance() {
    return new JapaneseEraConverter();
  }

  private static final class InstanceHolder {
    private static final JapaneseEraCalendarConverterImpl_Factory INSTANCE = new JapaneseEraCalendarConverterImpl_Factory();
  }
}
