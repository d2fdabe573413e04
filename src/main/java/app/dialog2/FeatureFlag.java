/*
 * Holds a named module version that can cross process boundaries as a SafeParcel. writeToParcel
 * emits the name, the legacy int and the resolved long version as fields 1, 2 and 3, and
 * ModuleVersionCreator reads them back. A long version of -1 means it is unset, so getVersion
 * falls back to the int. equals, hashCode and toString use that resolved value rather than the raw
 * fields.
 */
package app.dialog2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class FeatureFlag extends AbstractSafeParcelable {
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
        // Marks the legacy int as unused; if version is also -1, getVersion returns -1.
        this.legacyVersion = -1;
    }

    public final boolean equals(Object other) {
        if (other instanceof FeatureFlag) {
            FeatureFlag featureFlag = (FeatureFlag)other;
            // Example: FeatureFlag("a", 3, -1L) equals FeatureFlag("a", 3L) because both resolve
            // to version 3; the legacy field counts only through that fallback.
            if ((getName() != null && getName().equals(featureFlag.getName()) || (getName() == null && featureFlag.getName() == null)) && getVersion() == featureFlag.getVersion())
                return true;
        }
        return false;
    }

    public final int hashCode() {
        return Objects.hashCode(getName(), getVersion());
    }

    public String getName() {
        return name;
    }

    // Falls back to the legacy int version when no long version was set.
    public long getVersion() {
        long l = version;
        if (l == -1L)
            return legacyVersion;
        return l;
    }

    public final String toString() {
        Objects.ToStringHelper toStringHelper = Objects.toStringHelper(this);
        toStringHelper.add("name", getName());
        toStringHelper.add("version", Long.valueOf(getVersion()));
        return toStringHelper.toString();
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // With writeNull false, a null name is left out of the parcel, so the reader keeps its
        // null default.
        SafeParcelWriter.writeString(parcel, 1, getName(), false);
        SafeParcelWriter.writeInt(parcel, 2, legacyVersion);
        SafeParcelWriter.writeLong(parcel, 3, getVersion());
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
