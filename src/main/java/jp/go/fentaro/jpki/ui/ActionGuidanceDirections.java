/*
 * Builds the navigation directions for leaving one guidance screen: three actions that each carry
 * one ExternalInterfaceParameter, and one action with no arguments that returns to the initial
 * screen. A caller gets an action from a static factory. The navigation component then reads
 * getActionId to find the destination and getArguments to get a Bundle holding the parameter under
 * the key "ExternalInterfaceParameter". The three argument-carrying classes share one pattern: a
 * private map filled in the constructor, a Bundle built fresh from that map on each call, and
 * value equality over the parameter plus the action id.
 */
package jp.go.fentaro.jpki.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import jp.go.fentaro.jpki.R;
import jp.go.fentaro.jpki.model.ExternalInterfaceParameter;

/**
 * Static factories are the only way to build the nested actions, because their constructors are
 * private.
 */
public class ActionGuidanceDirections {

  /**
   * Wraps the parameter in an action aimed at the browser-cooperation completion destination; that
   * action's constructor rejects a null parameter with IllegalArgumentException.
   */
  @NonNull
  public static ToBrowserAppCooperationProcessCompleteFragmentAction actionToBrowserAppCooperationProcessComplete(
      @NonNull ExternalInterfaceParameter ExternalInterfaceParameter) {
    return new ToBrowserAppCooperationProcessCompleteFragmentAction(ExternalInterfaceParameter);
  }

  /**
   * Wraps the parameter in an action aimed at the card user-certificate PIN destination.
   */
  @NonNull
  public static ToInputCardUserCertPinForExternalFragmentAction actionToInputCardUserCertPinForExternal(
      @NonNull ExternalInterfaceParameter ExternalInterfaceParameter) {
    return new ToInputCardUserCertPinForExternalFragmentAction(ExternalInterfaceParameter);
  }

  /**
   * Wraps the parameter in an action aimed at the mobile user-certificate PIN destination.
   */
  @NonNull
  public static ToInputMobileUserCertPinForExternalFragmentAction actionToInputMobileUserCertPinForExternal(
      @NonNull ExternalInterfaceParameter ExternalInterfaceParameter) {
    return new ToInputMobileUserCertPinForExternalFragmentAction(ExternalInterfaceParameter);
  }

  @NonNull
  public static NavDirections actionToInitialScreen() {
    // Carries only the action id, so the target destination receives an empty argument Bundle.
    return new ActionOnlyNavDirections(R.id.action_to_initial_screen);
  }

  /**
   * Holds its single argument in a map that only the constructor writes; every method after that
   * only reads it.
   */
  public static class ToBrowserAppCooperationProcessCompleteFragmentAction implements NavDirections {
    /**
     * Raw map keyed by argument name; getArguments and equals use containsKey on it to tell
     * whether the argument was set.
     */
    private final HashMap arguments = new HashMap();

    private ToBrowserAppCooperationProcessCompleteFragmentAction(
        @NonNull ExternalInterfaceParameter ExternalInterfaceParameter) {
      // Fails at construction, before the Bundle is built or the destination reads its arguments.
      if (ExternalInterfaceParameter == null) {
        throw new IllegalArgumentException("Argument \"ExternalInterfaceParameter\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ExternalInterfaceParameter", ExternalInterfaceParameter);
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      // A new Bundle is built on each call, so changes a caller makes to the returned Bundle never
      // reach this action.
      Bundle __result = new Bundle();
      if (this.arguments.containsKey("ExternalInterfaceParameter")) {
        ExternalInterfaceParameter ExternalInterfaceParameter = (ExternalInterfaceParameter) this.arguments.get("ExternalInterfaceParameter");
        // The test looks at the declared class, not the runtime object, so every call takes the
        // same branch: a Parcelable class is stored with putParcelable, a Serializable one with
        // putSerializable.
        if (Parcelable.class.isAssignableFrom(ExternalInterfaceParameter.class) || ExternalInterfaceParameter == null) {
          __result.putParcelable("ExternalInterfaceParameter", Parcelable.class.cast(ExternalInterfaceParameter));
        } else if (Serializable.class.isAssignableFrom(ExternalInterfaceParameter.class)) {
          __result.putSerializable("ExternalInterfaceParameter", Serializable.class.cast(ExternalInterfaceParameter));
        } else {
          // Reached only if the parameter class implements neither interface, and then on every
          // call, when navigation asks for the arguments.
          throw new UnsupportedOperationException(ExternalInterfaceParameter.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Resource id that the NavController resolves in the navigation graph to find the target
      // destination.
      return R.id.to_browser_app_cooperation_process_complete_fragment;
    }

    @NonNull
    public ExternalInterfaceParameter getExternalInterfaceParameter() {
      return (ExternalInterfaceParameter) this.arguments.get("ExternalInterfaceParameter");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ToBrowserAppCooperationProcessCompleteFragmentAction that = (ToBrowserAppCooperationProcessCompleteFragmentAction) object;
      // Two actions whose argument is present on only one side are unequal before any values are
      // compared.
      if (this.arguments.containsKey("ExternalInterfaceParameter") != that.arguments.containsKey("ExternalInterfaceParameter")) {
        return false;
      }
      // Null-safe comparison: two nulls count as equal; otherwise the parameter's own equals
      // decides.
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
      // Uses the same fields as equals, so equal actions hash alike; e.g. a parameter hash of 5
      // and action id 100 give 31 * (31 * 1 + 5) + 100 = 1216, and large values wrap within int
      // arithmetic.
      result = 31 * result + (getExternalInterfaceParameter() != null ? getExternalInterfaceParameter().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The label names both the source and the target destinations; the parameter part comes from
      // the parameter's own toString.
      return "ActionGuidanceBiometricsFlowForExternalFragmentToBrowserAppCooperationProcessCompleteFragment(actionId=" + getActionId() + "){" 
          + "ExternalInterfaceParameter=" + getExternalInterfaceParameter() 
          + "}";
    }
  }

  /**
   * Same structure as the browser-completion action, differing only in the target action id and
   * the label.
   */
  public static class ToInputCardUserCertPinForExternalFragmentAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ToInputCardUserCertPinForExternalFragmentAction(
        @NonNull ExternalInterfaceParameter ExternalInterfaceParameter) {
      // Stores the parameter under the same key that getArguments and the target destination read.
      this.arguments.put("ExternalInterfaceParameter", ExternalInterfaceParameter);
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (this.arguments.containsKey("ExternalInterfaceParameter")) {
        ExternalInterfaceParameter ExternalInterfaceParameter = (ExternalInterfaceParameter) this.arguments.get("ExternalInterfaceParameter");
        // As in the other actions, the branch depends only on the declared parameter class.
        if (Parcelable.class.isAssignableFrom(ExternalInterfaceParameter.class) || ExternalInterfaceParameter == null) {
          __result.putParcelable("ExternalInterfaceParameter", Parcelable.class.cast(ExternalInterfaceParameter));
        } else if (Serializable.class.isAssignableFrom(ExternalInterfaceParameter.class)) {
          __result.putSerializable("ExternalInterfaceParameter", Serializable.class.cast(ExternalInterfaceParameter));
        } else {
          throw new UnsupportedOperationException(ExternalInterfaceParameter.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Target for the card user-certificate PIN entry step.
      return R.id.to_input_card_user_cert_pin_for_external_fragment;
    }

    @NonNull
    public ExternalInterfaceParameter getExternalInterfaceParameter() {
      return (ExternalInterfaceParameter) this.arguments.get("ExternalInterfaceParameter");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ToInputCardUserCertPinForExternalFragmentAction that = (ToInputCardUserCertPinForExternalFragmentAction) object;
      if (this.arguments.containsKey("ExternalInterfaceParameter") != that.arguments.containsKey("ExternalInterfaceParameter")) {
        return false;
      }
      // Equality again combines key presence, parameter equality and action id.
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
      return "ActionGuidanceBiometricsFlowForExternalFragmentToInputCardUserCertPinForExternalFragment(actionId=" + getActionId() + "){" 
          + "ExternalInterfaceParameter=" + getExternalInterfaceParameter() 
          + "}";
    }
  }

  /**
   * Same structure as the other two actions, aimed at the mobile user-certificate PIN destination.
   */
  public static class ToInputMobileUserCertPinForExternalFragmentAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ToInputMobileUserCertPinForExternalFragmentAction(
        @NonNull ExternalInterfaceParameter ExternalInterfaceParameter) {
      // Stores the parameter under the shared argument key.
      this.arguments.put("ExternalInterfaceParameter", ExternalInterfaceParameter);
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (this.arguments.containsKey("ExternalInterfaceParameter")) {
        ExternalInterfaceParameter ExternalInterfaceParameter = (ExternalInterfaceParameter) this.arguments.get("ExternalInterfaceParameter");
        // Chooses Parcelable or Serializable storage from the declared class.
        if (Parcelable.class.isAssignableFrom(ExternalInterfaceParameter.class) || ExternalInterfaceParameter == null) {
          __result.putParcelable("ExternalInterfaceParameter", Parcelable.class.cast(ExternalInterfaceParameter));
        } else if (Serializable.class.isAssignableFrom(ExternalInterfaceParameter.class)) {
          __result.putSerializable("ExternalInterfaceParameter", Serializable.class.cast(ExternalInterfaceParameter));
        } else {
          throw new UnsupportedOperationException(ExternalInterfaceParameter.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Target for the mobile user-certificate PIN entry step.
      return R.id.to_input_mobile_user_cert_pin_for_external_fragment;
    }

    @NonNull
    public ExternalInterfaceParameter getExternalInterfaceParameter() {
      return (ExternalInterfaceParameter) this.arguments.get("ExternalInterfaceParameter");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ToInputMobileUserCertPinForExternalFragmentAction that = (ToInputMobileUserCertPinForExternalFragmentAction) object;
      if (this.arguments.containsKey("ExternalInterfaceParameter") != that.arguments.containsKey("ExternalInterfaceParameter")) {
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
      // Combines the parameter hash and the action id in the same order as the other actions.
      result = 31 * result + (getExternalInterfaceParameter() != null ? getExternalInterfaceParameter().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGuidanceBiometricsFlowForExternalFragmentToInputMobileUserCertPinForExternalFragment(actionId=" + getActionId() + "){" 
          + "ExternalInterfaceParameter=" + getExternalInterfaceParameter() 
          + "}";
    }
  }
}
