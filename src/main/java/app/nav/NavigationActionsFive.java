/*
 * Provides five static factories, each returning a new ActionOnlyNavDirections that names one
 * fixed action resource id and carries no arguments.
 */
package app.nav;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;
import jp.go.fentaro.mpa.R;

/**
 * The class has only static methods and no fields, so calls are independent and can be made in any
 * order.
 */
public class NavigationActionsFive {
    public static NavDirections actionOne() {
        return new ActionOnlyNavDirections(R.id.action_setup_password_to_issue_completed);
    }

    public static NavDirections actionTwo() {
        return new ActionOnlyNavDirections(R.id.action_setup_password_to_password_initialized);
    }

    public static NavDirections actionThree() {
        return new ActionOnlyNavDirections(R.id.action_setup_password_to_hold_released);
    }

    public static NavDirections actionFour() {
        return new ActionOnlyNavDirections(R.id.action_setup_password_to_application_done);
    }

    public static NavDirections actionFive() {
        return new ActionOnlyNavDirections(R.id.action_setup_password_to_setup_pin);
    }
}
