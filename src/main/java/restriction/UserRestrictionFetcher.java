/*
 * Loads the user restriction information, preferring a locally cached JSON copy and checking it
 * against a separately downloaded version file. load reads and decodes the cache; if that fails or
 * nothing is cached, fetchFromServer downloads the version file and then the full list. Otherwise
 * compareVersion downloads the version file, and the full list is downloaded only when the
 * server's number is higher. A downloaded list is decoded, validated and written to the cache
 * before being handed to the LoadCallback. Results arrive through download listeners, and every
 * failure is handed to the callback as a UserRestrictionGetServiceException.
 */
package restriction;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import jp.go.fentaro.sptsmfiledl.repository.SpTsmRemoteFileRepository;
import jp.go.fentaro.sptsmfiledl.repository.SpTsmRemoteFileRepository.DownloadListener;
import jp.go.fentaro.sptsmfiledl.repository.SpTsmLocalFileRepository;
import jp.go.fentaro.sptsmfiledl.constants.CompareResultsConst;
import jp.go.fentaro.sptsmfiledl.model.restriction.SpTsmApplicationWideRestriction;
import jp.go.fentaro.sptsmfiledl.model.restriction.SpTsmSmartphoneCertificateRestriction;
import jp.go.fentaro.sptsmfiledl.model.restriction.SpTsmUserRestrictionInformation;
import jp.go.fentaro.sptsmfiledl.model.restriction.SpTsmUserRestrictionVersion;
import jp.go.fentaro.sptsmfiledl.usecase.SpTsmFileException;
import jp.go.fentaro.sptsmfiledl.usecase.restriction.UserRestrictionGetServiceException;
import contract.RestrictionSource;

import static jp.go.fentaro.sptsmfiledl.constants.CompareResultsConst.EQUAL;
import static jp.go.fentaro.sptsmfiledl.constants.CompareResultsConst.GREATER_THAN;
import static jp.go.fentaro.sptsmfiledl.constants.CompareResultsConst.LESS_THAN;
import static jp.go.fentaro.sptsmfiledl.constants.SpTsmFileUrlSuffix.USER_RESTRICTION_LIST;
import static jp.go.fentaro.sptsmfiledl.constants.SpTsmFileUrlSuffix.USER_RESTRICTION_LIST_VERSION;
import static jp.go.fentaro.sptsmfiledl.errortype.restriction.UserRestrictionGetServiceErrorType.JSON_DECODE_ERROR;
import static jp.go.fentaro.sptsmfiledl.errortype.restriction.UserRestrictionGetServiceErrorType.VALIDATION_CHECK_ERROR;

public class UserRestrictionFetcher implements RestrictionSource {
    /**
     * Used for both remote files: the version file and the full restriction list.
     */
    private final SpTsmRemoteFileRepository downloader;
    /**
     * Holds the raw JSON of the last downloaded list that passed validateInformation, stored under
     * USER_RESTRICTION_LIST.
     */
    private final SpTsmLocalFileRepository cache;
    /**
     * A new adapter is requested from this instance on every parse; no adapter is kept in a field.
     */
    private final Moshi moshi;

    public UserRestrictionFetcher(final SpTsmRemoteFileRepository downloader, final SpTsmLocalFileRepository cache, final Moshi moshi) {
        this.downloader = downloader;
        this.cache = cache;
        this.moshi = moshi;
    }

    /**
     * On every path the result goes to callback.onLoaded or callback.onError, never through a
     * return value or an exception. Even a good cache costs one network request for the version
     * file. If that request fails, the error goes to the callback and the cached copy is not used.
     */
    @Override
    public void load(final LoadCallback callback) {
        final String json;
        try {
            // A read failure is treated like an empty cache and sends control to the server path.
            json = cache.readUrl(USER_RESTRICTION_LIST);
        } catch (SpTsmFileException e) {
            // ローカルからの読み込みでエラーが発生した場合は再ダウンロードする
            fetchFromServer(callback);
            return;
        }

        if (json == null) {
            // 保存しているモデルがない場合は再ダウンロードする
            fetchFromServer(callback);
            return;
        }

        final SpTsmUserRestrictionInformation information;
        try {
            // The cached copy is only decoded here and is not passed through validateInformation
            // again, because it was validated before it was written.
            information = parseInformation(json);
        } catch (UserRestrictionGetServiceException e) {
            // モデルの取得でエラーが発生した場合は最初からやり直す
            fetchFromServer(callback);
            return;
        }

        // The local version is compared with the server's version number. The server's
        // lastModified travels along so it can be passed to onLoaded on either branch.
        compareVersion(information.getVersion(), new VersionComparisonCallback() {
            @Override
            public void onComparison(final CompareResultsConst result, final Date date) {
                // Example: a cache at version 3 and a server at version 5 give LESS_THAN, so the
                // list is downloaded again. A cache at 5 against a server at 3 gives GREATER_THAN,
                // and the cached information is used.
                if (LESS_THAN.equals(result)) {
                    // サーバの方が大きい場合、再ダウンロードする
                    downloadRestrictionList(date, callback);
                } else {
                    // キャッシュの方が同じか大きい場合、キャッシュを使う
                    callback.onLoaded(information, date);
                }
            }

            @Override
            public void onError(final UserRestrictionGetServiceException e) {
                callback.onError(e);
            }
        });
    }

    /**
     * The version file is downloaded only for its lastModified date; the version number itself is
     * not used on this path.
     */
    private void fetchFromServer(final LoadCallback callback) {
        downloadVersion(new VersionCallback() {
            @Override
            public void onVersion(final int version, final Date lastModified) {
                downloadRestrictionList(lastModified, callback);
            }

            @Override
            public void onError(final UserRestrictionGetServiceException e) {
                callback.onError(e);
            }
        });
    }

    /**
     * The result is from the local side's point of view: LESS_THAN means the local copy is older.
     * Example: server 7 and local 4 give 7 < 4 false and 4 < 7 true, so LESS_THAN.
     */
    private void compareVersion(final int localVersion, final VersionComparisonCallback comparisonCallback) {
        downloadVersion(new VersionCallback() {
            @Override
            public void onVersion(final int version, final Date lastModified) {
                comparisonCallback.onComparison(
                        version < localVersion ? GREATER_THAN :
                                localVersion < version ? LESS_THAN :
                                        EQUAL, lastModified);
            }

            @Override
            public void onError(final UserRestrictionGetServiceException e) {
                comparisonCallback.onError(e);
            }
        });
    }

    /**
     * The steps run in a fixed order: decode, validate, write cache, deliver. Writing after
     * validation keeps a list that failed the checks out of the cache. The date passed to onLoaded
     * is the version file's lastModified; the list download's own date is ignored.
     */
    private void downloadRestrictionList(final Date lastModified, final LoadCallback callback) {
        downloader.download(USER_RESTRICTION_LIST, new DownloadListener() {
            @Override
            public void onSuccess(final String json, final Date ignored) {
                final SpTsmUserRestrictionInformation information;
                try {
                    information = parseInformation(json);
                } catch (UserRestrictionGetServiceException e) {
                    // デコードでエラーとなった場合、処理を終了する
                    callback.onError(e);
                    return;
                }

                try {
                    validateInformation(information);
                } catch (UserRestrictionGetServiceException e) {
                    // バリデーションでエラーとなった場合、処理を終了する
                    callback.onError(e);
                    return;
                }

                try {
                    // A failed write is swallowed and the freshly downloaded information is still
                    // delivered. A later load then finds the older cache, or none, and goes back
                    // to the server.
                    cache.writeFile(USER_RESTRICTION_LIST, json);
                } catch (SpTsmFileException e) {
                    // キャッシュの書き出しに失敗しても処理を続行する
                }
                callback.onLoaded(information, lastModified);
            }

            @Override
            public void onFailure(final SpTsmFileException e) {
                // userRestrictionListでのダウンロードがエラーとなった場合、処理を終了する
                callback.onError(new UserRestrictionGetServiceException(e));
            }
        });
    }

    /**
     * Downloads and decodes the version file and reports its number with the lastModified date of
     * that download. A decode failure gives JSON_DECODE_ERROR, and a missing version gives
     * VALIDATION_CHECK_ERROR.
     */
    private void downloadVersion(final VersionCallback callback) {
        downloader.download(USER_RESTRICTION_LIST_VERSION, new DownloadListener() {
            @Override
            public void onSuccess(final String json, final Date lastModified) {
                final SpTsmUserRestrictionVersion version;
                try {
                    version = parseVersion(json);
                } catch (UserRestrictionGetServiceException e) {
                    callback.onError(e);
                    return;
                }

                // The null check must come first, because getVersion returns a primitive int that
                // cannot show absence.
                if (version.isVersionNull()) {
                    // versionがない場合はエラーとする
                    callback.onError(new UserRestrictionGetServiceException(VALIDATION_CHECK_ERROR));
                } else {
                    callback.onVersion(version.getVersion(), lastModified);
                }
            }

            @Override
            public void onFailure(final SpTsmFileException e) {
                // バージョン情報のダウンロードでエラーが発生した場合は処理を終了する
                callback.onError(new UserRestrictionGetServiceException(e));
            }
        });
    }

    /**
     * Both I/O errors and type mismatches become JSON_DECODE_ERROR, and the Moshi exception is not
     * attached as a cause.
     */
    private SpTsmUserRestrictionInformation parseInformation(final String json) throws UserRestrictionGetServiceException {
        try {
            return moshi.adapter(SpTsmUserRestrictionInformation.class).fromJson(json);
        } catch (IOException | JsonDataException e) {
            throw new UserRestrictionGetServiceException(JSON_DECODE_ERROR);
        }
    }
    /**
     * Same mapping as parseInformation, applied to the version file.
     */
    private SpTsmUserRestrictionVersion parseVersion(final String json) throws UserRestrictionGetServiceException {
        try {
            return moshi.adapter(SpTsmUserRestrictionVersion.class).fromJson(json);
        } catch (IOException | JsonDataException e) {
            throw new UserRestrictionGetServiceException(JSON_DECODE_ERROR);
        }
    }

    /**
     * A value of 0 means the OS or app version is not specified, and at most one of the two may be
     * set. A set version needs a compare code of 1 or 2, and an unset version needs code 0 and its
     * update flag false. Example: osVersion 12, osVersionCompare 2, a well-formed patch date,
     * appVersion 0, appVersionCompare 0 and a non-empty product list all pass. Adding appVersion 3
     * fails at the first check.
     */
    private void validateAppWideRestriction(final SpTsmApplicationWideRestriction restriction)
            throws UserRestrictionGetServiceException {
        if (0 != restriction.getOsVersion() && 0 != restriction.getAppVersion()) {
            // OSとAPPのバージョンが両方設定されている場合、エラーとする
            throw new UserRestrictionGetServiceException(VALIDATION_CHECK_ERROR);
        }
        // OSが0以外の場合
        if (0 != restriction.getOsVersion()) {
            // OSVersionCompareが「1:以上」か「2:未満」の場合以外、エラーとする
            if (1 != restriction.getOsVersionCompare() && 2 != restriction.getOsVersionCompare()) {
                throw new UserRestrictionGetServiceException(VALIDATION_CHECK_ERROR);
            }
            // 日付の書式が異なる場合エラーとする
            if (null == restriction.getOsPatchDate()
                    || !Pattern.compile("^[0-9]{4}-[0-9]{2}-[0-9]{2}$").matcher(restriction.getOsPatchDate()).find()) {
                throw new UserRestrictionGetServiceException(VALIDATION_CHECK_ERROR);
            }
        }
        // OSが0の場合
        if (0 == restriction.getOsVersion()) {
            // OSがバージョン指定がない場合、OSVersionCompareは「0:指定なし」とする。
            if (0 != restriction.getOsVersionCompare()) {
                throw new UserRestrictionGetServiceException(VALIDATION_CHECK_ERROR);
            }
            // OSがバージョン指定がない場合、osPatchDateは存在しない。
            if (null != restriction.getOsPatchDate()) {
                throw new UserRestrictionGetServiceException(VALIDATION_CHECK_ERROR);
            }
            // OSがバージョン指定がない場合、OSUpdateAvailableはfalseとする。
            if (restriction.getOsUpdateAvailable()) {
                throw new UserRestrictionGetServiceException(VALIDATION_CHECK_ERROR);
            }
        }

        // APPがバージョン指定の場合、APPVersionCompareは「1:以上」か「2:未満」を指定する。
        if (0 != restriction.getAppVersion()) {
            if(1 != restriction.getAppVersionCompare() && 2 != restriction.getAppVersionCompare()){
                throw new UserRestrictionGetServiceException(VALIDATION_CHECK_ERROR);
            }
        }
        // APPがバージョン指定がない場合、APPVersionCompareは「0:指定なし」とする。
        if (0 == restriction.getAppVersion()) {
            if(0 != restriction.getAppVersionCompare()){
                throw new UserRestrictionGetServiceException(VALIDATION_CHECK_ERROR);
            }
            // APPがバージョン指定がない場合、APPUpdateAvailableはfalseとする。
            if(restriction.getAppUpdateAvailable()){
                throw new UserRestrictionGetServiceException(VALIDATION_CHECK_ERROR);
            }
        }

        // 制限対象のプロダクトが指定されていない場合、エラーとする
        if (null == restriction.getProductList()) {
            throw new UserRestrictionGetServiceException(VALIDATION_CHECK_ERROR);
        }
        if (0 == restriction.getProductList().size()) {
            throw new UserRestrictionGetServiceException(VALIDATION_CHECK_ERROR);
        }
    }

    /**
     * Applet version and applet date are mutually exclusive. A restriction with neither set still
     * passes if both flags are false, the compare code is 0 and the product list is non-empty. A
     * set version needs compare code 1 or 2.
     */
    private void validateCertificateRestriction(final SpTsmSmartphoneCertificateRestriction restriction)
            throws UserRestrictionGetServiceException {
        if (0 != restriction.getAppletVersion() && null != restriction.getAppletDate()) {
            // Versionが0以外で、Dateに値が入っている場合、エラーとする
            throw new UserRestrictionGetServiceException(VALIDATION_CHECK_ERROR);
        }
        // AppletVersionが0以外の場合
        if (0 != restriction.getAppletVersion()) {
            if (1 != restriction.getAppletVersionCompare() && 2 != restriction.getAppletVersionCompare()) {
                // AppletVersionCompareが「1:以上」か「2:未満」の場合以外、エラーとする
                throw new UserRestrictionGetServiceException(VALIDATION_CHECK_ERROR);
            }
        }
        // AppletVersionが0の場合
        if (0 == restriction.getAppletVersion()) {
            // Versionが0の場合、VersionCompareは「0:指定なし」とする
            if (0 != restriction.getAppletVersionCompare()) {
                throw new UserRestrictionGetServiceException(VALIDATION_CHECK_ERROR);
            }
            // AppletUpdateAvailableはfalseとする
            if (restriction.getAppletUpdateAvailable()) {
                throw new UserRestrictionGetServiceException(VALIDATION_CHECK_ERROR);
            }
        }
        // Dateが指定されている場合
        if(null != restriction.getAppletDate()){
            // The date must have the shape of four digits, two digits and two digits, one
            // whitespace character, then two-digit hour, minute and second fields; only the shape
            // is checked.
            if(!Pattern.compile("^[0-9]{4}-[0-9]{2}-[0-9]{2}\\s[0-9]{2}:[0-9]{2}:[0-9]{2}$").matcher(restriction.getAppletDate()).find()){
                // 日付が異なるフォーマットの場合、エラーとする。
                throw new UserRestrictionGetServiceException(VALIDATION_CHECK_ERROR);
            }
        }
        // appletDateがnullの場合、appletDateUpdateAvailableはfalseとする。
        if(null == restriction.getAppletDate() && restriction.getAppletDateUpdateAvailable()){
            throw new UserRestrictionGetServiceException(VALIDATION_CHECK_ERROR);
        }

        // 制限対象のプロダクトが指定されていない場合、エラーとする
        if (null == restriction.getProductList()) {
            throw new UserRestrictionGetServiceException(VALIDATION_CHECK_ERROR);
        }
        if (0 == restriction.getProductList().size()) {
            throw new UserRestrictionGetServiceException(VALIDATION_CHECK_ERROR);
        }
    }

    /**
     * The two restriction lists must exist but may be empty, and each of their elements is
     * validated. The first invalid element stops validation by throwing. The biometric list is
     * only checked for presence; its elements are not inspected.
     */
    private void validateInformation(final SpTsmUserRestrictionInformation information)
            throws UserRestrictionGetServiceException {
        if (information.isVersionNull()) {
            // versionがない場合はエラーとする
            throw new UserRestrictionGetServiceException(VALIDATION_CHECK_ERROR);
        }

        // WrapperとしてList自体は存在している必要があるため、存在していない場合にはエラーとする。
        final List<SpTsmApplicationWideRestriction> spTsmApplicationWideRestrictionList =
                information.getSpTsmApplicationWideRestrictionList();
        if (null == spTsmApplicationWideRestrictionList) {
            throw new UserRestrictionGetServiceException(VALIDATION_CHECK_ERROR);
        }
        // The exception from the first invalid element propagates out at once, so any later
        // elements are not checked.
        for (SpTsmApplicationWideRestriction restriction: spTsmApplicationWideRestrictionList) {
            validateAppWideRestriction(restriction);
        }

        // WrapperとしてList自体は存在している必要があるため、存在していない場合にはエラーとする。
        final List<SpTsmSmartphoneCertificateRestriction> spTsmSmartphoneCertificateRestrictionList =
                information.getSpTsmSmartphoneCertificateRestrictionList();
        if (null == spTsmSmartphoneCertificateRestrictionList) {
            throw new UserRestrictionGetServiceException(VALIDATION_CHECK_ERROR);
        }
        for (SpTsmSmartphoneCertificateRestriction restriction: spTsmSmartphoneCertificateRestrictionList) {
            validateCertificateRestriction(restriction);
        }

        // 生体認証の制限リストが存在しない場合、エラーとする
        if(null == information.getBiometricRestrictionList()){
            throw new UserRestrictionGetServiceException(VALIDATION_CHECK_ERROR);
        }

        // タイムスタンプも存在すること
        if(null == information.getTimestamp() || "".equals(information.getTimestamp())){
            throw new UserRestrictionGetServiceException(VALIDATION_CHECK_ERROR);
        }
    }
}
