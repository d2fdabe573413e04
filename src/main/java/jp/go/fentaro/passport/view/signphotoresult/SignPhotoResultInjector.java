/*
 * Injection entry point for SignPhotoResultActivity.
 */
package jp.go.fentaro.passport.view.signphotoresult;

public interface SignPhotoResultInjector {
  void inject(SignPhotoResultActivity activity);
}
