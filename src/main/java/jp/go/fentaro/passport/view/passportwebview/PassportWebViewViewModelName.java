/*
 * Supplies the fully qualified PassportWebViewViewModel class name as a string key.
 */
package jp.go.fentaro.passport.view.passportwebview;

public final class PassportWebViewViewModelName {
  public static String getClassName() {
    return "jp.go.fentaro.passport.view.passportwebview.PassportWebViewViewModel";
  }
}
