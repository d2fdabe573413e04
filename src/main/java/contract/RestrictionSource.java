/*
 * Callback-based source of the usage-restricted device list. load delivers the list with the
 * version file's fetch time, and separate callbacks carry a version number or the result of
 * comparing the saved version with the server's.
 */
package contract;

import java.util.Date;

import jp.go.fentaro.sptsmfiledl.constants.CompareResultsConst;
import jp.go.fentaro.sptsmfiledl.model.restriction.SpTsmUserRestrictionInformation;
import jp.go.fentaro.sptsmfiledl.usecase.restriction.UserRestrictionGetServiceException;

/**
 * 利用制限端末リストの取得元I/F
 */
public interface RestrictionSource {

    /**
     * Returns nothing; the outcome reaches the callback through onLoaded or onError.
     */
    void load(LoadCallback callback);

    /**
     * 取得結果のコールバック. 日付はバージョンファイルの取得日時.
     */
    interface LoadCallback {
        void onLoaded(SpTsmUserRestrictionInformation restriction, Date serverTime);

        void onError(UserRestrictionGetServiceException exception);
    }

    /**
     * バージョンファイル取得結果のコールバック
     */
    interface VersionCallback {
        void onVersion(int version, Date lastModified);

        void onError(UserRestrictionGetServiceException exception);
    }

    /**
     * 保存済みバージョンとサーバーのバージョンの比較結果のコールバック
     */
    interface VersionComparisonCallback {
        /**
         * Receives the comparison result together with a date.
         */
        void onComparison(CompareResultsConst result, Date date);

        void onError(UserRestrictionGetServiceException exception);
    }
}
