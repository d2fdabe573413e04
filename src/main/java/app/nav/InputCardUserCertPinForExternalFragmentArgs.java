/*
 * Holds one required ExternalInterfaceParameter argument extracted from a navigation Bundle. The
 * private constructor leaves fromBundle as the only entry point. It throws
 * IllegalArgumentException when the key is missing, and otherwise keeps the mapped value in a
 * private map. The getter, equals, hashCode and toString each work from that single map entry.
 */
package app.nav;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;

import jp.go.fentaro.jpki.model.ExternalInterfaceParameter;

public class InputCardUserCertPinForExternalFragmentArgs {
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private InputCardUserCertPinForExternalFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static InputCardUserCertPinForExternalFragmentArgs fromBundle(@NonNull Bundle bundle) {
    InputCardUserCertPinForExternalFragmentArgs __result = new InputCardUserCertPinForExternalFragmentArgs();
    // Needed before bundle.get so that Parcelable or Serializable classes of the app unpack with
    // the right class loader.
    bundle.setClassLoader(InputCardUserCertPinForExternalFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("ExternalInterfaceParameter")) {
      // The condition looks only at the class, so it cannot change per call. If false, any bundle
      // holding the key throws UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(ExternalInterfaceParameter.class) || Serializable.class.isAssignableFrom(ExternalInterfaceParameter.class)) {
        ExternalInterfaceParameter externalInterfaceParameter = (ExternalInterfaceParameter) bundle.get("ExternalInterfaceParameter");
        __result.arguments.put("ExternalInterfaceParameter", externalInterfaceParameter);
      } else {
        throw new UnsupportedOperationException(ExternalInterfaceParameter.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // This argument has no default, so its absence stops construction instead of substituting a
      // value.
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
    InputCardUserCertPinForExternalFragmentArgs that = (InputCardUserCertPinForExternalFragmentArgs) object;
    // Both sides built by fromBundle always contain the key, so this check passes and the next one
    // decides.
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
    // With parameter hash h the result is 31 + h. It reduces to 31 only if the stored value is
    // null.
    result = 31 * result + (getExternalInterfaceParameter() != null ? getExternalInterfaceParameter().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "InputCardUserCertPinForExternalFragmentArgs{"
        + "ExternalInterfaceParameter=" + getExternalInterfaceParameter()
        + "}";
  }
}
