/*
 * Each request takes one path: loadFingerprintList reads the stored text, parseList decodes it,
 * checkVersion downloads the matching version file and compares numbers, and downloadList fetches,
 * validates and stores a fresh list when needed. Results reach the caller only through
 * GetListCallback, as onSuccess with a list or onError with FingerprintListGetServiceException.
 * The two public methods differ only in the pair of URL suffixes they pass. The two repositories
 * and the Moshi instance, all set in the constructor, are the only state.
 */
package jp.go.fentaro.sptsmfiledl.usecase.fingerprint.impl;

import app.fingerprint.FingerprintListGetter;
import jp.go.fentaro.sptsmfiledl.repository.SpTsmRemoteFileRepository;
import jp.go.fentaro.sptsmfiledl.repository.SpTsmLocalFileRepository;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import jp.go.fentaro.sptsmfiledl.constants.CompareResultsConst;
import jp.go.fentaro.sptsmfiledl.constants.SpTsmFileUrlSuffix;
import jp.go.fentaro.sptsmfiledl.errortype.fingerprint.FingerprintListGetServiceErrorType;
import jp.go.fentaro.sptsmfiledl.model.fingerprint.SpTsmFingerprintList;
import jp.go.fentaro.sptsmfiledl.model.fingerprint.SpTsmFingerprintListItem;
import jp.go.fentaro.sptsmfiledl.model.fingerprint.SpTsmFingerprintListVersion;
import jp.go.fentaro.sptsmfiledl.usecase.SpTsmFileException;
import jp.go.fentaro.sptsmfiledl.usecase.fingerprint.FingerprintListGetServiceException;

/**
 * フィンガープリントリスト取得サービス実装クラス<br>
 * 保存済みのリストを読み込み、サーバーのバージョンファイルと比較して新しい場合は再ダウンロードする.
 * getFingerprintList はスマートフォン用、requestFingerprintList はICカード用のリストを返す.
 */
public class FingerprintListGetServiceImpl implements FingerprintListGetter {

    /**
     * Supplies both the list and the version file by URL suffix; results come back through
     * DownloadListener.
     */
    private final SpTsmRemoteFileRepository spTsmRemoteFileRepository;
    /**
     * Holds the last validated list text under the list suffix; readUrl returns it and writeFile
     * replaces it.
     */
    private final SpTsmLocalFileRepository spTsmLocalFileRepository;
    private final Moshi moshi;

    public FingerprintListGetServiceImpl(SpTsmRemoteFileRepository spTsmRemoteFileRepository,
                                         SpTsmLocalFileRepository spTsmLocalFileRepository,
                                         Moshi moshi) {
        this.spTsmRemoteFileRepository = spTsmRemoteFileRepository;
        this.spTsmLocalFileRepository = spTsmLocalFileRepository;
        this.moshi = moshi;
    }

    @Override
    public void getFingerprintList(final GetListCallback callback) {
        // Each list is paired with its own version file, so one list's version is never compared
        // with the other's.
        loadFingerprintList(SpTsmFileUrlSuffix.FINGERPRINT_SMARTPHONE,
                SpTsmFileUrlSuffix.FINGERPRINT_VERSION_SMARTPHONE, callback);
    }

    @Override
    public void requestFingerprintList(final GetListCallback callback) {
        loadFingerprintList(SpTsmFileUrlSuffix.FINGERPRINT_CARD,
                SpTsmFileUrlSuffix.FINGERPRINT_VERSION_CARD, callback);
    }

    /**
     * 保存済みリストが無い・読めない・解析できない場合はダウンロードする.
     */
    private void loadFingerprintList(final SpTsmFileUrlSuffix listSuffix, final SpTsmFileUrlSuffix versionSuffix,
                                     final GetListCallback callback) {
        final String content;
        try {
            // A read failure is handled like a missing file: no error reaches the callback, and
            // the list is fetched from the server instead.
            content = spTsmLocalFileRepository.readUrl(listSuffix);
        } catch (SpTsmFileException e) {
            downloadList(listSuffix, callback);
            return;
        }
        if (content == null) {
            downloadList(listSuffix, callback);
            return;
        }
        final SpTsmFingerprintList list;
        try {
            // Only decoding is checked here; in this class writeFile is called only after
            // validateList has passed.
            list = parseList(content);
        } catch (FingerprintListGetServiceException e) {
            downloadList(listSuffix, callback);
            return;
        }
        // The stored version is the baseline: stored 3 with server 5 gives LESS_THAN and a fresh
        // download, while server 3 gives EQUAL and keeps the stored list.
        checkVersion(versionSuffix, list.getVersion(), new CompareCallback() {
            @Override
            public void onCompared(CompareResultsConst compareResults, Date lastCheckedDate) {
                // サーバーの方が新しい場合のみ再ダウンロードする
                if (CompareResultsConst.LESS_THAN.equals(compareResults)) {
                    downloadList(listSuffix, callback);
                    return;
                }
                // GREATER_THAN also lands here, so a server version below the stored one still
                // keeps the stored list.
                callback.onSuccess(list);
            }

            @Override
            public void onError(FingerprintListGetServiceException exception) {
                // A failed version check is reported as an error even though a stored list exists;
                // that list is not returned.
                callback.onError(exception);
            }
        });
    }

    /**
     * The date from the download is passed through to onCompared unchanged.
     */
    private void checkVersion(final SpTsmFileUrlSuffix versionSuffix, final int version, final CompareCallback callback) {
        spTsmRemoteFileRepository.download(versionSuffix, new SpTsmRemoteFileRepository.DownloadListener() {
            @Override
            public void onSuccess(String content, Date date) {
                final SpTsmFingerprintListVersion listVersion;
                try {
                    listVersion = parseVersion(content);
                } catch (FingerprintListGetServiceException e) {
                    callback.onError(e);
                    return;
                }
                // Null covers a version file whose JSON is the literal null; a missing key is
                // caught by isVersionNull, since getVersion alone would give 0.
                if (listVersion == null || listVersion.isVersionNull()) {
                    callback.onError(new FingerprintListGetServiceException(FingerprintListGetServiceErrorType.VALIDATION_CHECK_ERROR));
                    return;
                }
                final int newVersion = listVersion.getVersion();
                final CompareResultsConst crc;
                // Results read from the stored side: stored 3 is LESS_THAN a server 4.
                if (newVersion > version) {
                    crc = CompareResultsConst.LESS_THAN;
                } else if (newVersion == version) {
                    crc = CompareResultsConst.EQUAL;
                } else {
                    crc = CompareResultsConst.GREATER_THAN;
                }
                callback.onCompared(crc, date);
            }

            @Override
            public void onFailure(SpTsmFileException e) {
                callback.onError(new FingerprintListGetServiceException(e));
            }
        });
    }

    /**
     * Fetches, parses, validates, stores and returns, in that order; a list failing any check is
     * neither stored nor returned.
     */
    private void downloadList(final SpTsmFileUrlSuffix listSuffix, final GetListCallback callback) {
        spTsmRemoteFileRepository.download(listSuffix, new SpTsmRemoteFileRepository.DownloadListener() {
            @Override
            public void onSuccess(String content, Date date) {
                final SpTsmFingerprintList list;
                try {
                    list = parseList(content);
                    // A list that fails validation never reaches writeFile, so this class writes
                    // only lists that passed.
                    validateList(list);
                } catch (FingerprintListGetServiceException e) {
                    callback.onError(e);
                    return;
                }
                try {
                    // 検証済みのリストのみ保存する. 保存の失敗は次回の再ダウンロードで回復する
                    spTsmLocalFileRepository.writeFile(listSuffix, content);
                } catch (SpTsmFileException e) {
                }
                // The caller gets the freshly parsed list whether or not the save succeeded.
                callback.onSuccess(list);
            }

            @Override
            public void onFailure(SpTsmFileException e) {
                callback.onError(new FingerprintListGetServiceException(e));
            }
        });
    }

    private SpTsmFingerprintList parseList(String content) throws FingerprintListGetServiceException {
        try {
            // Moshi returns null for the JSON literal null rather than throwing, hence the
            // separate check.
            SpTsmFingerprintList list = moshi.adapter(SpTsmFingerprintList.class).fromJson(content);
            if (list == null) {
                throw new FingerprintListGetServiceException(FingerprintListGetServiceErrorType.JSON_DECODE_ERROR);
            }
            return list;
        } catch (IOException | JsonDataException e) {
            // Malformed JSON and wrong value types both become JSON_DECODE_ERROR, and the cause is
            // not passed on.
            throw new FingerprintListGetServiceException(FingerprintListGetServiceErrorType.JSON_DECODE_ERROR);
        }
    }

    private SpTsmFingerprintListVersion parseVersion(String content) throws FingerprintListGetServiceException {
        try {
            // Unlike parseList this can return null; checkVersion tests for it.
            return moshi.adapter(SpTsmFingerprintListVersion.class).fromJson(content);
        } catch (IOException | JsonDataException e) {
            throw new FingerprintListGetServiceException(FingerprintListGetServiceErrorType.JSON_DECODE_ERROR);
        }
    }

    /**
     * バージョン、空でないリスト、各項目のフィンガープリントと名称(日英)を必須とする.
     */
    private void validateList(SpTsmFingerprintList list) throws FingerprintListGetServiceException {
        // A list without a version key is rejected, so a stored list always has a version for
        // checkVersion to compare.
        if (list.isVersionNull()) {
            throw new FingerprintListGetServiceException(FingerprintListGetServiceErrorType.VALIDATION_CHECK_ERROR);
        }
        List<SpTsmFingerprintListItem> items = list.getList();
        // An empty list is rejected as well as a missing one, so a saved list always has at least
        // one item to match.
        if (items == null || items.size() == 0) {
            throw new FingerprintListGetServiceException(FingerprintListGetServiceErrorType.VALIDATION_CHECK_ERROR);
        }
        for (SpTsmFingerprintListItem item : items) {
            // One incomplete item rejects the whole list; no partial list is accepted.
            if (item == null || item.getFingerprint() == null || item.getNameJa() == null || item.getNameEn() == null) {
                throw new FingerprintListGetServiceException(FingerprintListGetServiceErrorType.VALIDATION_CHECK_ERROR);
            }
        }
    }
}
