/*
 * Declares a view model type that adds nothing to BaseCardViewModel.
 */
package app.viewmodel;

import app.cardflow.BaseCardViewModel;

public class StubViewModel extends BaseCardViewModel {
}
