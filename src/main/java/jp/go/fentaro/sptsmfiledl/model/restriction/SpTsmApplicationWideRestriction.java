/*
 * Moshi-mapped data holder for one application-wide restriction entry, filled from each element of
 * the "all" JSON array in SpTsmUserRestrictionInformation. It carries an OS version and an app
 * version, each with a companion integer compare value, plus an OS patch date string, two
 * update-available flags and a list of product strings. Parsing fills the fields by their @Json
 * names. No field is validated or interpreted here, and the setters simply overwrite the stored
 * values.
 */
package jp.go.fentaro.sptsmfiledl.model.restriction;

import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.List;

public class SpTsmApplicationWideRestriction implements Serializable {

    /**
     * When the key is absent from the JSON this int stays 0, so a missing key cannot be told apart
     * from an explicit 0.
     */
    @Json(name = "osVersion")
    private int mOsVersion;

    public int getOsVersion() { return mOsVersion; }

    public void setOsVersion(int osVersion) { mOsVersion = osVersion; }

    /**
     * Stored as the raw integer from the JSON with no range check, so any value, including a
     * negative one, is kept as is.
     */
    @Json(name = "osVersionCompare")
    private int mOsVersionCompare;

    public int getOsVersionCompare() { return mOsVersionCompare; }

    public void setOsVersionCompare(int osVersionCompare) {
        mOsVersionCompare = osVersionCompare;
    }

    /**
     * Kept as an unparsed string, with no date format check; it is null when the key is missing.
     */
    @Json(name = "osPatchDate")
    private String mOsPatchDate;

    public String getOsPatchDate() { return mOsPatchDate; }

    public void setOsPatchDate(String osPatchDate) {
        mOsPatchDate = osPatchDate;
    }

    @Json(name = "osUpdateAvailable")
    private boolean mOsUpdateAvailable;

    public boolean getOsUpdateAvailable() { return mOsUpdateAvailable; }

    public void setOsUpdateAvailable(boolean osUpdateAvailable) {
        mOsUpdateAvailable = osUpdateAvailable;
    }

    @Json(name = "appVersion")
    private int mAppVersion;

    public int getAppVersion() { return mAppVersion; }

    public void setAppVersion(int appVersion) { mAppVersion = appVersion; }

    @Json(name = "appVersionCompare")
    private int mAppVersionCompare;

    public int getAppVersionCompare() { return mAppVersionCompare; }

    public void setAppVersionCompare(int appVersionCompare) {
        mAppVersionCompare = appVersionCompare;
    }

    @Json(name = "appUpdateAvailable")
    private boolean mAppUpdateAvailable;

    public boolean getAppUpdateAvailable() { return mAppUpdateAvailable; }

    public void setAppUpdateAvailable(boolean appUpdateAvailable) {
        mAppUpdateAvailable = appUpdateAvailable;
    }

    /**
     * Null when the key is missing, which is not the same as an empty list. The getter hands back
     * this same list instance, so changes made through it alter this object.
     */
    @Json(name = "productList")
    private List<String> mProductList;

    public List<String> getProductList() { return mProductList; }

    public void setProductList(List<String> productList) {
        mProductList = productList;
    }

    @Override
    public String toString() {
        return "SpTsmApplicationWideRestriction{" +
                "mOsVersion=" + mOsVersion +
                ", mOsVersionCompare=" + mOsVersionCompare +
                ", mOsPatchDate='" + mOsPatchDate + '\'' +
                ", mOsUpdateAvailable=" + mOsUpdateAvailable +
                ", mAppVersion=" + mAppVersion +
                ", mAppVersionCompare=" + mAppVersionCompare +
                ", mAppUpdateAvailable=" + mAppUpdateAvailable +
                ", mProductList=" + mProductList +
                '}';
    }
}
