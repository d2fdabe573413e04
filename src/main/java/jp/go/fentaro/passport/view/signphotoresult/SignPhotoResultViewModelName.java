/*
 * Returns the photo view model's fully qualified class name.
 */
package jp.go.fentaro.passport.view.signphotoresult;

public final class SignPhotoResultViewModelName{
  public static String getViewModelName() {
      return "jp.go.fentaro.passport.view.signphotoresult.SignPhotoResultViewModel";
  }
}
