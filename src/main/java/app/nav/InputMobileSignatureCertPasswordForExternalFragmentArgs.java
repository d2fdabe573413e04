/*
 * Extracts a single required ExternalInterfaceParameter from a navigation Bundle into a private
 * map. fromBundle is the only way to obtain an instance. It throws IllegalArgumentException if the
 * key is missing, and otherwise records what the key maps to. getExternalInterfaceParameter reads
 * that entry back, and equals, hashCode and toString build on the same entry.
 */
package app.nav;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;

import jp.go.fentaro.jpki.model.ExternalInterfaceParameter;

public class InputMobileSignatureCertPasswordForExternalFragmentArgs {
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private InputMobileSignatureCertPasswordForExternalFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static InputMobileSignatureCertPasswordForExternalFragmentArgs fromBundle(
      @NonNull Bundle bundle) {
    InputMobileSignatureCertPasswordForExternalFragmentArgs __result = new InputMobileSignatureCertPasswordForExternalFragmentArgs();
    // Has to precede bundle.get. Otherwise values of the app's own Parcelable or Serializable
    // classes could not be unmarshalled from the bundle.
    bundle.setClassLoader(InputMobileSignatureCertPasswordForExternalFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("ExternalInterfaceParameter")) {
      // The check is made against the declared type, so its result is the same for every bundle. A
      // negative result turns any bundle with the key into UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(ExternalInterfaceParameter.class) || Serializable.class.isAssignableFrom(ExternalInterfaceParameter.class)) {
        ExternalInterfaceParameter externalInterfaceParameter = (ExternalInterfaceParameter) bundle.get("ExternalInterfaceParameter");
        __result.arguments.put("ExternalInterfaceParameter", externalInterfaceParameter);
      } else {
        throw new UnsupportedOperationException(ExternalInterfaceParameter.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // No default exists for this argument, so a bundle without the key cannot produce an
      // instance.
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
    InputMobileSignatureCertPasswordForExternalFragmentArgs that = (InputMobileSignatureCertPasswordForExternalFragmentArgs) object;
    // A mismatch in key presence makes the instances unequal before their values are compared.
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
    // For a stored parameter with hash h this gives 31 * 1 + h = 31 + h.
    result = 31 * result + (getExternalInterfaceParameter() != null ? getExternalInterfaceParameter().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "InputMobileSignatureCertPasswordForExternalFragmentArgs{"
        + "ExternalInterfaceParameter=" + getExternalInterfaceParameter()
        + "}";
  }
}
