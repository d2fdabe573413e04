/*
 * Builds the navigation requests that the login-progress screen passes to the navigation library
 * to move on to one of eight next screens. Each nested class implements NavDirections: a static
 * factory creates it, the constructor or a setter stores its arguments in a private map under
 * fixed string keys, getActionId names the navigation-graph action, and getArguments turns the map
 * into a fresh Bundle. The destination reads that Bundle under the same keys. Seven actions carry
 * one required ExternalInterfaceParameter; the last one carries an optional boolean flag that
 * defaults to false. equals and hashCode compare the stored arguments and the action id, so two
 * requests built with the same values count as equal.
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
 * ログイン処理中画面フラグメントからの画面遷移
 */
public class LoginProgressFragmentDirections {

    // ブラウザアプリ連携 処理完了
    public static ActionToBrowserAppCooperationProcessCompleteFragment actionToBrowserAppCooperationProcessCompleteFragment(ExternalInterfaceParameter externalInterfaceParameter) {
        // Code outside this file must go through this factory because the constructor is private.
        // A null argument fails inside the constructor with IllegalArgumentException, so the error
        // shows at the call site, not later during navigation.
        return new ActionToBrowserAppCooperationProcessCompleteFragment(externalInterfaceParameter);
    }
    /**
     * Navigation request to the browser-app cooperation completion screen. It carries the
     * external-interface parameter that the destination reads from its arguments Bundle.
     */
    public static class ActionToBrowserAppCooperationProcessCompleteFragment implements NavDirections {
        /**
         * Holds each argument under the string key the destination expects. The map is raw, so
         * every read casts back to the expected type.
         */
        private final HashMap arguments = new HashMap();
        private ActionToBrowserAppCooperationProcessCompleteFragment(@NonNull ExternalInterfaceParameter externalInterfaceParameter) {
            // @NonNull is only a hint to tools, so this check enforces the rule at run time. After
            // it passes, the map always holds a non-null value under the key.
            if (externalInterfaceParameter == null) {
                throw new IllegalArgumentException("Argument \"ExternalInterfaceParameter\" is marked as non-null but was passed a null value.");
            }
            // The key must match, character for character, the argument name the destination
            // reads. Changing it on one side only would leave the destination without its
            // parameter.
            this.arguments.put("ExternalInterfaceParameter", externalInterfaceParameter);
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // A new Bundle is built on each call, so a caller that changes the returned Bundle
            // does not change this action.
            Bundle __result = new Bundle();
            // Always true for instances made by the factory, since the constructor stores the key.
            // If the key were missing, the Bundle would come back empty.
            if (arguments.containsKey("ExternalInterfaceParameter")) {
                ExternalInterfaceParameter externalInterfaceParameter = (ExternalInterfaceParameter) arguments.get("ExternalInterfaceParameter");
                // The branch depends on the declared parameter type, not on the object, so every
                // call takes the same path. A Parcelable type goes in as a parcelable, otherwise a
                // Serializable type goes in as a serializable. The null test only sends a null
                // value to putParcelable, and the constructor already rules that case out.
                if (Parcelable.class.isAssignableFrom(ExternalInterfaceParameter.class) || externalInterfaceParameter == null) {
                    __result.putParcelable("ExternalInterfaceParameter", (Parcelable) Parcelable.class.cast(externalInterfaceParameter));
                } else if (Serializable.class.isAssignableFrom(ExternalInterfaceParameter.class)) {
                    __result.putSerializable("ExternalInterfaceParameter", (Serializable) Serializable.class.cast(externalInterfaceParameter));
                } else {
                    // Reached only when the parameter type implements neither interface. The
                    // failure then surfaces when navigation asks for the arguments, not when the
                    // action is built.
                    throw new UnsupportedOperationException(ExternalInterfaceParameter.class.getName()+" must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // Resource id of the action in the navigation graph. The navigation library resolves
            // it against the current destination, so it must name an action that leaves the
            // login-progress screen.
            return R.id.action_loginProgressFragment_to_browserAppCooperationProcessCompleteFragment;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ExternalInterfaceParameter getExternalInterfaceParameter() {
            // Returns the stored object itself, so changes made through the result show up in any
            // later getArguments call.
            return (ExternalInterfaceParameter) arguments.get("ExternalInterfaceParameter");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // Compares exact runtime classes, so a different action never equals this one, even
            // when it holds the same parameter.
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionToBrowserAppCooperationProcessCompleteFragment that = (ActionToBrowserAppCooperationProcessCompleteFragment) object;
            // Key presence is compared first, so a stored value and a missing key are never
            // treated as the same.
            if (arguments.containsKey("ExternalInterfaceParameter") != that.arguments.containsKey("ExternalInterfaceParameter")) {
                return false;
            }
            // Delegates to ExternalInterfaceParameter.equals. If that type keeps Object's equals,
            // only the very same parameter object matches.
            if (getExternalInterfaceParameter() != null ? !getExternalInterfaceParameter().equals(that.getExternalInterfaceParameter()) : that.getExternalInterfaceParameter() != null) {
                return false;
            }
            // Two instances of this class always share the constant id, so this test never decides
            // the result here.
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Combines the hashes with the usual multiplier of 31. With parameter hash h and
            // action id a, the result is 31 * (31 + h) + a; for example h = 2 gives 1023 + a.
            // Overflow simply wraps, which is harmless for hashing.
            result = 31 * result + (getExternalInterfaceParameter() != null ? getExternalInterfaceParameter().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // The label names both the source screen and the destination, so it differs from the
            // class name. The parameter part uses the parameter's own toString.
            return "ActionLoginProgressFragmentToBrowserAppCooperationProcessCompleteFragment(actionId=" + getActionId() + "){" +
                    "ExternalInterfaceParameter=" + getExternalInterfaceParameter() +
                    "}";
        }
    }
    // 生体認証フローのガイダンス（外部連携）
    public static ActionToGuidanceBiometricsFlowForExternal actionToGuidanceBiometricsFlowForExternal(ExternalInterfaceParameter externalInterfaceParameter) {
        // Same pattern as the other parameter-carrying actions. Only the target action id and the
        // toString label differ.
        return new ActionToGuidanceBiometricsFlowForExternal(externalInterfaceParameter);
    }
    /**
     * Request for the biometric-flow guidance screen in the external-cooperation flow.
     */
    public static class ActionToGuidanceBiometricsFlowForExternal implements NavDirections {
        /**
         * Each instance owns its map, so no arguments are shared between actions or between
         * instances.
         */
        private final HashMap arguments = new HashMap();
        private ActionToGuidanceBiometricsFlowForExternal(@NonNull ExternalInterfaceParameter externalInterfaceParameter) {
            if (externalInterfaceParameter == null) {
                throw new IllegalArgumentException("Argument \"ExternalInterfaceParameter\" is marked as non-null but was passed a null value.");
            }
            // Stored under the key that the guidance destination reads back from its Bundle.
            this.arguments.put("ExternalInterfaceParameter", externalInterfaceParameter);
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("ExternalInterfaceParameter")) {
                ExternalInterfaceParameter externalInterfaceParameter = (ExternalInterfaceParameter) arguments.get("ExternalInterfaceParameter");
                // Parcelable is tried before Serializable, so a type that implements both is
                // always written as a parcelable.
                if (Parcelable.class.isAssignableFrom(ExternalInterfaceParameter.class) || externalInterfaceParameter == null) {
                    __result.putParcelable("ExternalInterfaceParameter", (Parcelable) Parcelable.class.cast(externalInterfaceParameter));
                } else if (Serializable.class.isAssignableFrom(ExternalInterfaceParameter.class)) {
                    __result.putSerializable("ExternalInterfaceParameter", (Serializable) Serializable.class.cast(externalInterfaceParameter));
                } else {
                    throw new UnsupportedOperationException(ExternalInterfaceParameter.class.getName()+" must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // Ties this request to the graph action that leads from login progress to biometric
            // guidance.
            return R.id.action_loginProgressFragment_to_guidanceBiometricsFlowForExternalFragment;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ExternalInterfaceParameter getExternalInterfaceParameter() {
            return (ExternalInterfaceParameter) arguments.get("ExternalInterfaceParameter");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionToGuidanceBiometricsFlowForExternal that = (ActionToGuidanceBiometricsFlowForExternal) object;
            if (arguments.containsKey("ExternalInterfaceParameter") != that.arguments.containsKey("ExternalInterfaceParameter")) {
                return false;
            }
            // Null-safe comparison in which two null parameters count as equal. The constructor
            // never lets a null be stored, though.
            if (getExternalInterfaceParameter() != null ? !getExternalInterfaceParameter().equals(that.getExternalInterfaceParameter()) : that.getExternalInterfaceParameter() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // With h = 0, this step gives 31 and the next gives 961 + a, where a is the action id.
            result = 31 * result + (getExternalInterfaceParameter() != null ? getExternalInterfaceParameter().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionLoginProgressFragmentToGuidanceBiometricsFlowForExternalFragment(actionId=" + getActionId() + "){" +
                    "ExternalInterfaceParameter=" + getExternalInterfaceParameter() +
                    "}";
        }
    }
    // スマホ用署名用証明書のガイダンス（外部連携）
    public static ActionToGuidanceMobileSignatureForExternal actionToGuidanceMobileSignatureForExternal(ExternalInterfaceParameter externalInterfaceParameter) {
        // Requires a non-null parameter, which is checked in the constructor below.
        return new ActionToGuidanceMobileSignatureForExternal(externalInterfaceParameter);
    }
    /**
     * Request for the mobile signature-certificate guidance screen in the external-cooperation
     * flow.
     */
    public static class ActionToGuidanceMobileSignatureForExternal implements NavDirections {
        private final HashMap arguments = new HashMap();
        private ActionToGuidanceMobileSignatureForExternal(@NonNull ExternalInterfaceParameter externalInterfaceParameter) {
            if (externalInterfaceParameter == null) {
                throw new IllegalArgumentException("Argument \"ExternalInterfaceParameter\" is marked as non-null but was passed a null value.");
            }
            // The map keeps a reference to the caller's object, not a snapshot of its state at
            // this moment.
            this.arguments.put("ExternalInterfaceParameter", externalInterfaceParameter);
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("ExternalInterfaceParameter")) {
                ExternalInterfaceParameter externalInterfaceParameter = (ExternalInterfaceParameter) arguments.get("ExternalInterfaceParameter");
                // Parcelable.class.cast only checks the type at run time; it does not copy or
                // convert the object.
                if (Parcelable.class.isAssignableFrom(ExternalInterfaceParameter.class) || externalInterfaceParameter == null) {
                    __result.putParcelable("ExternalInterfaceParameter", (Parcelable) Parcelable.class.cast(externalInterfaceParameter));
                } else if (Serializable.class.isAssignableFrom(ExternalInterfaceParameter.class)) {
                    __result.putSerializable("ExternalInterfaceParameter", (Serializable) Serializable.class.cast(externalInterfaceParameter));
                } else {
                    // Enums implement Serializable and so would take the branch above. This line
                    // is reached only by types that implement neither interface.
                    throw new UnsupportedOperationException(ExternalInterfaceParameter.class.getName()+" must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // The action id must belong to a graph action leaving the login-progress destination.
            return R.id.action_loginProgressFragment_to_guidanceMobileSignatureForExternalFragment;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ExternalInterfaceParameter getExternalInterfaceParameter() {
            return (ExternalInterfaceParameter) arguments.get("ExternalInterfaceParameter");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionToGuidanceMobileSignatureForExternal that = (ActionToGuidanceMobileSignatureForExternal) object;
            if (arguments.containsKey("ExternalInterfaceParameter") != that.arguments.containsKey("ExternalInterfaceParameter")) {
                return false;
            }
            // Equality rests on the parameter's equals and on the action id. Two requests for
            // different screens never match, because their classes differ.
            if (getExternalInterfaceParameter() != null ? !getExternalInterfaceParameter().equals(that.getExternalInterfaceParameter()) : that.getExternalInterfaceParameter() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Uses the same formula as equals' fields, so equal requests always produce equal
            // hashes.
            result = 31 * result + (getExternalInterfaceParameter() != null ? getExternalInterfaceParameter().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Mainly useful in logs, where it shows the action id and the parameter.
            return "ActionLoginProgressFragmentToGuidanceMobileSignatureForExternalFragment(actionId=" + getActionId() + "){" +
                    "ExternalInterfaceParameter=" + getExternalInterfaceParameter() +
                    "}";
        }
    }
    // カード利用者証明用証明書の暗証番号入力（外部連携）
    public static ActionToInputCardUserCertPinForExternal actionToInputCardUserCertPinForExternal(ExternalInterfaceParameter externalInterfaceParameter) {
        // Creates the request to the card user-certificate PIN entry screen; a null parameter is
        // rejected with IllegalArgumentException.
        return new ActionToInputCardUserCertPinForExternal(externalInterfaceParameter);
    }
    /**
     * Request for PIN entry of the card user certificate in the external-cooperation flow.
     */
    public static class ActionToInputCardUserCertPinForExternal implements NavDirections {
        private final HashMap arguments = new HashMap();
        private ActionToInputCardUserCertPinForExternal(@NonNull ExternalInterfaceParameter externalInterfaceParameter) {
            if (externalInterfaceParameter == null) {
                throw new IllegalArgumentException("Argument \"ExternalInterfaceParameter\" is marked as non-null but was passed a null value.");
            }
            // After construction nothing else writes to the map, so the parameter stays fixed for
            // the life of the action.
            this.arguments.put("ExternalInterfaceParameter", externalInterfaceParameter);
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("ExternalInterfaceParameter")) {
                ExternalInterfaceParameter externalInterfaceParameter = (ExternalInterfaceParameter) arguments.get("ExternalInterfaceParameter");
                // The first branch applies when ExternalInterfaceParameter is Parcelable; the
                // value goes in under the same string key.
                if (Parcelable.class.isAssignableFrom(ExternalInterfaceParameter.class) || externalInterfaceParameter == null) {
                    __result.putParcelable("ExternalInterfaceParameter", (Parcelable) Parcelable.class.cast(externalInterfaceParameter));
                } else if (Serializable.class.isAssignableFrom(ExternalInterfaceParameter.class)) {
                    __result.putSerializable("ExternalInterfaceParameter", (Serializable) Serializable.class.cast(externalInterfaceParameter));
                } else {
                    throw new UnsupportedOperationException(ExternalInterfaceParameter.class.getName()+" must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // Distinguishes this request from the other PIN and password entry actions, which
            // share the same argument.
            return R.id.action_loginProgressFragment_to_inputCardUserCertPinForExternalFragment;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ExternalInterfaceParameter getExternalInterfaceParameter() {
            return (ExternalInterfaceParameter) arguments.get("ExternalInterfaceParameter");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionToInputCardUserCertPinForExternal that = (ActionToInputCardUserCertPinForExternal) object;
            // Always equal for instances of this class, because every one stores the key in its
            // constructor.
            if (arguments.containsKey("ExternalInterfaceParameter") != that.arguments.containsKey("ExternalInterfaceParameter")) {
                return false;
            }
            if (getExternalInterfaceParameter() != null ? !getExternalInterfaceParameter().equals(that.getExternalInterfaceParameter()) : that.getExternalInterfaceParameter() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // For example, a parameter hash of -5 gives 31 * 26 + a = 806 + a, where a is the
            // action id.
            result = 31 * result + (getExternalInterfaceParameter() != null ? getExternalInterfaceParameter().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionLoginProgressFragmentToInputCardUserCertPinForExternalFragment(actionId=" + getActionId() + "){" +
                    "ExternalInterfaceParameter=" + getExternalInterfaceParameter() +
                    "}";
        }
    }
    // IC証明書パスワード入力
    public static ActionToInputCardSignatureCertPasswordForExternal actionToInputCardSignatureCertPasswordForExternal(ExternalInterfaceParameter externalInterfaceParameter) {
        // Creates the request to the card signature-certificate password entry screen; it needs a
        // non-null parameter.
        return new ActionToInputCardSignatureCertPasswordForExternal(externalInterfaceParameter);
    }
    /**
     * Request for password entry of the card signature certificate in the external-cooperation
     * flow.
     */
    public static class ActionToInputCardSignatureCertPasswordForExternal implements NavDirections {
        private final HashMap arguments = new HashMap();
        private ActionToInputCardSignatureCertPasswordForExternal(@NonNull ExternalInterfaceParameter externalInterfaceParameter) {
            if (externalInterfaceParameter == null) {
                throw new IllegalArgumentException("Argument \"ExternalInterfaceParameter\" is marked as non-null but was passed a null value.");
            }
            // The same key is used by every action in this file, so destinations can share code
            // that reads it.
            this.arguments.put("ExternalInterfaceParameter", externalInterfaceParameter);
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("ExternalInterfaceParameter")) {
                ExternalInterfaceParameter externalInterfaceParameter = (ExternalInterfaceParameter) arguments.get("ExternalInterfaceParameter");
                // putParcelable keeps the object reference inside the Bundle until the Bundle is
                // written to a Parcel.
                if (Parcelable.class.isAssignableFrom(ExternalInterfaceParameter.class) || externalInterfaceParameter == null) {
                    __result.putParcelable("ExternalInterfaceParameter", (Parcelable) Parcelable.class.cast(externalInterfaceParameter));
                } else if (Serializable.class.isAssignableFrom(ExternalInterfaceParameter.class)) {
                    __result.putSerializable("ExternalInterfaceParameter", (Serializable) Serializable.class.cast(externalInterfaceParameter));
                } else {
                    throw new UnsupportedOperationException(ExternalInterfaceParameter.class.getName()+" must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // Graph action from login progress to card signature-certificate password entry.
            return R.id.action_loginProgressFragment_to_inputCardSignatureCertPasswordForExternalFragment;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ExternalInterfaceParameter getExternalInterfaceParameter() {
            return (ExternalInterfaceParameter) arguments.get("ExternalInterfaceParameter");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionToInputCardSignatureCertPasswordForExternal that = (ActionToInputCardSignatureCertPasswordForExternal) object;
            if (arguments.containsKey("ExternalInterfaceParameter") != that.arguments.containsKey("ExternalInterfaceParameter")) {
                return false;
            }
            // Identical parameters with different action classes are still unequal, because the
            // class check comes first.
            if (getExternalInterfaceParameter() != null ? !getExternalInterfaceParameter().equals(that.getExternalInterfaceParameter()) : that.getExternalInterfaceParameter() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Hash values can collide between different requests; equals still separates them.
            result = 31 * result + (getExternalInterfaceParameter() != null ? getExternalInterfaceParameter().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionLoginProgressFragmentToInputCardSignatureCertPasswordForExternalFragment(actionId=" + getActionId() + "){" +
                    "ExternalInterfaceParameter=" + getExternalInterfaceParameter() +
                    "}";
        }
    }
    // スマホ用利用者証明用証明書の暗証番号入力（外部連携）
    public static ActionToInputMobileUserCertPinForExternal actionToInputMobileUserCertPinForExternal(ExternalInterfaceParameter externalInterfaceParameter) {
        // Creates the request to the mobile user-certificate PIN entry screen; a null parameter
        // throws IllegalArgumentException.
        return new ActionToInputMobileUserCertPinForExternal(externalInterfaceParameter);
    }
    /**
     * Request for PIN entry of the mobile user certificate in the external-cooperation flow.
     */
    public static class ActionToInputMobileUserCertPinForExternal implements NavDirections {
        private final HashMap arguments = new HashMap();
        private ActionToInputMobileUserCertPinForExternal(@NonNull ExternalInterfaceParameter externalInterfaceParameter) {
            if (externalInterfaceParameter == null) {
                throw new IllegalArgumentException("Argument \"ExternalInterfaceParameter\" is marked as non-null but was passed a null value.");
            }
            // Stores the one argument this action carries; there is no setter to replace it.
            this.arguments.put("ExternalInterfaceParameter", externalInterfaceParameter);
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("ExternalInterfaceParameter")) {
                ExternalInterfaceParameter externalInterfaceParameter = (ExternalInterfaceParameter) arguments.get("ExternalInterfaceParameter");
                // The choice depends on the class declaration, so it evaluates the same way for
                // every instance.
                if (Parcelable.class.isAssignableFrom(ExternalInterfaceParameter.class) || externalInterfaceParameter == null) {
                    __result.putParcelable("ExternalInterfaceParameter", (Parcelable) Parcelable.class.cast(externalInterfaceParameter));
                } else if (Serializable.class.isAssignableFrom(ExternalInterfaceParameter.class)) {
                    __result.putSerializable("ExternalInterfaceParameter", (Serializable) Serializable.class.cast(externalInterfaceParameter));
                } else {
                    throw new UnsupportedOperationException(ExternalInterfaceParameter.class.getName()+" must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // Graph action from login progress to mobile user-certificate PIN entry.
            return R.id.action_loginProgressFragment_to_inputMobileUserCertPinForExternalFragment;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ExternalInterfaceParameter getExternalInterfaceParameter() {
            return (ExternalInterfaceParameter) arguments.get("ExternalInterfaceParameter");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionToInputMobileUserCertPinForExternal that = (ActionToInputMobileUserCertPinForExternal) object;
            if (arguments.containsKey("ExternalInterfaceParameter") != that.arguments.containsKey("ExternalInterfaceParameter")) {
                return false;
            }
            // Parameters are compared with equals, not by reference.
            if (getExternalInterfaceParameter() != null ? !getExternalInterfaceParameter().equals(that.getExternalInterfaceParameter()) : that.getExternalInterfaceParameter() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // A null parameter would add 0 here, which gives 961 + a in total, where a is the
            // action id.
            result = 31 * result + (getExternalInterfaceParameter() != null ? getExternalInterfaceParameter().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionLoginProgressFragmentToInputMobileUserCertPinForExternalFragment(actionId=" + getActionId() + "){" +
                    "ExternalInterfaceParameter=" + getExternalInterfaceParameter() +
                    "}";
        }
    }
    // スマホ証明書パスワード入力
    public static ActionToInputMobileSignatureCertPasswordForExternal actionToInputMobileSignatureCertPasswordForExternal(ExternalInterfaceParameter externalInterfaceParameter) {
        // Creates the request to the mobile signature-certificate password entry screen; the
        // parameter must not be null.
        return new ActionToInputMobileSignatureCertPasswordForExternal(externalInterfaceParameter);
    }
    /**
     * Request for password entry of the mobile signature certificate in the external-cooperation
     * flow.
     */
    public static class ActionToInputMobileSignatureCertPasswordForExternal implements NavDirections {
        private final HashMap arguments = new HashMap();
        private ActionToInputMobileSignatureCertPasswordForExternal(@NonNull ExternalInterfaceParameter externalInterfaceParameter) {
            if (externalInterfaceParameter == null) {
                throw new IllegalArgumentException("Argument \"ExternalInterfaceParameter\" is marked as non-null but was passed a null value.");
            }
            // The parameter is stored once at construction and read by getArguments, by the
            // getter, by equals and by hashCode.
            this.arguments.put("ExternalInterfaceParameter", externalInterfaceParameter);
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("ExternalInterfaceParameter")) {
                ExternalInterfaceParameter externalInterfaceParameter = (ExternalInterfaceParameter) arguments.get("ExternalInterfaceParameter");
                if (Parcelable.class.isAssignableFrom(ExternalInterfaceParameter.class) || externalInterfaceParameter == null) {
                    __result.putParcelable("ExternalInterfaceParameter", (Parcelable) Parcelable.class.cast(externalInterfaceParameter));
                } else if (Serializable.class.isAssignableFrom(ExternalInterfaceParameter.class)) {
                    // Serializable is used only when the type is not Parcelable; the object is
                    // serialized only when the Bundle itself is written out.
                    __result.putSerializable("ExternalInterfaceParameter", (Serializable) Serializable.class.cast(externalInterfaceParameter));
                } else {
                    throw new UnsupportedOperationException(ExternalInterfaceParameter.class.getName()+" must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // Graph action from login progress to mobile signature-certificate password entry.
            return R.id.action_loginProgressFragment_to_inputMobileSignatureCertPasswordForExternalFragment;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ExternalInterfaceParameter getExternalInterfaceParameter() {
            return (ExternalInterfaceParameter) arguments.get("ExternalInterfaceParameter");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionToInputMobileSignatureCertPasswordForExternal that = (ActionToInputMobileSignatureCertPasswordForExternal) object;
            if (arguments.containsKey("ExternalInterfaceParameter") != that.arguments.containsKey("ExternalInterfaceParameter")) {
                return false;
            }
            // Matching parameters plus a matching action id make two requests equal.
            if (getExternalInterfaceParameter() != null ? !getExternalInterfaceParameter().equals(that.getExternalInterfaceParameter()) : that.getExternalInterfaceParameter() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getExternalInterfaceParameter() != null ? getExternalInterfaceParameter().hashCode() : 0);
            // The action id is added last; for example, parameter hash 1 gives 31 * 32 + a = 992 +
            // a.
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionLoginProgressFragmentToInputMobileSignatureCertPasswordForExternalFragment(actionId=" + getActionId() + "){" +
                    "ExternalInterfaceParameter=" + getExternalInterfaceParameter() +
                    "}";
        }
    }

    // IC署名用証明書新規発行
    public static ActionToStartCardSignatureCertIssueFragment actionToStartCardSignatureCertIssueFragment() {
        // Takes no arguments, so the flag starts unset. Callers chain setModelChangeFlow on the
        // result to set it.
        return new ActionToStartCardSignatureCertIssueFragment();
    }
    /**
     * Request for the screen that starts a new card signature-certificate issue. Unlike the other
     * requests, its only argument is optional.
     */
    public static class ActionToStartCardSignatureCertIssueFragment implements NavDirections {
        /**
         * Starts empty; an entry appears only after setModelChangeFlow is called.
         */
        private final HashMap arguments = new HashMap();
        /**
         * There is nothing to check or store here, unlike the parameter-carrying actions.
         */
        private ActionToStartCardSignatureCertIssueFragment() {
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // Unlike the other actions, the key is always written. When no value is stored, false
            // is written, so the destination always finds the key.
            if (arguments.containsKey("modelChangeFlow")) {
                // Unboxes the stored Boolean. setModelChangeFlow is the only writer and stores a
                // primitive, so the value is never null.
                boolean modelChangeFlow = (boolean) arguments.get("modelChangeFlow");
                __result.putBoolean("modelChangeFlow", modelChangeFlow);
            } else {
                __result.putBoolean("modelChangeFlow", false);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // Graph action from login progress to the start of card signature-certificate issuing.
            return R.id.action_loginProgressFragment_to_startCardSignatureCertIssueFragment;
        }

        @SuppressWarnings("unchecked")
        public boolean getModelChangeFlow() {
            // Defaults to false when unset, matching the value getArguments writes.
            if (!arguments.containsKey("modelChangeFlow")) {
                return false;
            }
            return (boolean) arguments.get("modelChangeFlow");
        }

        @NonNull
        public ActionToStartCardSignatureCertIssueFragment setModelChangeFlow(boolean modelChangeFlow) {
            // The value is autoboxed to Boolean, and a later call overwrites an earlier one.
            // Returning this lets the call be chained onto the factory.
            this.arguments.put("modelChangeFlow", modelChangeFlow);
            return this;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionToStartCardSignatureCertIssueFragment that = (ActionToStartCardSignatureCertIssueFragment) object;
            // An action set explicitly to false is not equal to one left unset, even though both
            // produce the same Bundle and the same hash.
            if (arguments.containsKey("modelChangeFlow") != that.arguments.containsKey("modelChangeFlow")) {
                return false;
            }
            // Compares the effective flag, so an unset flag reads as false here.
            if (getModelChangeFlow() != that.getModelChangeFlow()) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // true adds 1 and false adds 0. With action id a, true gives 31 * 32 + a = 992 + a,
            // and false gives 961 + a.
            result = 31 * result + (getModelChangeFlow() ? 1 : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Shows the effective flag, so an unset flag prints as false.
            return "ActionLoginProgressFragmentToStartCardSignatureCertIssueFragment(actionId=" + getActionId() + "){" +
                    "modelChangeFlow=" + getModelChangeFlow() +
                    "}";
        }
    }
}
