/*
 * Injection hook: the activity base casts its component to this type.
 */
package jp.go.fentaro.passport.view.cardsurfaceinformation;

public interface CardSurfaceAPCardSetActivityEntryPoint {
  void injectActivity(CardSurfaceAPCardSetActivity activity);
}
