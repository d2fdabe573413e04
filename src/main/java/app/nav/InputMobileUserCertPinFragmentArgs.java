/*
 * Reads one optional owner argument of type CertOwnerType from a navigation Bundle into a private
 * map. fromBundle is the only factory. It stores the supplied owner, or CertOwnerType.UNKNOWN when
 * the key is absent, so every instance carries the key. getOwner, equals, hashCode and toString
 * all derive from that one entry.
 */
package app.nav;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;

import jp.go.fentaro.jpki.constants.CertOwnerType;

public class InputMobileUserCertPinFragmentArgs {
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private InputMobileUserCertPinFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static InputMobileUserCertPinFragmentArgs fromBundle(@NonNull Bundle bundle) {
    InputMobileUserCertPinFragmentArgs __result = new InputMobileUserCertPinFragmentArgs();
    // Set before reading, so that values of the app's own classes in the bundle unmarshal through
    // this class loader.
    bundle.setClassLoader(InputMobileUserCertPinFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("owner")) {
      if (Parcelable.class.isAssignableFrom(CertOwnerType.class) || Serializable.class.isAssignableFrom(CertOwnerType.class)) {
        CertOwnerType owner = (CertOwnerType) bundle.get("owner");
        // A present key mapped to null is refused. Only a missing key gets UNKNOWN.
        if (owner == null) {
          throw new IllegalArgumentException("Argument \"owner\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("owner", owner);
      } else {
        throw new UnsupportedOperationException(CertOwnerType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.arguments.put("owner", CertOwnerType.UNKNOWN);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public CertOwnerType getOwner() {
    return (CertOwnerType) arguments.get("owner");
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
    InputMobileUserCertPinFragmentArgs that = (InputMobileUserCertPinFragmentArgs) object;
    if (arguments.containsKey("owner") != that.arguments.containsKey("owner")) {
      return false;
    }
    if (getOwner() != null ? !getOwner().equals(that.getOwner()) : that.getOwner() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // An owner with hash h gives 31 * 1 + h = 31 + h.
    result = 31 * result + (getOwner() != null ? getOwner().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "InputMobileUserCertPinFragmentArgs{"
        + "owner=" + getOwner()
        + "}";
  }
}
