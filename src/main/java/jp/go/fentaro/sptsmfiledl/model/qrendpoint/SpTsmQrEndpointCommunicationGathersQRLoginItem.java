/*
 * Holds the three URLs of a service's CommunicationGathersQRLogin entry, which Moshi decodes into
 * SpTsmQrEndpointServiceItem under that key. Values are only stored and handed back through plain
 * getters and setters, and none of them checks or changes a value.
 */
package jp.go.fentaro.sptsmfiledl.model.qrendpoint;

import com.squareup.moshi.Json;

public class SpTsmQrEndpointCommunicationGathersQRLoginItem {
    /**
     * Each URL field is bound by its JSON key name. Any key not in the JSON leaves its field null.
     */
    @Json(name = "domainUrl")
    private String mDomainUrl;

    @Json(name = "startUrl")
    private String mStartUrl;

    @Json(name = "finishUrl")
    private String mFinishUrl;

    /**
     * Returned exactly as read from JSON, with no URL validation in this class.
     */
    public String getDomainUrl() {
        return mDomainUrl;
    }

    public String getFinishUrl() {
        return mFinishUrl;
    }

    public String getStartUrl() {
        return mStartUrl;
    }

    /**
     * Setters overwrite without checks, so null or empty strings reach the getters unchanged.
     */
    public void setDomainUrl(String domainUrl) {
        mDomainUrl = domainUrl;
    }

    public void setFinishUrl(String finishUrl) {
        mFinishUrl = finishUrl;
    }

    public void setStartUrl(String startUrl) {
        mStartUrl = startUrl;
    }

    @Override
    public String toString() {
        // Absent values are printed as the text null inside quotes.
        return "SpTsmQrEndpointCommunicationGathersQRLoginItem{" +
                "mDomainUrl='" + mDomainUrl + '\'' +
                ", mStartUrl='" + mStartUrl + '\'' +
                ", mFinishUrl='" + mFinishUrl + '\'' +
                '}';
    }
}
