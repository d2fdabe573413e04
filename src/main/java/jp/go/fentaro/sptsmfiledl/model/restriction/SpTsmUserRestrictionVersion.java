/*
 * Moshi-mapped holder for only the "version" field of user restriction data, using the same
 * null-aware handling as SpTsmUserRestrictionInformation.
 */
package jp.go.fentaro.sptsmfiledl.model.restriction;

import com.squareup.moshi.Json;

/**
 * Class containing the version of the user-based restriction data
 */
public class SpTsmUserRestrictionVersion {

    @Json(name = "version")
    private Integer mVersion;

    /**
     * A missing key reads back as 0; isVersionNull tells it apart from a real 0.
     */
    public int getVersion() { return mVersion != null ? mVersion : 0; }

    public void setVersion(int version) {
        mVersion = version;
    }

    public boolean isVersionNull() {
        return mVersion == null;
    }

    @Override
    public String toString() {
        return "SpTsmUserRestrictionVersion{" +
                "mVersion=" + mVersion +
                '}';
    }
}
