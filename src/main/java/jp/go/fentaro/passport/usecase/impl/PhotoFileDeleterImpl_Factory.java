/*
 * Hands Dagger a new PhotoFileDeleterImpl on each get(). The factory has no dependencies, so
 * create() returns one shared instance from InstanceHolder.
 */
package jp.go.fentaro.passport.usecase.impl;

import app.passport.PhotoFileDeleterImpl;

import dagger.internal.Factory;

public final class PhotoFileDeleterImpl_Factory implements Factory<PhotoFileDeleterImpl> {
  @Override
  public PhotoFileDeleterImpl get() {
    return newInstance();
  }

  public static PhotoFileDeleterImpl_Factory create() {
    // The shared factory is built once, when InstanceHolder is first loaded by this call.
    return InstanceHolder.INSTANCE;
  }

  public static PhotoFileDeleterImpl newInstance() {
    return new PhotoFileDeleterImpl();
  }

  private static final class InstanceHolder {
    private static final PhotoFileDeleterImpl_Factory INSTANCE = new PhotoFileDeleterImpl_Factory();
  }
}
