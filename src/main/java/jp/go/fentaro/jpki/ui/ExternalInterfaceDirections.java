/*
 * Builds two navigation requests that leave from the same step, told apart by their action ids.
 * ActionToInputMobileSignatureCertPasswordForExternal carries only an ExternalInterfaceParameter.
 * ActionToPutCardWithPassword carries a password and that parameter, and it always reports a
 * target type. Each class keeps its values in a private HashMap and converts them to a new Bundle
 * in getArguments, choosing Parcelable or Serializable storage per type. The static factories are
 * the only way to create either class, because both constructors are private.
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
 * 外部提携インタフェースシーケンス用遷移クラス.
 */
public class ExternalInterfaceDirections {
    /**
     * Passes the parameter to the constructor unchanged. The resulting Bundle holds exactly one
     * key, "ExternalInterfaceParameter".
     */
    @NonNull
    public static ActionToInputMobileSignatureCertPasswordForExternal toInputMobileSignatureCertPasswordForExternal(@NonNull ExternalInterfaceParameter parameter) {
        return new ActionToInputMobileSignatureCertPasswordForExternal(parameter);
    }

    /**
     * The password must be non-null or the constructor throws IllegalArgumentException before
     * storing anything.
     */
    @NonNull
    public static ActionToPutCardWithPassword toPutCard(@NonNull String password, @NonNull ExternalInterfaceParameter ExternalInterfaceParameter) {
        return new ActionToPutCardWithPassword(password, ExternalInterfaceParameter);
    }

    public static class ActionToInputMobileSignatureCertPasswordForExternal implements NavDirections {
        /**
         * Filled once by the constructor and never changed afterwards, so this instance's
         * arguments are fixed at creation.
         */
        private final HashMap arguments = new HashMap();

        /**
         * The parameter is stored without a null check, so the key is always present even when its
         * value is null.
         */
        private ActionToInputMobileSignatureCertPasswordForExternal(@NonNull ExternalInterfaceParameter ExternalInterfaceParameter) {
            this.arguments.put("ExternalInterfaceParameter", ExternalInterfaceParameter);
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            ExternalInterfaceParameter externalParameter;
            if (this.arguments.containsKey("ExternalInterfaceParameter")) {
                externalParameter = (ExternalInterfaceParameter) this.arguments.get("ExternalInterfaceParameter");
                // Because the key is always present, this branch always runs. A null value goes to
                // putParcelable and stores null under the key.
                if (!Parcelable.class.isAssignableFrom(ExternalInterfaceParameter.class) && externalParameter != null) {
                    if (!Serializable.class.isAssignableFrom(ExternalInterfaceParameter.class)) {
                        // Thrown only if ExternalInterfaceParameter is neither Parcelable nor
                        // Serializable, and only when a non-null value reaches this branch.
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
            // The NavDirections caller uses this id to pick the transition. getArguments supplies
            // the destination's arguments for that transition.
            return R.id.action_inputCardSignatureCertPasswordForExternalFragment_to_inputMobileSignatureCertPasswordForExternalFragment;
        }

        @NonNull
        public ExternalInterfaceParameter getExternalInterfaceParameter() {
            return (ExternalInterfaceParameter) this.arguments.get("ExternalInterfaceParameter");
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                ExternalInterfaceDirections.ActionToInputMobileSignatureCertPasswordForExternal that = (ExternalInterfaceDirections.ActionToInputMobileSignatureCertPasswordForExternal) object;
                // Both instances always contain the key, so the result depends on the parameter's
                // own equals and then on the action id.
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
            // With a null parameter the hash is 31*(31*1+0) + id, which is 961 plus the action id.
            result = 31 * result + (this.getExternalInterfaceParameter() != null ? this.getExternalInterfaceParameter().hashCode() : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            return "ActionInputCardSignatureCertPasswordForExternalFragmentToInputMobileSignatureCertPasswordForExternalFragment(actionId=" + this.getActionId() + "){ExternalInterfaceParameter=" + this.getExternalInterfaceParameter() + "}";
        }
    }

    public static class ActionToPutCardWithPassword implements NavDirections {
        /**
         * Written only by the constructor. No setter exists, so "targetType" is never stored here.
         */
        private final HashMap arguments = new HashMap();

        /**
         * Same argument rules as the card-side action: password is checked first, and the
         * parameter is stored as given.
         */
        private ActionToPutCardWithPassword(@NonNull String password, @NonNull ExternalInterfaceParameter ExternalInterfaceParameter) {
            if (password == null) {
                throw new IllegalArgumentException("Argument \"password\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("password", password);
                this.arguments.put("ExternalInterfaceParameter", ExternalInterfaceParameter);
            }
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            if (this.arguments.containsKey("password")) {
                String password = (String) this.arguments.get("password");
                // The key is always present after construction, so the Bundle always carries the
                // password string.
                __outBundle.putString("password", password);
            }

            ExternalInterfaceParameter externalParameter;
            if (this.arguments.containsKey("ExternalInterfaceParameter")) {
                externalParameter = (ExternalInterfaceParameter) this.arguments.get("ExternalInterfaceParameter");
                // The same Parcelable-first rule as above. A null parameter is written through
                // putParcelable as null.
                if (!Parcelable.class.isAssignableFrom(ExternalInterfaceParameter.class) && externalParameter != null) {
                    if (!Serializable.class.isAssignableFrom(ExternalInterfaceParameter.class)) {
                        throw new UnsupportedOperationException(ExternalInterfaceParameter.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }

                    __outBundle.putSerializable("ExternalInterfaceParameter", (Serializable) Serializable.class.cast(externalParameter));
                } else {
                    __outBundle.putParcelable("ExternalInterfaceParameter", (Parcelable) Parcelable.class.cast(externalParameter));
                }
            }

            IssueTargetType targetType;
            // No code path stores "targetType", so this test is always false and the else branch
            // runs.
            if (this.arguments.containsKey("targetType")) {
                targetType = (IssueTargetType) this.arguments.get("targetType");
                if (Parcelable.class.isAssignableFrom(IssueTargetType.class) || targetType == null) {
                    __outBundle.putParcelable("targetType", (Parcelable) Parcelable.class.cast(targetType));
                } else {
                    if (!Serializable.class.isAssignableFrom(IssueTargetType.class)) {
                        throw new UnsupportedOperationException(IssueTargetType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }

                    __outBundle.putSerializable("targetType", (Serializable) Serializable.class.cast(targetType));
                }
            } else {
                // As a result, every Bundle from this class holds targetType =
                // IssueTargetType.UNKNOWN, written as a Serializable.
                __outBundle.putSerializable("targetType", IssueTargetType.UNKNOWN);
            }

            return __outBundle;
        }

        @Override
        public int getActionId() {
            // Leaves from the same step as ActionToInputMobileSignatureCertPasswordForExternal,
            // but uses a different action, so the two are never equal.
            return R.id.action_inputCardSignatureCertPasswordForExternalFragment_to_putCardFragment;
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
            // Reads the map, which never holds "targetType", so this does not reflect the UNKNOWN
            // value placed in the Bundle.
            return (IssueTargetType) this.arguments.get("targetType");
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                ExternalInterfaceDirections.ActionToPutCardWithPassword that = (ExternalInterfaceDirections.ActionToPutCardWithPassword) object;
                // Presence is checked before the value for each of the three keys. The
                // "targetType" comparison always passes, because neither side ever has the key.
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

                // Both sides always lack this key, so this check never returns false.
                if (this.arguments.containsKey("targetType") != that.arguments.containsKey("targetType")) {
                    return false;
                } else if (this.getTargetType() != null) {
                    if (!this.getTargetType().equals(that.getTargetType())) {
                        return false;
                    }
                } else if (that.getTargetType() != null) {
                    return false;
                }

                return this.getActionId() == that.getActionId();
            } else {
                return false;
            }
        }

        public int hashCode() {
            int result = 1;
            // The target type always adds 0 here. With a null parameter and a password whose hash
            // is h, the result is 31*(31*(31+h)) + id, with int overflow wrapping.
            result = 31 * result + (this.getPassword() != null ? this.getPassword().hashCode() : 0);
            result = 31 * result + (this.getExternalInterfaceParameter() != null ? this.getExternalInterfaceParameter().hashCode() : 0);
            result = 31 * result + (this.getTargetType() != null ? this.getTargetType().hashCode() : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            // The password text appears in the returned string.
            return "ActionInputCardSignatureCertPasswordForExternalFragmentToPutCardFragment(actionId=" + this.getActionId() + "){password=" + this.getPassword() + ", ExternalInterfaceParameter=" + this.getExternalInterfaceParameter() + ", targetType=" + this.getTargetType() + "}";
        }
    }
}
