/*
 * Returns a new NavDirections for the action_card action on each call, carrying that action id and
 * no arguments.
 */
package app.nav;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import jp.go.fentaro.jpki.R;

public class NavActionCard {
  @NonNull
  public static NavDirections actionCard() {
    return new ActionOnlyNavDirections(R.id.action_card);
  }
}
