/*
 * Models one environment in the QR endpoint list: an envId plus the services it offers, each a
 * SpTsmQrEndpointServiceItem decoded from the serviceList array.
 */
package jp.go.fentaro.sptsmfiledl.model.qrendpoint;

import com.squareup.moshi.Json;

import java.util.List;

public class SpTsmQrEndpointEnvItem {
    /**
     * Bound to the JSON keys "envId" and "serviceList". Either one may be null when absent.
     */
    @Json(name = "envId")
    private String mEnvId;

    @Json(name = "serviceList")
    private List<SpTsmQrEndpointServiceItem> mServiceList;

    public String getEnvId() {
        return mEnvId;
    }

    /**
     * May be null. The list reference is returned directly, not copied.
     */
    public List<SpTsmQrEndpointServiceItem> getServiceList() {
        return mServiceList;
    }

    public void setEnvId(String envId) {
        mEnvId = envId;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through
     * getServiceList.
     */
    public void setServiceList(List<SpTsmQrEndpointServiceItem> serviceList) {
        mServiceList = serviceList;
    }

    @Override
    public String toString() {
        // The service list prints through List.toString, which calls each item's own toString.
        return "SpTsmQrEndpointEnvItem{" +
                "mEnvId='" + mEnvId + '\'' +
                ", mServiceList=" + mServiceList +
                '}';
    }
}
