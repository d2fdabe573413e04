/*
 * Declares the asynchronous source of the QR endpoint list. getQrEndpointList hands back either
 * the parsed SpTsmQrEndpointList or a QrEndpointListGetServiceException through ListCallback.
 * VersionCallback reports a version comparison result or the same exception type.
 */
package qrendpoint;

import androidx.annotation.NonNull;

import jp.go.fentaro.sptsmfiledl.constants.CompareResultsConst;
import jp.go.fentaro.sptsmfiledl.model.qrendpoint.SpTsmQrEndpointList;
import jp.go.fentaro.sptsmfiledl.usecase.qrendpoint.QrEndpointListGetServiceException;

/**
 * QRエンドポイントリストの取得元I/F
 */
public interface QrEndpointListSource {

    /**
     * Results come only through the callback. QrEndpointResolver searches the list on onSuccess
     * and wraps onFailure in a QrEndpointListCheckerException.
     */
    void getQrEndpointList(@NonNull ListCallback callback);

    /**
     * 取得結果のコールバック
     */
    interface ListCallback {
        void onSuccess(@NonNull SpTsmQrEndpointList list);

        void onFailure(@NonNull QrEndpointListGetServiceException exception);
    }

    /**
     * 保存済みバージョンとサーバーのバージョンの比較結果のコールバック
     */
    interface VersionCallback {
        void onCompared(@NonNull CompareResultsConst versionCompareResult);

        void onFailure(@NonNull QrEndpointListGetServiceException exception);
    }
}
