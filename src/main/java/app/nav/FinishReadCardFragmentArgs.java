/*
 * Turns a navigation argument Bundle into a typed holder for one optional targetType value.
 * Instances come only from fromBundle, because the constructor is private. It stores the supplied
 * IssueTargetType, or IssueTargetType.UNKNOWN when the key is absent, so every returned instance
 * has the key set. The private map is the only state, and the getter, equals, hashCode and
 * toString all read it.
 */
package app.nav;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;

import jp.go.fentaro.jpki.constants.IssueTargetType;

public class FinishReadCardFragmentArgs {
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private FinishReadCardFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static FinishReadCardFragmentArgs fromBundle(@NonNull Bundle bundle) {
    FinishReadCardFragmentArgs __result = new FinishReadCardFragmentArgs();
    // Set before reading, so that Parcelable or Serializable values of the app's own classes can
    // be unmarshalled from the bundle.
    bundle.setClassLoader(FinishReadCardFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("targetType")) {
      if (Parcelable.class.isAssignableFrom(IssueTargetType.class) || Serializable.class.isAssignableFrom(IssueTargetType.class)) {
        IssueTargetType targetType = (IssueTargetType) bundle.get("targetType");
        // A key that is present but mapped to null is rejected. Only an absent key gets the
        // default.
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
    FinishReadCardFragmentArgs that = (FinishReadCardFragmentArgs) object;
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
    // A target type whose hash is h gives 31 * 1 + h = 31 + h.
    result = 31 * result + (getTargetType() != null ? getTargetType().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "FinishReadCardFragmentArgs{"
        + "targetType=" + getTargetType()
        + "}";
  }
}
