/*
 * Supplies the view model's fully qualified class name as a fixed key string.
 */
package jp.go.fentaro.passport.view.signphotoupload;

public final class SignPhotoUploadViewModelKey {
  public static String getKey() {
    return "jp.go.fentaro.passport.view.signphotoupload.SignPhotoUploadViewModel";
  }
}
