/*
 * Declares the single hook through which a PassportWebViewActivity receives its injected members.
 */
package jp.go.fentaro.passport.view.passportwebview;

public interface PassportWebViewActivityInjector {
  void injectPassportWebViewActivity(PassportWebViewActivity passportWebViewActivity);
}
