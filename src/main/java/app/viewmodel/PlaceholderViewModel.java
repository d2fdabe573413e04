/*
 * Declares an empty BaseCardViewModel subclass that adds no members.
 */
package app.viewmodel;

import app.cardflow.BaseCardViewModel;

public class PlaceholderViewModel extends BaseCardViewModel {
}
