/*
 * Returns a new argument-less NavDirections targeting the action_single_b action on every call.
 */
package app.nav;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import jp.go.fentaro.jpki.R;

public class NavActionSingleB {
  @NonNull
  public static NavDirections actionSingleB() {
    return new ActionOnlyNavDirections(R.id.action_single_b);
  }
}
