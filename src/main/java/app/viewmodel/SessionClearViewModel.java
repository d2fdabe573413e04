package app.viewmodel;

import app.cardflow.BaseCardViewModel;

import session.SessionManager;

/**
 * Clears the shared session singleton for the whole app.
 */
public class SessionClearViewModel extends BaseCardViewModel {
    public void clearSession() {
        SessionManager.getInstance().clear();
    }
}
