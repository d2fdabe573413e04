/*
 * Reads an optional IssueTargetType named "targetType" from a navigation Bundle into a private
 * map, using IssueTargetType.UNKNOWN when the key is absent. Because the constructor is private,
 * instances exist only through fromBundle. The getter, equals, hashCode and toString all work from
 * the single stored value.
 */
package app.nav;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

import jp.go.fentaro.jpki.constants.IssueTargetType;

public class InputCardSignatureCertPasswordWithoutSelectCertFragmentArgs {
    /**
     * Holds the single "targetType" entry. Both branches of fromBundle put a non-null value here.
     */
    private final HashMap values;

    private InputCardSignatureCertPasswordWithoutSelectCertFragmentArgs() {
        this.values = new HashMap();
    }

    public static InputCardSignatureCertPasswordWithoutSelectCertFragmentArgs fromBundle(Bundle bundle) {
        InputCardSignatureCertPasswordWithoutSelectCertFragmentArgs args = new InputCardSignatureCertPasswordWithoutSelectCertFragmentArgs();
        // The class loader has to be in place before bundle.get deserializes the stored
        // IssueTargetType.
        bundle.setClassLoader(InputCardSignatureCertPasswordWithoutSelectCertFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("targetType")) {
            // If IssueTargetType implements neither Parcelable nor Serializable, this check fails
            // and UnsupportedOperationException is thrown.
            if (Parcelable.class.isAssignableFrom(IssueTargetType.class) || Serializable.class.isAssignableFrom(IssueTargetType.class)) {
                IssueTargetType issueTargetType = (IssueTargetType) bundle.get("targetType");
                // A present key with a null value is refused rather than replaced by the default.
                if (issueTargetType == null) {
                    throw new IllegalArgumentException("Argument \"targetType\" is marked as non-null but was passed a null value.");
                }
                args.values.put("targetType", issueTargetType);
            } else {
                throw new UnsupportedOperationException(IssueTargetType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // The default applies only when the key is missing altogether.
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
        InputCardSignatureCertPasswordWithoutSelectCertFragmentArgs that = (InputCardSignatureCertPasswordWithoutSelectCertFragmentArgs) obj;
        // Presence is compared first. Because fromBundle always stores the key, this test passes
        // for any two instances it built.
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
        // The hash is 31 plus the value's hash, so equal target types give equal hashes.
        return 31 + (getTargetType() != null ? getTargetType().hashCode() : 0);
    }

    @Override
    public String toString() {
        return "InputCardSignatureCertPasswordWithoutSelectCertFragmentArgs{targetType=" + getTargetType() + "}";
    }
}
