/*
 * Builds an args object from a navigation Bundle that holds one IssueTargetType under
 * "targetType". When the key is absent, the value falls back to IssueTargetType.UNKNOWN.
 * fromBundle is the only factory. getTargetType reads the private map, and equals, hashCode and
 * toString compare or print that value.
 */
package app.nav;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

import jp.go.fentaro.jpki.constants.IssueTargetType;

public class GuidanceRegisterMobileCertFlowFragmentArgs {
    /**
     * After fromBundle, this map always contains "targetType" with a non-null value, whichever
     * branch ran.
     */
    private final HashMap values;

    private GuidanceRegisterMobileCertFlowFragmentArgs() {
        this.values = new HashMap();
    }

    public static GuidanceRegisterMobileCertFlowFragmentArgs fromBundle(Bundle bundle) {
        GuidanceRegisterMobileCertFlowFragmentArgs args = new GuidanceRegisterMobileCertFlowFragmentArgs();
        // The class loader must be set before bundle.get so the enum or Parcelable value can be
        // resolved with app classes.
        bundle.setClassLoader(GuidanceRegisterMobileCertFlowFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("targetType")) {
            if (Parcelable.class.isAssignableFrom(IssueTargetType.class) || Serializable.class.isAssignableFrom(IssueTargetType.class)) {
                IssueTargetType issueTargetType = (IssueTargetType) bundle.get("targetType");
                // A key that is present with a null value throws. Only an absent key gets the
                // default.
                if (issueTargetType == null) {
                    throw new IllegalArgumentException("Argument \"targetType\" is marked as non-null but was passed a null value.");
                }
                args.values.put("targetType", issueTargetType);
            } else {
                throw new UnsupportedOperationException(IssueTargetType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // An absent key yields UNKNOWN, so getTargetType returns non-null for instances from
            // fromBundle.
            args.values.put("targetType", IssueTargetType.UNKNOWN);
        }
        return args;
    }

    public IssueTargetType getTargetType() {
        return (IssueTargetType) this.values.get("targetType");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        GuidanceRegisterMobileCertFlowFragmentArgs that = (GuidanceRegisterMobileCertFlowFragmentArgs) obj;
        if (this.values.containsKey("targetType") != that.values.containsKey("targetType")) {
            return false;
        }
        if (getTargetType() != null) {
            if (!getTargetType().equals(that.getTargetType())) {
                return false;
            }
        } else if (that.getTargetType() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // If the target type's hash were 9, the result would be 31 + 9 = 40.
        return 31 + (getTargetType() != null ? getTargetType().hashCode() : 0);
    }

    @Override
    public String toString() {
        return "GuidanceRegisterMobileCertFlowFragmentArgs{targetType=" + getTargetType() + "}";
    }
}
