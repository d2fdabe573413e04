/*
 * Supplies the QR endpoint list to a ListCallback, preferring the saved copy and downloading only
 * when needed. getQrEndpointList reads and parses the saved file and calls downloadList if that
 * fails. Otherwise checkVersion compares the saved version with the server's, and a download
 * follows only when the server is ahead. downloadList parses, validates and then saves the raw
 * text, so every list written to the store has passed parseList and validateList. Every error
 * reaches the caller as QrEndpointListGetServiceException through onFailure, and results arrive
 * through download listener callbacks rather than as return values.
 */
package qrendpoint;

import androidx.annotation.NonNull;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import jp.go.fentaro.sptsmfiledl.repository.SpTsmRemoteFileRepository;
import jp.go.fentaro.sptsmfiledl.repository.SpTsmLocalFileRepository;
import jp.go.fentaro.sptsmfiledl.constants.CompareResultsConst;
import jp.go.fentaro.sptsmfiledl.constants.SpTsmFileUrlSuffix;
import jp.go.fentaro.sptsmfiledl.errortype.qrendpoint.QrEndpointListGetServiceErrorType;
import jp.go.fentaro.sptsmfiledl.model.qrendpoint.SpTsmQrEndpointCommunicationGathersQRLoginItem;
import jp.go.fentaro.sptsmfiledl.model.qrendpoint.SpTsmQrEndpointEnvItem;
import jp.go.fentaro.sptsmfiledl.model.qrendpoint.SpTsmQrEndpointList;
import jp.go.fentaro.sptsmfiledl.model.qrendpoint.SpTsmQrEndpointListVersion;
import jp.go.fentaro.sptsmfiledl.model.qrendpoint.SpTsmQrEndpointQRInputSupportItem;
import jp.go.fentaro.sptsmfiledl.model.qrendpoint.SpTsmQrEndpointQRInputSupportWithNumberItem;
import jp.go.fentaro.sptsmfiledl.model.qrendpoint.SpTsmQrEndpointQRLoginItem;
import jp.go.fentaro.sptsmfiledl.model.qrendpoint.SpTsmQrEndpointQRSignatureItem;
import jp.go.fentaro.sptsmfiledl.model.qrendpoint.SpTsmQrEndpointServiceItem;
import jp.go.fentaro.sptsmfiledl.usecase.SpTsmFileException;
import jp.go.fentaro.sptsmfiledl.usecase.qrendpoint.QrEndpointListGetServiceException;
import qrendpoint.QrEndpointListSource;
import qrendpoint.QrEndpointListSource.ListCallback;
import qrendpoint.QrEndpointListSource.VersionCallback;

/**
 * QRエンドポイントリストを保存済みファイルまたはWebから取得するクラス
 */
public class QrEndpointListFetcher implements QrEndpointListSource {

    /**
     * Remote side: download passes the content and a last-modified date to a DownloadListener, or
     * fails with an SpTsmFileException.
     */
    private final SpTsmRemoteFileRepository fileService;

    /**
     * Local side: holds the one saved copy of the list, keyed by the same suffix as the download.
     */
    private final SpTsmLocalFileRepository fileStore;

    /**
     * Shared by both parse methods to build adapters for the list and the version file.
     */
    private final Moshi moshi;

    /**
     * All three collaborators are kept as given and used on every call.
     */
    public QrEndpointListFetcher(SpTsmRemoteFileRepository fileService, SpTsmLocalFileRepository fileStore, final Moshi moshi) {
        this.fileService = fileService;
        this.fileStore = fileStore;
        this.moshi = moshi;
    }

    /**
     * The version file is always downloaded; no saved copy of it is read or written.
     */
    private void checkVersion(final int oldVersion, @NonNull final VersionCallback callback) {
        // The version file has its own suffix, so checking the version is a separate download made
        // before any list download.
        fileService.download(SpTsmFileUrlSuffix.QR_ENDPOINT_LIST_VERSION, new SpTsmRemoteFileRepository.DownloadListener() {
            @Override
            public void onSuccess(final String content, final Date lastModifiedDate) {
                final SpTsmQrEndpointListVersion tsmQrEndpointListVersion;

                try {
                    // A decode failure goes straight to onFailure, and no comparison is made.
                    tsmQrEndpointListVersion = parseListVersion(content);
                } catch (final QrEndpointListGetServiceException e) {
                    callback.onFailure(e);
                    return;
                }

                // A version file that parses but has no version is treated as a validation error,
                // not as a reason to download; getVersion is read only after this check.
                if (tsmQrEndpointListVersion.isVersionNull()) {
                    // No status code goes with this error, since the download itself succeeded.
                    final QrEndpointListGetServiceException e = new QrEndpointListGetServiceException(QrEndpointListGetServiceErrorType.VALIDATION_CHECK_ERROR);
                    callback.onFailure(e);
                    return;
                }

                final int serverVersion = tsmQrEndpointListVersion.getVersion();
                // The result describes the saved version relative to the server: GREATER_THAN
                // means the saved list is newer, for example saved 5 against server 3, and
                // LESS_THAN means the server is newer, for example saved 3 against server 5.
                if (serverVersion < oldVersion) {
                    // Reached when the server is behind, for example saved 4 against server 2.
                    // getQrEndpointList treats this like EQUAL.
                    callback.onCompared(CompareResultsConst.GREATER_THAN);
                } else if (oldVersion < serverVersion) {
                    callback.onCompared(CompareResultsConst.LESS_THAN);
                } else {
                    // Equal versions, for example 3 and 3, give EQUAL, which also keeps the saved
                    // list.
                    callback.onCompared(CompareResultsConst.EQUAL);
                }
            }

            @Override
            public void onFailure(final SpTsmFileException e) {
                // Download failures are wrapped so that callers see only
                // QrEndpointListGetServiceException.
                final QrEndpointListGetServiceException e1 = new QrEndpointListGetServiceException(e);
                callback.onFailure(e1);
            }
        });
    }

    private void downloadList(@NonNull final ListCallback callback) {
        // Reached from four places in getQrEndpointList: a read failure, no saved file, an
        // unparsable saved file and a newer server version.
        fileService.download(SpTsmFileUrlSuffix.QR_ENDPOINT_LIST, new SpTsmRemoteFileRepository.DownloadListener() {
            @Override
            public void onSuccess(final String content, final Date lastModifiedDate) {
                final SpTsmQrEndpointList tsmQrEndpointList;

                // JSON parse
                try {
                    // Parsing comes first, so a body that is not JSON never reaches validation and
                    // is reported as JSON_DECODE_ERROR.
                    tsmQrEndpointList = parseList(content);
                } catch (final QrEndpointListGetServiceException e1) {
                    // The downloaded content is dropped and nothing is written to the store.
                    callback.onFailure(e1);
                    return;
                }

                // Validate
                try {
                    // A list that parses but lacks a required field is rejected here and not
                    // saved, so the store keeps whatever it held before.
                    validateList(tsmQrEndpointList);
                } catch (final QrEndpointListGetServiceException e) {
                    callback.onFailure(e);
                    return;
                }

                // The raw downloaded text is saved, not a re-serialised object, and only after
                // parsing and validation succeed, so the saved file is always a list that passed
                // validateList when it was written.
                try {
                    fileStore.writeFile(SpTsmFileUrlSuffix.QR_ENDPOINT_LIST, content);
                } catch (final SpTsmFileException e) {
                    // A failure to save the list is ignored.
                }

                // The caller gets the parsed list even if saving failed; the next call then finds
                // no saved file or an older one and downloads again.
                callback.onSuccess(tsmQrEndpointList);
            }

            @Override
            public void onFailure(final SpTsmFileException e) {
                // Same wrapping as in checkVersion, so the download's status code is carried over.
                final QrEndpointListGetServiceException e1 = new QrEndpointListGetServiceException(e);
                callback.onFailure(e1);
            }
        });
    }

    @NonNull
    private SpTsmQrEndpointList parseList(@NonNull final String content) throws QrEndpointListGetServiceException {
        try {
            // Malformed JSON (an IOException from Moshi) and JSON of the wrong shape
            // (JsonDataException) both become JSON_DECODE_ERROR, so callers cannot tell them
            // apart.
            final JsonAdapter<SpTsmQrEndpointList> jsonAdapter = moshi.adapter(SpTsmQrEndpointList.class);
            return jsonAdapter.fromJson(content);
        } catch (final IOException | JsonDataException e) {
            throw new QrEndpointListGetServiceException(QrEndpointListGetServiceErrorType.JSON_DECODE_ERROR);
        }
    }

    @NonNull
    private SpTsmQrEndpointListVersion parseListVersion(@NonNull final String content) throws QrEndpointListGetServiceException {
        try {
            // Same error mapping as parseList, applied to the version file.
            final JsonAdapter<SpTsmQrEndpointListVersion> jsonAdapter = moshi.adapter(SpTsmQrEndpointListVersion.class);
            return jsonAdapter.fromJson(content);
        } catch (final IOException | JsonDataException e) {
            throw new QrEndpointListGetServiceException(QrEndpointListGetServiceErrorType.JSON_DECODE_ERROR);
        }
    }

    /**
     * Domain, start and finish URLs are required and checked in that order; the first null ends
     * the check.
     */
    private void validateCommunicationGathersQRLogin(@NonNull final SpTsmQrEndpointCommunicationGathersQRLoginItem communicationGathersQRLoginItem) throws QrEndpointListGetServiceException {
        if (communicationGathersQRLoginItem.getDomainUrl() == null) {
            throw new QrEndpointListGetServiceException(QrEndpointListGetServiceErrorType.VALIDATION_CHECK_ERROR);
        }

        if (communicationGathersQRLoginItem.getStartUrl() == null) {
            throw new QrEndpointListGetServiceException(QrEndpointListGetServiceErrorType.VALIDATION_CHECK_ERROR);
        }

        if (communicationGathersQRLoginItem.getFinishUrl() == null) {
            throw new QrEndpointListGetServiceException(QrEndpointListGetServiceErrorType.VALIDATION_CHECK_ERROR);
        }
    }

    private void validateEnv(@NonNull final SpTsmQrEndpointEnvItem env) throws QrEndpointListGetServiceException {
        // An environment needs an id and a non-null service list before any of its services is
        // checked.
        if (env.getEnvId() == null) {
            throw new QrEndpointListGetServiceException(QrEndpointListGetServiceErrorType.VALIDATION_CHECK_ERROR);
        }

        final List<SpTsmQrEndpointServiceItem> serviceList = env.getServiceList();
        // Only null is rejected. The id is checked first, so an environment missing both fails on
        // the id.
        if (serviceList == null) {
            throw new QrEndpointListGetServiceException(QrEndpointListGetServiceErrorType.VALIDATION_CHECK_ERROR);
        }
        // Every service in every environment must pass, so one bad entry rejects the whole list.
        for (final SpTsmQrEndpointServiceItem service : serviceList) {
            // Services are checked in list order, and the first failing one stops the loop.
            validateService(service);
        }
    }

    /**
     * Validation stops at the first missing required field and reports only
     * VALIDATION_CHECK_ERROR, without saying which field. An empty env list or service list
     * passes, because only null lists are rejected.
     */
    private void validateList(@NonNull final SpTsmQrEndpointList tsmQrEndpointList) throws QrEndpointListGetServiceException {
        // The list's own version is checked before any environment, so a list without a version
        // fails even if every entry is complete.
        if (tsmQrEndpointList.isVersionNull()) {
            throw new QrEndpointListGetServiceException(QrEndpointListGetServiceErrorType.VALIDATION_CHECK_ERROR);
        }

        final List<SpTsmQrEndpointEnvItem> envList = tsmQrEndpointList.getEnvList();
        if (envList == null) {
            throw new QrEndpointListGetServiceException(QrEndpointListGetServiceErrorType.VALIDATION_CHECK_ERROR);
        }

        for (final SpTsmQrEndpointEnvItem env : envList) {
            // Environments are checked in order, and the first failure leaves validateList
            // unchanged.
            validateEnv(env);
        }
    }

    /**
     * Requires the same three URLs as the other plain item types: domain, start and finish.
     */
    private void validateQRInputSupport(@NonNull final SpTsmQrEndpointQRInputSupportItem qrInputSupportItem) throws QrEndpointListGetServiceException {
        if (qrInputSupportItem.getDomainUrl() == null) {
            throw new QrEndpointListGetServiceException(QrEndpointListGetServiceErrorType.VALIDATION_CHECK_ERROR);
        }

        if (qrInputSupportItem.getStartUrl() == null) {
            throw new QrEndpointListGetServiceException(QrEndpointListGetServiceErrorType.VALIDATION_CHECK_ERROR);
        }

        if (qrInputSupportItem.getFinishUrl() == null) {
            throw new QrEndpointListGetServiceException(QrEndpointListGetServiceErrorType.VALIDATION_CHECK_ERROR);
        }
    }

    /**
     * Same rules as validateQRInputSupport, applied to the number-input variant.
     */
    private void validateQRInputSupportWithNumber(@NonNull final SpTsmQrEndpointQRInputSupportWithNumberItem qrInputSupportWithNumberItem) throws QrEndpointListGetServiceException {
        if (qrInputSupportWithNumberItem.getDomainUrl() == null) {
            throw new QrEndpointListGetServiceException(QrEndpointListGetServiceErrorType.VALIDATION_CHECK_ERROR);
        }

        if (qrInputSupportWithNumberItem.getStartUrl() == null) {
            throw new QrEndpointListGetServiceException(QrEndpointListGetServiceErrorType.VALIDATION_CHECK_ERROR);
        }

        if (qrInputSupportWithNumberItem.getFinishUrl() == null) {
            throw new QrEndpointListGetServiceException(QrEndpointListGetServiceErrorType.VALIDATION_CHECK_ERROR);
        }
    }

    /**
     * QR login items need two more URLs than the other item types: the version check URL and the
     * challenge code request URL.
     */
    private void validateQRLogin(@NonNull final SpTsmQrEndpointQRLoginItem qrLoginItem) throws QrEndpointListGetServiceException {
        // The checks run domain, start, version check, challenge code, then finish; only the first
        // missing one is reported.
        if (qrLoginItem.getDomainUrl() == null) {
            throw new QrEndpointListGetServiceException(QrEndpointListGetServiceErrorType.VALIDATION_CHECK_ERROR);
        }

        if (qrLoginItem.getStartUrl() == null) {
            throw new QrEndpointListGetServiceException(QrEndpointListGetServiceErrorType.VALIDATION_CHECK_ERROR);
        }

        if (qrLoginItem.getCheckVersionUrl() == null) {
            throw new QrEndpointListGetServiceException(QrEndpointListGetServiceErrorType.VALIDATION_CHECK_ERROR);
        }

        if (qrLoginItem.getRequestChallengeCodeUrl() == null) {
            throw new QrEndpointListGetServiceException(QrEndpointListGetServiceErrorType.VALIDATION_CHECK_ERROR);
        }

        if (qrLoginItem.getFinishUrl() == null) {
            throw new QrEndpointListGetServiceException(QrEndpointListGetServiceErrorType.VALIDATION_CHECK_ERROR);
        }
    }

    /**
     * Requires domain, start and finish URLs, like the input-support items.
     */
    private void validateQRSignature(@NonNull final SpTsmQrEndpointQRSignatureItem qrSignatureItem) throws QrEndpointListGetServiceException {
        if (qrSignatureItem.getDomainUrl() == null) {
            throw new QrEndpointListGetServiceException(QrEndpointListGetServiceErrorType.VALIDATION_CHECK_ERROR);
        }

        if (qrSignatureItem.getStartUrl() == null) {
            throw new QrEndpointListGetServiceException(QrEndpointListGetServiceErrorType.VALIDATION_CHECK_ERROR);
        }

        if (qrSignatureItem.getFinishUrl() == null) {
            throw new QrEndpointListGetServiceException(QrEndpointListGetServiceErrorType.VALIDATION_CHECK_ERROR);
        }
    }

    /**
     * The id and both names are required. Each service item type is optional and is checked only
     * when present, so a service with no items at all is valid.
     */
    private void validateService(@NonNull final SpTsmQrEndpointServiceItem service) throws QrEndpointListGetServiceException {
        // Identity fields are checked before any item, so a service without an id fails even if
        // its items are complete.
        if (service.getServiceId() == null) {
            throw new QrEndpointListGetServiceException(QrEndpointListGetServiceErrorType.VALIDATION_CHECK_ERROR);
        }

        // The Japanese and English names must both be present, and checking stops at the first one
        // missing.
        if (service.getNameJa() == null) {
            throw new QrEndpointListGetServiceException(QrEndpointListGetServiceErrorType.VALIDATION_CHECK_ERROR);
        }

        if (service.getNameEn() == null) {
            throw new QrEndpointListGetServiceException(QrEndpointListGetServiceErrorType.VALIDATION_CHECK_ERROR);
        }

        // QRログインサービス項目 存在時に検証
        if (service.getQRLoginItem() != null) {
            validateQRLogin(service.getQRLoginItem());
        }

        // コミュニケーションQRログインサービス項目 存在時に検証
        if (service.getCommunicationGathersQRLoginItem() != null) {
            validateCommunicationGathersQRLogin(service.getCommunicationGathersQRLoginItem());
        }

        // QR電⼦署名サービス項目 存在時に検証
        if (service.getQRSignatureItem() != null) {
            validateQRSignature(service.getQRSignatureItem());
        }

        // QRコード入力支援サービス項目 存在時に検証
        if (service.getQRInputSupportItem() != null) {
            validateQRInputSupport(service.getQRInputSupportItem());
        }

        // QRコード入力支援(番号入力あり)サービス項目 存在時に検証
        if (service.getQRInputSupportWithNumberItem() != null) {
            validateQRInputSupportWithNumber(service.getQRInputSupportWithNumberItem());
        }
    }

    @Override
    public void getQrEndpointList(@NonNull final ListCallback callback) {
        // Any failure in reading or parsing the saved file leads to a fresh download instead of an
        // error, so a corrupt or missing file recovers on its own.
        String content = null;
        try {
            // A null result is handled below as no saved file, and an exception from the read also
            // falls back to a download.
            content = fileStore.readUrl(SpTsmFileUrlSuffix.QR_ENDPOINT_LIST);
        } catch (final SpTsmFileException e) {
            // An unreadable store is not reported; the caller sees only the result of the
            // download.
            downloadList(callback);
            return;
        }

        if (content == null) {
            // With no saved file yet, for example on first use, the code goes straight to a
            // download.
            downloadList(callback);
            return;
        }

        final SpTsmQrEndpointList list;

        try {
            // The saved list is parsed but not validated again here; it was validated before it
            // was written.
            list = parseList(content);
        } catch (final QrEndpointListGetServiceException e) {
            // Whatever the parse error, the saved file is not used in this call. A new download
            // replaces it if the downloaded list validates.
            downloadList(callback);
            return;
        }

        // The saved list is only a candidate: its version is checked against the server's version
        // file, and a failure of that check is reported to the caller rather than falling back to
        // the saved list, so an offline device with a valid saved list still gets onFailure.
        checkVersion(list.getVersion(), new VersionCallback() {
            @Override
            public void onFailure(@NonNull final QrEndpointListGetServiceException error) {
                // The error is passed on as is, since checkVersion already produces
                // QrEndpointListGetServiceException.
                callback.onFailure(error);
            }

            @Override
            public void onCompared(@NonNull final CompareResultsConst versionCompareResult) {
                // Only a strictly newer server version triggers a download; equal or older server
                // versions both keep the saved list, so lowering the server version never replaces
                // a saved list.
                if (CompareResultsConst.LESS_THAN.equals(versionCompareResult)) {
                    // Example: saved version 2 against server 7 gives LESS_THAN and a fresh
                    // download, which replaces the saved file once it validates.
                    downloadList(callback);
                } else {
                    // Unless the server has a newer version, return the saved list.
                    callback.onSuccess(list);
                }
            }
        });
    }
}
