/*
 * Wraps one required ExternalInterfaceParameter argument taken from a navigation Bundle. Instances
 * come only from fromBundle, since the constructor is private. It throws IllegalArgumentException
 * when the key is absent, and otherwise stores what the key maps to in a private map. The getter,
 * equals, hashCode and toString all read that one map entry.
 */
package app.nav;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;

import jp.go.fentaro.jpki.model.ExternalInterfaceParameter;

public class InputCardSignatureCertPasswordForExternalFragmentArgs {
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private InputCardSignatureCertPasswordForExternalFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static InputCardSignatureCertPasswordForExternalFragmentArgs fromBundle(
      @NonNull Bundle bundle) {
    InputCardSignatureCertPasswordForExternalFragmentArgs __result = new InputCardSignatureCertPasswordForExternalFragmentArgs();
    // Set first, so that values of the app's own classes stored in the bundle can be unmarshalled
    // when read below.
    bundle.setClassLoader(InputCardSignatureCertPasswordForExternalFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("ExternalInterfaceParameter")) {
      // The test is on the declared class, not the stored value, so it passes or fails the same
      // way for every bundle.
      if (Parcelable.class.isAssignableFrom(ExternalInterfaceParameter.class) || Serializable.class.isAssignableFrom(ExternalInterfaceParameter.class)) {
        ExternalInterfaceParameter externalInterfaceParameter = (ExternalInterfaceParameter) bundle.get("ExternalInterfaceParameter");
        // Stored under the same key string the getter reads. Renaming it on one side only would
        // make the getter find no entry and return null.
        __result.arguments.put("ExternalInterfaceParameter", externalInterfaceParameter);
      } else {
        throw new UnsupportedOperationException(ExternalInterfaceParameter.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // There is no fallback value, so callers must always put this key in the bundle.
      throw new IllegalArgumentException("Required argument \"ExternalInterfaceParameter\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public ExternalInterfaceParameter getExternalInterfaceParameter() {
    return (ExternalInterfaceParameter) arguments.get("ExternalInterfaceParameter");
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
    InputCardSignatureCertPasswordForExternalFragmentArgs that = (InputCardSignatureCertPasswordForExternalFragmentArgs) object;
    if (arguments.containsKey("ExternalInterfaceParameter") != that.arguments.containsKey("ExternalInterfaceParameter")) {
      return false;
    }
    if (getExternalInterfaceParameter() != null ? !getExternalInterfaceParameter().equals(that.getExternalInterfaceParameter()) : that.getExternalInterfaceParameter() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // For a parameter whose hash is h the result is 31 + h, because the seed 1 is multiplied by 31
    // first.
    result = 31 * result + (getExternalInterfaceParameter() != null ? getExternalInterfaceParameter().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "InputCardSignatureCertPasswordForExternalFragmentArgs{"
        + "ExternalInterfaceParameter=" + getExternalInterfaceParameter()
        + "}";
  }
}
