/*
 * Builds the navigation action that carries a target type and a model-change flag to the card
 * signature certificate password input screen. A caller gets the action from the static factory,
 * chains setTargetType and setModelChangeFlow as needed, then passes it on, where getActionId and
 * getArguments are read. Set values wait in a private map until getArguments copies them into a
 * Bundle and fills any unset key with a default, so the receiver always finds both keys.
 */
package jp.go.fentaro.jpki.ui;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;
import jp.go.fentaro.jpki.R;
import jp.go.fentaro.jpki.constants.IssueTargetType;

public class CardSignatureCertIssueFragmentDirections {
  @NonNull
  public static ActionToInputCardSignatureCertPasswordFragment actionToInputCardSignatureCertPassword() {
    return new ActionToInputCardSignatureCertPasswordFragment();
  }

  public static class ActionToInputCardSignatureCertPasswordFragment implements NavDirections {
    /**
     * Raw map from Bundle key to value. A key is present only after its setter has run, and equals
     * treats an absent key differently from one set to its default.
     */
    private final HashMap arguments = new HashMap();

    private ActionToInputCardSignatureCertPasswordFragment() {
    }

    @NonNull
    public ActionToInputCardSignatureCertPasswordFragment setTargetType(
        @NonNull IssueTargetType targetType) {
      // The run-time check backs the annotation, which Java callers can ignore, so this setter
      // never stores null.
      if (targetType == null) {
        throw new IllegalArgumentException("Argument \"targetType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("targetType", targetType);
      return this;
    }

    @NonNull
    public ActionToInputCardSignatureCertPasswordFragment setModelChangeFlow(
        boolean modelChangeFlow) {
      this.arguments.put("modelChangeFlow", modelChangeFlow);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (this.arguments.containsKey("targetType")) {
        IssueTargetType targetType = (IssueTargetType) this.arguments.get("targetType");
        // Chooses the Bundle method from the declared class rather than the value: putParcelable
        // if IssueTargetType implements Parcelable, otherwise putSerializable.
        if (Parcelable.class.isAssignableFrom(IssueTargetType.class) || targetType == null) {
          __outBundle.putParcelable("targetType", (Parcelable) Parcelable.class.cast(targetType));
        } else if (Serializable.class.isAssignableFrom(IssueTargetType.class)) {
          __outBundle.putSerializable("targetType", (Serializable) Serializable.class.cast(targetType));
        } else {
          throw new UnsupportedOperationException(IssueTargetType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // An unset target type is sent as IssueTargetType.UNKNOWN. This call compiles only because
        // IssueTargetType is Serializable.
        __outBundle.putSerializable("targetType", IssueTargetType.UNKNOWN);
      }
      if (this.arguments.containsKey("modelChangeFlow")) {
        boolean modelChangeFlow = (boolean) this.arguments.get("modelChangeFlow");
        __outBundle.putBoolean("modelChangeFlow", modelChangeFlow);
      } else {
        __outBundle.putBoolean("modelChangeFlow", false);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_to_input_card_signature_cert_password;
    }

    @NonNull
    public IssueTargetType getTargetType() {
      // Reads the map directly, so it returns null when setTargetType was never called, while
      // getArguments would have sent UNKNOWN.
      return (IssueTargetType) this.arguments.get("targetType");
    }

    public boolean getModelChangeFlow() {
      // The && stops before the unboxing cast when the key is absent, so an unset flag reads as
      // false instead of failing to unbox null.
      return this.arguments.containsKey("modelChangeFlow") && (boolean) this.arguments.get("modelChangeFlow");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionToInputCardSignatureCertPasswordFragment that = (ActionToInputCardSignatureCertPasswordFragment) object;
      // Presence is compared first, so a flag set to false does not equal an unset flag, even
      // though getModelChangeFlow returns false for both.
      if (this.arguments.containsKey("modelChangeFlow") != that.arguments.containsKey("modelChangeFlow")) {
        return false;
      }
      if (getModelChangeFlow() != that.getModelChangeFlow()) {
        return false;
      }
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

    @Override
    public int hashCode() {
      int result = 1;
      // With the flag true, result becomes 31*1+1 = 32 before the type's hash and the action id
      // are folded in. False and unset both add 0, which is allowed because equals already tells
      // them apart.
      result = 31 * result + (getModelChangeFlow() ? 1 : 0);
      result = 31 * result + (getTargetType() != null ? getTargetType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionStartCardSignatureCertIssueFragmentToInputCardSignatureCertPasswordFragment(actionId=" + getActionId() + "){"
          + "modelChangeFlow=" + getModelChangeFlow()
          + ", targetType=" + getTargetType()
          + "}";
    }
  }
}
