/*
 * Packages a password and an ExternalInterfaceParameter, plus an optional IssueTargetType, into a
 * navigation request whose destination is set by the action id from getActionId. The static
 * factory creates an ActionToPutCardFragment, setTargetType may then add the target type, and a
 * NavController-style caller reads getActionId and getArguments. Values sit in a private HashMap
 * keyed by argument name until getArguments copies them into a new Bundle. That method picks
 * putParcelable or putSerializable from each value's type at run time, and writes
 * IssueTargetType.UNKNOWN when no target type was set.
 */
package jp.go.fentaro.jpki.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import jp.go.fentaro.jpki.constants.IssueTargetType;
import jp.go.fentaro.jpki.model.ExternalInterfaceParameter;
import jp.go.fentaro.mpa.R;

/**
 * 署名用電子証明書暗証番号入力インタフェースシーケンス用遷移クラス.
 */
public class CardSignatureCertPasswordDirections {
    /**
     * The constructor rejects a null password with IllegalArgumentException, so a successful call
     * always holds a non-null "password" entry.
     */
    @NonNull
    public static ActionToPutCardFragment toPutCardWithPassword(@NonNull String password, @NonNull ExternalInterfaceParameter ExternalInterfaceParameter) {
        return new ActionToPutCardFragment(password, ExternalInterfaceParameter);
    }

    public static class ActionToPutCardFragment implements NavDirections {
        /**
         * Keys match the Bundle keys that getArguments writes. Whether a key is present, and not
         * only its value, decides what getArguments emits and what equals compares. The map is a
         * raw type, so each getter casts to the expected class.
         */
        private final HashMap arguments = new HashMap();

        /**
         * The password check runs before either put, so a rejected call stores nothing and no
         * instance escapes.
         */
        private ActionToPutCardFragment(@NonNull String password, @NonNull ExternalInterfaceParameter ExternalInterfaceParameter) {
            if (password == null) {
                throw new IllegalArgumentException("Argument \"password\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("password", password);
                this.arguments.put("ExternalInterfaceParameter", ExternalInterfaceParameter);
            }
        }

        /**
         * Returns this so it can be chained after the factory, as in toPutCardWithPassword(p,
         * param).setTargetType(t). A second call replaces the first value, because HashMap.put
         * overwrites the same key.
         */
        public ActionToPutCardFragment setTargetType(@NonNull IssueTargetType targetType) {
            if (targetType == null) {
                throw new IllegalArgumentException("Argument \"targetType\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("targetType", targetType);
                return this;
            }
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // A new Bundle is made on every call, so adding or removing its entries does not
            // change the stored map.
            Bundle __outBundle = new Bundle();
            if (this.arguments.containsKey("password")) {
                String password = (String) this.arguments.get("password");
                __outBundle.putString("password", password);
            }

            ExternalInterfaceParameter externalParameter;
            if (this.arguments.containsKey("ExternalInterfaceParameter")) {
                externalParameter = (ExternalInterfaceParameter) this.arguments.get("ExternalInterfaceParameter");
                // Serializable is used only when the declared class is not Parcelable and the
                // value is non-null. A null value falls through to putParcelable, where
                // Parcelable.class.cast(null) returns null, so the key is still written with a
                // null value.
                if (!Parcelable.class.isAssignableFrom(ExternalInterfaceParameter.class) && externalParameter != null) {
                    if (!Serializable.class.isAssignableFrom(ExternalInterfaceParameter.class)) {
                        // This is reached only when the class is neither Parcelable nor
                        // Serializable. The failure is thrown at bundling time, not at
                        // construction.
                        throw new UnsupportedOperationException(ExternalInterfaceParameter.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }

                    __outBundle.putSerializable("ExternalInterfaceParameter", (Serializable) Serializable.class.cast(externalParameter));
                } else {
                    __outBundle.putParcelable("ExternalInterfaceParameter", (Parcelable) Parcelable.class.cast(externalParameter));
                }
            }

            IssueTargetType targetType;
            if (this.arguments.containsKey("targetType")) {
                targetType = (IssueTargetType) this.arguments.get("targetType");
                // The test is reversed from the one above, but it makes the same choice:
                // Parcelable for Parcelable types or null values, Serializable otherwise.
                if (Parcelable.class.isAssignableFrom(IssueTargetType.class) || targetType == null) {
                    __outBundle.putParcelable("targetType", (Parcelable) Parcelable.class.cast(targetType));
                } else {
                    if (!Serializable.class.isAssignableFrom(IssueTargetType.class)) {
                        throw new UnsupportedOperationException(IssueTargetType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }

                    __outBundle.putSerializable("targetType", (Serializable) Serializable.class.cast(targetType));
                }
            } else {
                // This default applies when setTargetType was never called, so the receiving
                // screen always finds a "targetType" entry.
                __outBundle.putSerializable("targetType", IssueTargetType.UNKNOWN);
            }

            return __outBundle;
        }

        @Override
        public int getActionId() {
            return R.id.action_inputCardSignatureCertPasswordFragment_to_putCardFragment;
        }

        @NonNull
        public ExternalInterfaceParameter getExternalInterfaceParameter() {
            return (ExternalInterfaceParameter) this.arguments.get("ExternalInterfaceParameter");
        }

        @NonNull
        public String getPassword() {
            return (String) this.arguments.get("password");
        }

        @NonNull
        public IssueTargetType getTargetType() {
            // Reads the map, not the Bundle, so the UNKNOWN default written by getArguments is not
            // seen here.
            return (IssueTargetType) this.arguments.get("targetType");
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                CardSignatureCertPasswordDirections.ActionToPutCardFragment that = (CardSignatureCertPasswordDirections.ActionToPutCardFragment) object;
                // For each key, presence must match first, so an absent key never equals a key
                // mapped to null. Values are then compared with equals, and null matches only
                // null.
                if (this.arguments.containsKey("password") != that.arguments.containsKey("password")) {
                    return false;
                } else if (this.getPassword() != null) {
                    if (!this.getPassword().equals(that.getPassword())) {
                        return false;
                    }
                } else if (that.getPassword() != null) {
                    return false;
                }

                if (this.arguments.containsKey("ExternalInterfaceParameter") != that.arguments.containsKey("ExternalInterfaceParameter")) {
                    return false;
                } else if (this.getExternalInterfaceParameter() != null) {
                    if (!this.getExternalInterfaceParameter().equals(that.getExternalInterfaceParameter())) {
                        return false;
                    }
                } else if (that.getExternalInterfaceParameter() != null) {
                    return false;
                }

                if (this.arguments.containsKey("targetType") != that.arguments.containsKey("targetType")) {
                    return false;
                } else if (this.getTargetType() != null) {
                    if (!this.getTargetType().equals(that.getTargetType())) {
                        return false;
                    }
                } else if (that.getTargetType() != null) {
                    return false;
                }

                // The action id is compared last. Two instances with equal arguments still differ
                // if their destinations differ.
                return this.getActionId() == that.getActionId();
            } else {
                return false;
            }
        }

        public int hashCode() {
            int result = 1;
            // The hash uses the 31-multiplier scheme in field order, and ints wrap on overflow.
            // With all three values null it is 1→31→961→29791, so the result is 923521 plus the
            // action id.
            result = 31 * result + (this.getPassword() != null ? this.getPassword().hashCode() : 0);
            result = 31 * result + (this.getExternalInterfaceParameter() != null ? this.getExternalInterfaceParameter().hashCode() : 0);
            result = 31 * result + (this.getTargetType() != null ? this.getTargetType().hashCode() : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            // The password text appears in the returned string.
            return "ActionInputCardSignatureCertPasswordFragmentToPutCardFragment(actionId=" + this.getActionId() + "){password=" + this.getPassword() + ", ExternalInterfaceParameter=" + this.getExternalInterfaceParameter() + ", targetType=" + this.getTargetType() + "}";
        }
    }
}
