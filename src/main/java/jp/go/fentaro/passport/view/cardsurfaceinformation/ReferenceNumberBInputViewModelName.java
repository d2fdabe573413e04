/*
 * Returns the birthday view model's fully qualified class name as a constant string.
 */
package jp.go.fentaro.passport.view.cardsurfaceinformation;

public final class ReferenceNumberBInputViewModelName {
  public static String className() {
    return "jp.go.fentaro.passport.view.cardsurfaceinformation.ReferenceNumberBInputViewModel";
  }
}
