/*
 * Holds only the version number of the small version JSON, read with the same key the full list
 * uses.
 */
package jp.go.fentaro.sptsmfiledl.model.qrendpoint;

import com.squareup.moshi.Json;

public class SpTsmQrEndpointListVersion {
    /**
     * Boxed Integer, so the field is null when the JSON lacks a "version" key.
     */
    @Json(name = "version")
    private Integer mVersion;

    /**
     * Returns 0 both for an absent version and for an explicit 0. isVersionNull tells them apart.
     */
    public int getVersion() {
        // 「version」フィールドが指定されていない場合も値を返却できるよう、null判定するロジックを挟む
        if (this.isVersionNull()) return 0;

        return mVersion;
    }

    public boolean isVersionNull() {
        if (mVersion == null) return true;
        else return false;
    }

    /**
     * Autoboxes, so after this call isVersionNull is false even when 0 is passed.
     */
    public void setVersion(int version) {
        mVersion = version;
    }

    @Override
    public String toString() {
        // Shows null for a missing version, unlike getVersion.
        return "SpTsmQrEndpointListVersion{" +
                "mVersion=" + mVersion +
                '}';
    }
}
