/*
 * Provides LoadingViewModel's fully qualified class name as a String; checkNotNullFromProvides
 * throws if ViewModelClassName returns null. create hands out one shared instance, held in a
 * nested class that the JVM initialises on first use.
 */
package jp.go.fentaro.passport.view.loading;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoadingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static LoadingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return LoadingViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ViewModelClassName.getClassName());
  }

  private static final class InstanceHolder {
    private static final LoadingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LoadingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
