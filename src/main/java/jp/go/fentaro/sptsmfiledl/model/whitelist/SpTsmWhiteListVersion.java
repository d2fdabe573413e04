/*
 * Holds only the version number of a whitelist, read from JSON by Moshi, so the version can be
 * checked without the list. It handles null the same way as SpTsmWhiteList: getVersion gives 0 for
 * a missing value and isVersionNull detects it.
 */
package jp.go.fentaro.sptsmfiledl.model.whitelist;

import com.squareup.moshi.Json;

/**
 * SPTSM ホワイトリストバージョン用モデルクラス
 */
public class SpTsmWhiteListVersion {

    @Json(name = "version")
    private Integer mVersion;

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

    public void setVersion(int version) {
        mVersion = version;
    }

    @Override
    public String toString() {
        return "SpTsmWhiteListVersion{" +
                "mVersion=" + mVersion +
                '}';
    }
}
