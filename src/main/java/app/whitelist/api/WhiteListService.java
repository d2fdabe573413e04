/*
 * Asynchronous interface for fetching the allowed-device list, with separate requests for the
 * smartphone and the IC card. Nothing is returned directly: results arrive through
 * ServiceCallback, and version checks report through VersionCallback.
 */
package app.whitelist.api;

import androidx.annotation.NonNull;

import java.util.Date;

import jp.go.fentaro.sptsmfiledl.constants.CompareResultsConst;
import jp.go.fentaro.sptsmfiledl.model.whitelist.SpTsmWhiteList;
import jp.go.fentaro.sptsmfiledl.usecase.whitelist.WhiteListGetServiceException;

/**
 * 許可リスト取得サービスI/F(スマートフォン用・ICカード用)
 */
public interface WhiteListService {

    /**
     * Returns nothing; the list or the failure reaches the callback instead.
     */
    void getSmartphoneWhiteList(@NonNull ServiceCallback callback);

    void getCardWhiteList(@NonNull ServiceCallback callback);

    /**
     * 許可リスト取得結果のコールバック
     */
    interface ServiceCallback {
        void onSuccess(@NonNull SpTsmWhiteList spTsmWhiteList);

        void onFailure(@NonNull WhiteListGetServiceException exception);
    }

    /**
     * 保存済みバージョンとサーバーのバージョンの比較結果のコールバック
     */
    interface VersionCallback {
        /**
         * Receives the comparison result together with the date of the server's file.
         */
        void onSuccess(@NonNull CompareResultsConst crc, @NonNull Date remoteFileDate);

        void onFailure(@NonNull WhiteListGetServiceException exception);
    }
}
