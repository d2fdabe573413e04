package app.cooperation;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import jp.go.fentaro.mpa.R;

/**
 * The one action of the PIN-set complete screen: on to the usage (biometrics) registration.
 */
public class ActionDirectionsSingle {
    /**
     * Uses the same action id as ActionDirections.actionOne(), with an empty argument bundle.
     */
    public static NavDirections actionOne() {
        return new ActionOnlyNavDirections(R.id.action_to_usage_registration);
    }
}
