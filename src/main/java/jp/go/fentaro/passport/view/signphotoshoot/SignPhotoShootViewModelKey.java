/*
 * Supplies the view model's fully qualified class name as a fixed string.
 */
package jp.go.fentaro.passport.view.signphotoshoot;

public final class SignPhotoShootViewModelKey {

    public static String provide() {
        return "jp.go.fentaro.passport.view.signphotoshoot.SignPhotoShootViewModel";
    }
}
