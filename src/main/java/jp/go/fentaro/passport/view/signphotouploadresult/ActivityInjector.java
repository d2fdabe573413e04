/*
 * Single hook the injection component uses to fill a SignPhotoUploadResultActivity's fields.
 */
package jp.go.fentaro.passport.view.signphotouploadresult;

public interface ActivityInjector {
  void inject(SignPhotoUploadResultActivity activity);
}
