/*
 * Builds the navigation directions that leave the smartphone user-certificate PIN screen. One goes
 * to the biometrics guidance screen with an optional owner, and one goes to the certificate-info
 * screen with three values. Both write their arguments straight into a single Bundle, and
 * getArguments returns that same Bundle each time.
 */
package jp.go.fentaro.jpki.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import jp.go.fentaro.jpki.R;
import jp.go.fentaro.jpki.constants.CertOwnerType;
import jp.go.fentaro.jpki.constants.ConfirmationCertType;

/**
 * スマホ利用者証明用電子証明書暗証番号入力画面からの遷移クラス.
 */
public class InputMobileUserCertPinFragmentDirections {

    /**
     * Not instantiable, and only the static factories are used.
     */
    private InputMobileUserCertPinFragmentDirections() {
    }

    /**
     * 生体認証登録案内画面への遷移. The owner is optional and is added with setCertOwnerType.
     */
    @NonNull
    public static ActionToGuidanceBiometricsFlow actionToGuidanceBiometricsFlow() {
        return new ActionToGuidanceBiometricsFlow();
    }

    /**
     * 証明書情報表示画面への遷移. All three values go to DisplayMobileCertInfoFragmentArgs.
     */
    @NonNull
    public static NavDirections actionToDisplayMobileCertInfo(@NonNull CertOwnerType ownerType,
            @NonNull ConfirmationCertType certType, @NonNull String certData) {
        // The Bundle is filled once, when this method is called, and the anonymous directions
        // capture it. Every getArguments call then returns that same instance.
        final Bundle bundle = new Bundle();
        bundle.putSerializable("ownerType", ownerType);
        bundle.putSerializable("certType", certType);
        bundle.putString("certData", certData);
        return new NavDirections() {
            @Override
            public int getActionId() {
                return R.id.action_inputMobileUserCertPinFragment_to_displayMobileCertInfoFragment;
            }

            @NonNull
            @Override
            public Bundle getArguments() {
                return bundle;
            }
        };
    }

    /**
     * Carries the optional "owner" argument read by GuidanceBiometricsFlowFragmentArgs.
     */
    public static class ActionToGuidanceBiometricsFlow implements NavDirections {
        /**
         * getArguments returns this Bundle itself, so setCertOwnerType also changes a Bundle
         * already handed out. Without that call, the Bundle holds no owner at all, and no default
         * is written here.
         */
        private final Bundle arguments = new Bundle();

        private ActionToGuidanceBiometricsFlow() {
        }

        @NonNull
        public ActionToGuidanceBiometricsFlow setCertOwnerType(@NonNull CertOwnerType owner) {
            // There is no null check here, unlike setTargetType in the signature-password
            // directions.
            arguments.putSerializable("owner", owner);
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.action_inputMobileUserCertPinFragment_to_guidanceBiometricsFlowFragment;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            return arguments;
        }
    }
}
