/*
 * Supplies one NavDirections that fires a fixed navigation action by resource id and carries no
 * arguments.
 */
package app.nav;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;
import jp.go.fentaro.mpa.R;

public class NavigationActionsAlone {
    public static NavDirections actionOne() {
        return new ActionOnlyNavDirections(R.id.action_guidanceSetupBiometricsFlowFragment_to_inputMobileUserCertPinForRegisterBiometricsFragment);
    }
}
