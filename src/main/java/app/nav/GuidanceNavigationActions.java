/*
 * Builds navigation directions for four fixed actions. Each method wraps one generated action id
 * in a new ActionOnlyNavDirections, which carries the id and no arguments.
 */
package app.nav;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import jp.go.fentaro.jpki.R;

/**
 * 画面遷移アクション管理クラス
 */
public class GuidanceNavigationActions {

    public static NavDirections toBiometricsFlow() {
        return new ActionOnlyNavDirections(R.id.action_to_biometrics_flow);
    }

    public static NavDirections toSignatureFlow() {
        return new ActionOnlyNavDirections(R.id.action_to_signature_flow);
    }

    public static NavDirections toCertDisplay() {
        return new ActionOnlyNavDirections(R.id.action_to_cert_display);
    }

    public static NavDirections toPasswordSetting() {
        return new ActionOnlyNavDirections(R.id.action_to_password_setting);
    }
}
