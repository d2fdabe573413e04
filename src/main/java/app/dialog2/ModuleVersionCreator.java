/*
 * Rebuilds a FeatureFlag from a SafeParcel. The header check yields the end offset, and each field
 * header up to that offset is dispatched by id: 1 is the name, 2 the legacy int, 3 the long
 * version.
 */
package app.dialog2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ModuleVersionCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String name = null;
        // Defaults stand in for absent fields: version -1 makes getVersion fall back to the legacy
        // int.
        long version = -1L;
        int legacyVersion = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 3:
                    version = SafeParcelReader.readLong(parcel, header);
                    break;
                case 2:
                    legacyVersion = SafeParcelReader.readInt(parcel, header);
                    break;
                case 1:
                    name = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped, so parcels that carry extra fields still read.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if reading did not stop exactly at the end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new FeatureFlag(name, legacyVersion, version);
    }

    public final Object[] newArray(int size) {
        return new FeatureFlag[size];
    }
}
