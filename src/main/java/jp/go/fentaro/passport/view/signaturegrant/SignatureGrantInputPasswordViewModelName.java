/*
 * Returns the password view model's fully qualified class name as a string.
 */
package jp.go.fentaro.passport.view.signaturegrant;

public final class SignatureGrantInputPasswordViewModelName{
  public static String getViewModelName() {
      return "jp.go.fentaro.passport.view.signaturegrant.SignatureGrantInputPasswordViewModel";
  }
}
