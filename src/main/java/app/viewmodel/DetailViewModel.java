/*
 * Declares no members of its own, so everything it offers is inherited from BaseCardViewModel.
 */
package app.viewmodel;

import app.cardflow.BaseCardViewModel;

public class DetailViewModel extends BaseCardViewModel {

}
