/*
 * Builds the navigation directions that leave the signature-certificate password screen when no
 * certificate is selected. Each factory returns an ActionWithTargetType that collects arguments in
 * a map. The Bundle is built from that map only when getArguments is called. A caller that wants a
 * target type other than UNKNOWN must therefore call setTargetType before navigating.
 */
package jp.go.fentaro.jpki.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import jp.go.fentaro.jpki.R;
import jp.go.fentaro.jpki.constants.IssueTargetType;
import jp.go.fentaro.jpki.model.ExternalInterfaceParameter;

/**
 * 署名用電子証明書暗証番号入力（証明書選択なし）画面からの遷移クラス.
 */
public class CardSignatureCertPasswordWithoutSelectCertDirections {

    /**
     * To the card screen with the entered password; the target type is set afterwards.
     */
    @NonNull
    public static ActionWithTargetType toPutCard(@NonNull String password, ExternalInterfaceParameter parameter) {
        // password is not checked for null here, so a null is stored under its key and later
        // written to the Bundle as a null string.
        ActionWithTargetType action = new ActionWithTargetType(R.id.action_inputCardSignatureCertPasswordWithoutSelectCertFragment_to_putCardFragment);
        action.arguments.put("password", password);
        action.arguments.put("ExternalInterfaceParameter", parameter);
        return action;
    }

    /**
     * To the smartphone signature password input.
     */
    @NonNull
    public static ActionWithTargetType toInputMobileSignatureCertPassword() {
        // This action carries neither password nor parameter, so its Bundle holds only targetType.
        return new ActionWithTargetType(R.id.action_to_input_mobile_signature_cert_password);
    }

    /**
     * Directions whose optional targetType defaults to UNKNOWN, as in the other directions.
     */
    public static class ActionWithTargetType implements NavDirections {
        /**
         * Only the keys that were set are present, and getArguments relies on containsKey to tell
         * an unset argument from a set one.
         */
        private final HashMap<String, Object> arguments = new HashMap<>();
        private final int actionId;

        private ActionWithTargetType(int actionId) {
            this.actionId = actionId;
        }

        public ActionWithTargetType setTargetType(@NonNull IssueTargetType targetType) {
            // @NonNull is not enforced at run time, so this check is what actually rejects null.
            if (targetType == null) {
                throw new IllegalArgumentException("Argument \"targetType\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("targetType", targetType);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // A new Bundle is built on every call, so later calls to setTargetType show up in the
            // next call.
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("password")) {
                bundle.putString("password", (String) this.arguments.get("password"));
            }
            if (this.arguments.containsKey("ExternalInterfaceParameter")) {
                bundle.putSerializable("ExternalInterfaceParameter", (ExternalInterfaceParameter) this.arguments.get("ExternalInterfaceParameter"));
            }
            // targetType is always written. For example, toInputMobileSignatureCertPassword() with
            // no setTargetType yields a Bundle holding only targetType = UNKNOWN.
            bundle.putSerializable("targetType", this.arguments.containsKey("targetType")
                    ? (IssueTargetType) this.arguments.get("targetType") : IssueTargetType.UNKNOWN);
            return bundle;
        }

        @Override
        public int getActionId() {
            return actionId;
        }
    }
}
