/*
 * Reads one required ExternalInterfaceParameter from a navigation Bundle into a private map and
 * exposes it through a typed getter. Instances come only from fromBundle. A missing key throws
 * IllegalArgumentException, but a key whose value is null is stored as null. equals, hashCode and
 * toString use that single stored value and each handles the null case.
 */
package app.nav;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

import jp.go.fentaro.jpki.model.ExternalInterfaceParameter;

public class GuidanceBiometricsFlowForExternalFragmentArgs {
    /**
     * This map is filled only by fromBundle. On success it holds the "ExternalInterfaceParameter"
     * entry, which may be null.
     */
    private final HashMap values;

    private GuidanceBiometricsFlowForExternalFragmentArgs() {
        this.values = new HashMap();
    }

    public static GuidanceBiometricsFlowForExternalFragmentArgs fromBundle(Bundle bundle) {
        GuidanceBiometricsFlowForExternalFragmentArgs args = new GuidanceBiometricsFlowForExternalFragmentArgs();
        // The class loader is set first so that bundle.get can unmarshal the app's own Parcelable
        // or Serializable class.
        bundle.setClassLoader(GuidanceBiometricsFlowForExternalFragmentArgs.class.getClassLoader());
        if (!bundle.containsKey("ExternalInterfaceParameter")) {
            throw new IllegalArgumentException("Required argument \"ExternalInterfaceParameter\" is missing and does not have an android:defaultValue");
        } else if (Parcelable.class.isAssignableFrom(ExternalInterfaceParameter.class) || Serializable.class.isAssignableFrom(ExternalInterfaceParameter.class)) {
            ExternalInterfaceParameter externalInterfaceParameter = (ExternalInterfaceParameter) bundle.get("ExternalInterfaceParameter");
            // The value is stored without a null test, so getExternalInterfaceParameter can return
            // null for an instance built here.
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
        GuidanceBiometricsFlowForExternalFragmentArgs that = (GuidanceBiometricsFlowForExternalFragmentArgs) obj;
        if (this.values.containsKey("ExternalInterfaceParameter") != that.values.containsKey("ExternalInterfaceParameter")) {
            return false;
        }
        // When both values are null, neither branch returns false, so the two instances count as
        // equal.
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
        // A null field contributes 0, giving 31. Any other value gives 31 plus its own hash, in
        // wrapping int arithmetic.
        return 31 + (getExternalInterfaceParameter() != null ? getExternalInterfaceParameter().hashCode() : 0);
    }

    @Override
    public String toString() {
        return "GuidanceBiometricsFlowForExternalFragmentArgs{ExternalInterfaceParameter=" + getExternalInterfaceParameter() + "}";
    }
}
