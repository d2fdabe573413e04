/*
 * Provides four static factories, each wrapping one fixed action resource id in a new
 * ActionOnlyNavDirections with no arguments.
 */
package app.nav;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;
import jp.go.fentaro.mpa.R;

/**
 * The class keeps no state, so each method returns a fresh object on every call.
 */
public class NavigationActionsFour {
    public static NavDirections actionOne() {
        return new ActionOnlyNavDirections(R.id.action_check_signature_to_cert_info);
    }

    public static NavDirections actionTwo() {
        return new ActionOnlyNavDirections(R.id.action_check_signature_to_user_cert);
    }

    public static NavDirections actionThree() {
        return new ActionOnlyNavDirections(R.id.action_check_signature_done);
    }

    public static NavDirections actionFour() {
        return new ActionOnlyNavDirections(R.id.action_check_signature_later);
    }
}
