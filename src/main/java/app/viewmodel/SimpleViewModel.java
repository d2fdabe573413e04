/*
 * Declares no members; all its behaviour comes from CardFlowViewModel.
 */
package app.viewmodel;

import app.cardflow.CardFlowViewModel;

public class SimpleViewModel extends CardFlowViewModel {
}
