package jp.go.fentaro.passport.view.signphotoupload;

/**
 * Activity Injector
 */
public interface SignPhotoUploadActivityInjector {
  /**
   * Called from the generated base class.
   * @param activity instance of the activity
   */
  void inject(SignPhotoUploadActivity activity);
}
