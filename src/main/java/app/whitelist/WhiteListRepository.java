/*
 * Supplies smartphone or card whitelists, preferring a locally cached copy and downloading when
 * needed. loadWhiteList reads the cache, then downloads the small version file and compares
 * versions through checkVersion. fetchWhiteList downloads the full list, parses and validates it,
 * caches it and returns it. All JSON goes through Moshi into SpTsmWhiteList or
 * SpTsmWhiteListVersion, and parse or validation problems reach the ServiceCallback as
 * WhiteListGetServiceException.
 */
package app.whitelist;

import androidx.annotation.NonNull;

import jp.go.fentaro.sptsmfiledl.repository.SpTsmRemoteFileRepository;
import jp.go.fentaro.sptsmfiledl.repository.SpTsmLocalFileRepository;
import app.whitelist.api.WhiteListService;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import jp.go.fentaro.sptsmfiledl.constants.CompareResultsConst;
import jp.go.fentaro.sptsmfiledl.constants.SpTsmFileUrlSuffix;
import jp.go.fentaro.sptsmfiledl.errortype.whitelist.WhiteListGetServiceErrorType;
import jp.go.fentaro.sptsmfiledl.model.whitelist.SpTsmWhiteList;
import jp.go.fentaro.sptsmfiledl.model.whitelist.SpTsmWhiteListItem;
import jp.go.fentaro.sptsmfiledl.model.whitelist.SpTsmWhiteListVersion;
import jp.go.fentaro.sptsmfiledl.usecase.SpTsmFileException;
import jp.go.fentaro.sptsmfiledl.usecase.whitelist.WhiteListGetServiceException;

public class WhiteListRepository
        implements WhiteListService {

    @NonNull
    private final SpTsmRemoteFileRepository remoteDataSource;
    @NonNull
    private final SpTsmLocalFileRepository localDataSource;
    @NonNull
    private final Moshi moshi;

    /**
     * コンストラクタ
     *
     * @param remoteDataSource TSMファイルダウンローダー
     * @param localDataSource  TSMファイル保存先
     * @param moshi            ライブラリ
     */
    public WhiteListRepository(@NonNull SpTsmRemoteFileRepository remoteDataSource,
                               @NonNull SpTsmLocalFileRepository localDataSource,
                               @NonNull Moshi moshi) {
        this.remoteDataSource = remoteDataSource;
        this.localDataSource = localDataSource;
        this.moshi = moshi;
    }

    @Override
    public void getSmartphoneWhiteList(@NonNull ServiceCallback callback) {
        // Each list is paired with its own version file, so smartphone and card caches are
        // versioned independently.
        loadWhiteList(SpTsmFileUrlSuffix.WHITELIST_SMARTPHONE,
                SpTsmFileUrlSuffix.WHITELIST_VERSION_SMARTPHONE, callback);
    }

    @Override
    public void getCardWhiteList(@NonNull ServiceCallback callback) {
        loadWhiteList(SpTsmFileUrlSuffix.WHITELIST_CARD,
                SpTsmFileUrlSuffix.WHITELIST_VERSION_CARD, callback);
    }

    private void loadWhiteList(@NonNull SpTsmFileUrlSuffix tsmFileUrlSuffix, @NonNull SpTsmFileUrlSuffix versionUrlSuffix, @NonNull ServiceCallback callback) {
        String strWhiteList;
        try {
            // Any of the three cache problems below (a read exception, null content or a parse
            // failure) falls back to a full download rather than failing.
            strWhiteList = localDataSource.readUrl(tsmFileUrlSuffix);
        } catch (SpTsmFileException e) {
            fetchWhiteList(tsmFileUrlSuffix, callback);
            return;
        }
        if (strWhiteList == null) {
            fetchWhiteList(tsmFileUrlSuffix, callback);
            return;
        }
        SpTsmWhiteList whiteList;
        try {
            whiteList = parseWhiteList(strWhiteList);
        } catch (WhiteListGetServiceException e) {
            fetchWhiteList(tsmFileUrlSuffix, callback);
            return;
        }
        // A parsed cache still needs a remote version check; if that check fails, the failure is
        // reported and the cached list is not used.
        checkVersion(versionUrlSuffix, whiteList.getVersion(),
                new VersionCallback() {
                    @Override
                    public void onSuccess(@NonNull CompareResultsConst crc, @NonNull Date remoteFileDate) {
                        // LESS_THAN means the cached version is older, so the full list is
                        // downloaded; equal or newer caches are returned as they are. E.g. cached
                        // 3 with remote 5 triggers a refetch, while cached 5 with remote 5 keeps
                        // the cache.
                        if (CompareResultsConst.LESS_THAN.equals(crc)) {
                            fetchWhiteList(tsmFileUrlSuffix, callback);
                            return;
                        }
                        callback.onSuccess(whiteList);
                    }

                    @Override
                    public void onFailure(@NonNull WhiteListGetServiceException exception) {
                        callback.onFailure(exception);
                    }
                });
    }

    private void checkVersion(@NonNull SpTsmFileUrlSuffix versionUrlSuffix, final int version, @NonNull VersionCallback callback) {
        // Downloads only the version file, whose date is passed on with the comparison result.
        remoteDataSource.download(versionUrlSuffix, new SpTsmRemoteFileRepository.DownloadListener() {
            @Override
            public void onSuccess(@NonNull String content, @NonNull Date date) {
                SpTsmWhiteListVersion whiteListVersion;
                try {
                    whiteListVersion = parseVersion(content);
                } catch (WhiteListGetServiceException e) {
                    callback.onFailure(e);
                    return;
                }
                // A version file that parses but lacks a version is a validation error rather than
                // a decode error.
                if (whiteListVersion.isVersionNull()) {
                    callback.onFailure(new WhiteListGetServiceException(WhiteListGetServiceErrorType.VALIDATION_CHECK_ERROR));
                    return;
                }
                int newVersion = whiteListVersion.getVersion();
                CompareResultsConst crc;
                // The result describes the local version relative to the remote one: remote 5
                // against local 3 gives LESS_THAN, and remote 2 against local 3 gives
                // GREATER_THAN.
                if (newVersion > version) {
                    crc = CompareResultsConst.LESS_THAN;
                } else if (newVersion == version) {
                    crc = CompareResultsConst.EQUAL;
                } else {
                    crc = CompareResultsConst.GREATER_THAN;
                }
                callback.onSuccess(crc, date);
            }

            @Override
            public void onFailure(@NonNull SpTsmFileException exception) {
                // Download failures of the version file are wrapped into the service's exception
                // type.
                callback.onFailure(new WhiteListGetServiceException(exception));
            }
        });
    }

    private void fetchWhiteList(@NonNull SpTsmFileUrlSuffix input, @NonNull ServiceCallback callback) {
        remoteDataSource.download(input, new SpTsmRemoteFileRepository.DownloadListener() {
            @Override
            public void onSuccess(@NonNull String content, @NonNull Date date) {
                SpTsmWhiteList whiteList;
                try {
                    // Validation runs before the write, so content that fails it is never stored
                    // in the cache.
                    whiteList = parseWhiteList(content);
                    validateWhiteList(whiteList);
                } catch (WhiteListGetServiceException e) {
                    callback.onFailure(e);
                    return;
                }
                try {
                    // A failed cache write is ignored; the downloaded list is still returned, and
                    // only the cache stays as it was.
                    localDataSource.writeFile(input, content);
                } catch (SpTsmFileException e) {
                }
                callback.onSuccess(whiteList);
            }

            @Override
            public void onFailure(@NonNull SpTsmFileException exception) {
                callback.onFailure(new WhiteListGetServiceException(exception));
            }
        });
    }

    private SpTsmWhiteList parseWhiteList(String whiteList) throws WhiteListGetServiceException {
        try {
            // A new adapter is obtained per call. IOException covers malformed JSON and
            // JsonDataException covers JSON whose shape does not match the model; both are
            // reported as JSON_DECODE_ERROR.
            return moshi.adapter(SpTsmWhiteList.class)
                    .fromJson(whiteList);
        } catch (IOException | JsonDataException e) {
            throw new WhiteListGetServiceException(WhiteListGetServiceErrorType.JSON_DECODE_ERROR);
        }
    }

    private void validateWhiteList(@NonNull SpTsmWhiteList whiteList) throws WhiteListGetServiceException {
        // A usable list needs a version, a non-null and non-empty item list, and a url, nameJa and
        // nameEn on every item; the first violation throws VALIDATION_CHECK_ERROR.
        if (whiteList.isVersionNull()) {
            throw new WhiteListGetServiceException(WhiteListGetServiceErrorType.VALIDATION_CHECK_ERROR);
        }
        List<SpTsmWhiteListItem> whiteListItem = whiteList.getList();
        if (whiteListItem == null) {
            throw new WhiteListGetServiceException(WhiteListGetServiceErrorType.VALIDATION_CHECK_ERROR);
        }
        if (whiteListItem.size() == 0) {
            throw new WhiteListGetServiceException(WhiteListGetServiceErrorType.VALIDATION_CHECK_ERROR);
        }
        for (SpTsmWhiteListItem item : whiteListItem) {
            if ((item.getUrl() == null || item.getNameJa() == null) || item.getNameEn() == null) {
                throw new WhiteListGetServiceException(WhiteListGetServiceErrorType.VALIDATION_CHECK_ERROR);
            }
        }
    }

    private SpTsmWhiteListVersion parseVersion(String versionJson) throws WhiteListGetServiceException {
        try {
            // Applies the same decoding rules as parseWhiteList to the version file.
            return moshi.adapter(SpTsmWhiteListVersion.class)
                    .fromJson(versionJson);
        } catch (IOException | JsonDataException e) {
            throw new WhiteListGetServiceException(WhiteListGetServiceErrorType.JSON_DECODE_ERROR);
        }
    }
}
