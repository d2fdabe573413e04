/*
 * Turns an Android navigation Bundle into an args object that holds one required
 * ExternalInterfaceParameter in a private map. The private constructor means fromBundle is the
 * only way to create an instance, so every instance has passed its checks. A missing key or a null
 * value throws IllegalArgumentException. The getter reads the map, and equals, hashCode and
 * toString all work from that one value.
 */
package app.nav;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

import jp.go.fentaro.jpki.model.ExternalInterfaceParameter;

public class DisplayBasicFourInfoFragmentArgs {
    /**
     * Keys are the same strings as the bundle keys. After fromBundle returns, the map holds
     * exactly one entry, and its value is non-null.
     */
    private final HashMap values;

    private DisplayBasicFourInfoFragmentArgs() {
        this.values = new HashMap();
    }

    public static DisplayBasicFourInfoFragmentArgs fromBundle(Bundle bundle) {
        DisplayBasicFourInfoFragmentArgs args = new DisplayBasicFourInfoFragmentArgs();
        // Setting this class's loader lets bundle.get rebuild a Parcelable or Serializable value
        // using the app's own classes.
        bundle.setClassLoader(DisplayBasicFourInfoFragmentArgs.class.getClassLoader());
        if (!bundle.containsKey("ExternalInterfaceParameter")) {
            throw new IllegalArgumentException("Required argument \"ExternalInterfaceParameter\" is missing and does not have an android:defaultValue");
        } else if (Parcelable.class.isAssignableFrom(ExternalInterfaceParameter.class) || Serializable.class.isAssignableFrom(ExternalInterfaceParameter.class)) {
            ExternalInterfaceParameter externalInterfaceParameter = (ExternalInterfaceParameter) bundle.get("ExternalInterfaceParameter");
            // A key that is present but maps to null is rejected here. An absent key was already
            // rejected above.
            if (externalInterfaceParameter == null) {
                throw new IllegalArgumentException("Argument \"ExternalInterfaceParameter\" is marked as non-null but was passed a null value.");
            }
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
        DisplayBasicFourInfoFragmentArgs that = (DisplayBasicFourInfoFragmentArgs) obj;
        // Key presence is compared before the values, so two instances are unequal if only one
        // holds the entry, even when both getters return null.
        if (this.values.containsKey("ExternalInterfaceParameter") != that.values.containsKey("ExternalInterfaceParameter")) {
            return false;
        }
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
        // The result is 31 * 1 plus the field's hash, so a null field gives 31.
        return 31 + (getExternalInterfaceParameter() != null ? getExternalInterfaceParameter().hashCode() : 0);
    }

    @Override
    public String toString() {
        return "DisplayBasicFourInfoFragmentArgs{ExternalInterfaceParameter=" + getExternalInterfaceParameter() + "}";
    }
}
