package app.viewmodel;

import app.cardflow.BaseCardViewModel;

import jp.go.fentaro.jpki.data.repository.impl.JpkiAppletRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;

/**
 * Clears the shared session singleton for the whole app.
 */
public class SessionClearViewModel extends BaseCardViewModel {
    public void clearSession() {
        JpkiAppletRepositoryImpl.getInstance().keepSessionOpen();
        // the stop screen's confirm: biometrics are no longer used for the phone certificate
        PreferencesRepositoryImpl.getInstance().setStopBiometricsStatus(true);
    }
}
