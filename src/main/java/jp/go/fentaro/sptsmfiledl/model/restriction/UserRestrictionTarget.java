/*
 * Bundles a product string with two static nested value groups and a biometric flag. All carries
 * an OS version, an OS patch date and an app version, named like fields of
 * SpTsmApplicationWideRestriction. SmartphoneCertificate carries an applet version and an applet
 * date, named like fields of SpTsmSmartphoneCertificateRestriction. Neither group holds compare
 * values, update flags or product lists. The nested groups are built first and passed to the outer
 * constructor, and every field stays mutable through setters.
 */
package jp.go.fentaro.sptsmfiledl.model.restriction;

/**
 * Holds the values of a product checked by user-based restriction processing.
 */
public final class UserRestrictionTarget {

    /**
     * The field is not final even though the class is, so setProduct can replace it after
     * construction.
     */
    private String product;

    public String getProduct() { return product; }

    public void setProduct(String product) {
        this.product = product;
    }

    public static class All {
        /**
         * Plain int, so the value cannot be null and the constructor always needs one.
         */
        private int osVersion;

        public int getOsVersion() {
            return osVersion;
        }

        public void setOsVersion(int osVersion) {
            this.osVersion = osVersion;
        }

        /**
         * Kept as a string with no parsing or format check, like the patch date in
         * SpTsmApplicationWideRestriction.
         */
        private String osPatchDate;

        public String getOsPatchDate() {
            return osPatchDate;
        }

        public void setOsPatchDate(String osPatchDate) {
            this.osPatchDate = osPatchDate;
        }

        private int appVersion;

        public int getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(int appVersion) {
            this.appVersion = appVersion;
        }

        /**
         * Parameters run OS version, patch date, app version. Both versions are ints, so swapping
         * them still compiles.
         */
        public All(int osVersion, String osPatchDate, int appVersion) {
            this.osVersion = osVersion;
            this.osPatchDate = osPatchDate;
            this.appVersion = appVersion;
        }

        @Override
        public String toString() {
            return "All{" +
                    "osVersion=" + osVersion +
                    ", osPatchDate='" + osPatchDate + '\'' +
                    ", appVersion=" + appVersion +
                    '}';
        }
    }

    /**
     * Null if the constructor received null; no default group is created.
     */
    private All all;

    public All getAll() { return all; }

    public void setAll(All all) {
        this.all = all;
    }

    public static class SmartphoneCertificate {
        private int appletVersion;

        public int getAppletVersion() {
            return appletVersion;
        }

        public void setAppletVersion(int appletVersion) {
            this.appletVersion = appletVersion;
        }

        private String appletDate;

        public String getAppletDate() {
            return appletDate;
        }

        public void setAppletDate(String appletDate) {
            this.appletDate = appletDate;
        }

        /**
         * Both values are stored as given, and appletDate may be null.
         */
        public SmartphoneCertificate(int appletVersion, String appletDate) {
            this.appletVersion = appletVersion;
            this.appletDate = appletDate;
        }

        @Override
        public String toString() {
            return "SmartphoneCertificate{" +
                    "appletVersion=" + appletVersion +
                    ", appletDate='" + appletDate + '\'' +
                    '}';
        }
    }

    private SmartphoneCertificate smartphoneCertificate;

    public SmartphoneCertificate getSmartphoneCertificate() {
        return smartphoneCertificate;
    }

    public void setSmartphoneCertificate(SmartphoneCertificate smartphoneCertificate) {
        this.smartphoneCertificate = smartphoneCertificate;
    }

    /**
     * A primitive flag, so it defaults to false and cannot express an unknown state.
     */
    private boolean biometric;

    public boolean isBiometric() {
        return biometric;
    }

    public void setBiometric(boolean biometric) {
        this.biometric = biometric;
    }

    /**
     * Keeps direct references to the nested groups, so later changes made through a group's
     * setters also show up here.
     */
    public UserRestrictionTarget(String product, All all,
                                 SmartphoneCertificate smartphoneCertificate,
                                 boolean biometric) {
        this.product = product;
        this.all = all;
        this.smartphoneCertificate = smartphoneCertificate;
        this.biometric = biometric;
    }

    @Override
    public String toString() {
        return "UserRestrictionTarget{" +
                "product='" + product + '\'' +
                ", all=" + all +
                ", smartphoneCertificate=" + smartphoneCertificate +
                ", biometric=" + biometric +
                '}';
    }
}
