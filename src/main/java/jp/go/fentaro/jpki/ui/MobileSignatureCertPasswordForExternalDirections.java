/*
 * Builds the navigation actions that pass one ExternalInterfaceParameter on to four destinations,
 * plus one generic action with no arguments. A static factory creates each action object, and the
 * object keeps its argument in a private map under the key ExternalInterfaceParameter. The
 * navigation library then reads getActionId for the destination and getArguments for the data;
 * getArguments copies the map into a new Bundle. The value goes in as a Parcelable or as a
 * Serializable, depending on which interface the type implements. The browser-cooperation and
 * basic-four-info actions reject a null parameter when they are built, while the two card-input
 * actions store null as given.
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
 * Holds only static factories, and each call returns a new action object, so two calls never share
 * an argument map.
 */
public class MobileSignatureCertPasswordForExternalDirections {
  @NonNull
  public static ToBrowserCooperationCompleteAction toBrowserCooperationComplete(
      @NonNull ExternalInterfaceParameter ExternalInterfaceParameter) {
    return new ToBrowserCooperationCompleteAction(ExternalInterfaceParameter);
  }

  /**
   * A null parameter fails in the same way, in the ToDisplayBasicFourInfoAction constructor.
   */
  @NonNull
  public static ToDisplayBasicFourInfoAction toDisplayBasicFourInfo(
      @NonNull ExternalInterfaceParameter ExternalInterfaceParameter) {
    return new ToDisplayBasicFourInfoAction(ExternalInterfaceParameter);
  }

  /**
   * Unlike the two factories above, this one accepts null: the constructor stores it, and
   * getArguments later writes it as a null Parcelable.
   */
  @NonNull
  public static ToInputCardSignatureCertPasswordAction toInputCardSignatureCertPassword(
      @NonNull ExternalInterfaceParameter ExternalInterfaceParameter) {
    return new ToInputCardSignatureCertPasswordAction(ExternalInterfaceParameter);
  }

  /**
   * Accepts null in the same way as toInputCardSignatureCertPassword, because its constructor has
   * no null check.
   */
  @NonNull
  public static ToInputCardUserCertPinAction toInputCardUserCertPin(
      @NonNull ExternalInterfaceParameter ExternalInterfaceParameter) {
    return new ToInputCardUserCertPinAction(ExternalInterfaceParameter);
  }

  /**
   * ActionOnlyNavDirections supplies only the id R.id.to_generic_action, so the destination
   * receives an empty Bundle.
   */
  @NonNull
  public static NavDirections toGenericAction() {
    return new ActionOnlyNavDirections(R.id.to_generic_action);
  }

  /**
   * Action to R.id.toInputCardUserCertPin. Its single argument lives in the map under
   * ExternalInterfaceParameter, which is also the Bundle key that getArguments writes.
   */
  @SuppressWarnings("unchecked")
  public static class ToInputCardUserCertPinAction implements NavDirections {
    /**
     * Raw map keyed by argument name. The constructor fills it once, and getArguments, the getter,
     * equals and hashCode all read from it.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ToInputCardUserCertPinAction(@SuppressLint("UnknownNullness") ExternalInterfaceParameter ExternalInterfaceParameter) {
      this.arguments.put("ExternalInterfaceParameter", ExternalInterfaceParameter);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on each call, so a caller that changes it does not change this
      // action.
      Bundle __result = new Bundle();
      if (arguments.containsKey("ExternalInterfaceParameter")) {
        ExternalInterfaceParameter ExternalInterfaceParameter = (ExternalInterfaceParameter) arguments.get("ExternalInterfaceParameter");
        // The local variable has the same name as the type, but ExternalInterfaceParameter.class
        // in a class literal still means the type. Parcelable is tried first. A null value also
        // takes this branch, because casting null succeeds for any type and putParcelable stores
        // the null.
        if (Parcelable.class.isAssignableFrom(ExternalInterfaceParameter.class) || ExternalInterfaceParameter == null) {
          __result.putParcelable("ExternalInterfaceParameter", (Parcelable) Parcelable.class.cast(ExternalInterfaceParameter));
        } else if (Serializable.class.isAssignableFrom(ExternalInterfaceParameter.class)) {
          __result.putSerializable("ExternalInterfaceParameter", (Serializable) Serializable.class.cast(ExternalInterfaceParameter));
        } else {
          // Reached only when the type implements neither interface. Enums always implement
          // Serializable, which is why the message names them.
          throw new UnsupportedOperationException(ExternalInterfaceParameter.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.toInputCardUserCertPin;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ExternalInterfaceParameter getExternalInterfaceParameter() {
      // Reads the map directly and returns whatever the constructor stored, including null.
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
      ToInputCardUserCertPinAction that = (ToInputCardUserCertPinAction) object;
      // Both maps must agree on whether the key is present before the values are compared. A
      // stored null still counts as present.
      if (arguments.containsKey("ExternalInterfaceParameter") != that.arguments.containsKey("ExternalInterfaceParameter")) {
        return false;
      }
      // Null-safe comparison: two null parameters count as equal, and otherwise the parameter's
      // own equals method decides.
      if (getExternalInterfaceParameter() != null ? !getExternalInterfaceParameter().equals(that.getExternalInterfaceParameter()) : that.getExternalInterfaceParameter() != null) {
        return false;
      }
      // The id is fixed for each class, so after the class check above this test passes for any
      // two instances of this type.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // The hash is 31 * (31 + h) + id, where h is the parameter's hashCode, or 0 for null. With h
      // = 5 and an id of 7, that gives 31 * 36 + 7 = 1123.
      result = 31 * result + (getExternalInterfaceParameter() != null ? getExternalInterfaceParameter().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The parameter is printed through its own toString, after the action id.
      return "ActionInputMobileSignatureCertPasswordForExternalFragmentToInputCardUserCertPinForExternalFragment(actionId=" + getActionId() + "){"
          + "ExternalInterfaceParameter=" + getExternalInterfaceParameter()
          + "}";
    }
  }

  /**
   * Action to R.id.toDisplayBasicFourInfo. It uses the same map, Bundle conversion, equality and
   * hash rules as ToInputCardUserCertPinAction, except that its constructor refuses null.
   */
  @SuppressWarnings("unchecked")
  public static class ToDisplayBasicFourInfoAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ToDisplayBasicFourInfoAction(@SuppressLint("UnknownNullness") ExternalInterfaceParameter ExternalInterfaceParameter) {
      // Fails at once with IllegalArgumentException. As a result, this action's map never holds
      // null and getExternalInterfaceParameter never returns null.
      if (ExternalInterfaceParameter == null) {
        throw new IllegalArgumentException("Argument \"ExternalInterfaceParameter\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ExternalInterfaceParameter", ExternalInterfaceParameter);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("ExternalInterfaceParameter")) {
        ExternalInterfaceParameter ExternalInterfaceParameter = (ExternalInterfaceParameter) arguments.get("ExternalInterfaceParameter");
        // Because the constructor rules out null, the branch taken here depends only on which
        // interface the type implements.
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
      return R.id.toDisplayBasicFourInfo;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ExternalInterfaceParameter getExternalInterfaceParameter() {
      // Always non-null for this class, because of the check in the constructor.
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
      ToDisplayBasicFourInfoAction that = (ToDisplayBasicFourInfoAction) object;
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
      result = 31 * result + (getExternalInterfaceParameter() != null ? getExternalInterfaceParameter().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionInputMobileSignatureCertPasswordForExternalFragmentToDisplayBasicFourInfoFragment(actionId=" + getActionId() + "){"
          + "ExternalInterfaceParameter=" + getExternalInterfaceParameter()
          + "}";
    }
  }

  /**
   * Action to R.id.toBrowserAppCooperationProcessCompleteFragment. Like
   * ToDisplayBasicFourInfoAction, it rejects a null parameter in its constructor.
   */
  @SuppressWarnings("unchecked")
  public static class ToBrowserCooperationCompleteAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ToBrowserCooperationCompleteAction(@SuppressLint("UnknownNullness") ExternalInterfaceParameter ExternalInterfaceParameter) {
      // This check is the only place where the toBrowserCooperationComplete factory can fail.
      if (ExternalInterfaceParameter == null) {
        throw new IllegalArgumentException("Argument \"ExternalInterfaceParameter\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ExternalInterfaceParameter", ExternalInterfaceParameter);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("ExternalInterfaceParameter")) {
        ExternalInterfaceParameter ExternalInterfaceParameter = (ExternalInterfaceParameter) arguments.get("ExternalInterfaceParameter");
        // Only a non-null value arrives here, and it is written under the same key that the map
        // uses.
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
      return R.id.toBrowserAppCooperationProcessCompleteFragment;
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
      ToBrowserCooperationCompleteAction that = (ToBrowserCooperationCompleteAction) object;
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
      result = 31 * result + (getExternalInterfaceParameter() != null ? getExternalInterfaceParameter().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionInputMobileSignatureCertPasswordForExternalFragmentToBrowserAppCooperationProcessCompleteFragment(actionId=" + getActionId() + "){"
          + "ExternalInterfaceParameter=" + getExternalInterfaceParameter()
          + "}";
    }
  }

  /**
   * Action to R.id.toInputCardSignatureCertPasswordForExternalFragment. Like
   * ToInputCardUserCertPinAction, it keeps a null parameter instead of rejecting it.
   */
  @SuppressWarnings("unchecked")
  public static class ToInputCardSignatureCertPasswordAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ToInputCardSignatureCertPasswordAction(@SuppressLint("UnknownNullness") ExternalInterfaceParameter ExternalInterfaceParameter) {
      // The key is put even for null, so getArguments always writes an ExternalInterfaceParameter
      // entry for this action.
      this.arguments.put("ExternalInterfaceParameter", ExternalInterfaceParameter);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("ExternalInterfaceParameter")) {
        ExternalInterfaceParameter ExternalInterfaceParameter = (ExternalInterfaceParameter) arguments.get("ExternalInterfaceParameter");
        // A stored null reaches this branch and is written as a null Parcelable.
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
      return R.id.toInputCardSignatureCertPasswordForExternalFragment;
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
      ToInputCardSignatureCertPasswordAction that = (ToInputCardSignatureCertPasswordAction) object;
      if (arguments.containsKey("ExternalInterfaceParameter") != that.arguments.containsKey("ExternalInterfaceParameter")) {
        return false;
      }
      // Two actions built with null compare equal here, because both getters return null.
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
      // For a null parameter the first step gives 31 * 1 + 0 = 31, so the hash is 961 plus the
      // action id.
      result = 31 * result + (getExternalInterfaceParameter() != null ? getExternalInterfaceParameter().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionInputMobileSignatureCertPasswordForExternalFragmentToInputCardSignatureCertPasswordForExternalFragment(actionId=" + getActionId() + "){"
          + "ExternalInterfaceParameter=" + getExternalInterfaceParameter()
          + "}";
    }
  }
}
