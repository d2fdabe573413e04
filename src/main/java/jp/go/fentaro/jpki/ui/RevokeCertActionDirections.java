/*
 * Provides the navigation directions that lead from mobile-certificate revocation to either a card
 * signature-certificate password step or a mobile signature-certificate password step. Each static
 * factory returns a new action whose optional values live in a private map filled through
 * setTargetType. When navigation runs, getArguments converts that map to a Bundle and writes
 * UNKNOWN constants for unset values, so the destination always finds every key. equals and
 * hashCode combine key presence, stored values and the fixed action id.
 */
package jp.go.fentaro.jpki.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import jp.go.fentaro.jpki.R;
import jp.go.fentaro.jpki.constants.CertOwnerType;
import jp.go.fentaro.jpki.constants.IssueTargetType;

/**
 * Factories only; each call returns an independent action object.
 */
public class RevokeCertActionDirections {
    /**
     * Returns the concrete type so setTargetType can be chained before navigate is called.
     */
    @NonNull
    public static RevokeMobileCertToCardSignatureCertPasswordAction revokeMobileCertToCardSignatureAction() {
        return new RevokeMobileCertToCardSignatureCertPasswordAction();
    }

    /**
     * Returns the mobile-signature variant, which sends both targetType and owner in its Bundle.
     */
    @NonNull
    public static RevokeMobileCertToMobileSignatureCertPasswordAction revokeMobileCertToMobileSignatureAction() {
        return new RevokeMobileCertToMobileSignatureCertPasswordAction();
    }

    /**
     * Sends one argument, targetType, to the card signature-certificate password step reached from
     * revocation.
     */
    public static class RevokeMobileCertToCardSignatureCertPasswordAction implements NavDirections {
        /**
         * Holds only keys whose setter has run; getArguments and equals depend on that presence.
         */
        private final HashMap arguments;

        private RevokeMobileCertToCardSignatureCertPasswordAction() {
            this.arguments = new HashMap();
        }

        @NonNull
        public RevokeMobileCertToCardSignatureCertPasswordAction setTargetType(@NonNull IssueTargetType targetType) {
            if (targetType == null) {
                throw new IllegalArgumentException("Argument \"targetType\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("targetType", targetType);
            return this;
        }

        /**
         * Reads the map directly and returns null until setTargetType has been called.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public IssueTargetType getTargetType() {
            return (IssueTargetType) this.arguments.get("targetType");
        }

        /**
         * Builds a new Bundle on each call; an unset targetType becomes IssueTargetType.UNKNOWN,
         * which shows that the type is Serializable.
         */
        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("targetType")) {
                IssueTargetType targetType = (IssueTargetType)this.arguments.get("targetType");
                // putParcelable is chosen only when IssueTargetType implements Parcelable;
                // otherwise the value goes through putSerializable.
                if (Parcelable.class.isAssignableFrom(IssueTargetType.class) || targetType == null) {
                    __result.putParcelable("targetType", (Parcelable) Parcelable.class.cast(targetType));
                } else if (Serializable.class.isAssignableFrom(IssueTargetType.class)) {
                    __result.putSerializable("targetType", (Serializable) Serializable.class.cast(targetType));
                } else {
                    throw new UnsupportedOperationException(IssueTargetType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                __result.putSerializable("targetType", IssueTargetType.UNKNOWN);
            }
            return __result;
        }

        @Override
        @IdRes
        public int getActionId() {
            return R.id.revokeToCardSignatureCertPasswordAction;
        }

        /**
         * Equal only when the key presence, the stored value and the action id all match;
         * different classes never compare equal, because getClass is checked.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            RevokeMobileCertToCardSignatureCertPasswordAction that = (RevokeMobileCertToCardSignatureCertPasswordAction) object;
            if (this.arguments.containsKey("targetType") != that.arguments.containsKey("targetType")) {
                return false;
            }
            if (getTargetType() != null ? !getTargetType().equals(that.getTargetType()) : that.getTargetType() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }

            return true;
        }

        /**
         * Worked example with targetType unset: 31, then 961+actionId.
         */
        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getTargetType() != null ? getTargetType().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        /**
         * Prints null for an unset targetType, not UNKNOWN.
         */
        @Override
        public String toString() {
            return "ActionSelectRevokeMobileCertFragmentToInputCardSignatureCertPasswordWithoutSelectCertFragment(actionId=" + getActionId() + "){"
                    + "targetType=" + getTargetType()
                    + "}";
        }
    }

    /**
     * Sends targetType and owner to the mobile signature-certificate password step reached from
     * revocation.
     */
    public static class RevokeMobileCertToMobileSignatureCertPasswordAction implements NavDirections {
        private final HashMap arguments;

        private RevokeMobileCertToMobileSignatureCertPasswordAction() {
            this.arguments = new HashMap();
        }

        /**
         * Returns null unless an "owner" entry exists in the map.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public CertOwnerType getOwner() {
            return (CertOwnerType) this.arguments.get("owner");
        }

        @NonNull
        public IssueTargetType getTargetType() {
            return (IssueTargetType) this.arguments.get("targetType");
        }

        /**
         * Stores targetType and returns this; a null argument throws IllegalArgumentException.
         */
        @NonNull
        public RevokeMobileCertToMobileSignatureCertPasswordAction setTargetType(@NonNull IssueTargetType targetType) {
            if (targetType == null) {
                throw new IllegalArgumentException("Argument \"targetType\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("targetType", targetType);
            return this;
        }

        /**
         * Writes targetType first and owner second; both keys are always present in the result,
         * with UNKNOWN for any value not stored.
         */
        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("targetType")) {
                IssueTargetType targetType = (IssueTargetType)this.arguments.get("targetType");
                if (Parcelable.class.isAssignableFrom(IssueTargetType.class) || targetType == null) {
                    __result.putParcelable("targetType", (Parcelable) Parcelable.class.cast(targetType));
                } else if (Serializable.class.isAssignableFrom(IssueTargetType.class)) {
                    __result.putSerializable("targetType", (Serializable) Serializable.class.cast(targetType));
                } else {
                    throw new UnsupportedOperationException(IssueTargetType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                __result.putSerializable("targetType", IssueTargetType.UNKNOWN);
            }
            if (this.arguments.containsKey("owner")) {
                CertOwnerType owner = (CertOwnerType)this.arguments.get("owner");
                if (Parcelable.class.isAssignableFrom(CertOwnerType.class) || owner == null) {
                    __result.putParcelable("owner", (Parcelable) Parcelable.class.cast(owner));
                } else if (Serializable.class.isAssignableFrom(CertOwnerType.class)) {
                    __result.putSerializable("owner", (Serializable) Serializable.class.cast(owner));
                } else {
                    throw new UnsupportedOperationException(CertOwnerType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                __result.putSerializable("owner", CertOwnerType.UNKNOWN);
            }
            return __result;
        }

        @Override
        @IdRes
        public int getActionId() {
            return R.id.revokeToMobileSignatureCertPasswordAction;
        }

        /**
         * Compares targetType, then owner, then the action id, returning false at the first
         * difference.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            RevokeMobileCertToMobileSignatureCertPasswordAction that = (RevokeMobileCertToMobileSignatureCertPasswordAction) object;
            if (this.arguments.containsKey("targetType") != that.arguments.containsKey("targetType")) {
                return false;
            }
            if (getTargetType() != null ? !getTargetType().equals(that.getTargetType()) : that.getTargetType() != null) {
                return false;
            }
            if (this.arguments.containsKey("owner") != that.arguments.containsKey("owner")) {
                return false;
            }
            if (getOwner() != null ? !getOwner().equals(that.getOwner()) : that.getOwner() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }

            return true;
        }

        /**
         * With both values unset: 1 becomes 31, then 961, then 29791+actionId.
         */
        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getTargetType() != null ? getTargetType().hashCode() : 0);
            result = 31 * result + (getOwner() != null ? getOwner().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionSelectRevokeMobileCertFragmentToInputMobileSignatureCertPasswordFragment(actionId=" + getActionId() + "){"
                    + "targetType=" + getTargetType()
                    + ", owner=" + getOwner()
                    + "}";
        }
    }
}
