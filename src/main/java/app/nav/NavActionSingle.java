/*
 * Builds a fresh NavDirections for the open_single action each call, with an empty argument
 * bundle.
 */
package app.nav;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import jp.go.fentaro.jpki.R;

public class NavActionSingle {
  @NonNull
  public static NavDirections openSingle() {
    return new ActionOnlyNavDirections(R.id.open_single);
  }
}
