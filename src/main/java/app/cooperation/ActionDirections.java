package app.cooperation;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import jp.go.fentaro.mpa.R;

/**
 * Actions of the issue-complete screen: on to the usage (biometrics) registration, or to the
 * operation check of the signature certificate or of the user certificate.
 */
public class ActionDirections {
    /**
     * ActionOnlyNavDirections passes an empty argument bundle, so each destination reached here
     * must declare no required arguments.
     */
    public static NavDirections actionOne() {
        return new ActionOnlyNavDirections(R.id.action_to_usage_registration);
    }

    public static NavDirections actionTwo() {
        return new ActionOnlyNavDirections(R.id.action_to_cert_display);
    }

    public static NavDirections actionThree() {
        return new ActionOnlyNavDirections(R.id.action_to_password_setting);
    }
}
