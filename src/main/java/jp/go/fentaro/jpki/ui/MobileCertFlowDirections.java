/*
 * Builds two navigation requests that leave from one step, each identified by its own action id.
 * ActionToInputMobileUserCertPin carries an optional owner that defaults to CertOwnerType.UNKNOWN
 * in the Bundle. ActionToDisplayMobileCertInfo requires an owner type, a certificate type and
 * certificate data, and rejects any null at construction. Both classes hold values in a private
 * HashMap until getArguments writes them into a new Bundle, using Parcelable or Serializable
 * storage depending on each type.
 */
package jp.go.fentaro.jpki.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import jp.go.fentaro.jpki.constants.CertOwnerType;
import jp.go.fentaro.jpki.constants.ConfirmationCertType;
import jp.go.fentaro.mpa.R;

/**
 * スマホ利用者証明用電子証明書インタフェースシーケンス用遷移クラス.
 */
public class MobileCertFlowDirections {
    /**
     * Creates an instance with an empty map. Chain setOwner to add an owner, or leave it unset to
     * get the UNKNOWN default.
     */
    @NonNull
    public static ActionToInputMobileUserCertPin toInputMobileUserCertPin() {
        return new ActionToInputMobileUserCertPin();
    }

    @NonNull
    public static ActionToDisplayMobileCertInfo toDisplayMobileCertInfo(@NonNull CertOwnerType ownerType, @NonNull ConfirmationCertType certType, @NonNull String certData) {
        return new ActionToDisplayMobileCertInfo(ownerType, certType, certData);
    }

    public static class ActionToInputMobileUserCertPin implements NavDirections {
        /**
         * The map stays empty until setOwner runs, and it only ever holds the single key "owner".
         */
        private final HashMap arguments = new HashMap();

        private ActionToInputMobileUserCertPin() {
        }


        @NonNull
        public ActionToInputMobileUserCertPin setOwner(@NonNull CertOwnerType owner) {
            if (owner == null) {
                throw new IllegalArgumentException("Argument \"owner\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("owner", owner);
                return this;
            }
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            // The key here is "owner", but the other action in this file uses "ownerType". Each
            // receiver must read the key that matches its action.
            if (this.arguments.containsKey("owner")) {
                CertOwnerType owner = (CertOwnerType) this.arguments.get("owner");
                // Parcelable types and null values go through putParcelable. Any other value must
                // be Serializable or an UnsupportedOperationException is thrown.
                if (Parcelable.class.isAssignableFrom(CertOwnerType.class) || owner == null) {
                    __outBundle.putParcelable("owner", (Parcelable) Parcelable.class.cast(owner));
                } else {
                    if (!Serializable.class.isAssignableFrom(CertOwnerType.class)) {
                        throw new UnsupportedOperationException(CertOwnerType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }

                    __outBundle.putSerializable("owner", (Serializable) Serializable.class.cast(owner));
                }
            } else {
                // When setOwner was never called, the Bundle still carries an owner, written as
                // the Serializable constant CertOwnerType.UNKNOWN.
                __outBundle.putSerializable("owner", CertOwnerType.UNKNOWN);
            }

            return __outBundle;
        }

        @Override
        public int getActionId() {
            return R.id.action_guidanceBiometricsFlowFragment_to_inputMobileUserCertPinFragment;
        }

        @NonNull
        public CertOwnerType getOwner() {
            // Reads the map, not the Bundle, so the UNKNOWN default written by getArguments does
            // not appear here.
            return (CertOwnerType) this.arguments.get("owner");
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                MobileCertFlowDirections.ActionToInputMobileUserCertPin that = (MobileCertFlowDirections.ActionToInputMobileUserCertPin) object;
                // Compares key presence first, so an instance with setOwner called never equals
                // one without it, even when the owner is UNKNOWN.
                if (this.arguments.containsKey("owner") != that.arguments.containsKey("owner")) {
                    return false;
                } else if (this.getOwner() != null) {
                    if (!this.getOwner().equals(that.getOwner())) {
                        return false;
                    }
                } else if (that.getOwner() != null) {
                    return false;
                }

                return this.getActionId() == that.getActionId();
            } else {
                return false;
            }
        }

        public int hashCode() {
            int result = 1;
            // With no owner set, the hash is 31*31 + id, which is 961 plus the action id.
            result = 31 * result + (this.getOwner() != null ? this.getOwner().hashCode() : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            return "ActionGuidanceBiometricsFlowFragmentToInputMobileUserCertPinFragment(actionId=" + this.getActionId() + "){owner=" + this.getOwner() + "}";
        }
    }

    public static class ActionToDisplayMobileCertInfo implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * The checks are nested, so the first null argument wins. For example, (null, null, "x")
         * reports ownerType. Because the constructor throws, no partly filled instance is
         * returned.
         */
        private ActionToDisplayMobileCertInfo(@NonNull CertOwnerType ownerType, @NonNull ConfirmationCertType certType, @NonNull String certData) {
            if (ownerType == null) {
                throw new IllegalArgumentException("Argument \"ownerType\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("ownerType", ownerType);
                if (certType == null) {
                    throw new IllegalArgumentException("Argument \"certType\" is marked as non-null but was passed a null value.");
                } else {
                    this.arguments.put("certType", certType);
                    if (certData == null) {
                        throw new IllegalArgumentException("Argument \"certData\" is marked as non-null but was passed a null value.");
                    } else {
                        this.arguments.put("certData", certData);
                    }
                }
            }
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            CertOwnerType ownerType;
            if (this.arguments.containsKey("ownerType")) {
                ownerType = (CertOwnerType) this.arguments.get("ownerType");
                // All three keys are present and non-null after construction. So ownerType is
                // stored as Serializable only when CertOwnerType is not Parcelable, and as
                // Parcelable otherwise.
                if (!Parcelable.class.isAssignableFrom(CertOwnerType.class) && ownerType != null) {
                    if (!Serializable.class.isAssignableFrom(CertOwnerType.class)) {
                        throw new UnsupportedOperationException(CertOwnerType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }

                    __outBundle.putSerializable("ownerType", (Serializable) Serializable.class.cast(ownerType));
                } else {
                    __outBundle.putParcelable("ownerType", (Parcelable) Parcelable.class.cast(ownerType));
                }
            }

            if (this.arguments.containsKey("certType")) {
                ConfirmationCertType certType = (ConfirmationCertType) this.arguments.get("certType");
                // The same rule applies to ConfirmationCertType. A class that is neither
                // Parcelable nor Serializable fails here, when the Bundle is built, not when the
                // object is constructed.
                if (!Parcelable.class.isAssignableFrom(ConfirmationCertType.class) && certType != null) {
                    if (!Serializable.class.isAssignableFrom(ConfirmationCertType.class)) {
                        throw new UnsupportedOperationException(ConfirmationCertType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }

                    __outBundle.putSerializable("certType", (Serializable) Serializable.class.cast(certType));
                } else {
                    __outBundle.putParcelable("certType", (Parcelable) Parcelable.class.cast(certType));
                }
            }

            if (this.arguments.containsKey("certData")) {
                String certData = (String) this.arguments.get("certData");
                // The certificate data string is stored as given, with no check on its length or
                // content.
                __outBundle.putString("certData", certData);
            }

            return __outBundle;
        }

        @Override
        public int getActionId() {
            // This action leaves from the same step as ActionToInputMobileUserCertPin, but its id
            // is different, so instances of the two classes never compare equal.
            return R.id.action_guidanceBiometricsFlowFragment_to_displayMobileCertInfoFragment;
        }

        @NonNull
        public String getCertData() {
            return (String) this.arguments.get("certData");
        }

        @NonNull
        public ConfirmationCertType getCertType() {
            return (ConfirmationCertType) this.arguments.get("certType");
        }

        @NonNull
        public CertOwnerType getOwnerType() {
            return (CertOwnerType) this.arguments.get("ownerType");
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                MobileCertFlowDirections.ActionToDisplayMobileCertInfo that = (MobileCertFlowDirections.ActionToDisplayMobileCertInfo) object;
                // Each key is checked in turn by presence and then by equals. The first mismatch
                // returns false before any later field is compared.
                if (this.arguments.containsKey("ownerType") != that.arguments.containsKey("ownerType")) {
                    return false;
                } else if (this.getOwnerType() != null) {
                    if (!this.getOwnerType().equals(that.getOwnerType())) {
                        return false;
                    }
                } else if (that.getOwnerType() != null) {
                    return false;
                }

                if (this.arguments.containsKey("certType") != that.arguments.containsKey("certType")) {
                    return false;
                } else if (this.getCertType() != null) {
                    if (!this.getCertType().equals(that.getCertType())) {
                        return false;
                    }
                } else if (that.getCertType() != null) {
                    return false;
                }

                if (this.arguments.containsKey("certData") != that.arguments.containsKey("certData")) {
                    return false;
                } else if (this.getCertData() != null) {
                    if (!this.getCertData().equals(that.getCertData())) {
                        return false;
                    }
                } else if (that.getCertData() != null) {
                    return false;
                }

                return this.getActionId() == that.getActionId();
            } else {
                return false;
            }
        }

        public int hashCode() {
            int result = 1;
            // Hashes are folded in field order, ownerType, certType, certData, then the action id.
            // Each step is 31 times the running value plus the field's hash, with int overflow
            // wrapping.
            result = 31 * result + (this.getOwnerType() != null ? this.getOwnerType().hashCode() : 0);
            result = 31 * result + (this.getCertType() != null ? this.getCertType().hashCode() : 0);
            result = 31 * result + (this.getCertData() != null ? this.getCertData().hashCode() : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            // The full certData string appears in the returned string.
            return "ActionGuidanceBiometricsFlowFragmentToDisplayMobileCertInfoFragment(actionId=" + this.getActionId() + "){ownerType=" + this.getOwnerType() + ", certType=" + this.getCertType() + ", certData=" + this.getCertData() + "}";
        }
    }
}
