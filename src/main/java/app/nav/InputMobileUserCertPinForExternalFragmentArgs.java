/*
 * Reads one required ExternalInterfaceParameter from a navigation Bundle into a private map. A
 * missing key throws IllegalArgumentException, while a present key with a null value is stored as
 * null. Instances exist only through fromBundle. The getter, equals, hashCode and toString operate
 * on that single stored value.
 */
package app.nav;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

import jp.go.fentaro.jpki.model.ExternalInterfaceParameter;

public class InputMobileUserCertPinForExternalFragmentArgs {
    /**
     * Filled only in fromBundle. On success it holds one entry, whose value may be null.
     */
    private final HashMap values;

    private InputMobileUserCertPinForExternalFragmentArgs() {
        this.values = new HashMap();
    }

    public static InputMobileUserCertPinForExternalFragmentArgs fromBundle(Bundle bundle) {
        InputMobileUserCertPinForExternalFragmentArgs args = new InputMobileUserCertPinForExternalFragmentArgs();
        // The app's class loader is needed so that bundle.get can instantiate the stored parameter
        // class.
        bundle.setClassLoader(InputMobileUserCertPinForExternalFragmentArgs.class.getClassLoader());
        if (!bundle.containsKey("ExternalInterfaceParameter")) {
            throw new IllegalArgumentException("Required argument \"ExternalInterfaceParameter\" is missing and does not have an android:defaultValue");
        } else if (Parcelable.class.isAssignableFrom(ExternalInterfaceParameter.class) || Serializable.class.isAssignableFrom(ExternalInterfaceParameter.class)) {
            ExternalInterfaceParameter externalInterfaceParameter = (ExternalInterfaceParameter) bundle.get("ExternalInterfaceParameter");
            // Nothing rejects null here, so callers of getExternalInterfaceParameter may receive
            // null.
            args.values.put("ExternalInterfaceParameter", externalInterfaceParameter);
            return args;
        } else {
            throw new UnsupportedOperationException(ExternalInterfaceParameter.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
    }

    public ExternalInterfaceParameter getExternalInterfaceParameter() {
        return (ExternalInterfaceParameter) this.values.get("ExternalInterfaceParameter");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        InputMobileUserCertPinForExternalFragmentArgs that = (InputMobileUserCertPinForExternalFragmentArgs) obj;
        if (this.values.containsKey("ExternalInterfaceParameter") != that.values.containsKey("ExternalInterfaceParameter")) {
            return false;
        }
        // A null on both sides falls through to true, and a null on one side only returns false.
        if (getExternalInterfaceParameter() != null) {
            if (!getExternalInterfaceParameter().equals(that.getExternalInterfaceParameter())) {
                return false;
            }
        } else if (that.getExternalInterfaceParameter() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A null value yields 31, and otherwise the result is 31 plus the value's hash.
        return 31 + (getExternalInterfaceParameter() != null ? getExternalInterfaceParameter().hashCode() : 0);
    }

    @Override
    public String toString() {
        return "InputMobileUserCertPinForExternalFragmentArgs{ExternalInterfaceParameter=" + getExternalInterfaceParameter() + "}";
    }
}
