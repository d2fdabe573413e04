/*
 * Callback contract for checking fingerprint list content of a given SpTsm file type; it reports
 * either a list item or a checker exception.
 */
package app.fingerprint;

import jp.go.fentaro.sptsmfiledl.constants.SpTsmFileType;
import jp.go.fentaro.sptsmfiledl.model.fingerprint.SpTsmFingerprintListItem;
import jp.go.fentaro.sptsmfiledl.usecase.fingerprint.FingerprintListCheckerException;

public interface FingerprintListChecker {

    void checkFingerprintList(SpTsmFileType spTsmFileType, String content, final CheckCallback callback);

    interface CheckCallback {
        void onSuccess(SpTsmFingerprintListItem item);

        void onError(FingerprintListCheckerException exception);
    }
}
