/*
 * Builds the navigation actions that pass one ExternalInterfaceParameter on to three destinations,
 * plus one generic action with no arguments. Each action object stores the parameter in a private
 * map under the key ExternalInterfaceParameter. The navigation library takes the destination from
 * getActionId and the data from getArguments, which copies the map into a new Bundle as a
 * Parcelable or as a Serializable. Only the browser-cooperation action rejects null in its
 * constructor. The other two store a null parameter and pass it on as a null Parcelable.
 */
package jp.go.fentaro.jpki.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import jp.go.fentaro.jpki.R;
import jp.go.fentaro.jpki.model.ExternalInterfaceParameter;

/**
 * The factories place no nullness rule on the parameter, so whether null is allowed depends on the
 * action that each one builds.
 */
public class MobileUserCertPinForExternalDirections {
  /**
   * Throws IllegalArgumentException for a null parameter, from the action's constructor.
   */
  @NonNull
  public static MobileUserCertPinForExternalToBrowserCooperationCompleteAction toBrowserCooperationComplete(
      @SuppressLint("UnknownNullness") ExternalInterfaceParameter ExternalInterfaceParameter) {
    return new MobileUserCertPinForExternalToBrowserCooperationCompleteAction(ExternalInterfaceParameter);
  }

  /**
   * Accepts null: the action stores it, and its Bundle then holds a null entry under the same key.
   */
  @NonNull
  public static MobileUserCertPinForExternalToInputCardUserCertPinAction toInputCardUserCertPin(
      @SuppressLint("UnknownNullness") ExternalInterfaceParameter ExternalInterfaceParameter) {
    return new MobileUserCertPinForExternalToInputCardUserCertPinAction(ExternalInterfaceParameter);
  }

  /**
   * Accepts null, in the same way as toInputCardUserCertPin.
   */
  @NonNull
  public static MobileUserCertPinForExternalToGuidanceBiometricsFlowAction toGuidanceBiometricsFlow(
      @SuppressLint("UnknownNullness") ExternalInterfaceParameter ExternalInterfaceParameter) {
    return new MobileUserCertPinForExternalToGuidanceBiometricsFlowAction(ExternalInterfaceParameter);
  }

  /**
   * Id-only action for R.id.to_genericAction, with an empty Bundle. This id is separate from
   * R.id.to_generic_action, which MobileSignatureCertPasswordForExternalDirections uses.
   */
  @NonNull
  public static NavDirections toGenericAction() {
    return new ActionOnlyNavDirections(R.id.to_genericAction);
  }

  /**
   * Action to R.id.fromMobileUserCertPinToBrowserAppCooperationProcessCompleteFragment. Its stored
   * parameter is never null, because the constructor checks it.
   */
  @SuppressWarnings("unchecked")
  public static class MobileUserCertPinForExternalToBrowserCooperationCompleteAction implements NavDirections {
    /**
     * Raw map filled once by the constructor. getArguments, the getter, equals and hashCode only
     * read it.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private MobileUserCertPinForExternalToBrowserCooperationCompleteAction(
        @SuppressLint("UnknownNullness") ExternalInterfaceParameter ExternalInterfaceParameter) {
      // Failing here means that no action object exists for a null parameter, so getArguments
      // never has to handle one for this class.
      if (ExternalInterfaceParameter == null) {
        throw new IllegalArgumentException("Argument \"ExternalInterfaceParameter\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ExternalInterfaceParameter", ExternalInterfaceParameter);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle on each call, so changes made by a caller do not reach this action.
      Bundle __result = new Bundle();
      if (arguments.containsKey("ExternalInterfaceParameter")) {
        ExternalInterfaceParameter ExternalInterfaceParameter = (ExternalInterfaceParameter) arguments.get("ExternalInterfaceParameter");
        // The class literal names the type even though the local variable has the same name. The
        // Parcelable check comes before the Serializable check.
        if (Parcelable.class.isAssignableFrom(ExternalInterfaceParameter.class) || ExternalInterfaceParameter == null) {
          __result.putParcelable("ExternalInterfaceParameter", (Parcelable) Parcelable.class.cast(ExternalInterfaceParameter));
        } else if (Serializable.class.isAssignableFrom(ExternalInterfaceParameter.class)) {
          __result.putSerializable("ExternalInterfaceParameter", (Serializable) Serializable.class.cast(ExternalInterfaceParameter));
        } else {
          // Reached only if the type implements neither Parcelable nor Serializable.
          throw new UnsupportedOperationException(ExternalInterfaceParameter.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.fromMobileUserCertPinToBrowserAppCooperationProcessCompleteFragment;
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
      MobileUserCertPinForExternalToBrowserCooperationCompleteAction that = (MobileUserCertPinForExternalToBrowserCooperationCompleteAction) object;
      // Presence of the key is compared before the values themselves.
      if (arguments.containsKey("ExternalInterfaceParameter") != that.arguments.containsKey("ExternalInterfaceParameter")) {
        return false;
      }
      // Null-safe equality: the parameter's own equals method decides whenever this side is
      // non-null.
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
      // The hash is 31 * (31 + h) + id, where h is the parameter's hashCode. With h = 2 and an id
      // of 3, that gives 31 * 33 + 3 = 1026.
      result = 31 * result + (getExternalInterfaceParameter() != null ? getExternalInterfaceParameter().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The output includes the action id and the parameter's own toString.
      return "ActionInputMobileUserCertPinForExternalFragmentToBrowserAppCooperationProcessCompleteFragment(actionId=" + getActionId() + "){"
          + "ExternalInterfaceParameter=" + getExternalInterfaceParameter()
          + "}";
    }
  }

  /**
   * Action to R.id.toInputCardUserCertPinForExternalFragment. A null parameter is kept as given.
   */
  @SuppressWarnings("unchecked")
  public static class MobileUserCertPinForExternalToInputCardUserCertPinAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private MobileUserCertPinForExternalToInputCardUserCertPinAction(
        @SuppressLint("UnknownNullness") ExternalInterfaceParameter ExternalInterfaceParameter) {
      // The key is put even for null, so containsKey is true and getArguments always writes an
      // entry.
      this.arguments.put("ExternalInterfaceParameter", ExternalInterfaceParameter);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("ExternalInterfaceParameter")) {
        ExternalInterfaceParameter ExternalInterfaceParameter = (ExternalInterfaceParameter) arguments.get("ExternalInterfaceParameter");
        // A null value takes this branch as well, because casting null always succeeds and
        // putParcelable stores it.
        if (Parcelable.class.isAssignableFrom(ExternalInterfaceParameter.class) || ExternalInterfaceParameter == null) {
          __result.putParcelable("ExternalInterfaceParameter", (Parcelable) Parcelable.class.cast(ExternalInterfaceParameter));
        } else if (Serializable.class.isAssignableFrom(ExternalInterfaceParameter.class)) {
          __result.putSerializable("ExternalInterfaceParameter", (Serializable) Serializable.class.cast(ExternalInterfaceParameter));
        } else {
          throw new UnsupportedOperationException(ExternalInterfaceParameter.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.toInputCardUserCertPinForExternalFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ExternalInterfaceParameter getExternalInterfaceParameter() {
      // Returns whatever the constructor stored, which can be null for this class.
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
      MobileUserCertPinForExternalToInputCardUserCertPinAction that = (MobileUserCertPinForExternalToInputCardUserCertPinAction) object;
      // A stored null still counts as a present key, so two actions built with null reach the
      // value comparison and compare equal.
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
      // For a null parameter, the first step gives 31, so the hash is 961 plus the action id.
      result = 31 * result + (getExternalInterfaceParameter() != null ? getExternalInterfaceParameter().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionInputMobileUserCertPinForExternalFragmentToInputCardUserCertPinForExternalFragment(actionId=" + getActionId() + "){"
          + "ExternalInterfaceParameter=" + getExternalInterfaceParameter()
          + "}";
    }
  }

  /**
   * Action to R.id.toGuidanceBiometricsFlowForExternalFragment. It handles the parameter in the
   * same way as MobileUserCertPinForExternalToInputCardUserCertPinAction, null included.
   */
  @SuppressWarnings("unchecked")
  public static class MobileUserCertPinForExternalToGuidanceBiometricsFlowAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private MobileUserCertPinForExternalToGuidanceBiometricsFlowAction(
        @SuppressLint("UnknownNullness") ExternalInterfaceParameter ExternalInterfaceParameter) {
      // There is no null check, so a null parameter is stored and later written as a null
      // Parcelable.
      this.arguments.put("ExternalInterfaceParameter", ExternalInterfaceParameter);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("ExternalInterfaceParameter")) {
        ExternalInterfaceParameter ExternalInterfaceParameter = (ExternalInterfaceParameter) arguments.get("ExternalInterfaceParameter");
        // Same conversion as in the other actions: Parcelable first, then Serializable, otherwise
        // UnsupportedOperationException.
        if (Parcelable.class.isAssignableFrom(ExternalInterfaceParameter.class) || ExternalInterfaceParameter == null) {
          __result.putParcelable("ExternalInterfaceParameter", (Parcelable) Parcelable.class.cast(ExternalInterfaceParameter));
        } else if (Serializable.class.isAssignableFrom(ExternalInterfaceParameter.class)) {
          __result.putSerializable("ExternalInterfaceParameter", (Serializable) Serializable.class.cast(ExternalInterfaceParameter));
        } else {
          throw new UnsupportedOperationException(ExternalInterfaceParameter.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.toGuidanceBiometricsFlowForExternalFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ExternalInterfaceParameter getExternalInterfaceParameter() {
      // Can return null when null was passed to the factory.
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
      MobileUserCertPinForExternalToGuidanceBiometricsFlowAction that = (MobileUserCertPinForExternalToGuidanceBiometricsFlowAction) object;
      if (arguments.containsKey("ExternalInterfaceParameter") != that.arguments.containsKey("ExternalInterfaceParameter")) {
        return false;
      }
      // Two actions holding the same parameter object compare equal, because they are the same
      // class with the same id.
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
      // Uses 0 in place of the parameter's hash when the parameter is null.
      result = 31 * result + (getExternalInterfaceParameter() != null ? getExternalInterfaceParameter().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the action id and the parameter, using the parameter's own toString.
      return "ActionInputMobileUserCertPinForExternalFragmentToGuidanceBiometricsFlowForExternalFragment(actionId=" + getActionId() + "){"
          + "ExternalInterfaceParameter=" + getExternalInterfaceParameter()
          + "}";
    }
  }
}
