/*
 * Root object of the QR endpoint list JSON, decoded by Moshi: a version number plus the
 * environments, each of which holds its services. Nothing below the root is checked in this class.
 */
package jp.go.fentaro.sptsmfiledl.model.qrendpoint;

import com.squareup.moshi.Json;

import java.util.List;

public class SpTsmQrEndpointList {
    /**
     * Boxed Integer so that a missing "version" key can be detected as null.
     */
    @Json(name = "version")
    private Integer mVersion;

    @Json(name = "envList")
    private List<SpTsmQrEndpointEnvItem> mEnvList;

    /**
     * Null when the JSON has no "envList". The reference is returned without copying.
     */
    public List<SpTsmQrEndpointEnvItem> getEnvList() {
        return mEnvList;
    }

    /**
     * A missing version and an explicit 0 both come back as 0. Check isVersionNull first when the
     * difference matters.
     */
    public int getVersion() {
        // 「version」フィールドが指定されていない場合も値を返却できるよう、null判定するロジックを挟む
        if (this.isVersionNull()) return 0;

        return mVersion;
    }

    public boolean isVersionNull() {
        // True for any instance decoded from JSON without a version key, and for a new instance
        // before setVersion is called.
        if (mVersion == null) return true;
        else return false;
    }

    /**
     * Stores the given reference unchanged, and null is accepted.
     */
    public void setEnvList(List<SpTsmQrEndpointEnvItem> envList) {
        mEnvList = envList;
    }

    /**
     * Autoboxes the int, so after any call isVersionNull is false, even for setVersion(0).
     */
    public void setVersion(int version) {
        mVersion = version;
    }

    @Override
    public String toString() {
        // Prints the boxed field, so a missing version shows as null here while getVersion gives
        // 0.
        return "SpTsmQrEndpointList{" +
                "mVersion=" + mVersion +
                ", mEnvList=" + mEnvList +
                '}';
    }
}
