package app.viewmodel;

import app.cardflow.BaseCardViewModel;

import jp.go.fentaro.jpki.data.repository.impl.JpkiAppletRepositoryImpl;

/**
 * Clears the shared session singleton for the whole app.
 */
public class SessionClearViewModel extends BaseCardViewModel {
    public void clearSession() {
        JpkiAppletRepositoryImpl.getInstance().clearSession();
    }
}
