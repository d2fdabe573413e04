/*
 * Holds a fingerprint list that Moshi decodes from JSON with a "version" number and a "list" array
 * of items. The @Json annotations bind each JSON key to its m-prefixed field.
 */
package jp.go.fentaro.sptsmfiledl.model.fingerprint;

import com.squareup.moshi.Json;

import java.util.List;

public class SpTsmFingerprintList {
    @Json(name = "version")
    private Integer mVersion;

    @Json(name = "list")
    private List<SpTsmFingerprintListItem> mList;

    /**
     * Returns null when the JSON had no "list" key, because no empty-list default is set.
     */
    public List<SpTsmFingerprintListItem> getList() {
        return mList;
    }

    /**
     * A missing version reads as 0, so call isVersionNull to tell it apart from an explicit 0.
     */
    public int getVersion() {
        // 「version」フィールドが指定されていない場合も値を返却できるよう、null判定するロジックを挟む
        if (this.isVersionNull()) return 0;

        // Unboxing cannot meet null here because the check above has already returned.
        return mVersion;
    }

    public boolean isVersionNull() {
        if (mVersion == null) return true;
        else return false;
    }

    public void setList(List<SpTsmFingerprintListItem> list) {
        mList = list;
    }

    public void setVersion(int version) {
        mVersion = version;
    }

    @Override
    public String toString() {
        return "SpTsmFingerprintList{" +
                "mVersion=" + mVersion +
                ", mList=" + mList +
                '}';
    }
}
