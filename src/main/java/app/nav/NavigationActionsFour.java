package app.nav;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

/**
 * Four navigation actions that carry no arguments; the resource ids do not run in the same order
 * as the method names.
 */
public class NavigationActionsFour {
    public static NavDirections actionOne() {
        return new ActionOnlyNavDirections(2131296407);
    }

    public static NavDirections actionTwo() {
        return new ActionOnlyNavDirections(2131296403);
    }

    public static NavDirections actionThree() {
        return new ActionOnlyNavDirections(2131296405);
    }

    public static NavDirections actionFour() {
        return new ActionOnlyNavDirections(2131296406);
    }
}
