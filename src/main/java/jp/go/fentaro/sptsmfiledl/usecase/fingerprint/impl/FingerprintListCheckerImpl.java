/*
 * Checks whether a given fingerprint string appears in the list for the chosen file type. It
 * builds one callback, then asks the getter for the smartphone or the card list; when the list
 * arrives it scans items in order and reports the first match, or FINGERPRINT_NOT_FOUND_ERROR if
 * none matches. Getter failures reach the caller wrapped in FingerprintListCheckerException.
 */
package jp.go.fentaro.sptsmfiledl.usecase.fingerprint.impl;

import app.fingerprint.FingerprintListChecker;
import app.fingerprint.FingerprintListGetter;
import app.common.Logger;

import jp.go.fentaro.sptsmfiledl.constants.SpTsmFileType;
import jp.go.fentaro.sptsmfiledl.errortype.fingerprint.FingerprintListCheckerErrorType;
import jp.go.fentaro.sptsmfiledl.model.fingerprint.SpTsmFingerprintList;
import jp.go.fentaro.sptsmfiledl.model.fingerprint.SpTsmFingerprintListItem;
import jp.go.fentaro.sptsmfiledl.usecase.fingerprint.FingerprintListCheckerException;
import jp.go.fentaro.sptsmfiledl.usecase.fingerprint.FingerprintListGetServiceException;

/**
 * フィンガープリントリストチェック実装クラス<br>
 * 呼出元アプリの署名フィンガープリントがリストに含まれるかを確認し、最初に一致した項目を返す.
 */
public class FingerprintListCheckerImpl implements FingerprintListChecker {

    /**
     * Loads the lists; set once in the constructor and shared by every check.
     */
    private final FingerprintListGetter service;

    public FingerprintListCheckerImpl(FingerprintListGetter service) {
        this.service = service;
    }

    @Override
    public void checkFingerprintList(SpTsmFileType spTsmFileType, String content, final CheckCallback callback) {
        // spTsmFileType must be non-null: this name() call and the switch below both throw
        // NullPointerException otherwise.
        Logger.logDebug("SP-TSM-FILE-DL", "start checkFingerprintList. spTsmFileType : " + spTsmFileType.name());
        // Built before the switch so both list types share one matching rule.
        FingerprintListGetter.GetListCallback listCallback = new FingerprintListGetter.GetListCallback() {
            @Override
            public void onSuccess(SpTsmFingerprintList spTsmFingerprintList) {
                for (SpTsmFingerprintListItem item : spTsmFingerprintList.getList()) {
                    // フィンガープリントは16進文字列のため大文字小文字を区別しない
                    if (item.getFingerprint().equalsIgnoreCase(content)) {
                        callback.onSuccess(item);
                        // Return ends the scan, so the caller gets one onSuccess, for the earliest
                        // matching item.
                        return;
                    }
                }
                callback.onError(new FingerprintListCheckerException(FingerprintListCheckerErrorType.FINGERPRINT_NOT_FOUND_ERROR));
            }

            @Override
            public void onError(FingerprintListGetServiceException exception) {
                // A load failure is reported apart from a list with no match.
                callback.onError(new FingerprintListCheckerException(exception));
            }
        };
        switch (spTsmFileType) {
            case SMARTPHONE:
                service.getFingerprintList(listCallback);
                break;
            case CARD:
                service.requestFingerprintList(listCallback);
                break;
            default:
                break;
        }
    }
}
