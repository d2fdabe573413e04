/*
 * Decides which screen to show after a navigation outcome, based on two certificate-issued flags
 * read from the preferences repository. Each callback uses a different test: an error moves on
 * only when just the signature certificate is issued, and a retry moves on only when just the user
 * certificate is issued. A success moves on when exactly one of the two is issued. When both or
 * neither are issued, every callback shows the default screen.
 */
package nfc.flow;

import navigation.NavigationListener;
import navigation.Navigator;

import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;

public class ActionRouter implements NavigationListener {

    private final Navigator navigator;
    private final PreferencesRepositoryImpl state;

    private ActionRouter(Navigator navigator,  PreferencesRepositoryImpl state) {
        this.navigator = navigator;
        this.state = state;
    }

    public static ActionRouter create(Navigator navigator,  PreferencesRepositoryImpl state) {
        return new ActionRouter(navigator, state);
    }

    /**
     * True when exactly one flag is set; both set or both unset give false.
     */
    private boolean isEitherState() {
        return (isPrimaryState() || isSecondaryState());
    }

    private boolean isPrimaryState() {
        return (state.isUserCertificateIssued() && !state.isSignatureCertificateIssued());
    }

    private boolean isSecondaryState() {
        return (!state.isUserCertificateIssued() && state.isSignatureCertificateIssued());
    }

    @Override
    public void onError(String error) {
        if (isSecondaryState()) {
            navigator.showNextScreen();
        } else {
            navigator.showDefaultScreen();
        }
    }

    @Override
    public void onSuccess() {
        if (isEitherState()) {
            navigator.showNextScreen();
        } else {
            navigator.showDefaultScreen();
        }
    }

    @Override
    public void onRetry(String retry) {
        if (isPrimaryState()) {
            navigator.showNextScreen();
        } else {
            navigator.showDefaultScreen();
        }
    }


}
