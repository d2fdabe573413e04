/*
 * Provides the view model class-name string for Dagger through one shared factory instance; get
 * and provide both return PassportSetViewModelKey.viewModelClassName() after a non-null check.
 */
package jp.go.fentaro.passport.view.passportset;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
    })
public final class PassportSetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
 @Override
 public String get() {
   return provide();
 }

 public static PassportSetViewModel_HiltModules_KeyModule_ProvideFactory create() {
   return InstanceHolder.INSTANCE;
 }

 public static String provide() {
   return Preconditions.checkNotNullFromProvides(PassportSetViewModelKey.viewModelClassName());
 }

 // The holder defers creating the shared instance until create first runs, relying on the thread
 // safety of class initialization.
 private static final class InstanceHolder {
   private static final PassportSetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PassportSetViewModel_HiltModules_KeyModule_ProvideFactory();
 }
}
