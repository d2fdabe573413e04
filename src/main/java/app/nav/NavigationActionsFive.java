package app.nav;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

/**
 * Five navigation actions that carry no arguments, one per resource id.
 */
public class NavigationActionsFive {
    public static NavDirections actionOne() {
        return new ActionOnlyNavDirections(2131296477);
    }

    public static NavDirections actionTwo() {
        return new ActionOnlyNavDirections(2131296478);
    }

    public static NavDirections actionThree() {
        return new ActionOnlyNavDirections(2131296479);
    }

    public static NavDirections actionFour() {
        return new ActionOnlyNavDirections(2131296480);
    }

    public static NavDirections actionFive() {
        return new ActionOnlyNavDirections(2131296481);
    }
}
