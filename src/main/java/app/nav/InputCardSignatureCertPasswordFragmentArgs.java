/*
 * Reads two optional navigation arguments, a modelChangeFlow flag and a targetType, from a Bundle
 * into a private map. It substitutes false and IssueTargetType.UNKNOWN when a key is absent.
 * fromBundle is the only factory, so both keys are present in the map of every instance. The two
 * getters, equals, hashCode and toString read that map, and equals compares the flag before the
 * target type.
 */
package app.nav;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;

import jp.go.fentaro.jpki.constants.IssueTargetType;

public class InputCardSignatureCertPasswordFragmentArgs {
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private InputCardSignatureCertPasswordFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static InputCardSignatureCertPasswordFragmentArgs fromBundle(@NonNull Bundle bundle) {
    InputCardSignatureCertPasswordFragmentArgs __result = new InputCardSignatureCertPasswordFragmentArgs();
    // Set before any read, so that values of the app's own classes inside the bundle resolve with
    // this class loader.
    bundle.setClassLoader(InputCardSignatureCertPasswordFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("modelChangeFlow")) {
      // Bundle.getBoolean yields false if the key maps to something other than a boolean, so a
      // mistyped value reads like the default.
      boolean modelChangeFlow = bundle.getBoolean("modelChangeFlow");
      __result.arguments.put("modelChangeFlow", modelChangeFlow);
    } else {
      __result.arguments.put("modelChangeFlow", false);
    }
    if (bundle.containsKey("targetType")) {
      if (Parcelable.class.isAssignableFrom(IssueTargetType.class) || Serializable.class.isAssignableFrom(IssueTargetType.class)) {
        IssueTargetType targetType = (IssueTargetType) bundle.get("targetType");
        // A present key mapped to null is rejected here. Only an absent key falls back to UNKNOWN.
        if (targetType == null) {
          throw new IllegalArgumentException("Argument \"targetType\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("targetType", targetType);
      } else {
        throw new UnsupportedOperationException(IssueTargetType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.arguments.put("targetType", IssueTargetType.UNKNOWN);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getModelChangeFlow() {
    // The cast unboxes the stored Boolean. It relies on fromBundle having put a value under this
    // key, since a missing entry would unbox null and throw.
    return (boolean) arguments.get("modelChangeFlow");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public IssueTargetType getTargetType() {
    return (IssueTargetType) arguments.get("targetType");
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    InputCardSignatureCertPasswordFragmentArgs that = (InputCardSignatureCertPasswordFragmentArgs) object;
    if (arguments.containsKey("modelChangeFlow") != that.arguments.containsKey("modelChangeFlow")) {
      return false;
    }
    if (getModelChangeFlow() != that.getModelChangeFlow()) {
      return false;
    }
    if (arguments.containsKey("targetType") != that.arguments.containsKey("targetType")) {
      return false;
    }
    if (getTargetType() != null ? !getTargetType().equals(that.getTargetType()) : that.getTargetType() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With the flag true and a target hash h the result is 31 * (31 + 1) + h = 992 + h. With the
    // flag false it is 31 * 31 + h = 961 + h.
    result = 31 * result + (getModelChangeFlow() ? 1 : 0);
    result = 31 * result + (getTargetType() != null ? getTargetType().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "InputCardSignatureCertPasswordFragmentArgs{"
        + "modelChangeFlow=" + getModelChangeFlow()
        + ", targetType=" + getTargetType()
        + "}";
  }
}
