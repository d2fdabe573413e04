/*
 * Decides whether the current device, identified by a product string plus OS, app and applet
 * versions, falls under restrictions supplied by a RestrictionSource. getUserRestrictionResult
 * loads the restriction data and server time, then evaluateTarget builds up to three sections,
 * each only when the target asks for it: app-wide (product, OS, app), smartphone certificate
 * (product, applet version, applet date) and biometric. For each section, collect methods keep the
 * entries whose product list contains the product or "all", and check methods reduce them to a
 * RestrictionType. Load errors and evaluation exceptions reach the callback as
 * UserRestrictionCheckerException instead of being thrown.
 */
package restriction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.go.fentaro.sptsmfiledl.constants.RestrictionType;
import jp.go.fentaro.sptsmfiledl.errortype.restriction.UserRestrictionCheckerErrorType;
import jp.go.fentaro.sptsmfiledl.model.restriction.SpTsmApplicationWideRestriction;
import jp.go.fentaro.sptsmfiledl.model.restriction.SpTsmSmartphoneCertificateRestriction;
import jp.go.fentaro.sptsmfiledl.model.restriction.SpTsmUserRestrictionInformation;
import jp.go.fentaro.sptsmfiledl.model.restriction.UserRestrictionResult;
import jp.go.fentaro.sptsmfiledl.model.restriction.UserRestrictionTarget;
import jp.go.fentaro.sptsmfiledl.usecase.restriction.UserRestrictionCheckerException;
import jp.go.fentaro.sptsmfiledl.usecase.restriction.UserRestrictionGetServiceException;

import contract.RestrictionSource;

/**
 * 利用者制限情報に基づき、対象端末の制限状態を判定する
 */
public class UserRestrictionChecker implements app.restriction.UserRestrictionChecker {

    /**
     * Supplies restriction data asynchronously; it is kept for the checker's lifetime and loaded
     * again on every getUserRestrictionResult call.
     */
    private final RestrictionSource source;

    public UserRestrictionChecker(RestrictionSource source) {
        this.source = source;
    }

    /**
     * When the callback fires depends on the source, since it waits for load to report back.
     * Source errors are wrapped around the source's own exception, while any exception during
     * evaluation, such as an unparsable date or a missing list, becomes VALIDATION_CHECK_ERROR
     * with no further detail.
     */
    @Override
    public void getUserRestrictionResult(UserRestrictionTarget target, RestrictionCheckCallback callback) {
        try {
            source.load(new RestrictionSource.LoadCallback() {
                @Override
                public void onLoaded(SpTsmUserRestrictionInformation restriction, Date serverTime) {
                    try {
                        UserRestrictionResult result = evaluateTarget(target, restriction, serverTime);
                        callback.onSuccess(result);
                    } catch (Exception e) {
                        callback.onFailure(new UserRestrictionCheckerException(UserRestrictionCheckerErrorType.VALIDATION_CHECK_ERROR));
                    }
                }

                @Override
                public void onError(UserRestrictionGetServiceException exception) {
                    callback.onFailure(new UserRestrictionCheckerException(exception));
                }

            });
        } catch (Exception e) {
            // Covers exceptions that load throws synchronously, before any of its callbacks run.
            callback.onFailure(new UserRestrictionCheckerException(UserRestrictionCheckerErrorType.VALIDATION_CHECK_ERROR));
        }
    }

    /**
     * Each section of the result is null when the target does not request it: no All object, no
     * smartphone certificate, or isBiometric false. serverTime is passed into the result as given.
     */
    private UserRestrictionResult evaluateTarget(UserRestrictionTarget target, SpTsmUserRestrictionInformation restriction, Date serverTime) throws ParseException {
        final UserRestrictionTarget.All all = target.getAll();
        UserRestrictionResult.AllResult allResult = null;

        if(all != null) {
            // These three lists are separate scans of the same app-wide entries; an entry with
            // both versions non-zero feeds both rule lists, and one with both versions zero lands
            // only in the product list.
            List<OsVersionRule> osRules = collectOsRules(target, restriction);
            List<AppVersionRule> appRules = collectAppRules(target, restriction);
            List<String> osProducts = collectOsProductMatches(target, restriction); // OS・アプリのバージョン指定がなく、productが一致する制限

            allResult = checkAllRestrictions(target.getAll(), osRules, appRules, osProducts);
        }

        UserRestrictionResult.SmartphoneCertificateResult smartphoneCertificateResult = null;
        if(target.getSmartphoneCertificate() != null) {
            List<AppletVersionRule> appletVersionRules = collectAppletVersionRules(target, restriction);
            List<AppletDateRule> appletDateRules = collectAppletDateRules(target, restriction);
            // For two hard-coded product names, this reads target.getAll()'s OS patch date, so
            // such a target must also carry All; otherwise the resulting exception is reported as
            // VALIDATION_CHECK_ERROR.
            List<String> smartphoneProducts = collectCertificateProducts(target, restriction);
            smartphoneCertificateResult = checkSmartphoneCertificate(target.getSmartphoneCertificate(), appletVersionRules, appletDateRules, smartphoneProducts);
        }

        UserRestrictionResult.BiometricResult biometricResult = null;
        // The biometric section has no version rules; only the product list decides it.
        if(target.isBiometric()) {
            List<String> biometricProduct = collectBiometricRules(target, restriction);
            biometricResult = checkBiometricRestriction(biometricProduct);
        }

        UserRestrictionResult result = new UserRestrictionResult(
                target.getProduct(),
                allResult,
                target.getSmartphoneCertificate() == null ? null : smartphoneCertificateResult,
                target.isBiometric() ? biometricResult : null,
                serverTime

        );

        return result;
    }

    /**
     * An osVersion of 0 means the entry sets no OS rule, so it is skipped. Example: an entry with
     * products ["all"], osVersion 12 and compare 2 is collected for every device.
     */
    private List<OsVersionRule> collectOsRules(UserRestrictionTarget target, SpTsmUserRestrictionInformation restriction) {
        String currentProduct = target.getProduct();
        List<OsVersionRule> rules = new ArrayList<>();
        for(SpTsmApplicationWideRestriction restrictions : restriction.getSpTsmApplicationWideRestrictionList()) {
            if(!matchesProduct(currentProduct, restrictions.getProductList())) continue;
            if(restrictions.getOsVersion() == 0) continue;

            OsVersionRule rule = new OsVersionRule();
            rule.setOsVersion(restrictions.getOsVersion());
            rule.setOsVersionCompare(restrictions.getOsVersionCompare());
            rule.setOsPatchDate(restrictions.getOsPatchDate());
            rule.setOsUpdateAvailable(restrictions.getOsUpdateAvailable());

            rules.add(rule);

        }
        return rules;
    }
    /**
     * Mirrors collectOsRules for the app version: entries with appVersion 0 carry no app rule and
     * are skipped, and the patch-date fields are not used.
     */
    private List<AppVersionRule> collectAppRules(UserRestrictionTarget target, SpTsmUserRestrictionInformation restriction) {
        String currentProduct = target.getProduct();
        List<AppVersionRule> rules = new ArrayList<>();

        for(SpTsmApplicationWideRestriction restrictions : restriction.getSpTsmApplicationWideRestrictionList()) {
            if(!matchesProduct(currentProduct, restrictions.getProductList())) continue;
            if(restrictions.getAppVersion() == 0) continue;

            AppVersionRule rule = new AppVersionRule();

            rule.setAppVersion(restrictions.getAppVersion());
            rule.setAppVersionCompare(restrictions.getAppVersionCompare());
            rule.setAppUpdateAvailable(restrictions.getAppUpdateAvailable());

            rules.add(rule);
        }
        return rules;
    }

    /**
     * Picks entries that restrict by product alone. The current product is added once per such
     * entry, so duplicates can occur, but later only whether the list is empty matters.
     */
    private List<String> collectOsProductMatches(UserRestrictionTarget target, SpTsmUserRestrictionInformation restriction) {
        String curProduct = target.getProduct();
        List<String> products = new ArrayList<>();
        for(SpTsmApplicationWideRestriction restrictions: restriction.getSpTsmApplicationWideRestrictionList()) {
            if(!matchesProduct(curProduct, restrictions.getProductList())) continue;
            if(restrictions.getOsVersion() != 0 || restrictions.getAppVersion() != 0) continue;

            products.add(curProduct);
        }
        return products;
    }


    /**
     * Builds the product-only list for the certificate section: the model check below may add the
     * product first, then each matching entry with no applet version and no applet date adds it
     * again. Any non-empty result restricts with no update.
     */
    private List<String> collectCertificateProducts(UserRestrictionTarget target, SpTsmUserRestrictionInformation restriction) throws ParseException {
        String curProduct = target.getProduct();
        List<String> products = new ArrayList<>();

        // 三星機は専用処理
        addSamsungExemptions(target, products);

        for(SpTsmSmartphoneCertificateRestriction rule : restriction.getSpTsmSmartphoneCertificateRestrictionList()) {
            if(!matchesProduct(curProduct, rule.getProductList())) continue;
            if((rule.getAppletVersion() == 0) && (rule.getAppletDate() == null)) {
                products.add(curProduct);
            }
        }
        return products;
    }

    /**
     * matchesProduct receives the whole biometric list on every pass, so every pass gives the same
     * answer. With list ["all", "X"] and product "Y", both strings are added and the result is
     * non-empty; with ["X"] and product "Y", nothing is added. An empty list gives no restriction.
     */
    private List<String> collectBiometricRules(UserRestrictionTarget target, SpTsmUserRestrictionInformation restriction) {
        String curProduct = target.getProduct();
        List<String> products = new ArrayList<>();
        for (String product : restriction.getBiometricRestrictionList()) {
            if (!matchesProduct(curProduct, restriction.getBiometricRestrictionList())) continue;
            products.add(product);
        }
            return products;
        }

        /**
         * Entries with appletVersion 0 set no applet-version rule and are skipped; the compare
         * type and the update flag are carried over unchanged.
         */
        private List<AppletVersionRule> collectAppletVersionRules(UserRestrictionTarget target, SpTsmUserRestrictionInformation restriction) {
            List<AppletVersionRule> appletVersionRules = new ArrayList<>();

            String curProduct = target.getProduct();
            for(SpTsmSmartphoneCertificateRestriction rule : restriction.getSpTsmSmartphoneCertificateRestrictionList()) {
                if(!matchesProduct(curProduct, rule.getProductList())) continue;
                if(rule.getAppletVersion() == 0) continue;

                AppletVersionRule aovr = new AppletVersionRule();

                aovr.setAppletVersion(rule.getAppletVersion());
                aovr.setVersionCompare(rule.getAppletVersionCompare());
                aovr.setUpdateAvailable(rule.getAppletUpdateAvailable());

                appletVersionRules.add(aovr);
            }

            return appletVersionRules;
        }

        /**
         * A null appletDate means the entry sets no date rule; the date string stays unparsed
         * until checkSmartphoneCertificate compares it.
         */
        private List<AppletDateRule> collectAppletDateRules(UserRestrictionTarget target, SpTsmUserRestrictionInformation restriction) {
            String curProduct = target.getProduct();
            List<AppletDateRule> appletDateRules = new ArrayList<>();

            for(SpTsmSmartphoneCertificateRestriction rule: restriction.getSpTsmSmartphoneCertificateRestrictionList()) {
                if(!matchesProduct(curProduct, rule.getProductList())) continue;
                if(rule.getAppletDate() == null) continue;

                AppletDateRule aodr = new AppletDateRule();

                aodr.setAppletDate(rule.getAppletDate());
                aodr.setUpdateAvailable(rule.getAppletDateUpdateAvailable());

                appletDateRules.add(aodr);
            }

            return appletDateRules;
        }

    /**
     * "all" acts as a wildcard; otherwise matching is exact and case-sensitive through equals. A
     * null list throws NullPointerException, which surfaces as VALIDATION_CHECK_ERROR.
     */
    private boolean matchesProduct(String product, List<String> products) {
        return products.contains("all") || products.contains(product);
    }

        /**
         * One OS rule taken from an app-wide entry: the version threshold, its compare type, the
         * patch-date limit parsed later as yyyy-MM-dd, and the flag that makes a match yield
         * RESTRICTED_UPDATE rather than RESTRICTED_NO_UPDATE.
         */
        private static class OsVersionRule {
            private int osVersion;
            private int osVersionCompare;
            private String osPatchDate;
            private boolean osUpdateAvailable;

            public int getOsVersion() {
                return osVersion;
            }

            public int getOsVersionCompare() {
                return osVersionCompare;
            }

            /**
             * Returns the patch-date limit stored by setOsPatchDate.
             */
            public String getOsPatchDate2() {
                return osPatchDate;
            }

            public boolean isOsUpdateAvailable() {
                return osUpdateAvailable;
            }

            public void setOsVersion(int osVersion) {
                this.osVersion = osVersion;
            }

            public void setOsVersionCompare(int osVersionCompare) {
                this.osVersionCompare = osVersionCompare;
            }

            public void setOsPatchDate(String osPatchDate) {
                this.osPatchDate = osPatchDate;
            }

            public void setOsUpdateAvailable(boolean osUpdateAvailable) {
                this.osUpdateAvailable = osUpdateAvailable;
            }
        }

        /**
         * App-version rule: the threshold, the compare type and the flag that chooses
         * RESTRICTED_UPDATE over RESTRICTED_NO_UPDATE on a match.
         */
        private static class AppVersionRule {
            private int appVersion;
            private int appVersionCompare;
            private boolean appUpdateAvailable;

            public int getAppVersion() { return appVersion; }
            public int getAppVersionCompare() {
                return appVersionCompare;
            }

            public boolean isAppUpdateAvailable() {
                return appUpdateAvailable;
            }

            public void setAppVersionCompare(int appVersionCompare) {
                this.appVersionCompare = appVersionCompare;
            }

            public void setAppUpdateAvailable(boolean appUpdateAvailable) {
                this.appUpdateAvailable = appUpdateAvailable;
            }

            public void setAppVersion(int appVersion) {
                this.appVersion = appVersion;
            }
        }

        /**
         * Applet-version rule with the same three parts as the app rule: the threshold, the
         * compare type and the update flag.
         */
        private static class AppletVersionRule {
            private int appletVersion;
            private int versionCompare;
            private boolean updateAvailable;

            public int getVersionCompare() {
                return versionCompare;
            }

            public int getAppletVersion() {
                return appletVersion;
            }

            public boolean isUpdateAvailable() {
                return updateAvailable;
            }

            public void setVersionCompare(int versionCompare) {
                this.versionCompare = versionCompare;
            }

            public void setUpdateAvailable(boolean updateAvailable) {
                this.updateAvailable = updateAvailable;
            }

            public void setAppletVersion(int appletVersion) {
                this.appletVersion = appletVersion;
            }
        }

        /**
         * Applet-date rule: the limit string, parsed later as yyyy-MM-dd HH:mm:ss, and the update
         * flag; it has no compare type because dates are always checked as on or before.
         */
        private static class AppletDateRule {
            private String appletDate;
            private boolean updateAvailable;

            public String getAppletDate() {
                return appletDate;
            }

            public boolean isUpdateAvailable() {
                return updateAvailable;
            }

            public void setAppletDate(String appletDate) {
                this.appletDate = appletDate;
            }

            public void setUpdateAvailable(boolean updateAvailable) {
                this.updateAvailable = updateAvailable;
            }
        }

        /**
         * Reduces each rule list to one RestrictionType. A matching rule without update sets
         * RESTRICTED_NO_UPDATE and ends the scan; a matching rule with update sets
         * RESTRICTED_UPDATE, but the scan continues, so a later no-update match still wins.
         * Example: [match with update, match without update] gives RESTRICTED_NO_UPDATE, the first
         * alone gives RESTRICTED_UPDATE, and no match keeps NOT_RESTRICTED.
         */
        private UserRestrictionResult.AllResult checkAllRestrictions(UserRestrictionTarget.All all, List<OsVersionRule> osVersionRules, List<AppVersionRule> appVersionRules, List<String> osProductMatches) throws ParseException {
            RestrictionType productRestriction = resolveRestrictionType(osProductMatches);

            RestrictionType osRestriction = RestrictionType.NOT_RESTRICTED;
            for (OsVersionRule rule : osVersionRules) {
                boolean compareMatch = isVersionMatch(all.getOsVersion(), rule.getOsVersion(), rule.getOsVersionCompare());
                // Parsed for every rule even when the version does not match, so an unparsable
                // device or rule patch date fails the whole check.
                boolean patchDateMatch = isDateNotAfter(all.getOsPatchDate(), rule.getOsPatchDate2(), "yyyy-MM-dd");

                // OSバージョンが該当し、かつパッチ日付が制限日以前の場合に制限
                if (compareMatch && patchDateMatch) {
                    if (!rule.isOsUpdateAvailable()) {
                        osRestriction = RestrictionType.RESTRICTED_NO_UPDATE;
                        break; // 更新不可の制限が見つかった時点で確定
                    } else {
                        osRestriction = RestrictionType.RESTRICTED_UPDATE;
                    }
                }
            }

            RestrictionType appRestriction = RestrictionType.NOT_RESTRICTED;
            // App rules have no date part; the version comparison alone decides a match.
            for (AppVersionRule rule : appVersionRules) {
                boolean compareMatch = isVersionMatch(all.getAppVersion(), rule.getAppVersion(), rule.getAppVersionCompare());

                if (compareMatch) {
                    if (!rule.isAppUpdateAvailable()) {
                        appRestriction = RestrictionType.RESTRICTED_NO_UPDATE;
                        break;
                    } else {
                        appRestriction = RestrictionType.RESTRICTED_UPDATE;
                    }
                }
            }

            return new UserRestrictionResult.AllResult(
                    productRestriction,
                    osRestriction,
                    appRestriction
            );
        }

        // compareType が 1 の場合は一致、それ以外は以下で比較する
        private boolean isVersionMatch(int actual, int threshold, int compareType) {
            // Example: actual 10 and threshold 12 give false with compareType 1, and true with any
            // other value, 0 included, since 10 <= 12.
            if(compareType == 1) {
                return actual == threshold;
            } else {
                return actual <= threshold;
            }
        }

    /**
     * Both strings are parsed with the same pattern and Locale.JAPAN in the default time zone, and
     * equal instants count as not after. A new formatter per call avoids sharing SimpleDateFormat,
     * which is not thread-safe. Parsing is lenient by default and reads only a leading match, so
     * trailing text is ignored, while an unparsable string throws ParseException.
     */
    private boolean isDateNotAfter(String actual, String threshold, String pattern) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.JAPAN);
        Date actualDate = sdf.parse(actual);
        Date thresholdDate = sdf.parse(threshold);

        return actualDate.compareTo(thresholdDate) <= 0;
    }

    /**
     * Never yields RESTRICTED_UPDATE, so product-only and biometric matches always restrict with
     * no update. Example: [] gives NOT_RESTRICTED and ["X", "X"] gives RESTRICTED_NO_UPDATE.
     */
    private RestrictionType resolveRestrictionType(List<String> products) {
        return products.isEmpty() ? RestrictionType.NOT_RESTRICTED : RestrictionType.RESTRICTED_NO_UPDATE;
    }

    private UserRestrictionResult.BiometricResult checkBiometricRestriction(List<String> biometricProduct) {
        return new UserRestrictionResult.BiometricResult(
                resolveRestrictionType(biometricProduct)
        );
    }

    /**
     * Same reduction as checkAllRestrictions. A device applet version of 0 skips the version rules
     * and a null applet date skips the date rules, leaving NOT_RESTRICTED for that part whatever
     * rules exist.
     */
    private UserRestrictionResult.SmartphoneCertificateResult checkSmartphoneCertificate(UserRestrictionTarget.SmartphoneCertificate certificate
            , List<AppletVersionRule> appletVersionRules
            , List<AppletDateRule> appletDateRules
            , List<String> productList) throws ParseException {
        RestrictionType productRestriction = resolveRestrictionType(productList);

        RestrictionType appletVersionResult = RestrictionType.NOT_RESTRICTED;
        if(certificate.getAppletVersion() != 0) {
            for(AppletVersionRule appletVersionRule : appletVersionRules) {
                boolean compareMatch = isVersionMatch(certificate.getAppletVersion(), appletVersionRule.getAppletVersion(), appletVersionRule.getVersionCompare());
                if(compareMatch) {
                    if(!appletVersionRule.isUpdateAvailable()) {
                        appletVersionResult = RestrictionType.RESTRICTED_NO_UPDATE;
                        break;
                    } else {
                        appletVersionResult = RestrictionType.RESTRICTED_UPDATE;
                    }
                }
            }
        }

        RestrictionType appletDateResult = RestrictionType.NOT_RESTRICTED;
        if(certificate.getAppletDate() != null) {
            for(AppletDateRule appletDateRule : appletDateRules) {
                // Date rules use second precision, unlike the day-only OS patch date, so a rule or
                // device string without the time part throws ParseException.
                boolean isDateMatch = isDateNotAfter(certificate.getAppletDate(), appletDateRule.getAppletDate(), "yyyy-MM-dd HH:mm:ss");
                if(isDateMatch) {
                    if(!appletDateRule.isUpdateAvailable()) {
                        appletDateResult = RestrictionType.RESTRICTED_NO_UPDATE;
                        break;
                    } else {
                        appletDateResult = RestrictionType.RESTRICTED_UPDATE;
                    }
                }
            }
        }

        return new UserRestrictionResult.SmartphoneCertificateResult(
                productRestriction,
                appletVersionResult,
                appletDateResult                );
    }

    /**
     * Adds the product, which forces a product restriction in the certificate section, only when
     * it is one of the two listed product names and its OS patch date is on or before the fixed
     * threshold. Any other product returns before target.getAll() is touched. Example: a listed
     * product whose patch date is one day after the threshold is not added.
     */
    private void addSamsungExemptions(UserRestrictionTarget target,  List<String> products) throws ParseException {
        if(!("samsung_SC-53E".equals(target.getProduct())
                    || "samsung_SCG27_jp_kdi".equals(target.getProduct())
                )
                || !isDateNotAfter(target.getAll().getOsPatchDate(),"2024-10-31", "yyyy-MM-dd")) return;

        products.add(target.getProduct());
    }
}
