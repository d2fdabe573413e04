/*
 * Holds the three URLs of a service's QRInputSupport entry, decoded by Moshi into
 * SpTsmQrEndpointServiceItem under that key. The getters and setters only pass values through;
 * nothing is checked, trimmed or derived here.
 */
package jp.go.fentaro.sptsmfiledl.model.qrendpoint;

import com.squareup.moshi.Json;

public class SpTsmQrEndpointQRInputSupportItem {
    /**
     * The three URL fields map to their JSON keys. Any absent key leaves its field null.
     */
    @Json(name = "domainUrl")
    private String mDomainUrl;

    @Json(name = "startUrl")
    private String mStartUrl;

    @Json(name = "finishUrl")
    private String mFinishUrl;

    /**
     * Returned as read from JSON. No URL format check happens here.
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
     * Overwrites without checks, so null or empty text is stored as given.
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
        // Fields absent from the JSON print as the text null.
        return "SpTsmQrEndpointQRInputSupportItem{" +
                "mDomainUrl='" + mDomainUrl + '\'' +
                ", mStartUrl='" + mStartUrl + '\'' +
                ", mFinishUrl='" + mFinishUrl + '\'' +
                '}';
    }
}
