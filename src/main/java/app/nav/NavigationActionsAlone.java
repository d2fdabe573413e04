package app.nav;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

/**
 * Holds one navigation action that carries no arguments.
 */
public class NavigationActionsAlone {
    public static NavDirections actionOne() {
        return new ActionOnlyNavDirections(2131296391);
    }
}
