/*
 * Holds one fingerprint list entry, a fingerprint string and the two name strings nameJa and
 * nameEn, which Moshi binds from the JSON keys of the same names.
 */
package jp.go.fentaro.sptsmfiledl.model.fingerprint;

import com.squareup.moshi.Json;

public class SpTsmFingerprintListItem {
    @Json(name = "fingerprint")
    private String mFingerprint;

    @Json(name = "nameJa")
    private String mNameJa;

    @Json(name = "nameEn")
    private String mNameEn;

    /**
     * This getter and the two below return null when their key was missing from the JSON, since no
     * defaults are set.
     */
    public String getFingerprint() {
        return mFingerprint;
    }

    public String getNameEn() {
        return mNameEn;
    }

    public String getNameJa() {
        return mNameJa;
    }

    public void setFingerprint(String fingerprint) {
        mFingerprint = fingerprint;
    }

    public void setNameEn(String nameEn) {
        mNameEn = nameEn;
    }

    public void setNameJa(String nameJa) {
        mNameJa = nameJa;
    }

    @Override
    public String toString() {
        // Each string is wrapped in quotes, so a missing value prints as 'null' and an empty one
        // prints as ''.
        return "SpTsmFingerprintListItem{" +
                "mFingerprint='" + mFingerprint + '\'' +
                ", mNameJa='" + mNameJa + '\'' +
                ", mNameEn='" + mNameEn + '\'' +
                '}';
    }
}
