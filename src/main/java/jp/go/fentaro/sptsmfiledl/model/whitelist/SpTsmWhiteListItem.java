/*
 * Holds one whitelist entry read from JSON by Moshi: a URL with a Japanese and an English name,
 * under the keys "url", "nameJa" and "nameEn". Each field is null when its key is absent, and the
 * getters return it unchanged.
 */
package jp.go.fentaro.sptsmfiledl.model.whitelist;

import com.squareup.moshi.Json;

/**
 * SPTSM ホワイトリスト Item用モデルクラス
 */
public class SpTsmWhiteListItem {

    @Json(name = "url")
    private String mUrl;

    @Json(name = "nameJa")
    private String mNameJa;

    @Json(name = "nameEn")
    private String mNameEn;

    public String getNameEn() {
        return mNameEn;
    }

    public String getNameJa() {
        return mNameJa;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setNameEn(String nameEn) {
        mNameEn = nameEn;
    }

    public void setNameJa(String nameJa) {
        mNameJa = nameJa;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public String toString() {
        // Each field is wrapped in quotes, so a null field prints as 'null' inside the quotes.
        return "SpTsmWhiteListItem{" +
                "mUrl='" + mUrl + '\'' +
                ", mNameJa='" + mNameJa + '\'' +
                ", mNameEn='" + mNameEn + '\'' +
                '}';
    }
}
