package viewmodel;

import app.cardflow.BaseCardViewModel;

/**
 * ViewModel of the card settings screen. The screen only observes the status stream and the
 * restriction checks that every card-flow screen shares.
 */
public class SettingForCardViewModel extends BaseCardViewModel {
}
