/*
 * Top-level Moshi-mapped container for user restriction data. It holds a nullable version, the
 * lists of application-wide and smartphone certificate entries under the keys "all" and
 * "smartphoneCertificate", a list of biometric strings and a timestamp string. The nested entries
 * are bound through the same @Json name mapping, so one parse fills the whole tree. Both a missing
 * version and an explicit zero read back as 0 from getVersion, so isVersionNull is the only way to
 * tell them apart.
 */
package jp.go.fentaro.sptsmfiledl.model.restriction;

import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.List;

public class SpTsmUserRestrictionInformation implements Serializable {

    /**
     * Boxed Integer rather than int, so a missing "version" key leaves null instead of 0.
     */
    @Json(name = "version")
    private Integer mVersion;

    /**
     * Unboxes with a fallback: a null field yields 0, and a stored 5 yields 5.
     */
    public int getVersion() { return mVersion != null ? mVersion : 0; }

    /**
     * Autoboxes the argument, so once this is called the field can no longer be made null through
     * this class.
     */
    public void setVersion(int version) {
        mVersion = version;
    }

    public boolean isVersionNull() {
        return mVersion == null;
    }

    @Json(name = "all")
    private List<SpTsmApplicationWideRestriction>
            mSpTsmApplicationWideRestrictionList;

    public List<SpTsmApplicationWideRestriction>
    getSpTsmApplicationWideRestrictionList() {
        return mSpTsmApplicationWideRestrictionList;
    }

    public void setSpTsmApplicationWideRestrictionList(
            List<SpTsmApplicationWideRestriction>
                    spTsmApplicationWideRestrictionList) {
        mSpTsmApplicationWideRestrictionList =
                spTsmApplicationWideRestrictionList;
    }

    @Json(name = "smartphoneCertificate")
    private List<SpTsmSmartphoneCertificateRestriction>
            mSpTsmSmartphoneCertificateRestrictionList;

    public List<SpTsmSmartphoneCertificateRestriction>
    getSpTsmSmartphoneCertificateRestrictionList() {
        return mSpTsmSmartphoneCertificateRestrictionList;
    }

    public void setSpTsmSmartphoneCertificateRestrictionList(
            List<SpTsmSmartphoneCertificateRestriction>
                    spTsmSmartphoneCertificateRestrictionList) {
        mSpTsmSmartphoneCertificateRestrictionList =
                spTsmSmartphoneCertificateRestrictionList;
    }

    /**
     * Plain strings rather than typed entries; null when the key is absent.
     */
    @Json(name = "biometric")
    private List<String> mBiometricRestrictionList;

    public List<String> getBiometricRestrictionList() {
        return mBiometricRestrictionList;
    }

    public void setBiometricRestrictionList(List<String>
                                                    biometricRestrictionList) {
        mBiometricRestrictionList = biometricRestrictionList;
    }

    /**
     * Kept as a raw string with no parsing here, unlike the Date held by UserRestrictionResult.
     */
    @Json(name = "timestamp")
    private String mTimestamp;

    public String getTimestamp() { return mTimestamp; }

    public void setTimestamp(String timestamp) {
        mTimestamp = timestamp;
    }

    @Override
    public String toString() {
        return "SpTsmUserRestrictionInformation{" +
                "mVersion=" + mVersion +
                ", mSpTsmApplicationWideRestrictionList=" +
                mSpTsmApplicationWideRestrictionList +
                ", mSpTsmSmartphoneCertificateRestrictionList=" +
                mSpTsmSmartphoneCertificateRestrictionList +
                ", mBiometricRestrictionList=" + mBiometricRestrictionList +
                ", mTimestamp='" + mTimestamp + '\'' +
                '}';
    }
}
