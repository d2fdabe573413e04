/*
 * Supplies one NavDirections for a fixed action resource id, with no navigation arguments
 * attached.
 */
package app.nav;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;
import jp.go.fentaro.mpa.R;

public class NavigationActionsSingle {
    public static NavDirections actionOne() {
        return new ActionOnlyNavDirections(R.id.action_navigation_single);
    }
}
