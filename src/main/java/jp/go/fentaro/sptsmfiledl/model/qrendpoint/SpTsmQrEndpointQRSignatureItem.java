/*
 * Holds the three URLs of a service's QRSignature entry, decoded by Moshi into
 * SpTsmQrEndpointServiceItem under that key. The getters and setters only store and return values,
 * with nothing checked or derived.
 */
package jp.go.fentaro.sptsmfiledl.model.qrendpoint;

import com.squareup.moshi.Json;

public class SpTsmQrEndpointQRSignatureItem {
    /**
     * URL fields bound by JSON key. Absent keys leave their fields null.
     */
    @Json(name = "domainUrl")
    private String mDomainUrl;

    @Json(name = "startUrl")
    private String mStartUrl;

    @Json(name = "finishUrl")
    private String mFinishUrl;

    /**
     * Returned as read from JSON, with no URL validation here.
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
     * Overwrites without checks, so null or empty text reaches getDomainUrl as given.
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
        // Absent values are printed as the text null.
        return "SpTsmQrEndpointQRSignatureItem{" +
                "mDomainUrl='" + mDomainUrl + '\'' +
                ", mStartUrl='" + mStartUrl + '\'' +
                ", mFinishUrl='" + mFinishUrl + '\'' +
                '}';
    }
}
