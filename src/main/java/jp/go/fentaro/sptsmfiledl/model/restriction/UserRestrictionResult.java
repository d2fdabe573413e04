/*
 * Groups per-category outcomes for a single product string and a Date timestamp. Three static
 * nested classes hold the categories. AllResult covers OS and app version,
 * SmartphoneCertificateResult covers applet version and applet date, and BiometricResult covers
 * biometrics. Each carries a check value of type RestrictionType, and the first two also hold
 * per-field values. Every field is set through a constructor and stays mutable through setters.
 * Nothing here validates or combines the values, and unlike the Sp-prefixed classes, none of these
 * types has @Json mapping or implements Serializable.
 */
package jp.go.fentaro.sptsmfiledl.model.restriction;

import java.util.Date;

import jp.go.fentaro.sptsmfiledl.constants.RestrictionType;

/**
 * Stores the results of user-based restriction processing.
 */
public final class UserRestrictionResult {

    /**
     * Names the product these outcomes describe; no format is enforced.
     */
    private String mProduct;

    public String getProduct() { return mProduct; }

    public void setProduct(String product) {
        mProduct = product;
    }

    private AllResult mAll;

    public AllResult getAll() { return mAll; }

    public void setAll(AllResult all) {
        mAll = all;
    }

    private SmartphoneCertificateResult mSmartphoneCertificate;

    public SmartphoneCertificateResult getSmartphoneCertificate() {
        return mSmartphoneCertificate;
    }

    public void setSmartphoneCertificate(SmartphoneCertificateResult smartphoneCertificate) {
        mSmartphoneCertificate = smartphoneCertificate;
    }

    private BiometricResult mBiometric;

    public BiometricResult getBiometric() {
        return mBiometric;
    }

    public void setBiometric(BiometricResult biometric) {
        mBiometric = biometric;
    }

    /**
     * The Date is held by reference and the getter returns that same object, so mutating it
     * changes this result.
     */
    private Date mTimestamp;

    public Date getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(Date timestamp) {
        mTimestamp = timestamp;
    }

    /**
     * Stores each argument as given, with no null checks; for example, passing null for biometric
     * makes getBiometric return null.
     */
    public UserRestrictionResult(String product, AllResult all,
                                 SmartphoneCertificateResult smartphoneCertificate,
                                 BiometricResult biometric, Date timestamp) {
        mProduct = product;
        mAll = all;
        mSmartphoneCertificate = smartphoneCertificate;
        mBiometric = biometric;
        mTimestamp = timestamp;
    }

    @Override
    public String toString() {
        return "UserRestrictionResult{" +
                "mProduct='" + mProduct + '\'' +
                ", mAll=" + mAll +
                ", mSmartphoneCertificate=" + mSmartphoneCertificate +
                ", mBiometric=" + mBiometric +
                ", mTimestamp=" + mTimestamp +
                '}';
    }

    /**
     * Stores the results of application-wide restriction processing for a product.
     */
    public static class AllResult {

        /**
         * Check value for this category, held apart from the OS and app version results; this
         * class does not derive it from them.
         */
        private RestrictionType mCheck;

        public RestrictionType getCheck() {
            return mCheck;
        }

        public void setCheck(RestrictionType check) {
            mCheck = check;
        }

        private RestrictionType mOsVersion;

        public RestrictionType getOsVersion() {
            return mOsVersion;
        }

        public void setOsVersion(RestrictionType osVersion) {
            mOsVersion = osVersion;
        }

        private RestrictionType mAppVersion;

        public RestrictionType getAppVersion() {
            return mAppVersion;
        }

        public void setAppVersion(RestrictionType appVersion) {
            mAppVersion = appVersion;
        }

        /**
         * Arguments are stored by position as check, OS version, app version. All three share the
         * type RestrictionType, so passing them in the wrong order still compiles.
         */
        public AllResult(RestrictionType check, RestrictionType osVersion,
                         RestrictionType appVersion) {
            mCheck = check;
            mOsVersion = osVersion;
            mAppVersion = appVersion;
        }

        @Override
        public String toString() {
            return "AllResult{" +
                    "mCheck=" + mCheck +
                    ", mOsVersion=" + mOsVersion +
                    ", mAppVersion=" + mAppVersion +
                    '}';
        }
    }

    /**
     * Stores the results of smartphone certificate restriction processing for a product.
     */
    public static class SmartphoneCertificateResult {

        private RestrictionType mCheck;

        public RestrictionType getCheck() {
            return mCheck;
        }

        public void setCheck(RestrictionType check) {
            mCheck = check;
        }

        private RestrictionType mAppletVersion;

        public RestrictionType getAppletVersion() {
            return mAppletVersion;
        }

        public void setAppletVersion(RestrictionType appletVersion) {
            mAppletVersion = appletVersion;
        }

        private RestrictionType mAppletDate;

        public RestrictionType getAppletDate() {
            return mAppletDate;
        }

        public void setAppletDate(RestrictionType appletDate) {
            mAppletDate = appletDate;
        }

        /**
         * Same positional rule as AllResult: all three parameters are RestrictionType, so the
         * order check, applet version, applet date is not enforced by the compiler.
         */
        public SmartphoneCertificateResult(RestrictionType check,
                                           RestrictionType appletVersion,
                                           RestrictionType appletDate) {
            mCheck = check;
            mAppletVersion = appletVersion;
            mAppletDate = appletDate;
        }

        @Override
        public String toString() {
            return "SmartphoneCertificateResult{" +
                    "mCheck=" + mCheck +
                    ", mAppletVersion=" + mAppletVersion +
                    ", mAppletDate=" + mAppletDate +
                    '}';
        }
    }

    /**
     * Stores the results of biometric authentication restriction processing for a product.
     */
    public static class BiometricResult {

        private RestrictionType mCheck;

        public RestrictionType getCheck() {
            return mCheck;
        }

        public void setCheck(RestrictionType check) {
            mCheck = check;
        }

        /**
         * Biometrics has only one check value and no per-field breakdown, matching the single
         * boolean biometric flag in UserRestrictionTarget.
         */
        public BiometricResult(RestrictionType check) {
            mCheck = check;
        }

        @Override
        public String toString() {
            return "BiometricResult{" +
                    "mCheck=" + mCheck +
                    '}';
        }
    }
}
