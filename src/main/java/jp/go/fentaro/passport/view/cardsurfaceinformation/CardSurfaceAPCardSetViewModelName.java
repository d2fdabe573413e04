/*
 * Returns the card set view model's fully qualified class name as a string.
 */
package jp.go.fentaro.passport.view.cardsurfaceinformation;

public final class CardSurfaceAPCardSetViewModelName {
  public static String className() {
    return "jp.go.fentaro.passport.view.cardsurfaceinformation.CardSurfaceAPCardSetViewModel";
  }
}
