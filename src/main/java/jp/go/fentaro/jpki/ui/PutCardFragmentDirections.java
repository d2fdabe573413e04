/*
 * Builds the navigation directions for leaving the card-placement screen, and pairs each action
 * resource id with the argument Bundle its destination receives. Destinations that need no data
 * get a plain ActionOnlyNavDirections from a static factory. The rest get a nested NavDirections
 * class whose private constructor forces creation through the matching factory. Those classes keep
 * their arguments in a private map, filled either by a chained setter (an optional target type) or
 * by the constructor (a required parameter). The map becomes a Bundle only when the navigation
 * framework calls getArguments, and equals, hashCode and toString all read the same map and action
 * id.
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
import jp.go.fentaro.jpki.constants.IssueTargetType;
import jp.go.fentaro.jpki.model.ExternalInterfaceParameter;

public class PutCardFragmentDirections {
  /**
   * Each of these factories returns a new object that carries only its fixed action id and passes
   * no arguments to the destination.
   */
  @NonNull
  public static NavDirections actionToCardReader() {
    return new ActionOnlyNavDirections(R.id.action_putCardFragment_to_cardReaderFragment);
  }

  @NonNull
  public static NavDirections actionToPinInput() {
    return new ActionOnlyNavDirections(R.id.action_putCardFragment_to_pinInputFragment);
  }

  @NonNull
  public static NavDirections actionToResult() {
    return new ActionOnlyNavDirections(R.id.action_putCardFragment_to_resultFragment);
  }

  /**
   * The returned builder starts with no target type. Callers may chain setTargetType before
   * navigating; if they don't, getArguments supplies IssueTargetType.UNKNOWN.
   */
  public static ActionToInputCardSignatureCertPasswordWithoutSelectCert actionToInputCardSignatureCertPasswordWithoutSelectCert(
      ) {
    return new ActionToInputCardSignatureCertPasswordWithoutSelectCert();
  }

  public static ActionToFinishReadCard actionToFinishReadCard() {
    return new ActionToFinishReadCard();
  }

  /**
   * Unlike the target-type actions, this parameter is required up front and is rejected with
   * IllegalArgumentException when null, so every instance carries it.
   */
  public static ActionToBrowserAppCooperationProcessComplete actionToBrowserAppCooperationProcessComplete(
      ExternalInterfaceParameter ExternalInterfaceParameter) {
    return new ActionToBrowserAppCooperationProcessComplete(ExternalInterfaceParameter);
  }

  public static ActionToDisplayBasicFourInfo actionToDisplayBasicFourInfo(
      ExternalInterfaceParameter ExternalInterfaceParameter) {
    return new ActionToDisplayBasicFourInfo(ExternalInterfaceParameter);
  }

  @NonNull
  public static NavDirections actionToHelp() {
    return new ActionOnlyNavDirections(R.id.action_putCardFragment_to_helpFragment);
  }

  @NonNull
  public static NavDirections actionBackToMenu() {
    return new ActionOnlyNavDirections(R.id.action_back_to_menu);
  }

  @NonNull
  public static NavDirections actionBackToTop() {
    return new ActionOnlyNavDirections(R.id.action_back_to_Top);
  }

  /**
   * Directions to the certificate-password input screen, carrying one optional argument, the issue
   * target type, under the key "targetType". The destination reads it back by that same key.
   */
  public static class ActionToInputCardSignatureCertPasswordWithoutSelectCert implements NavDirections {
    /**
     * Raw map from argument name to value. An entry exists only after the setter has run, and
     * getArguments, equals and hashCode all test for that presence.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Private, so instances come only from the static factory on the outer class.
     */
    private ActionToInputCardSignatureCertPasswordWithoutSelectCert() {
    }

    @SuppressWarnings("unchecked")
    public ActionToInputCardSignatureCertPasswordWithoutSelectCert setTargetType(
        @NonNull IssueTargetType targetType) {
      // @NonNull is an annotation and is not enforced at run time, so this check is what keeps
      // null out of the map. Because this setter is the only writer, the null half of the test in
      // getArguments is never met.
      if (targetType == null) {
        throw new IllegalArgumentException("Argument \"targetType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("targetType", targetType);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // When the setter was never called, the else branch still writes a value, so the destination
      // always finds "targetType" in its Bundle.
      if (arguments.containsKey("targetType")) {
        IssueTargetType targetType = (IssueTargetType) arguments.get("targetType");
        // The test is on the declared class, not the value, so a given IssueTargetType takes the
        // same branch on every call. The exception below is raised only if the type is neither
        // Parcelable nor Serializable.
        if (Parcelable.class.isAssignableFrom(IssueTargetType.class) || targetType == null) {
          __outBundle.putParcelable("targetType", (Parcelable) Parcelable.class.cast(targetType));
        } else if (Serializable.class.isAssignableFrom(IssueTargetType.class)) {
          __outBundle.putSerializable("targetType", (Serializable) Serializable.class.cast(targetType));
        } else {
          throw new UnsupportedOperationException(IssueTargetType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
          // The default is stored with putSerializable directly, so this line relies on
          // IssueTargetType.UNKNOWN being Serializable; Class.cast throws ClassCastException
          // otherwise.
          __outBundle.putSerializable("targetType", (Serializable) Serializable.class.cast(IssueTargetType.UNKNOWN));
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_putCardFragment_to_inputCardSignatureCertPasswordWithoutSelectCertFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public IssueTargetType getTargetType() {
      // Reads the map as it stands. Before setTargetType runs, this returns null rather than the
      // UNKNOWN default that getArguments writes into the Bundle.
      return (IssueTargetType) arguments.get("targetType");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionToInputCardSignatureCertPasswordWithoutSelectCert that = (ActionToInputCardSignatureCertPasswordWithoutSelectCert) object;
      // Presence is compared first. An instance never given a target type is therefore unequal to
      // one explicitly set to UNKNOWN, even though both produce the same Bundle.
      if (arguments.containsKey("targetType") != that.arguments.containsKey("targetType")) {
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
      // Combines the target type's hash h and the action id a with the usual 31 multiplier, giving
      // 31 * (31 + h) + a. For example, an unset type (h = 0) gives 961 + a. Int overflow simply
      // wraps, which hashCode permits.
      result = 31 * result + (getTargetType() != null ? getTargetType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionPutCardFragmentToInputCardSignatureCertPasswordWithoutSelectCertFragment(actionId=" + getActionId() + "){"
          + "targetType=" + getTargetType()
          + "}";
    }
  }

  /**
   * Same shape and rules as the class above, including the UNKNOWN default when no target type is
   * set. Only the action id, which leads to the finish-read-card destination, and the toString
   * label differ.
   */
  public static class ActionToFinishReadCard implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionToFinishReadCard() {
    }

    @SuppressWarnings("unchecked")
    public ActionToFinishReadCard setTargetType(@NonNull IssueTargetType targetType) {
      if (targetType == null) {
        throw new IllegalArgumentException("Argument \"targetType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("targetType", targetType);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("targetType")) {
        IssueTargetType targetType = (IssueTargetType) arguments.get("targetType");
        if (Parcelable.class.isAssignableFrom(IssueTargetType.class) || targetType == null) {
          __outBundle.putParcelable("targetType", (Parcelable) Parcelable.class.cast(targetType));
        } else if (Serializable.class.isAssignableFrom(IssueTargetType.class)) {
          __outBundle.putSerializable("targetType", (Serializable) Serializable.class.cast(targetType));
        } else {
          throw new UnsupportedOperationException(IssueTargetType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
          __outBundle.putSerializable("targetType", (Serializable) Serializable.class.cast(IssueTargetType.UNKNOWN));
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_putCardFragment_to_finishReadCardFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public IssueTargetType getTargetType() {
      return (IssueTargetType) arguments.get("targetType");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionToFinishReadCard that = (ActionToFinishReadCard) object;
      if (arguments.containsKey("targetType") != that.arguments.containsKey("targetType")) {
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
      result = 31 * result + (getTargetType() != null ? getTargetType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionPutCardFragmentToFinishReadCardFragment(actionId=" + getActionId() + "){"
          + "targetType=" + getTargetType()
          + "}";
    }
  }

  /**
   * Directions to the browser-cooperation completion screen, carrying one required argument stored
   * under the key "ExternalInterfaceParameter", which is the same text as the type name.
   */
  public static class ActionToBrowserAppCooperationProcessComplete implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * This is the only place an entry enters the map. Every instance therefore holds a non-null
     * parameter from construction, and no setter exists to replace it.
     */
    private ActionToBrowserAppCooperationProcessComplete(
        @NonNull ExternalInterfaceParameter ExternalInterfaceParameter) {
      if (ExternalInterfaceParameter == null) {
        throw new IllegalArgumentException("Argument \"ExternalInterfaceParameter\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ExternalInterfaceParameter", ExternalInterfaceParameter);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // Always true given the constructor. That is why there is no else branch and no default
      // value here, unlike the target-type actions.
      if (arguments.containsKey("ExternalInterfaceParameter")) {
        ExternalInterfaceParameter ExternalInterfaceParameter = (ExternalInterfaceParameter) arguments.get("ExternalInterfaceParameter");
        // Parcelable wins when the class is both Parcelable and Serializable. The choice depends
        // only on ExternalInterfaceParameter's declared interfaces, so it never varies between
        // calls.
        if (Parcelable.class.isAssignableFrom(ExternalInterfaceParameter.class) || ExternalInterfaceParameter == null) {
          __outBundle.putParcelable("ExternalInterfaceParameter", (Parcelable) Parcelable.class.cast(ExternalInterfaceParameter));
        } else if (Serializable.class.isAssignableFrom(ExternalInterfaceParameter.class)) {
          __outBundle.putSerializable("ExternalInterfaceParameter", (Serializable) Serializable.class.cast(ExternalInterfaceParameter));
        } else {
          throw new UnsupportedOperationException(ExternalInterfaceParameter.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_putCardFragment_to_browserAppCooperationProcessCompleteFragment;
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
      ActionToBrowserAppCooperationProcessComplete that = (ActionToBrowserAppCooperationProcessComplete) object;
      if (arguments.containsKey("ExternalInterfaceParameter") != that.arguments.containsKey("ExternalInterfaceParameter")) {
        return false;
      }
      // Compares the parameters with their own equals, so two directions built from distinct but
      // equal parameter objects count as equal.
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
      // Same formula as the other classes: 31 * (31 + h) + a, where h is the parameter's hash and
      // a is the action id.
      result = 31 * result + (getExternalInterfaceParameter() != null ? getExternalInterfaceParameter().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionPutCardFragmentToBrowserAppCooperationProcessCompleteFragment(actionId=" + getActionId() + "){"
          + "ExternalInterfaceParameter=" + getExternalInterfaceParameter()
          + "}";
    }
  }

  /**
   * Same rules as the class above, with the required parameter bound at construction. Only the
   * action id, which leads to the basic-four-info display destination, and the toString label
   * differ.
   */
  public static class ActionToDisplayBasicFourInfo implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionToDisplayBasicFourInfo(
        @NonNull ExternalInterfaceParameter ExternalInterfaceParameter) {
      if (ExternalInterfaceParameter == null) {
        throw new IllegalArgumentException("Argument \"ExternalInterfaceParameter\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ExternalInterfaceParameter", ExternalInterfaceParameter);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("ExternalInterfaceParameter")) {
        ExternalInterfaceParameter ExternalInterfaceParameter = (ExternalInterfaceParameter) arguments.get("ExternalInterfaceParameter");
        if (Parcelable.class.isAssignableFrom(ExternalInterfaceParameter.class) || ExternalInterfaceParameter == null) {
          __outBundle.putParcelable("ExternalInterfaceParameter", (Parcelable) Parcelable.class.cast(ExternalInterfaceParameter));
        } else if (Serializable.class.isAssignableFrom(ExternalInterfaceParameter.class)) {
          __outBundle.putSerializable("ExternalInterfaceParameter", (Serializable) Serializable.class.cast(ExternalInterfaceParameter));
        } else {
          throw new UnsupportedOperationException(ExternalInterfaceParameter.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_putCardFragment_to_displayBasicFourInfoFragment;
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
      ActionToDisplayBasicFourInfo that = (ActionToDisplayBasicFourInfo) object;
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
      return "ActionPutCardFragmentToDisplayBasicFourInfoFragment(actionId=" + getActionId() + "){"
          + "ExternalInterfaceParameter=" + getExternalInterfaceParameter()
          + "}";
    }
  }
}
