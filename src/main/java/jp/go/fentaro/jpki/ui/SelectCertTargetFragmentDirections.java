/*
 * Builds the navigation direction from the certificate-target selection screen to the mobile
 * certificate selection screen. The factory hands out a builder whose optional owner argument is
 * set through a chained setter and kept in a private map. getArguments turns that map into the
 * Bundle the destination reads, writing CertOwnerType.UNKNOWN when no owner was set. equals,
 * hashCode and toString read the same map and action id.
 */
package jp.go.fentaro.jpki.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import jp.go.fentaro.jpki.R;
import jp.go.fentaro.jpki.constants.CertOwnerType;

public class SelectCertTargetFragmentDirections {
  public static ActionToSelectMobileCert actionToSelectMobileCert() {
    return new ActionToSelectMobileCert();
  }

  public static class ActionToSelectMobileCert implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionToSelectMobileCert() {
    }

    @SuppressWarnings("unchecked")
    public ActionToSelectMobileCert setOwner(@NonNull CertOwnerType owner) {
      if (owner == null) {
        throw new IllegalArgumentException("Argument \"owner\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("owner", owner);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("owner")) {
        CertOwnerType owner = (CertOwnerType) arguments.get("owner");
        // The branch is fixed by CertOwnerType's declared interfaces. The null half of the test is
        // never met, because setOwner refuses null and is the map's only writer.
        if (Parcelable.class.isAssignableFrom(CertOwnerType.class) || owner == null) {
          __outBundle.putParcelable("owner", (Parcelable) Parcelable.class.cast(owner));
        } else if (Serializable.class.isAssignableFrom(CertOwnerType.class)) {
          __outBundle.putSerializable("owner", (Serializable) Serializable.class.cast(owner));
        } else {
          throw new UnsupportedOperationException(CertOwnerType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
          // Keeps "owner" present in every Bundle, relying on CertOwnerType.UNKNOWN being
          // Serializable.
          __outBundle.putSerializable("owner", (Serializable) Serializable.class.cast(CertOwnerType.UNKNOWN));
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_select_cert_target_fragment_to_select_mobile_cert_fragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public CertOwnerType getOwner() {
      // Returns null before setOwner runs, not the UNKNOWN that getArguments writes.
      return (CertOwnerType) arguments.get("owner");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionToSelectMobileCert that = (ActionToSelectMobileCert) object;
      // An unset owner and an explicit UNKNOWN compare unequal here, even though their Bundles
      // match.
      if (arguments.containsKey("owner") != that.arguments.containsKey("owner")) {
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
      // With owner hash h and action id a, the result is 31 * (31 + h) + a, so an unset owner
      // gives 961 + a.
      result = 31 * result + (getOwner() != null ? getOwner().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSelectCertTargetFragmentToSelectMobileCertFragment(actionId=" + getActionId() + "){"
          + "owner=" + getOwner()
          + "}";
    }
  }
}
