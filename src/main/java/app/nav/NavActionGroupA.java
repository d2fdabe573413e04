/*
 * Offers three factories, each returning a fresh ActionOnlyNavDirections for its own action id
 * with an empty argument bundle, ready for NavController.navigate.
 */
package app.nav;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import jp.go.fentaro.jpki.R;

public class NavActionGroupA {
  @NonNull
  public static NavDirections actionFirst() {
    return new ActionOnlyNavDirections(R.id.action_first);
  }

  @NonNull
  public static NavDirections actionSecond() {
    return new ActionOnlyNavDirections(R.id.action_second);
  }

  @NonNull
  public static NavDirections actionThird() {
    return new ActionOnlyNavDirections(R.id.action_third);
  }
}
