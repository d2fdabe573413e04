/*
 * Holds a whitelist read from JSON by Moshi: a version and a list of SpTsmWhiteListItem entries. A
 * missing version reads as 0 through getVersion, while isVersionNull tells it apart from an
 * explicit 0.
 */
package jp.go.fentaro.sptsmfiledl.model.whitelist;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * SPTSM ホワイトリスト用モデルクラス
 */
public class SpTsmWhiteList {

    /**
     * Boxed so an absent "version" key stays null instead of becoming 0.
     */
    @Json(name = "version")
    private Integer mVersion;

    @Json(name = "list")
    private List<SpTsmWhiteListItem> mList;

    public List<SpTsmWhiteListItem> getList() {
        // Returned as is, so it is null when the JSON had no "list" key.
        return mList;
    }

    /**
     * バージョンを取得する。<br>
     * バージョンを取得する時、バージョン値がnullの場合には0を返す。
     * @return ホワイトリストバージョン
     */
    public int getVersion() {
        if (isVersionNull()) {
            return 0;
        }
        return mVersion;
    }

    /**
     * バージョン値がnullかどうかを判断する。
     * @return バージョン値がnullの場合、trueを返す。<br>
     *         バージョン値がnullでない場合、falseを返す。
     */
    public boolean isVersionNull() {
        return mVersion == null;
    }

    public void setList(List<SpTsmWhiteListItem> list) {
        mList = list;
    }

    public void setVersion(int version) {
        mVersion = version;
    }

    @Override
    public String toString() {
        return "SpTsmWhiteList{" +
                "mVersion=" + mVersion +
                ", mList=" + mList +
                '}';
    }
}
