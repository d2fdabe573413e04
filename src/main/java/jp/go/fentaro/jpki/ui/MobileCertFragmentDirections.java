/*
 * Collects the navigation actions, each named by an R.id action resource, that lead from one
 * screen to the next. Actions without arguments are plain ActionOnlyNavDirections objects holding
 * just the id. The others are nested NavDirections classes that keep set values in a private map;
 * getArguments writes every key to a Bundle, falling back to IssueTargetType.UNKNOWN,
 * CertOwnerType.UNKNOWN or false when a key was never set. A caller takes an action from a static
 * factory, applies any setters, then hands it over for getActionId and getArguments to be read.
 * Two nested classes have no setter, so their bundles always hold the UNKNOWN default.
 */
package jp.go.fentaro.jpki.ui;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;
import jp.go.fentaro.jpki.R;
import jp.go.fentaro.jpki.constants.CertOwnerType;
import jp.go.fentaro.jpki.constants.IssueTargetType;

public class MobileCertFragmentDirections {
  @NonNull
  public static ActionToSelectMobileCertFragment actionToSelectMobileCertFragment() {
    // Each call returns a fresh action with an empty map, so setters on one action never affect
    // another.
    return new ActionToSelectMobileCertFragment();
  }

  @NonNull
  public static NavDirections actionToMobileCertRegisterFlow() {
    // A destination that takes no arguments needs no nested class, because ActionOnlyNavDirections
    // pairs the action id with an empty Bundle.
    return new ActionOnlyNavDirections(R.id.action_to_mobile_cert_register_flow);
  }

  @NonNull
  public static NavDirections actionToMobileCertCompletion() {
    return new ActionOnlyNavDirections(R.id.action_to_mobile_cert_completion);
  }

  @NonNull
  public static NavDirections actionToMobileCertCardReader() {
    return new ActionOnlyNavDirections(R.id.action_to_mobile_cert_card_reader);
  }

  @NonNull
  public static ActionToInputCardSignatureCertPasswordWithoutSelectCertFragment actionToInputCardSignatureCertPasswordWithoutSelectCert() {
    return new ActionToInputCardSignatureCertPasswordWithoutSelectCertFragment();
  }

  @NonNull
  public static ActionToGuidanceRegisterMobileCertFlowFragment actionToGuidanceRegisterMobileCertFlowFragment() {
    return new ActionToGuidanceRegisterMobileCertFlowFragment();
  }

  /**
   * 生体認証の利用登録（案内画面）への遷移. It carries no arguments.
   */
  @NonNull
  public static NavDirections actionToUsageRegistration() {
    return new ActionOnlyNavDirections(R.id.action_to_usage_registration);
  }

  @NonNull
  public static NavDirections actionToMobileCertSettings() {
    return new ActionOnlyNavDirections(R.id.action_to_mobile_cert_settings);
  }

  @NonNull
  public static ActionToStartCardSignatureCertIssueFragment actionToStartCardSignatureCertIssueFragment() {
    return new ActionToStartCardSignatureCertIssueFragment();
  }

  @NonNull
  public static ActionToFinishReadCardFragment actionToFinishReadCardFragment() {
    return new ActionToFinishReadCardFragment();
  }

  public static class ActionToSelectMobileCertFragment implements NavDirections {
    /**
     * Nothing in the class writes to this map, so it stays empty: getArguments always puts
     * CertOwnerType.UNKNOWN under "owner", and getOwner returns null.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionToSelectMobileCertFragment() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (this.arguments.containsKey("owner")) {
        CertOwnerType owner = (CertOwnerType) this.arguments.get("owner");
        // Chooses the Bundle method from the declared class rather than the value: putParcelable
        // if CertOwnerType implements Parcelable, otherwise putSerializable. A null value is
        // routed to putParcelable, which stores it as a null entry.
        if (Parcelable.class.isAssignableFrom(CertOwnerType.class) || owner == null) {
          __outBundle.putParcelable("owner", (Parcelable) Parcelable.class.cast(owner));
        } else if (Serializable.class.isAssignableFrom(CertOwnerType.class)) {
          __outBundle.putSerializable("owner", (Serializable) Serializable.class.cast(owner));
        } else {
          throw new UnsupportedOperationException(CertOwnerType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // Reached on every call here. It compiles only because CertOwnerType is Serializable, and
        // the receiver gets UNKNOWN under the same "owner" key.
        __outBundle.putSerializable("owner", CertOwnerType.UNKNOWN);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_to_select_mobile_cert;
    }

    @NonNull
    public CertOwnerType getOwner() {
      return (CertOwnerType) this.arguments.get("owner");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionToSelectMobileCertFragment that = (ActionToSelectMobileCertFragment) object;
      // Because the map is always empty, both key checks pass for any two instances, so equality
      // rests on the action id alone.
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

    @Override
    public int hashCode() {
      int result = 1;
      // With no owner the value is 31*1+0 = 31, then 31*31 plus the action id, so every instance
      // hashes to 961 plus the id.
      result = 31 * result + (getOwner() != null ? getOwner().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSettingForMobileCertFragmentToSelectMobileCertFragment(actionId=" + getActionId() + "){"
          + "owner=" + getOwner()
          + "}";
    }
  }

  /**
   * Carries one optional target type, and the Bundle always has a "targetType" entry, either set
   * or defaulted.
   */
  public static class ActionToGuidanceRegisterMobileCertFlowFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionToGuidanceRegisterMobileCertFlowFragment() {
    }

    @NonNull
    public ActionToGuidanceRegisterMobileCertFlowFragment setTargetType(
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
    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (this.arguments.containsKey("targetType")) {
        IssueTargetType targetType = (IssueTargetType) this.arguments.get("targetType");
        // Makes the same class-based choice as the other actions: putParcelable if IssueTargetType
        // implements Parcelable, otherwise putSerializable.
        if (Parcelable.class.isAssignableFrom(IssueTargetType.class) || targetType == null) {
          __outBundle.putParcelable("targetType", (Parcelable) Parcelable.class.cast(targetType));
        } else if (Serializable.class.isAssignableFrom(IssueTargetType.class)) {
          __outBundle.putSerializable("targetType", (Serializable) Serializable.class.cast(targetType));
        } else {
          throw new UnsupportedOperationException(IssueTargetType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // An unset target type becomes IssueTargetType.UNKNOWN, so the destination never finds the
        // key missing.
        __outBundle.putSerializable("targetType", IssueTargetType.UNKNOWN);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_to_guidance_register_mobile_cert_flow;
    }

    @NonNull
    public IssueTargetType getTargetType() {
      // Reads the map directly, so it returns null when setTargetType was never called, while
      // getArguments would have sent UNKNOWN.
      return (IssueTargetType) this.arguments.get("targetType");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionToGuidanceRegisterMobileCertFlowFragment that = (ActionToGuidanceRegisterMobileCertFlowFragment) object;
      // Presence is compared before value: an action set explicitly to UNKNOWN does not equal an
      // unset one, even though both produce the same Bundle.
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
      // An unset type gives 31*(31*1+0)+id = 961+id. A set type replaces the 0 with its hashCode,
      // so equal actions always hash alike.
      result = 31 * result + (getTargetType() != null ? getTargetType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSettingForMobileCertFragmentToGuidanceRegisterMobileCertFlowFragment(actionId=" + getActionId() + "){"
          + "targetType=" + getTargetType()
          + "}";
    }
  }

  /**
   * Built the same way as the guidance action but tied to a different action id, so only
   * getActionId tells the two apart in behavior.
   */
  public static class ActionToInputCardSignatureCertPasswordWithoutSelectCertFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionToInputCardSignatureCertPasswordWithoutSelectCertFragment() {
    }

    @NonNull
    public ActionToInputCardSignatureCertPasswordWithoutSelectCertFragment setTargetType(
        @NonNull IssueTargetType targetType) {
      // Rejects null at run time, so the map holds a target type only when it is non-null.
      if (targetType == null) {
        throw new IllegalArgumentException("Argument \"targetType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("targetType", targetType);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (this.arguments.containsKey("targetType")) {
        IssueTargetType targetType = (IssueTargetType) this.arguments.get("targetType");
        // Sending a Parcelable type through putParcelable and any other type through
        // putSerializable keeps the stored kind matched to IssueTargetType's declared interfaces.
        if (Parcelable.class.isAssignableFrom(IssueTargetType.class) || targetType == null) {
          __outBundle.putParcelable("targetType", (Parcelable) Parcelable.class.cast(targetType));
        } else if (Serializable.class.isAssignableFrom(IssueTargetType.class)) {
          __outBundle.putSerializable("targetType", (Serializable) Serializable.class.cast(targetType));
        } else {
          throw new UnsupportedOperationException(IssueTargetType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // This is the default for an unset type, and the line compiles only because
        // IssueTargetType is Serializable.
        __outBundle.putSerializable("targetType", IssueTargetType.UNKNOWN);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_to_input_card_signature_cert_password_without_select_cert;
    }

    @NonNull
    public IssueTargetType getTargetType() {
      // Returns null when no type was set; only getArguments applies the UNKNOWN default.
      return (IssueTargetType) this.arguments.get("targetType");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionToInputCardSignatureCertPasswordWithoutSelectCertFragment that = (ActionToInputCardSignatureCertPasswordWithoutSelectCertFragment) object;
      // A mismatch in presence alone makes two actions unequal, even if their Bundles would match.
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
      result = 31 * result + (getTargetType() != null ? getTargetType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSettingForMobileCertFragmentToInputCardSignatureCertPasswordWithoutSelectCertFragment(actionId=" + getActionId() + "){"
          + "targetType=" + getTargetType()
          + "}";
    }
  }

  /**
   * Carries one boolean flag and no target type.
   */
  public static class ActionToStartCardSignatureCertIssueFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionToStartCardSignatureCertIssueFragment() {
    }

    @NonNull
    public ActionToStartCardSignatureCertIssueFragment setModelChangeFlow(boolean modelChangeFlow) {
      // The boolean is boxed into the raw map. Storing false still marks the key as present, which
      // equals notices.
      this.arguments.put("modelChangeFlow", modelChangeFlow);
      return this;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // Only setModelChangeFlow writes this key, always with a Boolean, so the unboxing cast
      // succeeds. An unset flag is sent as false, so the receiver always finds the key.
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
      return R.id.action_to_start_card_signature_cert_issue;
    }

    public boolean getModelChangeFlow() {
      // The && stops before the cast when the key is absent, so an unset flag reads as false
      // instead of failing to unbox null.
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
      ActionToStartCardSignatureCertIssueFragment that = (ActionToStartCardSignatureCertIssueFragment) object;
      // When one side has the flag set to false and the other leaves it unset, this check returns
      // false even though both getModelChangeFlow calls return false.
      if (this.arguments.containsKey("modelChangeFlow") != that.arguments.containsKey("modelChangeFlow")) {
        return false;
      }
      // Compares the flags through getModelChangeFlow, which reads an unset flag as false.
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
      // A true flag gives 31*(31*1+1)+id = 992+id. False and unset both give 961+id, which is
      // allowed because equals already separates them.
      result = 31 * result + (getModelChangeFlow() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSettingForMobileCertFragmentToStartCardSignatureCertIssueFragment(actionId=" + getActionId() + "){"
          + "modelChangeFlow=" + getModelChangeFlow()
          + "}";
    }
  }

  /**
   * This action has no setter, so its map stays empty and the destination always receives
   * IssueTargetType.UNKNOWN.
   */
  public static class ActionToFinishReadCardFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionToFinishReadCardFragment() {
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (this.arguments.containsKey("targetType")) {
        IssueTargetType targetType = (IssueTargetType) this.arguments.get("targetType");
        if (Parcelable.class.isAssignableFrom(IssueTargetType.class) || targetType == null) {
          __outBundle.putParcelable("targetType", (Parcelable) Parcelable.class.cast(targetType));
        } else if (Serializable.class.isAssignableFrom(IssueTargetType.class)) {
          __outBundle.putSerializable("targetType", (Serializable) Serializable.class.cast(targetType));
        } else {
          throw new UnsupportedOperationException(IssueTargetType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // Every call lands here, writing UNKNOWN under "targetType".
        __outBundle.putSerializable("targetType", IssueTargetType.UNKNOWN);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_to_finish_read_card;
    }

    @NonNull
    public IssueTargetType getTargetType() {
      // Always returns null here, since nothing fills the map.
      return (IssueTargetType) this.arguments.get("targetType");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionToFinishReadCardFragment that = (ActionToFinishReadCardFragment) object;
      // Both map checks pass for any two instances, so all of them are equal and, by hashCode
      // below, hash to 961 plus the action id.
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
      result = 31 * result + (getTargetType() != null ? getTargetType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSettingForMobileCertFragmentToFinishReadCardFragment(actionId=" + getActionId() + "){"
          + "targetType=" + getTargetType()
          + "}";
    }
  }
}
