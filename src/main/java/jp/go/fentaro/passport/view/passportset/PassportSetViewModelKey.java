/*
 * Returns the fully qualified PassportSetViewModel class name as a string.
 */
package jp.go.fentaro.passport.view.passportset;

public final class PassportSetViewModelKey {
  public static String viewModelClassName() {
    return "jp.go.fentaro.passport.view.passportset.PassportSetViewModel";
  }
}
