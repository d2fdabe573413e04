/*
 * Returns the ViewModel's fully qualified class name, which serves as its key.
 */
package jp.go.fentaro.passport.view.signphotouploadresult;

public final class ViewModelNames {
  public static String viewModelClassName() {
    return "jp.go.fentaro.passport.view.signphotouploadresult.SignPhotoUploadResultViewModel";
  }
}
