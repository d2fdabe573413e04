/*
 * Reads three navigation arguments from a Bundle in a fixed order: a required password string, a
 * required ExternalInterfaceParameter, and an optional IssueTargetType that defaults to UNKNOWN.
 * Each check can throw, and a failure stops the parse before later keys are read. All three values
 * land in one private map that the getters read. equals, hashCode and toString walk the fields in
 * the same password, parameter, target-type order.
 */
package app.nav;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

import jp.go.fentaro.jpki.constants.IssueTargetType;
import jp.go.fentaro.jpki.model.ExternalInterfaceParameter;

public class PutCardFragmentArgs {
    /**
     * On success this map holds "password" (non-null), "ExternalInterfaceParameter" (possibly
     * null) and "targetType" (non-null).
     */
    private final HashMap values;

    private PutCardFragmentArgs() {
        this.values = new HashMap();
    }

    public static PutCardFragmentArgs fromBundle(Bundle bundle) {
        PutCardFragmentArgs args = new PutCardFragmentArgs();
        // The class loader must be set before bundle.get reads the Parcelable or Serializable
        // values further down.
        bundle.setClassLoader(PutCardFragmentArgs.class.getClassLoader());
        // Password is checked first, so a bundle missing it fails here even if the other keys are
        // present.
        if (!bundle.containsKey("password")) {
            throw new IllegalArgumentException("Required argument \"password\" is missing and does not have an android:defaultValue");
        }
        // getString returns null both for a stored null and for a value that is not a String, and
        // either case is rejected below.
        String string = bundle.getString("password");
        if (string == null) {
            throw new IllegalArgumentException("Argument \"password\" is marked as non-null but was passed a null value.");
        }
        args.values.put("password", string);
        if (!bundle.containsKey("ExternalInterfaceParameter")) {
            throw new IllegalArgumentException("Required argument \"ExternalInterfaceParameter\" is missing and does not have an android:defaultValue");
        } else if (Parcelable.class.isAssignableFrom(ExternalInterfaceParameter.class) || Serializable.class.isAssignableFrom(ExternalInterfaceParameter.class)) {
            // Unlike the password, this value is stored without a null test, so
            // getExternalInterfaceParameter may return null.
            ExternalInterfaceParameter externalInterfaceParameter = (ExternalInterfaceParameter) bundle.get("ExternalInterfaceParameter");
            args.values.put("ExternalInterfaceParameter", externalInterfaceParameter);
            // targetType is optional: a present key must hold non-null, and an absent key falls
            // back to UNKNOWN.
            if (bundle.containsKey("targetType")) {
                if (Parcelable.class.isAssignableFrom(IssueTargetType.class) || Serializable.class.isAssignableFrom(IssueTargetType.class)) {
                    IssueTargetType issueTargetType = (IssueTargetType) bundle.get("targetType");
                    if (issueTargetType == null) {
                        throw new IllegalArgumentException("Argument \"targetType\" is marked as non-null but was passed a null value.");
                    }
                    args.values.put("targetType", issueTargetType);
                } else {
                    throw new UnsupportedOperationException(IssueTargetType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            } else {
                args.values.put("targetType", IssueTargetType.UNKNOWN);
            }
            // This is the only successful return, reached after all three entries are in the map.
            return args;
        } else {
            throw new UnsupportedOperationException(ExternalInterfaceParameter.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
    }

    public ExternalInterfaceParameter getExternalInterfaceParameter() {
        return (ExternalInterfaceParameter) this.values.get("ExternalInterfaceParameter");
    }

    public String getPassword() {
        return (String) this.values.get("password");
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
        PutCardFragmentArgs that = (PutCardFragmentArgs) obj;
        // Each field's key presence and value are compared in turn, and any difference returns
        // false immediately.
        if (this.values.containsKey("password") != that.values.containsKey("password")) {
            return false;
        }
        if (getPassword() != null) {
            if (!getPassword().equals(that.getPassword())) {
                return false;
            }
        } else if (that.getPassword() != null) {
            return false;
        }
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
        int i = 0;
        // The hash starts from 1 * 31 and folds each field in as (acc + hash) * 31, with the last
        // field added without a multiply. For example, hashes 1, 2 and 3 give ((31 + 1) * 31 + 2)
        // * 31 + 3 = 30817.
        int i2 = 1 * 31;
        int hashCode = (i2 + (getPassword() != null ? getPassword().hashCode() : 0)) * 31;
        if (getExternalInterfaceParameter() != null) {
            // i2 is reused here to hold the parameter's hash, or 0 if it is null.
            i2 = getExternalInterfaceParameter().hashCode();
        } else {
            i2 = 0;
        }
        hashCode = (hashCode + i2) * 31;
        if (getTargetType() != null) {
            i = getTargetType().hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return "PutCardFragmentArgs{password=" + getPassword() + ", ExternalInterfaceParameter=" + getExternalInterfaceParameter() + ", targetType=" + getTargetType() + "}";
    }
}
