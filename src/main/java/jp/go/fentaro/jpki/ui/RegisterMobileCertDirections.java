/*
 * Provides the transitions that leave from one guidance step. Three step factories return
 * ActionOnlyNavDirections, which carry only an action id and no arguments. The fourth factory
 * returns ActionToInputCardSignatureCertPasswordWithoutSelectCert, whose map is never filled, so
 * its Bundle always holds a single targetType of IssueTargetType.UNKNOWN. Callers choose the step
 * by choosing a factory, and no call order is enforced between them.
 */
package jp.go.fentaro.jpki.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import jp.go.fentaro.jpki.constants.IssueTargetType;
import jp.go.fentaro.mpa.R;

/**
 * スマホ用電子証明書登録シーケンス用遷移クラス.
 */
public class RegisterMobileCertDirections {
    @NonNull
    public static ActionToInputCardSignatureCertPasswordWithoutSelectCert toInputCardSignatureCertPasswordWithoutSelectCert() {
        return new ActionToInputCardSignatureCertPasswordWithoutSelectCert();
    }

    @NonNull
    public static NavDirections toFirstStep() {
        return new ActionOnlyNavDirections(R.id.action_guidanceRegisterMobileCertFlowFragment_to_m0101FA13ProcessCompleteFragment);
    }

    @NonNull
    public static NavDirections toSecondStep() {
        return new ActionOnlyNavDirections(R.id.action_guidanceRegisterMobileCertFlowFragment_to_setupMobileSignatureCertPasswordFragment);
    }

    @NonNull
    public static NavDirections toThirdStep() {
        return new ActionOnlyNavDirections(R.id.action_guidanceRegisterMobileCertFlowFragment_to_setupMobileUserCertPinFragment);
    }

    public static class ActionToInputCardSignatureCertPasswordWithoutSelectCert implements NavDirections {
        /**
         * Nothing writes to this map, so it stays empty for the life of the instance.
         */
        private final HashMap arguments = new HashMap();

        private ActionToInputCardSignatureCertPasswordWithoutSelectCert() {
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            // The map is always empty, so this test is always false and the else branch writes the
            // default.
            if (this.arguments.containsKey("targetType")) {
                IssueTargetType targetType = (IssueTargetType) this.arguments.get("targetType");
                if (Parcelable.class.isAssignableFrom(IssueTargetType.class) || targetType == null) {
                    __outBundle.putParcelable("targetType", (Parcelable) Parcelable.class.cast(targetType));
                } else {
                    if (!Serializable.class.isAssignableFrom(IssueTargetType.class)) {
                        throw new UnsupportedOperationException(IssueTargetType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }

                    __outBundle.putSerializable("targetType", (Serializable) Serializable.class.cast(targetType));
                }
            } else {
                // Every Bundle from this class therefore holds targetType =
                // IssueTargetType.UNKNOWN, written as a Serializable.
                __outBundle.putSerializable("targetType", IssueTargetType.UNKNOWN);
            }

            return __outBundle;
        }

        @Override
        public int getActionId() {
            return R.id.action_guidanceRegisterMobileCertFlowFragment_to_inputCardSignatureCertPasswordWithoutSelectCertFragment;
        }

        @NonNull
        public IssueTargetType getTargetType() {
            // The map never holds "targetType", so this getter does not reflect the UNKNOWN value
            // placed in the Bundle.
            return (IssueTargetType) this.arguments.get("targetType");
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                RegisterMobileCertDirections.ActionToInputCardSignatureCertPasswordWithoutSelectCert that = (RegisterMobileCertDirections.ActionToInputCardSignatureCertPasswordWithoutSelectCert) object;
                // Neither instance ever holds the key, so any two instances compare equal by the
                // shared action id.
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
            // The target type always adds 0, so the hash is 31*31 + id, which is 961 plus the
            // action id.
            result = 31 * result + (this.getTargetType() != null ? this.getTargetType().hashCode() : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            return "ActionGuidanceRegisterMobileCertFlowFragmentToInputCardSignatureCertPasswordWithoutSelectCertFragment(actionId=" + this.getActionId() + "){targetType=" + this.getTargetType() + "}";
        }
    }
}
