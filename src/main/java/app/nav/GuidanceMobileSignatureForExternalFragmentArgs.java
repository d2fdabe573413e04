/*
 * Builds a typed holder for one required ExternalInterfaceParameter argument read from a
 * navigation Bundle. fromBundle is the only way to create an instance. It throws
 * IllegalArgumentException when the key is missing or maps to null, so a returned instance always
 * holds a non-null value under that key. The private map is the single piece of state behind the
 * getter, equals, hashCode and toString.
 */
package app.nav;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;

import jp.go.fentaro.jpki.model.ExternalInterfaceParameter;

public class GuidanceMobileSignatureForExternalFragmentArgs {
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private GuidanceMobileSignatureForExternalFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static GuidanceMobileSignatureForExternalFragmentArgs fromBundle(@NonNull Bundle bundle) {
    GuidanceMobileSignatureForExternalFragmentArgs __result = new GuidanceMobileSignatureForExternalFragmentArgs();
    // Must come before bundle.get so that the app's own classes packed into the bundle resolve
    // through this class loader.
    bundle.setClassLoader(GuidanceMobileSignatureForExternalFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("ExternalInterfaceParameter")) {
      // The check inspects the parameter class itself, so its outcome never varies between
      // bundles. When it is false, every bundle containing the key ends in
      // UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(ExternalInterfaceParameter.class) || Serializable.class.isAssignableFrom(ExternalInterfaceParameter.class)) {
        ExternalInterfaceParameter externalInterfaceParameter = (ExternalInterfaceParameter) bundle.get("ExternalInterfaceParameter");
        if (externalInterfaceParameter == null) {
          throw new IllegalArgumentException("Argument \"ExternalInterfaceParameter\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("ExternalInterfaceParameter", externalInterfaceParameter);
      } else {
        throw new UnsupportedOperationException(ExternalInterfaceParameter.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // This argument has no default, so an absent key is a hard failure rather than a fallback.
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
    GuidanceMobileSignatureForExternalFragmentArgs that = (GuidanceMobileSignatureForExternalFragmentArgs) object;
    // Instances from fromBundle both contain the key, so equality comes down to the equals of the
    // two parameter objects.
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
    // A parameter with hash h gives 31 * 1 + h = 31 + h. A null value would give 31.
    result = 31 * result + (getExternalInterfaceParameter() != null ? getExternalInterfaceParameter().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "GuidanceMobileSignatureForExternalFragmentArgs{"
        + "ExternalInterfaceParameter=" + getExternalInterfaceParameter()
        + "}";
  }
}
