/*
 * Two factories, each returning a new ActionOnlyNavDirections for its own action id and carrying
 * no arguments.
 */
package app.nav;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import jp.go.fentaro.jpki.R;

public class NavActionPair {
  @NonNull
  public static NavDirections openFirst() {
    return new ActionOnlyNavDirections(R.id.open_first);
  }

  @NonNull
  public static NavDirections openSecond() {
    return new ActionOnlyNavDirections(R.id.open_second);
  }
}
