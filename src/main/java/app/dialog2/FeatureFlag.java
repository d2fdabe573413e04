package app.dialog2;

import android.os.Parcel;
import android.os.Parcelable;

import j2.q_2;
import k2.a_2;
import k2.b_2;

/**
 * A named version value sent through a Parcel. Equality and hashing use the name and the effective
 * version, never legacyVersion.
 */
public class FeatureFlag extends a_2 {
    public static final Parcelable.Creator<FeatureFlag> CREATOR = new ModuleVersionCreator();
    @Deprecated
    private final int legacyVersion;
    private final String name;
    private final long version;

    public FeatureFlag(String name, int legacyVersion, long version) {
        this.name = name;
        this.legacyVersion = legacyVersion;
        this.version = version;
    }

    public FeatureFlag(String name, long version) {
        this.name = name;
        this.version = version;
        // -1 marks the legacy version as unset.
        this.legacyVersion = -1;
    }

    public final boolean equals(Object other) {
        if (other instanceof FeatureFlag) {
            FeatureFlag featureFlag = (FeatureFlag)other;
            if ((getName() != null && getName().equals(featureFlag.getName()) || (getName() == null && featureFlag.getName() == null)) && getVersion() == featureFlag.getVersion())
                return true;
        }
        return false;
    }

    public final int hashCode() {
        return q_2.b(getName(), getVersion());
    }

    public String getName() {
        return name;
    }

    // Falls back to the legacy int version when no long version was set.
    public long getVersion() {
        long l = version;
        // For example, version -1 with legacyVersion 3 gives 3. With nothing set, -1 is returned.
        if (l == -1L)
            return legacyVersion;
        return l;
    }

    public final String toString() {
        q_2.a_2 toStringHelper = q_2.c(this);
        toStringHelper.a("name", getName());
        toStringHelper.a("version", Long.valueOf(getVersion()));
        return toStringHelper.toString();
    }

    /**
     * Field ids 1, 2 and 3 must match the cases in ModuleVersionCreator. Field 3 carries the
     * effective version, not the raw field.
     */
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = b_2.a(parcel);
        b_2.k(parcel, 1, getName(), false);
        b_2.g(parcel, 2, legacyVersion);
        b_2.i(parcel, 3, getVersion());
        b_2.b(parcel, start);
    }
}
