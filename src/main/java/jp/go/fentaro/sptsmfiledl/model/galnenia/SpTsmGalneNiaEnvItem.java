package jp.go.fentaro.sptsmfiledl.model.galnenia;

import com.squareup.moshi.Json;

import java.util.List;

public class SpTsmGalneNiaEnvItem {
    /**
     * Bound to the JSON keys "envId" and "serviceList". Either one may be null when absent.
     */
    @Json(name = "envId")
    private String mEnvId;

    @Json(name = "serviceList")
    private List<SpTsmGalneNiaServiceItem> mServiceList;

    public String getEnvId() {
        return mEnvId;
    }

    /**
     * May be null. The list reference is returned directly, not copied.
     */
    public List<SpTsmGalneNiaServiceItem> getServiceList() {
        return mServiceList;
    }

    public void setEnvId(String envId) {
        mEnvId = envId;
    }

    public void setServiceList(List<SpTsmGalneNiaServiceItem> serviceList) {
        mServiceList = serviceList;
    }

    @Override
    public String toString() {
        return "SpTsmGalneNiaEnvItem{" +
                "mEnvId='" + mEnvId + '\'' +
                ", mServiceList=" + mServiceList +
                '}';
    }
}
