/*
 * Moshi-mapped data holder for one smartphone certificate restriction entry, filled from each
 * element of the "smartphoneCertificate" JSON array in SpTsmUserRestrictionInformation. It pairs
 * an applet version with a companion integer compare value. It also holds an applet date string,
 * update-available flags for the applet and for its date, and a list of product strings. Its
 * applet version and date have same-named counterparts in
 * UserRestrictionTarget.SmartphoneCertificate and
 * UserRestrictionResult.SmartphoneCertificateResult.
 */
package jp.go.fentaro.sptsmfiledl.model.restriction;

import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.List;

public class SpTsmSmartphoneCertificateRestriction implements Serializable {

    /**
     * A missing key leaves 0, which reads the same as a 0 sent in the JSON.
     */
    @Json(name = "appletVersion")
    private int mAppletVersion;

    public int getAppletVersion() { return mAppletVersion; }

    public void setAppletVersion(int appletVersion) {
        mAppletVersion = appletVersion;
    }

    /**
     * Raw integer from the JSON, stored without any range check.
     */
    @Json(name = "appletVersionCompare")
    private int mAppletVersionCompare;

    public int getAppletVersionCompare() { return mAppletVersionCompare; }

    public void setAppletVersionCompare(int appletVersionCompare) {
        mAppletVersionCompare = appletVersionCompare;
    }

    @Json(name = "appletUpdateAvailable")
    private boolean mAppletUpdateAvailable;

    public boolean getAppletUpdateAvailable() {
        return mAppletUpdateAvailable;
    }

    public void setAppletUpdateAvailable(boolean appletUpdateAvailable) {
        mAppletUpdateAvailable = appletUpdateAvailable;
    }

    /**
     * Unparsed string with no format check; null if the key is absent.
     */
    @Json(name = "appletDate")
    private String mAppletDate;

    public String getAppletDate() { return mAppletDate; }

    public void setAppletDate(String appletDate) {
        mAppletDate = appletDate;
    }

    @Json(name = "appletDateUpdateAvailable")
    private boolean mAppletDateUpdateAvailable;

    public boolean getAppletDateUpdateAvailable() {
        return mAppletDateUpdateAvailable;
    }

    public void setAppletDateUpdateAvailable(boolean appletDateUpdateAvailable) {
        mAppletDateUpdateAvailable = appletDateUpdateAvailable;
    }

    /**
     * Null when absent rather than empty; the getter returns this same instance, so caller changes
     * show up here.
     */
    @Json(name = "productList")
    private List<String> mProductList;

    public List<String> getProductList() { return mProductList; }

    public void setProductList(List<String> productList) {
        mProductList = productList;
    }

    @Override
    public String toString() {
        return "SpTsmSmartphoneCertificateRestriction{" +
                "mAppletVersion=" + mAppletVersion +
                ", mAppletVersionCompare=" + mAppletVersionCompare +
                ", mAppletUpdateAvailable=" + mAppletUpdateAvailable +
                ", mAppletDate='" + mAppletDate + '\'' +
                ", mAppletDateUpdateAvailable=" + mAppletDateUpdateAvailable +
                ", mProductList=" + mProductList +
                '}';
    }
}
