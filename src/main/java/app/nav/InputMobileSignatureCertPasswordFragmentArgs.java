/*
 * Reads two optional enum-like values from a navigation Bundle, "targetType" as IssueTargetType
 * and "owner" as CertOwnerType. Each one falls back to its UNKNOWN constant when its key is
 * absent. targetType is processed first, so a bad targetType throws before owner is examined. Both
 * values go into one private map that the getters read, and equals and hashCode combine them in
 * the same order.
 */
package app.nav;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

import jp.go.fentaro.jpki.constants.CertOwnerType;
import jp.go.fentaro.jpki.constants.IssueTargetType;

public class InputMobileSignatureCertPasswordFragmentArgs {
    /**
     * After fromBundle, this map holds "targetType" and "owner", each with a non-null value.
     */
    private final HashMap values;

    private InputMobileSignatureCertPasswordFragmentArgs() {
        this.values = new HashMap();
    }

    public static InputMobileSignatureCertPasswordFragmentArgs fromBundle(Bundle bundle) {
        InputMobileSignatureCertPasswordFragmentArgs args = new InputMobileSignatureCertPasswordFragmentArgs();
        // Set before any bundle.get so both stored values can be rebuilt with the app's class
        // loader.
        bundle.setClassLoader(InputMobileSignatureCertPasswordFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("targetType")) {
            if (Parcelable.class.isAssignableFrom(IssueTargetType.class) || Serializable.class.isAssignableFrom(IssueTargetType.class)) {
                IssueTargetType issueTargetType = (IssueTargetType) bundle.get("targetType");
                // A present key mapped to null throws IllegalArgumentException. Only a missing key
                // gets UNKNOWN.
                if (issueTargetType == null) {
                    throw new IllegalArgumentException("Argument \"targetType\" is marked as non-null but was passed a null value.");
                }
                args.values.put("targetType", issueTargetType);
            } else {
                throw new UnsupportedOperationException(IssueTargetType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // This default keeps getTargetType non-null when the caller omitted the key.
            args.values.put("targetType", IssueTargetType.UNKNOWN);
        }
        // The same pattern repeats for owner, independent of the targetType outcome except that a
        // targetType failure has already thrown.
        if (bundle.containsKey("owner")) {
            if (Parcelable.class.isAssignableFrom(CertOwnerType.class) || Serializable.class.isAssignableFrom(CertOwnerType.class)) {
                CertOwnerType certOwnerType = (CertOwnerType) bundle.get("owner");
                if (certOwnerType == null) {
                    throw new IllegalArgumentException("Argument \"owner\" is marked as non-null but was passed a null value.");
                }
                args.values.put("owner", certOwnerType);
            } else {
                throw new UnsupportedOperationException(CertOwnerType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // A missing "owner" key becomes CertOwnerType.UNKNOWN.
            args.values.put("owner", CertOwnerType.UNKNOWN);
        }
        return args;
    }

    public CertOwnerType getOwner() {
        return (CertOwnerType) this.values.get("owner");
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
        InputMobileSignatureCertPasswordFragmentArgs that = (InputMobileSignatureCertPasswordFragmentArgs) obj;
        // Each field is checked in turn, key presence first and then value, and the method returns
        // false at the first difference.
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
        if (this.values.containsKey("owner") != that.values.containsKey("owner")) {
            return false;
        }
        if (getOwner() != null) {
            if (!getOwner().equals(that.getOwner())) {
                return false;
            }
        } else if (that.getOwner() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i = 0;
        // The hash is (targetType hash + 31) * 31 + owner hash, with null fields counted as 0. For
        // example, hashes 5 and 7 give 36 * 31 + 7 = 1123. Arithmetic wraps on int overflow.
        int hashCode = ((getTargetType() != null ? getTargetType().hashCode() : 0) + 31) * 31;
        if (getOwner() != null) {
            i = getOwner().hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return "InputMobileSignatureCertPasswordFragmentArgs{targetType=" + getTargetType() + ", owner=" + getOwner() + "}";
    }
}
