/*
 * Supplies Moshi from QRProvidesModule.createMoshi, rejecting a null result through Dagger's
 * Preconditions.
 */
package jp.go.fentaro.passport.di.providesmodule.qr;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Moshi を返すクラス
 */
public final class QRProvidesModule_ProvideMoshiFactory implements Factory<Moshi> {
  private final QRProvidesModule module;

  public QRProvidesModule_ProvideMoshiFactory(QRProvidesModule module) {
    this.module = module;
  }

  @Override
  public Moshi get() {
    // Each get builds a new Moshi from a default builder with no adapters added.
    return provideMoshi(module);
  }

  public static QRProvidesModule_ProvideMoshiFactory create(QRProvidesModule module) {
    return new QRProvidesModule_ProvideMoshiFactory(module);
  }

  public static Moshi provideMoshi(QRProvidesModule instance) {
    // Throws NullPointerException on null.
    return Preconditions.checkNotNullFromProvides(instance.createMoshi());
  }
}
