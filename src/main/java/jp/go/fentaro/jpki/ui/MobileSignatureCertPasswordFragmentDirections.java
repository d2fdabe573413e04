/*
 * Builds the navigation actions for four destinations: one that shows certificate details and
 * needs three values, one that takes an optional IssueTargetType, and two generic actions with no
 * arguments. Each action object keeps its values in a private map. The navigation library reads
 * getActionId and getArguments, and getArguments turns the map into a new Bundle. For the optional
 * value, getArguments writes IssueTargetType.UNKNOWN when setTargetType was never called, while
 * getTargetType still returns null in that case.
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
import jp.go.fentaro.jpki.constants.CertOwnerType;
import jp.go.fentaro.jpki.constants.ConfirmationCertType;
import jp.go.fentaro.jpki.constants.IssueTargetType;

/**
 * Holds only static factories, and every call builds a new action object.
 */
public class MobileSignatureCertPasswordFragmentDirections {
  @NonNull
  public static ToInputCardSignatureCertPasswordWithoutSelectCertAction toInputCardSignatureCertPasswordWithoutSelectCert() {
    return new ToInputCardSignatureCertPasswordWithoutSelectCertAction();
  }

  @NonNull
  public static ToDisplayMobileCertInfoAction toDisplayMobileCertInfo(@SuppressLint("UnknownNullness") CertOwnerType ownerType,
      @SuppressLint("UnknownNullness") ConfirmationCertType certType,
      @SuppressLint("UnknownNullness") String certData) {
    return new ToDisplayMobileCertInfoAction(ownerType, certType, certData);
  }

  /**
   * These two actions carry only their ids, R.id.to_genericAction1 and R.id.to_genericAction2, and
   * send an empty Bundle.
   */
  @NonNull
  public static NavDirections toGenericAction1() {
    return new ActionOnlyNavDirections(R.id.to_genericAction1);
  }

  @NonNull
  public static NavDirections toGenericAction2() {
    return new ActionOnlyNavDirections(R.id.to_genericAction2);
  }

  @SuppressWarnings("unchecked")
  public static class ToDisplayMobileCertInfoAction implements NavDirections {
    /**
     * Keyed by ownerType, certType and certData. The same names are used as the Bundle keys.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ToDisplayMobileCertInfoAction(@SuppressLint("UnknownNullness") CertOwnerType ownerType,
        @SuppressLint("UnknownNullness") ConfirmationCertType certType,
        @SuppressLint("UnknownNullness") String certData) {
      // Each check runs before its put. A throw means no object is returned, so the partly filled
      // map is never seen.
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

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("ownerType")) {
        CertOwnerType ownerType = (CertOwnerType) arguments.get("ownerType");
        // Each enum-typed value goes through the same choice, Parcelable first and then
        // Serializable. Null cannot reach this point because of the constructor checks.
        if (Parcelable.class.isAssignableFrom(CertOwnerType.class) || ownerType == null) {
          __result.putParcelable("ownerType", (Parcelable) Parcelable.class.cast(ownerType));
        } else if (Serializable.class.isAssignableFrom(CertOwnerType.class)) {
          __result.putSerializable("ownerType", (Serializable) Serializable.class.cast(ownerType));
        } else {
          throw new UnsupportedOperationException(CertOwnerType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("certType")) {
        ConfirmationCertType certType = (ConfirmationCertType) arguments.get("certType");
        if (Parcelable.class.isAssignableFrom(ConfirmationCertType.class) || certType == null) {
          __result.putParcelable("certType", (Parcelable) Parcelable.class.cast(certType));
        } else if (Serializable.class.isAssignableFrom(ConfirmationCertType.class)) {
          __result.putSerializable("certType", (Serializable) Serializable.class.cast(certType));
        } else {
          throw new UnsupportedOperationException(ConfirmationCertType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("certData")) {
        String certData = (String) arguments.get("certData");
        // A String is written directly with putString, so no interface check is needed.
        __result.putString("certData", certData);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.toDisplayMobileCertInfoFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public CertOwnerType getOwnerType() {
      return (CertOwnerType) arguments.get("ownerType");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ConfirmationCertType getCertType() {
      return (ConfirmationCertType) arguments.get("certType");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getCertData() {
      return (String) arguments.get("certData");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ToDisplayMobileCertInfoAction that = (ToDisplayMobileCertInfoAction) object;
      // Values are compared in the order ownerType, certType, certData, then the action id. The
      // first difference returns false.
      if (arguments.containsKey("ownerType") != that.arguments.containsKey("ownerType")) {
        return false;
      }
      if (getOwnerType() != null ? !getOwnerType().equals(that.getOwnerType()) : that.getOwnerType() != null) {
        return false;
      }
      if (arguments.containsKey("certType") != that.arguments.containsKey("certType")) {
        return false;
      }
      if (getCertType() != null ? !getCertType().equals(that.getCertType()) : that.getCertType() != null) {
        return false;
      }
      if (arguments.containsKey("certData") != that.arguments.containsKey("certData")) {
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

    @Override
    public int hashCode() {
      int result = 1;
      // The hash folds in the three values and then the id, using 0 for null and int arithmetic
      // that wraps on overflow. With hashes 1, 2, 3 and id 4, the steps are 32, 994, 30817, and
      // 955331.
      result = 31 * result + (getOwnerType() != null ? getOwnerType().hashCode() : 0);
      result = 31 * result + (getCertType() != null ? getCertType().hashCode() : 0);
      result = 31 * result + (getCertData() != null ? getCertData().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints all three values, certData included, through their toString.
      return "ActionInputMobileSignatureCertPasswordFragmentToDisplayMobileCertInfoFragment(actionId=" + getActionId() + "){"
          + "ownerType=" + getOwnerType()
          + ", certType=" + getCertType()
          + ", certData=" + getCertData()
          + "}";
    }
  }

  /**
   * Action to R.id.toInputCardSignatureCertPasswordWithoutSelectCertFragment. Its only argument,
   * targetType, is optional and is set after construction.
   */
  public static class ToInputCardSignatureCertPasswordWithoutSelectCertAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Starts with an empty map, so the targetType key is absent until setTargetType runs.
     */
    private ToInputCardSignatureCertPasswordWithoutSelectCertAction() {
    }

    @NonNull
    public ToInputCardSignatureCertPasswordWithoutSelectCertAction setTargetType(
        @SuppressLint("UnknownNullness") IssueTargetType targetType) {
      // Null is refused. A second call replaces the earlier value under the same key.
      if (targetType == null) {
        throw new IllegalArgumentException("Argument \"targetType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("targetType", targetType);
      // Returning this lets the call chain directly onto the factory.
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("targetType")) {
        IssueTargetType targetType = (IssueTargetType) arguments.get("targetType");
        if (Parcelable.class.isAssignableFrom(IssueTargetType.class) || targetType == null) {
          __result.putParcelable("targetType", (Parcelable) Parcelable.class.cast(targetType));
        } else if (Serializable.class.isAssignableFrom(IssueTargetType.class)) {
          __result.putSerializable("targetType", (Serializable) Serializable.class.cast(targetType));
        } else {
          throw new UnsupportedOperationException(IssueTargetType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // When setTargetType was never called, the Bundle still receives a targetType entry:
        // IssueTargetType.UNKNOWN, written as a Serializable. The receiver therefore always finds
        // the key.
        __result.putSerializable("targetType", (Serializable) Serializable.class.cast(IssueTargetType.UNKNOWN));
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.toInputCardSignatureCertPasswordWithoutSelectCertFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public IssueTargetType getTargetType() {
      // Reads only the map, so before setTargetType it returns null rather than the UNKNOWN that
      // getArguments writes.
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
      ToInputCardSignatureCertPasswordWithoutSelectCertAction that = (ToInputCardSignatureCertPasswordWithoutSelectCertAction) object;
      // An action with no target type and one with UNKNOWN set compare unequal here, even though
      // their Bundles carry the same value.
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
      // When no target type is set, the hash is 31 * 31 plus the action id.
      result = 31 * result + (getTargetType() != null ? getTargetType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionInputMobileSignatureCertPasswordFragmentToInputCardSignatureCertPasswordWithoutSelectCertFragment(actionId=" + getActionId() + "){"
          + "targetType=" + getTargetType()
          + "}";
    }
  }
}
