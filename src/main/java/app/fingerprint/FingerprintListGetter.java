/*
 * Callback contract for obtaining an SpTsmFingerprintList. getFingerprintList and
 * requestFingerprintList both answer through GetListCallback, with either the list or a
 * FingerprintListGetServiceException.
 */
package app.fingerprint;

import java.util.Date;

import jp.go.fentaro.sptsmfiledl.constants.CompareResultsConst;
import jp.go.fentaro.sptsmfiledl.model.fingerprint.SpTsmFingerprintList;
import jp.go.fentaro.sptsmfiledl.usecase.fingerprint.FingerprintListGetServiceException;

/**
 * フィンガープリントリストを取得するインターフェース
 */
public interface FingerprintListGetter {

    void getFingerprintList(final GetListCallback callback);

    void requestFingerprintList(final GetListCallback callback);

    interface GetListCallback {
        void onSuccess(SpTsmFingerprintList spTsmFingerprintList);

        void onError(FingerprintListGetServiceException exception);
    }

    /**
     * Reports a comparison outcome together with the last checked date, or the same service
     * exception type.
     */
    interface CompareCallback {
        void onCompared(CompareResultsConst compareResults, Date lastCheckedDate);

        void onError(FingerprintListGetServiceException exception);
    }
}
