/*
 * Supplies an OkHttpClient to the injection graph by calling the module's createOkHttpClient on
 * each get, so every call builds a separate client. The static provideOkHttpClientImpl rejects a
 * null client before returning it.
 */
package jp.go.fentaro.sptsmfiledl.di.providemodule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SpTsmProvideUseCaseModule_ProvideOkHttpClientImplFactory implements Factory<OkHttpClient> {
  private final SpTsmProvideUseCaseModule module;

  public SpTsmProvideUseCaseModule_ProvideOkHttpClientImplFactory(
      SpTsmProvideUseCaseModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClientImpl(module);
  }

  public static SpTsmProvideUseCaseModule_ProvideOkHttpClientImplFactory create(
      SpTsmProvideUseCaseModule module) {
    return new SpTsmProvideUseCaseModule_ProvideOkHttpClientImplFactory(module);
  }

  // Static, so wiring code can get a client from a module instance without creating the factory.
  public static OkHttpClient provideOkHttpClientImpl(SpTsmProvideUseCaseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.createOkHttpClient());
  }
}
