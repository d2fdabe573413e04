/*
 * Moshi model for one information entry. It holds Japanese and English titles, screen reader texts
 * in kana and English, Japanese and English URLs, a list of site strings, and a from/to Date
 * range. Every field maps to the JSON key of the same name without the m prefix. toString lists
 * all fields for logging.
 */
package jp.go.fentaro.mpa.domain.model.information;

import com.squareup.moshi.Json;

import java.util.Date;
import java.util.List;

/**
 * お知らせWebサービスのレスポンスデータを格納するモデル。
 */
public class InformationListItem {
    public String getTitle() {
        return mTitle;
    }

    public String getTitleEn() {
        return mTitleEn;
    }

    public String getScreenReaderKana() {
        return mScreenReaderKana;
    }

    public String getScreenReaderEn() {
        return mScreenReaderEn;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getUrlEn() {
        return mUrlEn;
    }

    /**
     * Returns the stored list itself, so changes made by callers show up in this item.
     */
    public List<String> getSite() {
        return mSite;
    }

    /**
     * Start of the entry's date range; null when the response has no "from" key.
     */
    public Date getFrom() {
        return mFrom;
    }

    public Date getTo() {
        return mTo;
    }

    public void setFrom(Date from) {
        mFrom = from;
    }

    public void setTo(Date to) {
        mTo = to;
    }
    public void setTitle(String title) {
        mTitle = title;
    }
    public void setTitleEn(String titleEn) {
        mTitleEn = titleEn;
    }
    public void setScreenReaderKana(String screenReaderKana) {
        mScreenReaderKana = screenReaderKana;
    }
    public void setScreenReaderEn(String screenReaderEn) {
        mScreenReaderEn = screenReaderEn;
    }
    public void setUrl(String url) {
        mUrl = url;
    }
    public void setUrlEn(String urlEn) {
        mUrlEn = urlEn;
    }
    public void setSite(List<String> site) {
        mSite = site;
    }


    /**
     * Each JSON name matches the getter name, so "titleEn" fills mTitleEn and is returned by
     * getTitleEn.
     */
    @Json(name = "title")
    private String mTitle;

    @Json(name = "titleEn")
    private String mTitleEn;

    @Json(name = "screenReaderKana")
    private String mScreenReaderKana;

    @Json(name = "screenReaderEn")
    private String mScreenReaderEn;

    @Json(name = "url")
    private String mUrl;

    @Json(name = "urlEn")
    private String mUrlEn;

    @Json(name = "site")
    private List<String> mSite;

    /**
     * Moshi's core has no adapter for java.util.Date, so the from and to fields need one supplied
     * to the Moshi instance that parses this class.
     */
    @Json(name = "from")
    private Date mFrom;

    @Json(name = "to")
    private Date mTo;

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("InformationListItem{");
        sb.append("mTitle='").append(mTitle).append('\'');
        sb.append(", mTitleEn='").append(mTitleEn).append('\'');
        sb.append(", mScreenReaderKana='").append(mScreenReaderKana).append('\'');
        sb.append(", mScreenReaderEn='").append(mScreenReaderEn).append('\'');
        sb.append(", mUrl='").append(mUrl).append('\'');
        sb.append(", mUrlEn='").append(mUrlEn).append('\'');
        // The list and the dates are printed through their own toString, wrapped in single quotes
        // like the strings.
        sb.append(", mSite='").append(mSite).append('\'');
        sb.append(", mFrom='").append(mFrom).append('\'');
        sb.append(", mTo='").append(mTo).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
