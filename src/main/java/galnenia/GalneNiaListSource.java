package galnenia;

import androidx.annotation.NonNull;

import jp.go.fentaro.sptsmfiledl.constants.CompareResultsConst;
import jp.go.fentaro.sptsmfiledl.model.galnenia.SpTsmGalneNiaList;
import jp.go.fentaro.sptsmfiledl.usecase.galnenia.GalneNiaListGetServiceException;

/**
 * QRエンドポイントリストの取得元I/F
 */
public interface GalneNiaListSource {

    /**
     * The result comes only through the callback, as a list or as a
     * GalneNiaListGetServiceException, never as a return value.
     */
    void getGalneNiaList(@NonNull ListCallback callback);

    /**
     * 取得結果のコールバック
     */
    interface ListCallback {
        void onSuccess(@NonNull SpTsmGalneNiaList list);

        void onFailure(@NonNull GalneNiaListGetServiceException exception);
    }

    /**
     * 保存済みバージョンとサーバーのバージョンの比較結果のコールバック
     */
    interface VersionCallback {
        /**
         * A failed version check reports the same exception type as a failed list fetch.
         */
        void onCompared(@NonNull CompareResultsConst versionCompareResult);

        void onFailure(@NonNull GalneNiaListGetServiceException exception);
    }
}
