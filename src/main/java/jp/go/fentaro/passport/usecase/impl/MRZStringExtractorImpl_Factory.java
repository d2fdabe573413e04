/*
 * Hands Dagger a new PassportMrzParser on every get(). With no dependencies, create() returns one
 * shared factory instead of building new ones.
 */
package jp.go.fentaro.passport.usecase.impl;

import app.passport.PassportMrzParser;

import dagger.internal.Factory;

public final class MRZStringExtractorImpl_Factory implements Factory<PassportMrzParser> {
  @Override
  public PassportMrzParser get() {
    return newInstance();
  }

  public static MRZStringExtractorImpl_Factory create() {
    // The holder class is loaded on first use, so the shared factory is created once, lazily.
    return InstanceHolder.INSTANCE;
  }

  public static PassportMrzParser newInstance() {
    return new PassportMrzParser();
  }

  private static final class InstanceHolder {
    private static final MRZStringExtractorImpl_Factory INSTANCE = new MRZStringExtractorImpl_Factory();
  }
}
