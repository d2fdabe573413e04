/*
 * Reads the single owner argument of the biometrics-flow screen from a Bundle. fromBundle treats
 * the key as optional and falls back to CertOwnerType.UNKNOWN when it is absent, but rejects a key
 * that is present with a null value. The getter, equals, hashCode and toString all read the value
 * that fromBundle stored in the private map.
 */
package app.nav;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;

import jp.go.fentaro.jpki.constants.CertOwnerType;

public class GuidanceBiometricsFlowFragmentArgs {
    private final HashMap arguments = new HashMap();

    private GuidanceBiometricsFlowFragmentArgs() {
    }

    @NonNull
    public static GuidanceBiometricsFlowFragmentArgs fromBundle(@NonNull Bundle bundle) {
        CertOwnerType certOwnerType;
        GuidanceBiometricsFlowFragmentArgs guidanceBiometricsFlowFragmentArgs = new GuidanceBiometricsFlowFragmentArgs();
        bundle.setClassLoader(GuidanceBiometricsFlowFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("owner")) {
            if (Parcelable.class.isAssignableFrom(CertOwnerType.class) || Serializable.class.isAssignableFrom(CertOwnerType.class)) {
                // A value that is not a CertOwnerType under this key throws ClassCastException at
                // the cast.
                certOwnerType = (CertOwnerType) bundle.get("owner");
                if (certOwnerType == null) {
                    throw new IllegalArgumentException("Argument \"owner\" is marked as non-null but was passed a null value.");
                }
            } else {
                throw new UnsupportedOperationException(CertOwnerType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // An absent key yields UNKNOWN, so after fromBundle the map always holds a non-null
            // owner and getOwner never returns null.
            certOwnerType = CertOwnerType.UNKNOWN;
        }
        guidanceBiometricsFlowFragmentArgs.arguments.put("owner", certOwnerType);
        return guidanceBiometricsFlowFragmentArgs;
    }

    @NonNull
    public CertOwnerType getOwner() {
        return (CertOwnerType) arguments.get("owner");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        GuidanceBiometricsFlowFragmentArgs guidanceBiometricsFlowFragmentArgs = (GuidanceBiometricsFlowFragmentArgs) obj;
        if (arguments.containsKey("owner") != guidanceBiometricsFlowFragmentArgs.arguments.containsKey("owner")) {
            return false;
        }
        if (getOwner() == null ? guidanceBiometricsFlowFragmentArgs.getOwner() == null : getOwner().equals(guidanceBiometricsFlowFragmentArgs.getOwner())) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // The result is 31 plus the owner's hash; a null owner would give exactly 31.
        return 31 + (getOwner() != null ? getOwner().hashCode() : 0);
    }

    public String toString() {
        return "GuidanceBiometricsFlowFragmentArgs{owner=" + getOwner() + "}";
    }
}
