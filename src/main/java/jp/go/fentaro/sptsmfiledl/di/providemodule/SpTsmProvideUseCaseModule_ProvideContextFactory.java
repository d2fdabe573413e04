/*
 * Supplies a Context to the injection graph. Each call to get takes a Context from the upstream
 * provider and passes it through the module's passThroughContext. The static provideContext does
 * the work, so wiring code can call it without a factory instance, and a null result is rejected
 * rather than returned.
 */
package jp.go.fentaro.sptsmfiledl.di.providemodule;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SpTsmProvideUseCaseModule_ProvideContextFactory implements Factory<Context> {
  private final SpTsmProvideUseCaseModule module;

  private final Provider<Context> contextProvider;

  public SpTsmProvideUseCaseModule_ProvideContextFactory(SpTsmProvideUseCaseModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Context get() {
    // The upstream provider is queried on every call, so no Context is cached here.
    return provideContext(module, contextProvider.get());
  }

  public static SpTsmProvideUseCaseModule_ProvideContextFactory create(
      SpTsmProvideUseCaseModule module, Provider<Context> contextProvider) {
    return new SpTsmProvideUseCaseModule_ProvideContextFactory(module, contextProvider);
  }

  // The module's return value is handed to Preconditions.checkNotNullFromProvides before it is returned.
  public static Context provideContext(SpTsmProvideUseCaseModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.passThroughContext(context));
  }
}
