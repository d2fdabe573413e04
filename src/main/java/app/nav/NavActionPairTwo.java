/*
 * Provides two factories that each build a new argument-less ActionOnlyNavDirections for one
 * action id.
 */
package app.nav;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import jp.go.fentaro.jpki.R;

public class NavActionPairTwo {
  @NonNull
  public static NavDirections openThird() {
    return new ActionOnlyNavDirections(R.id.open_third);
  }

  @NonNull
  public static NavDirections openFourth() {
    return new ActionOnlyNavDirections(R.id.open_fourth);
  }
}
