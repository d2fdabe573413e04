/*
 * Holds the three URLs of a service's entry under the JSON key QRInputSupportWithMyNumber, decoded
 * by Moshi into SpTsmQrEndpointServiceItem. The getters and setters only store and return values,
 * with nothing checked or derived.
 */
package jp.go.fentaro.sptsmfiledl.model.qrendpoint;

import com.squareup.moshi.Json;

public class SpTsmQrEndpointQRInputSupportWithNumberItem {
    /**
     * Same three keys as the other QR items. Absent keys leave their fields null.
     */
    @Json(name = "domainUrl")
    private String mDomainUrl;

    @Json(name = "startUrl")
    private String mStartUrl;

    @Json(name = "finishUrl")
    private String mFinishUrl;

    /**
     * Returned unchanged from the JSON, with no validation in this class.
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
     * Overwrites the field directly, so passing null makes getDomainUrl return null.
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
        // Null fields appear as the text null in the output.
        return "SpTsmQrEndpointQRInputSupportWithNumberItem{" +
                "mDomainUrl='" + mDomainUrl + '\'' +
                ", mStartUrl='" + mStartUrl + '\'' +
                ", mFinishUrl='" + mFinishUrl + '\'' +
                '}';
    }
}
