/*
 * Hands Dagger a new PhotoFileGetterImpl on every get(). Because the factory has no inputs,
 * create() reuses a single instance held in InstanceHolder.
 */
package jp.go.fentaro.passport.usecase.impl;

import app.passport.PhotoFileGetterImpl;

import dagger.internal.Factory;

public final class PhotoFileGetterImpl_Factory implements Factory<PhotoFileGetterImpl> {
  @Override
  public PhotoFileGetterImpl get() {
    return newInstance();
  }

  public static PhotoFileGetterImpl_Factory create() {
    // InstanceHolder is loaded on this first access, so its instance is created once.
    return InstanceHolder.INSTANCE;
  }

  public static PhotoFileGetterImpl newInstance() {
    return new PhotoFileGetterImpl();
  }

  private static final class InstanceHolder {
    private static final PhotoFileGetterImpl_Factory INSTANCE = new PhotoFileGetterImpl_Factory();
  }
}
