/*
 * Holds only the version number of a fingerprint list, decoded by Moshi from a JSON "version" key.
 * It uses the same null-to-0 reading as SpTsmFingerprintList.
 */
package jp.go.fentaro.sptsmfiledl.model.fingerprint;

import com.squareup.moshi.Json;

public class SpTsmFingerprintListVersion {
    @Json(name = "version")
    private Integer mVersion;

    /**
     * Yields 0 when "version" was absent; isVersionNull separates that case from a real 0.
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
     * Takes a primitive int, so calling the setter can never put the field back to null.
     */
    public void setVersion(int version) {
        mVersion = version;
    }

    @Override
    public String toString() {
        return "SpTsmFingerprintListVersion{" +
                "mVersion=" + mVersion +
                '}';
    }
}
