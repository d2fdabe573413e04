/*
 * Builds one navigation request that carries an ExternalInterfaceParameter to the destination
 * named by its action id. The static factory creates the action, the constructor rejects a null
 * parameter, and getArguments copies the stored value into a new Bundle. Parcelable storage is
 * used when the parameter's class is Parcelable, and Serializable storage otherwise.
 */
package jp.go.fentaro.jpki.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import jp.go.fentaro.jpki.model.ExternalInterfaceParameter;
import jp.go.fentaro.mpa.R;

/**
 * スマホ署名用電子証明書外部提携インタフェースシーケンス用遷移クラス.
 */
public class MobileSignatureExternalDirections {
    @NonNull
    public static ActionToBrowserAppCooperationProcessComplete toBrowserAppCooperationProcessComplete(@NonNull ExternalInterfaceParameter ExternalInterfaceParameter) {
        return new ActionToBrowserAppCooperationProcessComplete(ExternalInterfaceParameter);
    }

    public static class ActionToBrowserAppCooperationProcessComplete implements NavDirections {
        /**
         * Holds exactly one entry, "ExternalInterfaceParameter", written once by the constructor.
         */
        private final HashMap arguments = new HashMap();

        private ActionToBrowserAppCooperationProcessComplete(@NonNull ExternalInterfaceParameter ExternalInterfaceParameter) {
            if (ExternalInterfaceParameter == null) {
                throw new IllegalArgumentException("Argument \"ExternalInterfaceParameter\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("ExternalInterfaceParameter", ExternalInterfaceParameter);
            }
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            ExternalInterfaceParameter externalParameter;
            if (this.arguments.containsKey("ExternalInterfaceParameter")) {
                externalParameter = (ExternalInterfaceParameter) this.arguments.get("ExternalInterfaceParameter");
                // The value is never null after construction, so the choice rests only on whether
                // ExternalInterfaceParameter is Parcelable.
                if (!Parcelable.class.isAssignableFrom(ExternalInterfaceParameter.class) && externalParameter != null) {
                    if (!Serializable.class.isAssignableFrom(ExternalInterfaceParameter.class)) {
                        // Thrown when the Bundle is built, not at construction, if the class is
                        // neither Parcelable nor Serializable.
                        throw new UnsupportedOperationException(ExternalInterfaceParameter.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }

                    __outBundle.putSerializable("ExternalInterfaceParameter", (Serializable) Serializable.class.cast(externalParameter));
                } else {
                    __outBundle.putParcelable("ExternalInterfaceParameter", (Parcelable) Parcelable.class.cast(externalParameter));
                }
            }

            return __outBundle;
        }

        @Override
        public int getActionId() {
            return R.id.action_guidanceMobileSignatureForExternalFragment_to_browserAppCooperationProcessCompleteFragment;
        }

        @NonNull
        public ExternalInterfaceParameter getExternalInterfaceParameter() {
            return (ExternalInterfaceParameter) this.arguments.get("ExternalInterfaceParameter");
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                MobileSignatureExternalDirections.ActionToBrowserAppCooperationProcessComplete that = (MobileSignatureExternalDirections.ActionToBrowserAppCooperationProcessComplete) object;
                // Both sides always hold the key, so equality comes down to the parameter's equals
                // and then the action id.
                if (this.arguments.containsKey("ExternalInterfaceParameter") != that.arguments.containsKey("ExternalInterfaceParameter")) {
                    return false;
                } else if (this.getExternalInterfaceParameter() != null) {
                    if (!this.getExternalInterfaceParameter().equals(that.getExternalInterfaceParameter())) {
                        return false;
                    }
                } else if (that.getExternalInterfaceParameter() != null) {
                    return false;
                }

                return this.getActionId() == that.getActionId();
            } else {
                return false;
            }
        }

        public int hashCode() {
            int result = 1;
            // The parameter is never null here, so the hash is 31*(31 + h) + id, where h is the
            // parameter's hash code.
            result = 31 * result + (this.getExternalInterfaceParameter() != null ? this.getExternalInterfaceParameter().hashCode() : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            return "ActionGuidanceMobileSignatureForExternalFragmentToBrowserAppCooperationProcessCompleteFragment(actionId=" + this.getActionId() + "){ExternalInterfaceParameter=" + this.getExternalInterfaceParameter() + "}";
        }
    }
}
