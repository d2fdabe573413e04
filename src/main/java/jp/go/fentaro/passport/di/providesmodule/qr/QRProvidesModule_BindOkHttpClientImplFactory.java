/*
 * Supplies the OkHttpClient from QRProvidesModule.createOkHttpClient on each get, with Dagger's
 * Preconditions rejecting a null client.
 */
package jp.go.fentaro.passport.di.providesmodule.qr;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

/**
 * OkHttpClient を返すクラス
 */
public final class QRProvidesModule_BindOkHttpClientImplFactory implements Factory<OkHttpClient> {
  private final QRProvidesModule module;

  public QRProvidesModule_BindOkHttpClientImplFactory(QRProvidesModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // Nothing is cached here, so each get runs the module's client builder again.
    return bindOkHttpClientImpl(module);
  }

  public static QRProvidesModule_BindOkHttpClientImplFactory create(QRProvidesModule module) {
    return new QRProvidesModule_BindOkHttpClientImplFactory(module);
  }

  public static OkHttpClient bindOkHttpClientImpl(QRProvidesModule instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.createOkHttpClient());
  }
}
