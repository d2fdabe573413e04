/*
 * Reads two required navigation arguments, an ExternalInterfaceParameter and then an
 * MjpkiScreenFlowType, from a Bundle into a private map. Each must be present and non-null, or
 * IllegalArgumentException is thrown. The second check is nested inside the first success branch,
 * so the first key is always validated before the second. The getters read the map, and equals,
 * hashCode and toString combine both values in that same order.
 */
package app.nav;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.jpki.model.ExternalInterfaceParameter;

public class LoginProgressFragmentArgs {
    /**
     * When fromBundle returns, this map holds both keys with non-null values.
     */
    private final HashMap values;

    private LoginProgressFragmentArgs() {
        this.values = new HashMap();
    }

    public static LoginProgressFragmentArgs fromBundle(Bundle bundle) {
        LoginProgressFragmentArgs args = new LoginProgressFragmentArgs();
        // Set before the first bundle.get so both stored objects unmarshal with the app's classes.
        bundle.setClassLoader(LoginProgressFragmentArgs.class.getClassLoader());
        // A missing first key throws at once, and "MjpkiScreenFlowType" is never looked at.
        if (!bundle.containsKey("ExternalInterfaceParameter")) {
            throw new IllegalArgumentException("Required argument \"ExternalInterfaceParameter\" is missing and does not have an android:defaultValue");
        } else if (Parcelable.class.isAssignableFrom(ExternalInterfaceParameter.class) || Serializable.class.isAssignableFrom(ExternalInterfaceParameter.class)) {
            ExternalInterfaceParameter externalInterfaceParameter = (ExternalInterfaceParameter) bundle.get("ExternalInterfaceParameter");
            // A present key holding null is rejected just like an absent one, though with a
            // different message.
            if (externalInterfaceParameter == null) {
                throw new IllegalArgumentException("Argument \"ExternalInterfaceParameter\" is marked as non-null but was passed a null value.");
            }
            args.values.put("ExternalInterfaceParameter", externalInterfaceParameter);
            // This is reached only after the first value is stored. A throw here discards the
            // partly filled args object, because it is never returned.
            if (!bundle.containsKey("MjpkiScreenFlowType")) {
                throw new IllegalArgumentException("Required argument \"MjpkiScreenFlowType\" is missing and does not have an android:defaultValue");
            } else if (Parcelable.class.isAssignableFrom(MjpkiScreenFlowType.class) || Serializable.class.isAssignableFrom(MjpkiScreenFlowType.class)) {
                MjpkiScreenFlowType mjpkiScreenFlowType = (MjpkiScreenFlowType) bundle.get("MjpkiScreenFlowType");
                if (mjpkiScreenFlowType == null) {
                    throw new IllegalArgumentException("Argument \"MjpkiScreenFlowType\" is marked as non-null but was passed a null value.");
                }
                args.values.put("MjpkiScreenFlowType", mjpkiScreenFlowType);
                // This is the only successful return, reached when both values passed every check.
                return args;
            } else {
                throw new UnsupportedOperationException(MjpkiScreenFlowType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // This else pairs with the outer type test, so the message names
            // ExternalInterfaceParameter, not MjpkiScreenFlowType.
            throw new UnsupportedOperationException(ExternalInterfaceParameter.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
    }

    public ExternalInterfaceParameter getExternalInterfaceParameter() {
        return (ExternalInterfaceParameter) this.values.get("ExternalInterfaceParameter");
    }

    public MjpkiScreenFlowType getMjpkiScreenFlowType() {
        return (MjpkiScreenFlowType) this.values.get("MjpkiScreenFlowType");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        LoginProgressFragmentArgs that = (LoginProgressFragmentArgs) obj;
        // Fields are compared in bundle order, key presence before value, stopping at the first
        // mismatch.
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
        if (this.values.containsKey("MjpkiScreenFlowType") != that.values.containsKey("MjpkiScreenFlowType")) {
            return false;
        }
        if (getMjpkiScreenFlowType() != null) {
            if (!getMjpkiScreenFlowType().equals(that.getMjpkiScreenFlowType())) {
                return false;
            }
        } else if (that.getMjpkiScreenFlowType() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i = 0;
        // The hash is (parameter hash + 31) * 31 + flow-type hash. For example, hashes 10 and 2
        // give 41 * 31 + 2 = 1273. Int overflow wraps silently.
        int hashCode = ((getExternalInterfaceParameter() != null ? getExternalInterfaceParameter().hashCode() : 0) + 31) * 31;
        if (getMjpkiScreenFlowType() != null) {
            i = getMjpkiScreenFlowType().hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return "LoginProgressFragmentArgs{ExternalInterfaceParameter=" + getExternalInterfaceParameter() + ", MjpkiScreenFlowType=" + getMjpkiScreenFlowType() + "}";
    }
}
