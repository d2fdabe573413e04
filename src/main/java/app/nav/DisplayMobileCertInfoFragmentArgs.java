/*
 * Reads the three required arguments of a certificate-details screen out of a Bundle and exposes
 * them through typed getters. fromBundle is the only way to build an instance. It checks the keys
 * in the order ownerType, certType, certData, stores each accepted value in a private map, and
 * throws on the first one that is missing or null. The getters, equals, hashCode and toString all
 * read that same map.
 */
package app.nav;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;

import jp.go.fentaro.jpki.constants.CertOwnerType;
import jp.go.fentaro.jpki.constants.ConfirmationCertType;

public class DisplayMobileCertInfoFragmentArgs {
    /**
     * Maps each argument key to its value; only fromBundle writes to it, so an instance does not
     * change after it is built.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Private so that instances come only from fromBundle, which guarantees that all three keys
     * are present.
     */
    private DisplayMobileCertInfoFragmentArgs() {
    }

    @NonNull
    public static DisplayMobileCertInfoFragmentArgs fromBundle(@NonNull Bundle bundle) {
        DisplayMobileCertInfoFragmentArgs displayMobileCertInfoFragmentArgs = new DisplayMobileCertInfoFragmentArgs();
        // Set before any get so that the CertOwnerType and ConfirmationCertType values in the
        // bundle are unmarshalled with the class loader that can resolve the app's classes.
        bundle.setClassLoader(DisplayMobileCertInfoFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("ownerType")) {
            // The check depends only on the class, not on the bundle's contents. It therefore
            // passes for every bundle or throws UnsupportedOperationException for every bundle.
            if (Parcelable.class.isAssignableFrom(CertOwnerType.class) || Serializable.class.isAssignableFrom(CertOwnerType.class)) {
                // A value of another type under this key makes the cast throw ClassCastException,
                // not the IllegalArgumentException used for a null value.
                CertOwnerType certOwnerType = (CertOwnerType) bundle.get("ownerType");
                if (certOwnerType != null) {
                    displayMobileCertInfoFragmentArgs.arguments.put("ownerType", certOwnerType);
                } else {
                    throw new IllegalArgumentException("Argument \"ownerType\" is marked as non-null but was passed a null value.");
                }
            } else {
                throw new UnsupportedOperationException(CertOwnerType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // A missing key is fatal because there is no default. Compare the owner argument of
            // GuidanceBiometricsFlowFragmentArgs, which falls back to UNKNOWN.
            throw new IllegalArgumentException("Required argument \"ownerType\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("certType")) {
            if (Parcelable.class.isAssignableFrom(ConfirmationCertType.class) || Serializable.class.isAssignableFrom(ConfirmationCertType.class)) {
                ConfirmationCertType confirmationCertType = (ConfirmationCertType) bundle.get("certType");
                if (confirmationCertType != null) {
                    displayMobileCertInfoFragmentArgs.arguments.put("certType", confirmationCertType);
                } else {
                    throw new IllegalArgumentException("Argument \"certType\" is marked as non-null but was passed a null value.");
                }
            } else {
                throw new UnsupportedOperationException(ConfirmationCertType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"certType\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("certData")) {
            // certData is read as a plain string, so it needs no Parcelable or Serializable check,
            // but a key that is present with a null string is still rejected.
            String string = bundle.getString("certData");
            if (string != null) {
                displayMobileCertInfoFragmentArgs.arguments.put("certData", string);
            } else {
                throw new IllegalArgumentException("Argument \"certData\" is marked as non-null but was passed a null value.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"certData\" is missing and does not have an android:defaultValue");
        }
        return displayMobileCertInfoFragmentArgs;
    }

    @NonNull
    public String getCertData() {
        // Casts straight from the map. The value is non-null for any instance built by fromBundle,
        // which is what backs the NonNull annotation.
        return (String) arguments.get("certData");
    }

    @NonNull
    public ConfirmationCertType getCertType() {
        return (ConfirmationCertType) arguments.get("certType");
    }

    @NonNull
    public CertOwnerType getOwnerType() {
        return (CertOwnerType) arguments.get("ownerType");
    }

    /**
     * Two instances are equal when they hold the same keys and each pair of values is equal by
     * equals; a null value matches only another null.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DisplayMobileCertInfoFragmentArgs displayMobileCertInfoFragmentArgs = (DisplayMobileCertInfoFragmentArgs) obj;
        if (arguments.containsKey("ownerType") != displayMobileCertInfoFragmentArgs.arguments.containsKey("ownerType")) {
            return false;
        }
        if (getOwnerType() == null ? displayMobileCertInfoFragmentArgs.getOwnerType() != null : !getOwnerType().equals(displayMobileCertInfoFragmentArgs.getOwnerType())) {
            return false;
        }
        if (arguments.containsKey("certType") != displayMobileCertInfoFragmentArgs.arguments.containsKey("certType")) {
            return false;
        }
        if (getCertType() == null ? displayMobileCertInfoFragmentArgs.getCertType() != null : !getCertType().equals(displayMobileCertInfoFragmentArgs.getCertType())) {
            return false;
        }
        if (arguments.containsKey("certData") != displayMobileCertInfoFragmentArgs.arguments.containsKey("certData")) {
            return false;
        }
        if (getCertData() == null ? displayMobileCertInfoFragmentArgs.getCertData() == null : getCertData().equals(displayMobileCertInfoFragmentArgs.getCertData())) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Folds the three hashes with multiplier 31, starting from 1 and using 0 for null, in int
        // arithmetic that wraps on overflow. For hashes 1, 2 and 3 it gives ((1+31)*31+2)*31+3 =
        // 30817.
        return (((((getOwnerType() != null ? getOwnerType().hashCode() : 0) + 31) * 31) + (getCertType() != null ? getCertType().hashCode() : 0)) * 31) + (getCertData() != null ? getCertData().hashCode() : 0);
    }

    public String toString() {
        return "DisplayMobileCertInfoFragmentArgs{ownerType=" + getOwnerType() + ", certType=" + getCertType() + ", certData=" + getCertData() + "}";
    }
}
