/*
 * Models a service's QRLogin entry: five endpoint URLs and, for four of them, a flag string that a
 * getter turns into a boolean. Each flag pairs with the URL of the same prefix, such as
 * startUrlGetMethodFlg with startUrl, while domainUrl has no flag. URL getters return raw text,
 * and flag getters compare the stored text with one constant. Moshi fills the fields from JSON,
 * and the setters overwrite them without checks.
 */
package jp.go.fentaro.sptsmfiledl.model.qrendpoint;

import com.squareup.moshi.Json;

public class SpTsmQrEndpointQRLoginItem {
    /**
     * The five URL fields are bound by JSON key name and stay null when a key is absent.
     */
    @Json(name = "domainUrl")
    private String mDomainUrl;

    @Json(name = "startUrl")
    private String mStartUrl;

    /**
     * Among the service's feature items only this one carries checkVersionUrl and
     * requestChallengeCodeUrl; the others hold just domain, start and finish URLs.
     */
    @Json(name = "checkVersionUrl")
    private String mCheckVersionUrl;

    @Json(name = "requestChallengeCodeUrl")
    private String mRequestChallengeCodeUrl;

    @Json(name = "finishUrl")
    private String mFinishUrl;

    /**
     * The four flag fields are Strings rather than booleans, so the JSON may carry any text. Their
     * getters reduce each one to a boolean.
     */
    @Json(name = "startUrlGetMethodFlg")
    private String mStartUrlGetMethodFlg;

    @Json(name = "checkVersionUrlGetMethodFlg")
    private String mCheckVersionUrlGetMethodFlg;

    @Json(name = "requestChallengeCodeUrlGetMethodFlg")
    private String mRequestChallengeCodeUrlGetMethodFlg;

    @Json(name = "finishUrlGetMethodFlg")
    private String mFinishUrlGetMethodFlg;

    /**
     * The only flag text read as true. The match is exact and case-sensitive, so "TRUE", "1", ""
     * and a missing key all give false.
     */
    private final String GET_METHOD_FLG_TRUE_VALUE = "true";

    /**
     * Returns the raw URL text; its flag lives in a separate field read through
     * getCheckVersionUrlGetMethodFlg.
     */
    public String getCheckVersionUrl() {
        return mCheckVersionUrl;
    }

    /**
     * Constant-first equals returns false, with no exception, when the flag is null because the
     * key was absent.
     */
    public boolean getCheckVersionUrlGetMethodFlg() {
        return GET_METHOD_FLG_TRUE_VALUE.equals(mCheckVersionUrlGetMethodFlg);
    }

    /**
     * Raw text as read, or null when the JSON lacks domainUrl.
     */
    public String getDomainUrl() {
        return mDomainUrl;
    }

    public String getFinishUrl() {
        return mFinishUrl;
    }

    /**
     * False unless the JSON value is exactly "true", and a null flag also gives false.
     */
    public boolean getFinishUrlGetMethodFlg() {
        return GET_METHOD_FLG_TRUE_VALUE.equals(mFinishUrlGetMethodFlg);
    }

    /**
     * Raw URL text, or null when requestChallengeCodeUrl is absent.
     */
    public String getRequestChallengeCodeUrl() {
        return mRequestChallengeCodeUrl;
    }

    /**
     * False unless the JSON value is exactly "true", and a null flag also gives false.
     */
    public boolean getRequestChallengeCodeUrlGetMethodFlg() {
        return GET_METHOD_FLG_TRUE_VALUE.equals(mRequestChallengeCodeUrlGetMethodFlg);
    }

    /**
     * Raw start URL or null; the paired flag is read through getStartUrlGetMethodFlg.
     */
    public String getStartUrl() {
        return mStartUrl;
    }

    /**
     * False unless the JSON value is exactly "true", and a null flag also gives false.
     */
    public boolean getStartUrlGetMethodFlg() {
        return GET_METHOD_FLG_TRUE_VALUE.equals(mStartUrlGetMethodFlg);
    }

    public void setCheckVersionUrl(String checkVersionUrl) {
        mCheckVersionUrl = checkVersionUrl;
    }

    /**
     * Takes the raw string. Whether it counts as true is decided only at read time, by exact match
     * with "true".
     */
    public void setCheckVersionUrlGetMethodFlg(String checkVersionUrlGetMethodFlg) {
        mCheckVersionUrlGetMethodFlg = checkVersionUrlGetMethodFlg;
    }

    public void setDomainUrl(String domainUrl) {
        mDomainUrl = domainUrl;
    }

    public void setFinishUrl(String finishUrl) {
        mFinishUrl = finishUrl;
    }

    /**
     * Stores the text as given; for example "True" is kept, and getFinishUrlGetMethodFlg then
     * returns false because the match is case-sensitive.
     */
    public void setFinishUrlGetMethodFlg(String finishUrlGetMethodFlg) {
        mFinishUrlGetMethodFlg = finishUrlGetMethodFlg;
    }

    public void setRequestChallengeCodeUrl(String requestChallengeCodeUrl) {
        mRequestChallengeCodeUrl = requestChallengeCodeUrl;
    }

    /**
     * Null is stored as well; getRequestChallengeCodeUrlGetMethodFlg then returns false rather
     * than throwing.
     */
    public void setRequestChallengeCodeUrlGetMethodFlg(String requestChallengeCodeUrlGetMethodFlg) {
        mRequestChallengeCodeUrlGetMethodFlg = requestChallengeCodeUrlGetMethodFlg;
    }

    /**
     * Changes only the URL; the start flag keeps its value.
     */
    public void setStartUrl(String startUrl) {
        mStartUrl = startUrl;
    }

    /**
     * Any text is stored, and only exactly "true" makes getStartUrlGetMethodFlg return true.
     */
    public void setStartUrlGetMethodFlg(String startUrlGetMethodFlg) {
        mStartUrlGetMethodFlg = startUrlGetMethodFlg;
    }

    @Override
    public String toString() {
        // Prints the raw flag strings, not the derived booleans, so a logged "TRUE" still reads as
        // false through the getters.
        return "SpTsmQrEndpointQRLoginItem{" +
                "GET_METHOD_FLG_TRUE_VALUE='" + GET_METHOD_FLG_TRUE_VALUE + '\'' +
                ", mDomainUrl='" + mDomainUrl + '\'' +
                ", mStartUrl='" + mStartUrl + '\'' +
                ", mCheckVersionUrl='" + mCheckVersionUrl + '\'' +
                ", mRequestChallengeCodeUrl='" + mRequestChallengeCodeUrl + '\'' +
                ", mFinishUrl='" + mFinishUrl + '\'' +
                ", mStartUrlGetMethodFlg='" + mStartUrlGetMethodFlg + '\'' +
                ", mCheckVersionUrlGetMethodFlg='" + mCheckVersionUrlGetMethodFlg + '\'' +
                ", mRequestChallengeCodeUrlGetMethodFlg='" + mRequestChallengeCodeUrlGetMethodFlg + '\'' +
                ", mFinishUrlGetMethodFlg='" + mFinishUrlGetMethodFlg + '\'' +
                '}';
    }
}
