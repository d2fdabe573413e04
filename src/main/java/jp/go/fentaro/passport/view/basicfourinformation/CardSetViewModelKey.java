/*
 * Returns the card-set view model's fully qualified class name, used as its string key.
 */
package jp.go.fentaro.passport.view.basicfourinformation;

/**
 * ViewModel key for BasicFourInformationCardSetViewModel
 */
public final class CardSetViewModelKey {

    public static String getViewModelName() {
        return "jp.go.fentaro.passport.view.basicfourinformation.BasicFourInformationCardSetViewModel";
    }
}
