/*
 * Declares the injection method that the activity component supplies for PassportSetActivity.
 */
package jp.go.fentaro.passport.view.passportset;

public interface PassportSetActivityInjector {
  void inject(PassportSetActivity activity);
}
