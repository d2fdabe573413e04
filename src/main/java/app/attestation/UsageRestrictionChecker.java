/*
 * Decides whether the app may be used on this device by sending a description of the device, OS,
 * app signature and installed applet to a restriction service, caching the service's verdict, and
 * later turning that cached verdict into success or a specific error code. The first-stage checks
 * run on a new thread pool. On Android 9 or later they look up the secure element, read an applet
 * version and query the service with or without applet details. Below Android 9 they query without
 * certificate details and store fixed restricted results. When the service asks for an applet date
 * update, a status step must succeed before a reinstall. The second-stage check runs synchronously
 * on the caller's thread, reads only the cached verdict and reports through the ResultCallback
 * passed in.
 */
package app.attestation;

import app.common.AppSignatureReader;
import app.common.Logger;

import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import app.core.AppSettings;
import app.core.RestrictionCallback;
import app.security.DeviceSecurityUtil;

import java.util.concurrent.Executors;

import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.data.repository.impl.CacheRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;
import jp.go.fentaro.sptsmfiledl.constants.RestrictionType;
import jp.go.fentaro.sptsmfiledl.errortype.restriction.UserRestrictionCheckerErrorType;
import jp.go.fentaro.sptsmfiledl.model.restriction.UserRestrictionResult;
import jp.go.fentaro.sptsmfiledl.model.restriction.UserRestrictionTarget;
import jp.go.fentaro.sptsmfiledl.usecase.restriction.UserRestrictionCheckerException;

import jpki.app.JpkiResult;

import app.endpoint.UserRestrictionCheckerFactory;
import app.restriction.UserRestrictionChecker;

/**
 * Checks if the application usage is restricted.
 */
public class UsageRestrictionChecker {

    /** Log tag */
    private static final String TAG = "n";

    /**
     * Device identifier sent with every query, built from the build brand and product joined by an
     * underscore; for example brand "acme" and product "x1" give "acme_x1".
     */
    private final String deviceName = Build.BRAND + "_" + Build.PRODUCT;
    /**
     * Source of the secure element ID; in the first check a successful lookup is what allows an
     * applet version to be read at all, and a failed lookup leads to the applet-less query.
     */
    private final SeSignatureManager appletManager = SeSignatureManager.create();
    /**
     * Runs the step that must succeed before updateApplet starts a reinstall; its failure caches
     * the verdict instead of installing.
     */
    private final AppletStatusChecker appletStatusChecker = AppletStatusChecker.create();
    /**
     * Installs the applet, and is reached only from the success branch of the status step.
     */
    private final AppletInstaller appletInstaller = AppletInstaller.create();
    /**
     * Reads the signature or user-certificate applet version string, whose last four hex digits
     * become the version sent to the service.
     */
    private final SignatureManager signatureManager = SignatureManager.create();
    /**
     * Cache of the last service verdict (timestamp, overall, certificate and biometric results).
     * The first-stage checks write it, and executeUsageRestrictionSecond2 and
     * checkSmartPhoneCertAndBiometricsRestriction2 read it. It is obtained through getInstance
     * rather than created per instance.
     */
    private final RestrictionCallback resultStore = CacheRepositoryImpl.getInstance();
    /**
     * Holds the GP-SE status flag and the applet install date that is sent with applet-aware
     * queries.
     */
    private final AppSettings appSettings = PreferencesRepositoryImpl.getInstance();
    /**
     * Client that sends a UserRestrictionTarget to the restriction service and answers through
     * RestrictionCheckCallback; it is built once per instance from the application context.
     */
    private final UserRestrictionChecker restrictionChecker = UserRestrictionCheckerFactory.create(ApplicationState.getAppContext());

    /**
     * Each call builds a new instance, and with it new collaborators from their own create()
     * factories.
     */
    public static UsageRestrictionChecker create() {
        return new UsageRestrictionChecker();
    }

    /**
     * Receives the result of checking if the application usage is restricted.
     */
    public interface ResultCallback {
        /**
         * Called with the result of the check.
         *
         * @param result The result of checking if the application usage is restricted.
         */
        void onResult(JpkiResult result);
    }

    /**
     * Prepares first usage restriction checking without signature algorithm.
     *
     * @param resultCallback Callback to notify the results.
     */
    public void executeUsageRestrictionFirstWithoutUpdate(final ResultCallback resultCallback) {

        // false makes the first check read the user-certificate applet version instead of the
        // signature applet version.
        executeUsageRestrictionFirst2(false, resultCallback);
    }

    /**
     * Prepares first usage restriction checking with signature algorithm.
     *
     * @param resultCallback Callback to notify the results.
     */
    public void executeUsageRestrictionFirstWithUpdate(final ResultCallback resultCallback) {

        // true makes the first check read the signature applet version for the query.
        executeUsageRestrictionFirst2(true, resultCallback);
    }

    /**
     * Executes first usage restriction checking.
     *
     * @param isSignature {@code true} if signature algorithm is used.
     * @param resultCallback Callback to notify the results.
     */
    private void executeUsageRestrictionFirst2(
            final boolean isSignature, final ResultCallback resultCallback) {

        Logger.logDebug(TAG, "executeUsageRestrictionFirst(): start");

        // Work leaves the caller's thread here, so resultCallback is not invoked on the calling
        // thread; a new cached pool is created on each call.
        Executors.newCachedThreadPool().execute(() -> runUsageRestrictionFirst(resultCallback, isSignature));
    }

    /**
     * Prepares retry for first usage restriction checking without signature algorithm.
     *
     * @param resultCallback Callback to notify the results.
     */
    public void retryExecuteUsageRestrictionFirstWithoutUpdate(final ResultCallback resultCallback) {

        // false makes the retry read the user-certificate applet version.
        retryExecuteUsageRestrictionFirst2(false, resultCallback);
    }

    /**
     * Prepares retry for first usage restriction checking with signature algorithm.
     *
     * @param resultCallback Callback to notify the results.
     */
    public void retryUsageRestrictionFirst(final ResultCallback resultCallback) {

        // true makes the retry read the signature applet version.
        retryExecuteUsageRestrictionFirst2(true, resultCallback);
    }

    /**
     *
     * Executes retry for first usage restriction checking.
     *
     * @param isSignature {@code true} if signature algorithm is used.
     * @param resultCallback Callback to notify the results.
     */
    private void retryExecuteUsageRestrictionFirst2(
            final boolean isSignature, final ResultCallback resultCallback) {
        Logger.logDebug(TAG, "retryExecuteUsageRestrictionFirst(): start");

        // The retry runs on its own new pool, just like the first check, and returns to the caller
        // at once.
        Executors.newCachedThreadPool().execute(() -> runRetryUsageRestrictionFirst(resultCallback, isSignature));
    }

    /**
     * Checks application usage restriction without applets.
     *
     * @param resultCallback Callback to notify the results.
     */
    public void checkUsageRestrictionNoApplet2(final ResultCallback resultCallback) {

        Logger.logDebug(TAG, "checkUsageRestrictionNoApplet(): start");

        // Also used as the fallback from inside the first check's callbacks, so it starts its own
        // worker rather than running on the thread that delivered the callback.
        Executors.newCachedThreadPool().execute(() -> runUsageRestrictionNoApplet(resultCallback));
    }

    /**
     * Executes second usage restriction checking including the SpJpki check.
     *
     * @param isSignature {@code true} if signature algorithm is used.
     * @param isSignatureEnd {@code true} if the signature ends.
     * @param resultCallback Callback to notify the results.
     */
    public void executeUsageRestrictionSecondDefault(final boolean isSignature, final boolean isSignatureEnd,
                                                     final ResultCallback resultCallback) {

        // skip is forwarded as true, so in a signature flow the certificate and biometric checks
        // run only when getSpJpki returns a value.
        executeUsageRestrictionSecond2(isSignature, isSignatureEnd, true, resultCallback);
    }

    /**
     * Executes second usage restriction checking.
     *
     * @param isSignature {@code true} if signature algorithm is used.
     * @param isSignatureEnd {@code true} if the signature ends.
     * @param skip {@code true} to check the SpJpki when signature algorithm is used.
     * @param resultCallback Callback to notify the results.
     */
    public void executeUsageRestrictionSecond2(final boolean isSignature, final boolean isSignatureEnd, final boolean skip,
                                               final ResultCallback resultCallback) {

        Logger.logDebug(TAG, "executeUsageRestrictionSecond(): start");

        // Only the cached verdict is read; no query is made here, so this method completes and
        // calls back on the caller's thread. A null verdict, meaning no first check stored one, is
        // treated like a verdict that cannot be updated.
        UserRestrictionResult.AllResult allResult = resultStore.getAllResult();

        // Conditions are tested in a fixed order: overall check, then OS version, then app
        // version. The earlier match wins. For example, an OS version of RESTRICTED_UPDATE
        // together with an app version of RESTRICTED_UPDATE yields EA0023_0301 or 0322 from the OS
        // branch, not 0302 or 0323 from the app branch.
        if (allResult == null || RestrictionType.RESTRICTED_NO_UPDATE.equals(allResult.getCheck())) {
            Logger.logInfo(TAG, "executeUsageRestrictionSecond(): getCheck is RESTRICTED_NO_UPDATE. " +
                    (allResult == null ? "allResult = " + allResult : "getCheck = " + allResult.getCheck()));

            // Every error in this method picks the first code when isSignature is true and the
            // second code otherwise.
            UsecaseErrorResponse usecaseErrorResponse
                    = isSignature ? new UsecaseErrorResponse(ErrorCodeMessage.EA0023_0303)
                    : new UsecaseErrorResponse(ErrorCodeMessage.EA0023_0324);
            JpkiResult jpkiResult = new JpkiResult(false, usecaseErrorResponse);

            resultCallback.onResult(jpkiResult);

        } else if (RestrictionType.RESTRICTED_NO_UPDATE.equals(allResult.getOsVersion())) {
            Logger.logInfo(TAG, "executeUsageRestrictionSecond(): getOsVersion is RESTRICTED_NO_UPDATE.");

            UsecaseErrorResponse usecaseErrorResponse
                    = isSignature ? new UsecaseErrorResponse(ErrorCodeMessage.EA0023_0303)
                    : new UsecaseErrorResponse(ErrorCodeMessage.EA0023_0324);
            JpkiResult jpkiResult = new JpkiResult(false, usecaseErrorResponse);

            resultCallback.onResult(jpkiResult);

        } else if (RestrictionType.RESTRICTED_UPDATE.equals(allResult.getOsVersion())) {
            Logger.logInfo(TAG, "executeUsageRestrictionSecond(): getOsVersion is RESTRICTED_UPDATE.");

            UsecaseErrorResponse usecaseErrorResponse;
            JpkiResult jpkiResult;
            // Within an updatable OS restriction, an app version that cannot be updated still
            // takes precedence and yields the same codes as the overall-check branch.
            if (RestrictionType.RESTRICTED_NO_UPDATE.equals(allResult.getAppVersion())) {
                Logger.logInfo(TAG, "executeUsageRestrictionSecond(): getAppVersion is RESTRICTED_NO_UPDATE.");
                usecaseErrorResponse = isSignature
                        ? new UsecaseErrorResponse(ErrorCodeMessage.EA0023_0303)
                        : new UsecaseErrorResponse(ErrorCodeMessage.EA0023_0324);
                jpkiResult = new JpkiResult(false, usecaseErrorResponse);

            } else {
                usecaseErrorResponse = isSignature
                        ? new UsecaseErrorResponse(ErrorCodeMessage.EA0023_0301)
                        : new UsecaseErrorResponse(ErrorCodeMessage.EA0023_0322);
                jpkiResult = new JpkiResult(false, usecaseErrorResponse);
            }
            resultCallback.onResult(jpkiResult);

        } else if (RestrictionType.RESTRICTED_NO_UPDATE.equals(allResult.getAppVersion())) {
            Logger.logInfo(TAG, "executeUsageRestrictionSecond(): getAppVersion is RESTRICTED_NO_UPDATE.");
            UsecaseErrorResponse usecaseErrorResponse
                    = isSignature
                    ? new UsecaseErrorResponse(ErrorCodeMessage.EA0023_0303)
                    : new UsecaseErrorResponse(ErrorCodeMessage.EA0023_0324);
            JpkiResult jpkiResult = new JpkiResult(false, usecaseErrorResponse);

            resultCallback.onResult(jpkiResult);

        } else if (RestrictionType.RESTRICTED_UPDATE.equals(allResult.getAppVersion())) {
            Logger.logInfo(TAG, "executeUsageRestrictionSecond(): getAppVersion is RESTRICTED_UPDATE.");
            UsecaseErrorResponse usecaseErrorResponse
                    = isSignature
                    ? new UsecaseErrorResponse(ErrorCodeMessage.EA0023_0302)
                    : new UsecaseErrorResponse(ErrorCodeMessage.EA0023_0323);

            JpkiResult jpkiResult = new JpkiResult(false, usecaseErrorResponse);

            resultCallback.onResult(jpkiResult);

        } else {

            // Below Android 9 the first check stored fixed restricted certificate and biometric
            // results; this early success means those cached values are not evaluated here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                Logger.logDebug(TAG, "OS version is less than Android 9.");

                JpkiResult jpkiResult = new JpkiResult(true, null);

                resultCallback.onResult(jpkiResult);
                return;
            }

            // Only signature flows with skip set depend on getSpJpki. When it is null, the call
            // succeeds without any certificate or biometric check, and every other combination of
            // flags goes straight to that check.
            if (isSignature && skip) {
                if (PreferencesRepositoryImpl.getInstance().getSpJpki() != null) {
                    Logger.logDebug(TAG, "executeUsageRestrictionSecond(): end");

                    checkSmartPhoneCertAndBiometricsRestriction2(isSignature, isSignatureEnd, resultCallback);
                    return;
                }

                Logger.logDebug(TAG, "SpJpki is null.");

                JpkiResult jpkiResult = new JpkiResult(true, null);

                resultCallback.onResult(jpkiResult);
                return;
            }

            Logger.logDebug(TAG, "Skip checking for the SpJpki.");
            Logger.logDebug(TAG, "executeUsageRestrictionSecond(): end");

            // Reached when isSignature is false or skip is false; the certificate and biometric
            // decision is then made from the cache without the getSpJpki check.
            checkSmartPhoneCertAndBiometricsRestriction2(isSignature, isSignatureEnd, resultCallback);
        }
    }

    /**
     * Checks application usage restriction without applets.
     *
     * @param resultCallback Callback to notify the results.
     */
    private void runUsageRestrictionNoApplet(final ResultCallback resultCallback) {

        try {
            // The certificate section carries version 0 and no install date, and the last flag is
            // false, because no usable applet version was found. buildAllTarget may throw before
            // anything is sent.
            UserRestrictionTarget userRestrictionTarget
                    = new UserRestrictionTarget(
                    deviceName,
                    buildAllTarget(),
                    new UserRestrictionTarget.SmartphoneCertificate(0, null),
                    false
            );

            restrictionChecker.getUserRestrictionResult(userRestrictionTarget, new UserRestrictionChecker.RestrictionCheckCallback() {
                @Override
                public void onSuccess(UserRestrictionResult userRestrictionResult) {
                    Logger.logDebug(TAG, "checkUsageRestrictionNoApplet(): getUserRestrictionResult onSuccess.");

                    // All four results are cached before the callback fires, so a second-stage
                    // check started from that callback sees them.
                    resultStore.setDate(userRestrictionResult.getTimestamp());
                    resultStore.setAllResult(userRestrictionResult.getAll());
                    resultStore.setSmartphoneCertificateResult(userRestrictionResult.getSmartphoneCertificate());

                    // A missing biometric section is stored as NOT_RESTRICTED, which keeps a null
                    // biometric result out of the cache on this path.
                    if (userRestrictionResult.getBiometric() == null) {
                        resultStore.setBiometricResult(
                                new UserRestrictionResult.BiometricResult(RestrictionType.NOT_RESTRICTED));

                    } else {
                        resultStore.setBiometricResult(userRestrictionResult.getBiometric());
                    }

                    // Success carries a message tag rather than an error response; the same tag
                    // marks the other first-stage successes in this class.
                    JpkiResult jpkiResult = new JpkiResult(true, null);
                    jpkiResult.setMessage("TAG_EXECUTE_USAGE_RESTRICTION_FIRST_SUCCESS");

                    resultCallback.onResult(jpkiResult);
                }

                @Override
                public void onFailure(UserRestrictionCheckerException e) {
                    // Connection and timeout failures each map to their own code. Any other error
                    // type maps to EA0023_0325, and so does a failure to build the query below.
                    // Nothing is cached on any failure.
                    if (UserRestrictionCheckerErrorType.CONNECTION_ERROR.equals(e.getUserRestrictionCheckerErrorType())) {
                        Logger.logInfo(
                                TAG,
                                "checkUsageRestrictionNoApplet(): getUserRestrictionResult onFailure. getUserRestrictionCheckerErrorType = CONNECTION_ERROR"
                        );

                        JpkiResult jpkiResult
                                = new JpkiResult(false, new UsecaseErrorResponse(ErrorCodeMessage.EA0022_0326));

                        resultCallback.onResult(jpkiResult);

                    } else if (UserRestrictionCheckerErrorType.TIMEOUT_ERROR.equals(e.getUserRestrictionCheckerErrorType())) {
                        Logger.logInfo(
                                TAG,
                                "checkUsageRestrictionNoApplet(): getUserRestrictionResult onFailure. getUserRestrictionCheckerErrorType = TIMEOUT_ERROR"
                        );

                        JpkiResult jpkiResult
                                = new JpkiResult(false, new UsecaseErrorResponse(ErrorCodeMessage.EA0022_0327));

                        resultCallback.onResult(jpkiResult);

                    } else {
                        Logger.logInfo(
                                TAG,
                                "checkUsageRestrictionNoApplet(): getUserRestrictionResult onFailure. getUserRestrictionCheckerErrorType = "
                                        + e.getUserRestrictionCheckerErrorType().name()
                        );

                        JpkiResult jpkiResult
                                = new JpkiResult(false, new UsecaseErrorResponse(ErrorCodeMessage.EA0023_0325));

                        resultCallback.onResult(jpkiResult);
                    }
                }
            });

        } catch (PackageManager.NameNotFoundException e) {
            // Nothing was sent and nothing was cached, so the caller gets the generic
            // restriction-check error.
            Logger.logError(TAG, "checkUsageRestrictionNoApplet() : NameNotFoundException", e);

            JpkiResult jpkiResult = new JpkiResult(false, new UsecaseErrorResponse(ErrorCodeMessage.EA0023_0325));

            resultCallback.onResult(jpkiResult);
        }
    }

    private UserRestrictionTarget.All buildAllTarget() throws PackageManager.NameNotFoundException {
        // The overall section holds the SDK level, the security patch string and the app
        // signature. Reading the signature is the source of the NameNotFoundException this method
        // declares.
        return new UserRestrictionTarget.All(
                Build.VERSION.SDK_INT,
                Build.VERSION.SECURITY_PATCH,
                AppSignatureReader.read(ApplicationState.getAppContext())
        );
    }

    /**
     * Executes first usage restriction checking.
     *
     * @param resultCallback Callback to notify the results.
     * @param isSignature {@code true} if signature algorithm is used.
     */
    private void runUsageRestrictionFirst(final ResultCallback resultCallback, final boolean isSignature) {

        // Older OS versions skip the secure element and applet steps entirely and use the query
        // without certificate details.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {

            Logger.logDebug(TAG, "OS version is less than Android 9.");

            checkUsageRestrictionLessThanAndroid92(resultCallback);
            return;
        }

        // Shared by both applet version reads below. An empty, too short or non-hex version, or a
        // failed read, falls back to the applet-less query rather than failing the check.
        app.core.ResultCallback<String, UsecaseErrorResponse> appletVersionResultCallback
                = new app.core.ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String value) {

                Logger.logDebug(TAG, "checkUsageRestriction: getAppletVersion onCompleted");

                if (TextUtils.isEmpty(value)) {
                    Logger.logInfo(TAG, "checkUsageRestriction: getAppletVersion isEmpty.");

                    checkUsageRestrictionNoApplet2(resultCallback);
                } else {

                    // For example, a version string ending in "01A3" parses to 419. A string
                    // shorter than four characters makes substring throw an
                    // IndexOutOfBoundsException, which is caught alongside NumberFormatException.
                    try {
                        // The applet version is the last four hex digits
                        int version
                                = Integer.parseInt(value.substring((value.length() - 4)), 16);

                        // skip is false on the first check, so a RESTRICTED_UPDATE applet date
                        // from the service triggers updateApplet.
                        checkUsageRestriction2(version, false, resultCallback);
                    } catch (NumberFormatException|IndexOutOfBoundsException e) {

                        Logger.logError(
                                TAG,
                                "checkUsageRestriction: getAppletVersion Exception occurred",
                                e);

                        checkUsageRestrictionNoApplet2(resultCallback);
                    }
                }
            }

            @Override
            public void onFailure(final UsecaseErrorResponse error) {
                Logger.logInfo(TAG, "checkUsageRestriction: getAppletVersion onFailure");

                checkUsageRestrictionNoApplet2(resultCallback);
            }
        };

        final String errorLog = "getSeId() onFailure error.";

        // GP-SE（OMAPIで使える組込みSE）の有無は一度調べて記録する。マイページの表示判定が読む。
        if (!appSettings.hasKeyGpSeStatus()) {
            appSettings.setKeyGpSeStatus(DeviceSecurityUtil.isSeAvailable());
        }

        // The returned ID value is not used. A successful lookup only decides which applet version
        // is read next, and a failure goes to the applet-less query.
        appletManager.getSeId(new app.core.ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String value) {
                Logger.logDebug(TAG, "checkUsageRestriction: getSeId onCompleted.");

                // isSignature chooses which applet's version is sent to the service.
                if (isSignature) {
                    signatureManager.getSignatureAppletVersion(appletVersionResultCallback);
                } else {
                    signatureManager.getUserCertificateAppletVersion(appletVersionResultCallback);
                }
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                Logger.logInfo(TAG, errorLog + error.getUsecaseErrorCode().name());
                checkUsageRestrictionNoApplet2(resultCallback);
            }
        });
    }

    /**
     * Executes retry for first usage restriction checking.
     *
     * @param resultCallback Callback to notify the results.
     * @param isSignature {@code true} if signature algorithm is used.
     */
    private void runRetryUsageRestrictionFirst(final ResultCallback resultCallback, final boolean isSignature) {

        // Unlike the first check, every failure to read or parse a version still runs the
        // applet-aware query, using version 0, instead of falling back to the applet-less one.
        app.core.ResultCallback<String, UsecaseErrorResponse> appletVersionResultCallback
                = new app.core.ResultCallback<String, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(String value) {

                Logger.logDebug(TAG, "retryExecuteUsageRestrictionFirst: getAppletVersion onCompleted");

                if (TextUtils.isEmpty(value)) {
                    Logger.logInfo(TAG, "checkUsageRestriction: getAppletVersion isEmpty.");

                    // skip is true on retry, so an applet date update request is cached as part of
                    // the verdict and never starts another reinstall.
                    checkUsageRestriction2(0, true, resultCallback);
                } else {

                    try {
                        // The applet version is the last four hex digits
                        int version
                                = Integer.parseInt(value.substring((value.length() - 4)), 16);

                        checkUsageRestriction2(version, true, resultCallback);
                    } catch (NumberFormatException|IndexOutOfBoundsException e) {
                        Logger.logError(
                                UsageRestrictionChecker.TAG,
                                "retryExecuteUsageRestrictionFirst: getAppletVersion Exception occurred",
                                e);

                        checkUsageRestriction2(0, true, resultCallback);
                    }
                }
            }

            @Override
            public void onFailure(final UsecaseErrorResponse error) {
                Logger.logInfo(TAG, "retryExecuteUsageRestrictionFirst: getAppletVersion onFailure");

                checkUsageRestriction2(0, true, resultCallback);
            }
        };

        // The retry does no OS version check and no secure element lookup; it goes straight to the
        // version read.
        if (isSignature) {
            signatureManager.getSignatureAppletVersion(appletVersionResultCallback);
        } else {
            signatureManager.getUserCertificateAppletVersion(appletVersionResultCallback);
        }
    }

    /**
     * Executes OS version checking less than Android 9.
     *
     * @param resultCallback Callback to notify the results.
     */
    private void checkUsageRestrictionLessThanAndroid92(final ResultCallback resultCallback) {

        try {
            // The certificate section is null and the last flag is false because no applet
            // information is gathered on older OS versions.
            UserRestrictionTarget userRestrictionTarget
                    = new UserRestrictionTarget(
                    deviceName,
                    buildAllTarget(),
                    null,
                    false
            );

            restrictionChecker.getUserRestrictionResult(userRestrictionTarget, new UserRestrictionChecker.RestrictionCheckCallback() {
                @Override
                public void onSuccess(UserRestrictionResult userRestrictionResult) {
                    Logger.logDebug(TAG, "checkUsageRestrictionLessThanAndroid9(): getUserRestrictionResult onSuccess.");

                    resultStore.setDate(userRestrictionResult.getTimestamp());
                    resultStore.setAllResult(userRestrictionResult.getAll());

                    // The service's certificate and biometric answers are discarded and replaced
                    // with RESTRICTED_NO_UPDATE in every field, so any reader of the cache treats
                    // these features as unavailable on this OS.
                    resultStore.setSmartphoneCertificateResult(
                            new UserRestrictionResult.SmartphoneCertificateResult(
                                    RestrictionType.RESTRICTED_NO_UPDATE,
                                    RestrictionType.RESTRICTED_NO_UPDATE,
                                    RestrictionType.RESTRICTED_NO_UPDATE
                            )
                    );

                    resultStore.setBiometricResult(
                            new UserRestrictionResult.BiometricResult(RestrictionType.RESTRICTED_NO_UPDATE));

                    JpkiResult jpkiResult = new JpkiResult(true, null);
                    jpkiResult.setMessage("TAG_EXECUTE_USAGE_RESTRICTION_FIRST_SUCCESS");

                    resultCallback.onResult(jpkiResult);
                }

                @Override
                public void onFailure(UserRestrictionCheckerException e) {
                    // Same failure mapping as the other queries: connection, timeout, then
                    // EA0023_0325 for everything else, with nothing cached.
                    if (UserRestrictionCheckerErrorType.CONNECTION_ERROR.equals(e.getUserRestrictionCheckerErrorType())) {
                        Logger.logInfo(
                                TAG,
                                "checkUsageRestrictionLessThanAndroid9(): getUserRestrictionResult onFailure. getUserRestrictionCheckerErrorType = CONNECTION_ERROR"
                        );

                        JpkiResult jpkiResult
                                = new JpkiResult(false, new UsecaseErrorResponse(ErrorCodeMessage.EA0022_0326));

                        resultCallback.onResult(jpkiResult);

                    } else if (UserRestrictionCheckerErrorType.TIMEOUT_ERROR.equals(e.getUserRestrictionCheckerErrorType())) {
                        Logger.logInfo(
                                TAG,
                                "checkUsageRestrictionLessThanAndroid9(): getUserRestrictionResult onFailure. getUserRestrictionCheckerErrorType = TIMEOUT_ERROR"
                        );

                        JpkiResult jpkiResult
                                = new JpkiResult(false, new UsecaseErrorResponse(ErrorCodeMessage.EA0022_0327));

                        resultCallback.onResult(jpkiResult);

                    } else {
                        Logger.logInfo(
                                TAG,
                                "checkUsageRestrictionLessThanAndroid9(): getUserRestrictionResult onFailure."
                        );

                        JpkiResult jpkiResult
                                = new JpkiResult(false, new UsecaseErrorResponse(ErrorCodeMessage.EA0023_0325));

                        resultCallback.onResult(jpkiResult);
                    }
                }
            });

        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError(TAG, "checkUsageRestrictionLessThanAndroid9() : NameNotFoundException", e);

            JpkiResult jpkiResult = new JpkiResult(false, new UsecaseErrorResponse(ErrorCodeMessage.EA0023_0325));

            resultCallback.onResult(jpkiResult);
        }
    }

    // appletUpdate実行開始
    private void updateApplet(UserRestrictionResult userRestrictionResult, final ResultCallback resultCallback) {
        // The existing applet must be deleted or checked by appletStatusChecker before
        // startJpkiAppInstallation runs. Installation is only attempted from the success branch, so a
        // failure in the first step never leads to an install.
        appletStatusChecker.start(
                new app.core.ResultCallback<String, UsecaseErrorResponse>() {
                    @Override
                    public void onSuccess(String value) {
                        Logger.logDebug(TAG, "appletUpdate(): deleteApplet onCompleted");

                        appletInstaller.startJpkiAppInstallation(new app.core.ResultCallback<Integer, UsecaseErrorResponse>() {
                            @Override
                            public void onSuccess(Integer value) {
                                Logger.logDebug(TAG, "appletUpdate(): installApplet onCompleted");

                                // An install success is reported as true together with an
                                // APPLET_REINSTALL_SUCCESS response, so callers must check the
                                // response even when the result is true. The verdict that
                                // triggered the update is not cached on this path.
                                JpkiResult jpkiResult
                                        = new JpkiResult(
                                        true,
                                        new UsecaseErrorResponse(ErrorCodeMessage.APPLET_REINSTALL_SUCCESS));

                                resultCallback.onResult(jpkiResult);
                            }

                            @Override
                            public void onFailure(final UsecaseErrorResponse error) {
                                Logger.logInfo(TAG, "appletUpdate(): installApplet onFailure");

                                // The installer's own error is passed through with an
                                // install-failure tag, and the cache is left unchanged here as
                                // well.
                                JpkiResult jpkiResult = new JpkiResult(false, error);
                                jpkiResult.setMessage("TAG_AP_M00_03_F_A01_APPLET_INSTALL_FAIL");

                                resultCallback.onResult(jpkiResult);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final UsecaseErrorResponse error) {
                        Logger.logInfo(TAG, "appletUpdate(): deleteApplet onFailure");

                        // When the status step fails, the verdict is cached as received, and the
                        // biometric section gets no NOT_RESTRICTED default. The result is false
                        // but carries the first-stage tag.
                        resultStore.setDate(userRestrictionResult.getTimestamp());
                        resultStore.setAllResult(userRestrictionResult.getAll());
                        resultStore.setSmartphoneCertificateResult(userRestrictionResult.getSmartphoneCertificate());
                        resultStore.setBiometricResult(userRestrictionResult.getBiometric());

                        JpkiResult jpkiResult = new JpkiResult(false, error);
                        jpkiResult.setMessage("TAG_EXECUTE_USAGE_RESTRICTION_FIRST_SUCCESS");

                        resultCallback.onResult(jpkiResult);
                    }
                }
        );
    }

    /**
     * Checks application usage restriction using {@link UserRestrictionChecker} with applets.
     *
     * @param appletVersion The version of applets.
     * @param skip {@code true} to skip the applet update when the applet date is restricted.
     * @param resultCallback Callback to notify the results.
     */
    private void checkUsageRestriction2(
            final int appletVersion,
            final boolean skip,
            final ResultCallback resultCallback) {

        Logger.logDebug(TAG, "checkUsageRestriction(): start");

        UserRestrictionTarget userRestrictionTarget;
        try {
            // The applet-aware query carries the parsed applet version, the stored install date
            // and true for the last flag.
            userRestrictionTarget = new UserRestrictionTarget(
                    deviceName,
                    buildAllTarget(),
                    new UserRestrictionTarget.SmartphoneCertificate(appletVersion, appSettings.getAppletInstallDate()),
                    true
            );


        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError(TAG, "checkUsageRestriction() : NameNotFoundException", e);

            JpkiResult jpkiResult = new JpkiResult(false, new UsecaseErrorResponse(ErrorCodeMessage.EA0023_0325));

            resultCallback.onResult(jpkiResult);
            return;
        }

        restrictionChecker.getUserRestrictionResult(userRestrictionTarget, new UserRestrictionChecker.RestrictionCheckCallback() {
            @Override
            public void onSuccess(UserRestrictionResult userRestrictionResult) {
                Logger.logDebug(TAG, "checkUsageRestriction(): getUserRestrictionResult onSuccess.");

                // Only a RESTRICTED_UPDATE applet date on a call without skip leads to
                // updateApplet. RESTRICTED_NO_UPDATE and every other value are cached like a
                // normal success.
                if (!skip && RestrictionType.RESTRICTED_UPDATE.equals(userRestrictionResult.getSmartphoneCertificate().getAppletDate())) {
                    Logger.logDebug(TAG, "SmartPhoneCertificate.getAppletDate() is UPDATE.");

                    updateApplet(userRestrictionResult, resultCallback);

                } else {
                    // EXECUTE_USAGE_RESTRICTION_FIRST_SUCCESS

                    resultStore.setDate(userRestrictionResult.getTimestamp());
                    // Cached before the callback, with the same NOT_RESTRICTED biometric default
                    // as the applet-less query.
                    resultStore.setAllResult(userRestrictionResult.getAll());
                    resultStore.setSmartphoneCertificateResult(userRestrictionResult.getSmartphoneCertificate());

                    if (userRestrictionResult.getBiometric() == null) {
                        resultStore.setBiometricResult(
                                new UserRestrictionResult.BiometricResult(RestrictionType.NOT_RESTRICTED));

                    } else {
                        resultStore.setBiometricResult(userRestrictionResult.getBiometric());
                    }

                    JpkiResult jpkiResult = new JpkiResult(true, null);
                    jpkiResult.setMessage("TAG_EXECUTE_USAGE_RESTRICTION_FIRST_SUCCESS");

                    resultCallback.onResult(jpkiResult);
                }
            }

            @Override
            public void onFailure(UserRestrictionCheckerException e) {
                // Same failure mapping as the applet-less and older-OS queries; the cache is not
                // touched on failure.
                if (UserRestrictionCheckerErrorType.CONNECTION_ERROR.equals(e.getUserRestrictionCheckerErrorType())) {
                    Logger.logInfo(
                            TAG,
                            "checkUsageRestriction(): getUserRestrictionResult onFailure. getUserRestrictionCheckerErrorType = CONNECTION_ERROR"
                    );

                    JpkiResult jpkiResult
                            = new JpkiResult(false, new UsecaseErrorResponse(ErrorCodeMessage.EA0022_0326));

                    resultCallback.onResult(jpkiResult);

                } else if (UserRestrictionCheckerErrorType.TIMEOUT_ERROR.equals(e.getUserRestrictionCheckerErrorType())) {
                    Logger.logInfo(
                            TAG,
                            "checkUsageRestriction(): getUserRestrictionResult onFailure. getUserRestrictionCheckerErrorType = TIMEOUT_ERROR"
                    );

                    JpkiResult jpkiResult
                            = new JpkiResult(false, new UsecaseErrorResponse(ErrorCodeMessage.EA0022_0327));

                    resultCallback.onResult(jpkiResult);

                } else {
                    Logger.logInfo(TAG, "checkUsageRestriction(): getUserRestrictionResult onFailure.");

                    JpkiResult jpkiResult
                            = new JpkiResult(false, new UsecaseErrorResponse(ErrorCodeMessage.EA0023_0325));

                    resultCallback.onResult(jpkiResult);
                }
            }
        });
    }

    /**
     * Checks second usage restriction using smartphone certificate and biometrics.
     *
     * @param isSignature {@code true} if signature algorithm is used.
     * @param isSignatureEnd {@code true} if the signature ends.
     * @param resultCallback Callback to notify the results.
     */
    private void checkSmartPhoneCertAndBiometricsRestriction2(
            final boolean isSignature, final boolean isSignatureEnd, final ResultCallback resultCallback) {

        Logger.logDebug(TAG, "checkSmartPhoneCertAndBiometricsRestriction(): start");

        // Like the second-stage check, this reads only the cached certificate and biometric
        // results, so it relies on a first-stage check having stored them.
        UserRestrictionResult.SmartphoneCertificateResult smartphoneCertificateResult
                = resultStore.getSmartphoneCertificateResult();

        // Checked in order: overall certificate check, applet date, applet version, then
        // biometrics. A null cached certificate result counts as not updatable.
        if (smartphoneCertificateResult == null
                || RestrictionType.RESTRICTED_NO_UPDATE.equals(smartphoneCertificateResult.getCheck())) {
            Logger.logInfo(TAG, "checkSmartPhoneCertAndBiometricsRestriction(): smartphoneCertificateResult.getCheck() is RESTRICTED_NO_UPDATE.");

            // The nested conditional gives EA0023_0317 for a signature flow at its end and 0318
            // for a signature flow before its end. Any non-signature flow gets 0319, whatever
            // isSignatureEnd is.
            UsecaseErrorResponse usecaseErrorResponse = new UsecaseErrorResponse(
                    isSignature
                            ? isSignatureEnd
                            ? ErrorCodeMessage.EA0023_0317
                            : ErrorCodeMessage.EA0023_0318
                            : ErrorCodeMessage.EA0023_0319
            )
                    .withArg("SmartPhoneCertificateRestricted");

            JpkiResult jpkiResult = new JpkiResult(false, usecaseErrorResponse);

            resultCallback.onResult(jpkiResult);

        } else if (RestrictionType.RESTRICTED_UPDATE.equals(smartphoneCertificateResult.getAppletDate())
                || RestrictionType.RESTRICTED_NO_UPDATE.equals(smartphoneCertificateResult.getAppletDate())) {
            // Any applet date restriction, whether updatable or not, is treated like a failed
            // overall check and uses the same codes.
            Logger.logInfo(TAG, "checkSmartPhoneCertAndBiometricsRestriction(): smartphoneCertificateResult.getAppletDate() is RESTRICTED_UPDATE or RESTRICTED_NO_UPDATE.");

            UsecaseErrorResponse usecaseErrorResponse = new UsecaseErrorResponse(
                    isSignature
                            ? isSignatureEnd
                            ? ErrorCodeMessage.EA0023_0317
                            : ErrorCodeMessage.EA0023_0318
                            : ErrorCodeMessage.EA0023_0319
            )
                    .withArg("SmartPhoneCertificateRestricted");

            JpkiResult jpkiResult = new JpkiResult(false, usecaseErrorResponse);

            resultCallback.onResult(jpkiResult);

        } else if (RestrictionType.RESTRICTED_NO_UPDATE.equals(smartphoneCertificateResult.getAppletVersion())) {
            Logger.logInfo(TAG, "checkSmartPhoneCertAndBiometricsRestriction(): smartphoneCertificateResult.getAppletVersion() is RESTRICTED_NO_UPDATE.");

            UsecaseErrorResponse usecaseErrorResponse = new UsecaseErrorResponse(
                    isSignature
                            ? isSignatureEnd
                            ? ErrorCodeMessage.EA0023_0317
                            : ErrorCodeMessage.EA0023_0318
                            : ErrorCodeMessage.EA0023_0319
            )
                    .withArg("SmartPhoneCertificateRestricted");

            JpkiResult jpkiResult = new JpkiResult(false, usecaseErrorResponse);

            resultCallback.onResult(jpkiResult);

        } else if (RestrictionType.RESTRICTED_UPDATE.equals(smartphoneCertificateResult.getAppletVersion())) {
            // Only an updatable applet version selects the EA0023_0305 to 0307 family, chosen by
            // the same signature and end rule as above.
            Logger.logInfo(TAG, "checkSmartPhoneCertAndBiometricsRestriction(): smartphoneCertificateResult.getAppletVersion() is RESTRICTED_UPDATE.");

            UsecaseErrorResponse usecaseErrorResponse = new UsecaseErrorResponse(
                    isSignature
                            ? isSignatureEnd
                            ? ErrorCodeMessage.EA0023_0305
                            : ErrorCodeMessage.EA0023_0306
                            : ErrorCodeMessage.EA0023_0307
            )
                    .withArg("SmartPhoneCertificateRestricted");

            JpkiResult jpkiResult = new JpkiResult(false, usecaseErrorResponse);

            resultCallback.onResult(jpkiResult);

        } else {

            // At signature end the biometric result is not consulted; passing the certificate
            // checks is enough.
            if (isSignatureEnd) {
                Logger.logDebug(TAG, "checkSmartPhoneCertAndBiometricsRestriction(): Signature end");

                JpkiResult jpkiResult = new JpkiResult(true, null);
                resultCallback.onResult(jpkiResult);
                return;
            }

            UserRestrictionResult.BiometricResult biometrics = resultStore.getBiometricResult();

            // A missing biometric result counts as success, so only an explicit
            // RESTRICTED_NO_UPDATE blocks; RESTRICTED_UPDATE and NOT_RESTRICTED both pass.
            if (biometrics == null) {
                Logger.logInfo(TAG, "checkSmartPhoneCertAndBiometricsRestriction(): biometricResult is null.");

                JpkiResult jpkiResult = new JpkiResult(true, null);
                resultCallback.onResult(jpkiResult);

            } else if (RestrictionType.RESTRICTED_NO_UPDATE.equals(biometrics.getCheck())) {
                Logger.logInfo(TAG, "checkSmartPhoneCertAndBiometricsRestriction(): biometrics.getCheck() is RESTRICTED_NO_UPDATE.");

                // isSignatureEnd is always false at this point, so only the two codes for flows
                // before their end are possible.
                UsecaseErrorResponse usecaseErrorResponse = new UsecaseErrorResponse(
                        isSignature
                                ? ErrorCodeMessage.EA0023_0318
                                : ErrorCodeMessage.EA0023_0319
                )
                        .withArg("BiometricsRestricted");

                JpkiResult jpkiResult = new JpkiResult(false, usecaseErrorResponse);

                resultCallback.onResult(jpkiResult);

            } else {
                Logger.logDebug(TAG, "checkSmartPhoneCertAndBiometricsRestriction(): WithoutServiceLinkage or UserCert end");

                JpkiResult jpkiResult = new JpkiResult(true, null);

                resultCallback.onResult(jpkiResult);
            }
        }
    }
}
