package app.nav;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

/**
 * Holds a single navigation action that carries no arguments.
 */
public class NavigationActionsSingle {
    public static NavDirections actionOne() {
        return new ActionOnlyNavDirections(2131296372);
    }
}
