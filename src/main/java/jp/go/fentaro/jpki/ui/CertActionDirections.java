/*
 * Builds the NavDirections objects that move the app from certificate screens to password, PIN,
 * biometrics-guidance and certificate-info screens. Static factories create each action object,
 * and callers fill its private argument map through chained setters or, for certificate info,
 * through required constructor values. When navigation runs, getArguments turns that map into a
 * Bundle, writing an UNKNOWN constant for an optional enum that was never set. Each action reports
 * one fixed action id, and equals and hashCode combine key presence, stored values and that id.
 * Two factories return argument-free ActionOnlyNavDirections instead of a custom class.
 */
package jp.go.fentaro.jpki.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import jp.go.fentaro.jpki.R;
import jp.go.fentaro.jpki.constants.CertOwnerType;
import jp.go.fentaro.jpki.constants.ConfirmationCertType;
import jp.go.fentaro.jpki.constants.IssueTargetType;

/**
 * Each factory returns a new object, so setters called on one result do not affect any other.
 */
public class CertActionDirections {
    /**
     * Carries no arguments, so the destination gets an empty Bundle; the id must resolve as an
     * action from the current destination, or NavController.navigate throws at runtime.
     */
    @NonNull
    public static NavDirections toDefaultCertAction() {
        return new ActionOnlyNavDirections(R.id.toDefaultCertAction);
    }

    /**
     * Same shape as toDefaultCertAction and differs only in the action id it targets.
     */
    @NonNull
    public static NavDirections toDefaultCertRetryAction() {
        return new ActionOnlyNavDirections(R.id.toDefaultCertRetryAction);
    }

    /**
     * Returns the concrete type rather than NavDirections so the caller can chain setTargetType
     * before passing the result to navigate.
     */
    @NonNull
    public static InitializePasswordToCardSignatureCertPasswordAction initializePasswordToCardSignatureAction() {
        return new InitializePasswordToCardSignatureCertPasswordAction();
    }

    @NonNull
    public static InitializePasswordToMobileSignatureCertPasswordAction initializePasswordToMobileSignatureAction() {
        return new InitializePasswordToMobileSignatureCertPasswordAction();
    }

    /**
     * Unlike the other factories, all three values are required and checked at once in the
     * constructor, so a null fails here rather than later at navigation time.
     */
    @NonNull
    public static SelectMobileCertToDisplayCertInfoAction selectMobileCertToDisplayCertInfoAction(@NonNull CertOwnerType ownerType, @NonNull ConfirmationCertType certType, @NonNull String certData) {
        return new SelectMobileCertToDisplayCertInfoAction(ownerType, certType, certData);
    }

    /**
     * The owner argument is optional; if setOwner is never called, the destination receives
     * CertOwnerType.UNKNOWN.
     */
    @NonNull
    public static SelectMobileCertToBiometricsGuidanceAction selectMobileCertToBiometricsGuidanceAction() {
        return new SelectMobileCertToBiometricsGuidanceAction();
    }

    /**
     * The owner is optional here as well; chain setOwner on the result to pass one.
     */
    @NonNull
    public static SelectMobileCertToSignatureCertPasswordAction selectMobileCertToSignatureCertPasswordAction() {
        return new SelectMobileCertToSignatureCertPasswordAction();
    }

    /**
     * Returns an action whose only argument, owner, falls back to UNKNOWN when unset.
     */
    @NonNull
    public static SelectMobileCertToUserCertPinAction selectMobileCertToUserCertPinAction() {
        return new SelectMobileCertToUserCertPinAction();
    }

    /**
     * Navigates to the card signature-certificate password step with one optional argument,
     * targetType.
     */
    public static class InitializePasswordToCardSignatureCertPasswordAction implements NavDirections {
        /**
         * Keyed by the same strings used as Bundle keys; a key exists only after its setter has
         * run, and getArguments and equals test that presence rather than a null value.
         */
        private final HashMap arguments;

        /**
         * Private so instances come only from the outer factory; the empty map means every
         * argument starts unset.
         */
        private InitializePasswordToCardSignatureCertPasswordAction() {
            this.arguments = new HashMap();
        }

        @NonNull
        public InitializePasswordToCardSignatureCertPasswordAction setTargetType(@NonNull IssueTargetType targetType) {
            if (targetType == null) {
                throw new IllegalArgumentException("Argument \"targetType\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("targetType", targetType);
            return this;
        }

        /**
         * Reads the map directly, so before setTargetType it returns null, while getArguments
         * reports UNKNOWN for the same state.
         */
        @NonNull
        public IssueTargetType getTargetType() {
            return (IssueTargetType) this.arguments.get("targetType");
        }

        /**
         * Built anew on every call from the current map, so a setter called after an earlier
         * getArguments call changes later results.
         */
        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("targetType")) {
                IssueTargetType targetType = (IssueTargetType)this.arguments.get("targetType");
                // Picks the Bundle method by type: putParcelable when IssueTargetType implements
                // Parcelable, otherwise putSerializable. The default branch passes UNKNOWN to
                // putSerializable, so the type is Serializable.
                if (Parcelable.class.isAssignableFrom(IssueTargetType.class) || targetType == null) {
                    __result.putParcelable("targetType", (Parcelable) Parcelable.class.cast(targetType));
                } else if (Serializable.class.isAssignableFrom(IssueTargetType.class)) {
                    __result.putSerializable("targetType", (Serializable) Serializable.class.cast(targetType));
                } else {
                    throw new UnsupportedOperationException(IssueTargetType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                // An unset target type still reaches the destination as IssueTargetType.UNKNOWN,
                // so the receiving screen always finds the key.
                __result.putSerializable("targetType", IssueTargetType.UNKNOWN);
            }
            return __result;
        }

        /**
         * The id is fixed per class and is included in equals and hashCode, so two action classes
         * with equal arguments still differ.
         */
        @Override
        @IdRes
        public int getActionId() {
            return R.id.toCardSignatureCertPasswordAction;
        }

        /**
         * Two instances are equal when both hold or both lack the key, the stored values match by
         * equals, and the action ids match.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // Comparing getClass rather than using instanceof keeps a subclass instance from
            // equalling this class.
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            InitializePasswordToCardSignatureCertPasswordAction that = (InitializePasswordToCardSignatureCertPasswordAction) object;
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
         * Worked example with targetType unset: 31*1+0 = 31, then 31*31+actionId = 961+actionId; a
         * set value adds 31 times its hashCode, and int overflow wraps silently.
         */
        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getTargetType() != null ? getTargetType().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        /**
         * Unset values print as null here, not as the UNKNOWN written into the Bundle.
         */
        @Override
        public String toString() {
            return "ActionSelectMobileCertForInitializePasswordFragmentToInputCardSignatureCertPasswordWithoutSelectCertFragment(actionId=" + getActionId() + "){"
                    + "targetType=" + getTargetType()
                    + "}";
        }
    }

    /**
     * Navigates to the mobile signature-certificate password step with targetType and owner
     * arguments, each defaulting to UNKNOWN in the Bundle.
     */
    public static class InitializePasswordToMobileSignatureCertPasswordAction implements NavDirections {
        private final HashMap arguments;

        private InitializePasswordToMobileSignatureCertPasswordAction() {
            this.arguments = new HashMap();
        }

        /**
         * Stores the value under the key "targetType" and returns this for chaining; null is
         * rejected with IllegalArgumentException.
         */
        @NonNull
        public InitializePasswordToMobileSignatureCertPasswordAction setTargetType(@NonNull IssueTargetType targetType) {
            if (targetType == null) {
                throw new IllegalArgumentException("Argument \"targetType\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("targetType", targetType);
            return this;
        }

        @NonNull
        public IssueTargetType getTargetType() {
            return (IssueTargetType) this.arguments.get("targetType");
        }

        /**
         * Writes targetType and then owner; each key is written whether or not it was set, so the
         * resulting Bundle always holds both.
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
            // Uses the same Parcelable-or-Serializable choice as targetType, with
            // CertOwnerType.UNKNOWN as the fallback.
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
            return R.id.toMobileSignatureCertPasswordAction;
        }

        /**
         * Returns null unless an "owner" entry exists in the map.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public CertOwnerType getOwner() {
            return (CertOwnerType) this.arguments.get("owner");
        }

        /**
         * Checks targetType, then owner, then the action id, returning false at the first
         * mismatch.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            InitializePasswordToMobileSignatureCertPasswordAction that = (InitializePasswordToMobileSignatureCertPasswordAction) object;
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
         * Worked example with both values unset: 1 becomes 31, then 961, then 29791+actionId.
         */
        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getTargetType() != null ? getTargetType().hashCode() : 0);
            result = 31 * result + (getOwner() != null ? getOwner().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        /**
         * The label names both fields and the action id; unset fields print as null.
         */
        @Override
        public String toString() {
            return "ActionSelectMobileCertForInitializePasswordFragmentToInputMobileSignatureCertPasswordFragment(actionId=" + getActionId() + "){"
                    + "targetType=" + getTargetType()
                    + ", owner=" + getOwner()
                    + "}";
        }
    }

    /**
     * Navigates to the signature-certificate password step after a mobile certificate is chosen;
     * owner is set through setOwner, and targetType is read and written under the same keys as the
     * other password actions.
     */
    public static class SelectMobileCertToSignatureCertPasswordAction implements NavDirections {
        private final HashMap arguments;

        private SelectMobileCertToSignatureCertPasswordAction() {
            this.arguments = new HashMap();
        }

        /**
         * Rejects null and returns this, so the owner can be set inline on the factory result.
         */
        @NonNull
        public SelectMobileCertToSignatureCertPasswordAction setOwner(@NonNull CertOwnerType owner) {
            if (owner == null) {
                throw new IllegalArgumentException("Argument \"owner\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("owner", owner);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public CertOwnerType getOwner() {
            return (CertOwnerType) this.arguments.get("owner");
        }

        /**
         * Returns whatever the map holds under "targetType", or null when that key is absent.
         */
        @NonNull
        public IssueTargetType getTargetType() {
            return (IssueTargetType) this.arguments.get("targetType");
        }

        /**
         * Each unset key is written as its UNKNOWN constant, so the destination can read both keys
         * without checking for them.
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
            return R.id.toSignatureCertPasswordAction;
        }

        /**
         * Presence is compared before values, so one instance holding a key and another lacking it
         * are unequal even before any value is inspected.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            SelectMobileCertToSignatureCertPasswordAction that = (SelectMobileCertToSignatureCertPasswordAction) object;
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
         * Uses the same 31-multiplier sequence as equals' field order: targetType, owner, action
         * id.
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
            return "ActionSelectMobileCertFragmentToInputMobileSignatureCertPasswordFragment(actionId=" + getActionId() + "){"
                    + "targetType=" + getTargetType()
                    + ", owner=" + getOwner()
                    + "}";
        }
    }

    /**
     * Navigates to the biometrics guidance screen with one optional argument, owner.
     */
    public static class SelectMobileCertToBiometricsGuidanceAction implements NavDirections {
        private final HashMap arguments;

        private SelectMobileCertToBiometricsGuidanceAction() {
            this.arguments = new HashMap();
        }

        /**
         * Stores the owner for getArguments; calling it again replaces the previous value, because
         * HashMap.put overwrites.
         */
        @NonNull
        public SelectMobileCertToBiometricsGuidanceAction setOwner(@NonNull CertOwnerType owner) {
            if (owner == null) {
                throw new IllegalArgumentException("Argument \"owner\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("owner", owner);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public CertOwnerType getOwner() {
            return (CertOwnerType) this.arguments.get("owner");
        }

        /**
         * Without setOwner, the Bundle carries CertOwnerType.UNKNOWN under "owner".
         */
        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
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
            return R.id.toGuidanceBiometrics;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            SelectMobileCertToBiometricsGuidanceAction that = (SelectMobileCertToBiometricsGuidanceAction) object;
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
         * With owner unset this yields 961+actionId; an owner with hashCode h yields
         * 961+31*h+actionId.
         */
        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getOwner() != null ? getOwner().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionSelectMobileCertFragmentToGuidanceBiometricsFlowFragment(actionId=" + getActionId() + "){"
                    + "owner=" + getOwner()
                    + "}";
        }
    }

    /**
     * Navigates to the certificate-info screen with three required values fixed at construction;
     * it has no setters, so its arguments do not change after creation.
     */
    public static class SelectMobileCertToDisplayCertInfoAction implements NavDirections {
        private final HashMap arguments;

        /**
         * Checks and stores ownerType, certType and certData in that order; a null throws before
         * the later values are checked, and no instance is created.
         */
        private SelectMobileCertToDisplayCertInfoAction(@NonNull CertOwnerType ownerType, @NonNull ConfirmationCertType certType, @NonNull String certData) {
            this.arguments = new HashMap();

            if (ownerType == null) {
                throw new IllegalArgumentException("Argument \"ownerType\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("ownerType", ownerType);
            if (certType == null) {
                throw new IllegalArgumentException("Argument \"certType\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("certType", certType);
            if (certData == null) {
                throw new IllegalArgumentException("Argument \"certData\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("certData", certData);
        }

        /**
         * Non-null for every instance, because the constructor refuses null.
         */
        @NonNull
        public String getCertData() {
            return (String) this.arguments.get("certData");
        }

        @NonNull
        public ConfirmationCertType getCertType() {
            return (ConfirmationCertType) this.arguments.get("certType");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public CertOwnerType getOwnerType() {
            return (CertOwnerType) this.arguments.get("ownerType");
        }

        /**
         * No UNKNOWN defaults here: the constructor always stores all three keys, so every
         * containsKey test passes and the Bundle gets all three.
         */
        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("ownerType")) {
                CertOwnerType ownerType = (CertOwnerType)this.arguments.get("ownerType");
                if (Parcelable.class.isAssignableFrom(CertOwnerType.class) || ownerType == null) {
                    __result.putParcelable("ownerType", (Parcelable) Parcelable.class.cast(ownerType));
                } else if (Serializable.class.isAssignableFrom(CertOwnerType.class)) {
                    __result.putSerializable("ownerType", (Serializable) Serializable.class.cast(ownerType));
                } else {
                    throw new UnsupportedOperationException(CertOwnerType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            if (this.arguments.containsKey("certType")) {
                ConfirmationCertType certType = (ConfirmationCertType)this.arguments.get("certType");
                if (Parcelable.class.isAssignableFrom(ConfirmationCertType.class) || certType == null) {
                    __result.putParcelable("certType", (Parcelable) Parcelable.class.cast(certType));
                } else if (Serializable.class.isAssignableFrom(ConfirmationCertType.class)) {
                    __result.putSerializable("certType", (Serializable) Serializable.class.cast(certType));
                } else {
                    throw new UnsupportedOperationException(ConfirmationCertType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            if (this.arguments.containsKey("certData")) {
                String certData = (String)this.arguments.get("certData");
                // certData is stored with putString, so it needs no Parcelable or Serializable
                // choice.
                __result.putString("certData", certData);
            }
            return __result;
        }

        @Override
        @IdRes
        public int getActionId() {
            return R.id.toDisplayCertInfoAction;
        }

        /**
         * certData is compared with String.equals, so two separately built strings with the same
         * characters count as equal.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            SelectMobileCertToDisplayCertInfoAction that = (SelectMobileCertToDisplayCertInfoAction) object;
            if (this.arguments.containsKey("ownerType") != that.arguments.containsKey("ownerType")) {
                return false;
            }
            if (getOwnerType() != null ? !getOwnerType().equals(that.getOwnerType()) : that.getOwnerType() != null) {
                return false;
            }
            if (this.arguments.containsKey("certType") != that.arguments.containsKey("certType")) {
                return false;
            }
            if (getCertType() != null ? !getCertType().equals(that.getCertType()) : that.getCertType() != null) {
                return false;
            }
            if (this.arguments.containsKey("certData") != that.arguments.containsKey("certData")) {
                return false;
            }
            if (getCertData() != null ? !getCertData().equals(that.getCertData()) : that.getCertData() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }

            return true;
        }

        /**
         * Worked formula: result = 923521 + 29791*h(ownerType) + 961*h(certType) + 31*h(certData)
         * + actionId, computed in int arithmetic that wraps on overflow.
         */
        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getOwnerType() != null ? getOwnerType().hashCode() : 0);
            result = 31 * result + (getCertType() != null ? getCertType().hashCode() : 0);
            result = 31 * result + (getCertData() != null ? getCertData().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        /**
         * Includes the whole certData string, so the output grows with the length of the
         * certificate data.
         */
        @Override
        public String toString() {
            return "ActionSelectMobileCertFragmentToDisplayMobileCertInfoFragment(actionId=" + getActionId() + "){"
                    + "ownerType=" + getOwnerType()
                    + ", certType=" + getCertType()
                    + ", certData=" + getCertData()
                    + "}";
        }
    }

    /**
     * Navigates to the user-certificate PIN step with one optional argument, owner.
     */
    public static class SelectMobileCertToUserCertPinAction implements NavDirections {
        private final HashMap arguments;

        private SelectMobileCertToUserCertPinAction() {
            this.arguments = new HashMap();
        }

        /**
         * Same contract as the other setOwner methods: null throws, and any other value is stored
         * and this is returned.
         */
        @NonNull
        public SelectMobileCertToUserCertPinAction setOwner(@NonNull CertOwnerType owner) {
            if (owner == null) {
                throw new IllegalArgumentException("Argument \"owner\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("owner", owner);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public CertOwnerType getOwner() {
            return (CertOwnerType) this.arguments.get("owner");
        }

        /**
         * Writes the owner, or CertOwnerType.UNKNOWN when setOwner was never called.
         */
        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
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
            return R.id.toUserCertPinAction;
        }

        /**
         * Equality depends only on the owner entry and the action id.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            SelectMobileCertToUserCertPinAction that = (SelectMobileCertToUserCertPinAction) object;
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
         * Owner unset: 31*1+0 = 31, then 31*31+actionId.
         */
        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getOwner() != null ? getOwner().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionSelectMobileCertFragmentToInputMobileUserCertPinFragment(actionId=" + getActionId() + "){"
                    + "owner=" + getOwner()
                    + "}";
        }
    }
}
