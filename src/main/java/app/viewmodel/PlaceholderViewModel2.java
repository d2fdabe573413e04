/*
 * Declares a card-flow view model type that adds nothing to CardFlowViewModel.
 */
package app.viewmodel;

import app.cardflow.CardFlowViewModel;

public class PlaceholderViewModel2 extends CardFlowViewModel {
}
