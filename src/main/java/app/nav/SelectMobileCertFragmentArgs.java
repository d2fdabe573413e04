/*
 * Turns the optional owner navigation argument in a Bundle into a typed CertOwnerType, kept in a
 * private map. fromBundle, the only factory, stores the supplied owner or falls back to
 * CertOwnerType.UNKNOWN when the key is absent. The getter, equals, hashCode and toString read
 * that single entry.
 */
package app.nav;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;

import jp.go.fentaro.jpki.constants.CertOwnerType;

public class SelectMobileCertFragmentArgs {
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private SelectMobileCertFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static SelectMobileCertFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SelectMobileCertFragmentArgs __result = new SelectMobileCertFragmentArgs();
    // Needed before bundle.get so that values of the app's own classes stored in the bundle can be
    // unmarshalled.
    bundle.setClassLoader(SelectMobileCertFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("owner")) {
      if (Parcelable.class.isAssignableFrom(CertOwnerType.class) || Serializable.class.isAssignableFrom(CertOwnerType.class)) {
        CertOwnerType owner = (CertOwnerType) bundle.get("owner");
        // The key is present but maps to null, which fails instead of defaulting. The default
        // applies only when the key is missing.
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
    SelectMobileCertFragmentArgs that = (SelectMobileCertFragmentArgs) object;
    // Every instance from fromBundle has the key, so this check passes and owner equality decides.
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
    // With owner hash h the result is 31 + h, since the seed 1 is multiplied by 31 first.
    result = 31 * result + (getOwner() != null ? getOwner().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SelectMobileCertFragmentArgs{"
        + "owner=" + getOwner()
        + "}";
  }
}
