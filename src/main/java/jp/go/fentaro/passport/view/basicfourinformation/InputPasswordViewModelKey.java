/*
 * Returns the password view model's fully qualified class name, which the Hilt key factory
 * supplies as its key.
 */
package jp.go.fentaro.passport.view.basicfourinformation;

/**
 * ViewModel key for BasicFourInformationInputPasswordViewModel
 */
public final class InputPasswordViewModelKey {

    public static String getViewModelName() {
        return "jp.go.fentaro.passport.view.basicfourinformation.BasicFourInformationInputPasswordViewModel";
    }
}
