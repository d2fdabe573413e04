/*
 * Hands Dagger a new PhotoFileSaverImpl on each get(). The factory needs no dependencies, so
 * create() returns one shared instance kept in InstanceHolder.
 */
package jp.go.fentaro.passport.usecase.impl;

import app.passport.PhotoFileSaverImpl;

import dagger.internal.Factory;

public final class PhotoFileSaverImpl_Factory implements Factory<PhotoFileSaverImpl> {
  @Override
  public PhotoFileSaverImpl get() {
    return newInstance();
  }

  public static PhotoFileSaverImpl_Factory create() {
    // The holder class is initialized the first time this runs, building the factory once.
    return InstanceHolder.INSTANCE;
  }

  public static PhotoFileSaverImpl newInstance() {
    return new PhotoFileSaverImpl();
  }

  private static final class InstanceHolder {
    private static final PhotoFileSaverImpl_Factory INSTANCE = new PhotoFileSaverImpl_Factory();
  }
}
