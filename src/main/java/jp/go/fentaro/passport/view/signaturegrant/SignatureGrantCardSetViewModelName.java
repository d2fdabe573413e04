/*
 * Returns the card-set view model's fully qualified class name as a string.
 */
package jp.go.fentaro.passport.view.signaturegrant;

public final class SignatureGrantCardSetViewModelName{
  public static String getViewModelName() {
      return "jp.go.fentaro.passport.view.signaturegrant.SignatureGrantCardSetViewModel";
  }
}
