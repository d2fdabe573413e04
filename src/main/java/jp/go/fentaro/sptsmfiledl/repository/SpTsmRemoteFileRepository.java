package jp.go.fentaro.sptsmfiledl.repository;

import java.util.Date;

import jp.go.fentaro.sptsmfiledl.constants.SpTsmFileUrlSuffix;
import jp.go.fentaro.sptsmfiledl.usecase.SpTsmFileException;

/**
 * TSMファイルダウンロードの抽象.
 */
public interface SpTsmRemoteFileRepository {

    /**
     * ダウンロード開始.
     *
     * @param suffix   URL接尾辞.
     * @param listener 結果通知リスナ
     */
    void download(SpTsmFileUrlSuffix suffix, DownloadListener listener);

    /**
     * 結果通知リスナ.
     */
    interface DownloadListener {
        /**
         * 成功.
         *
         * @param url URL
         * @param now 日時
         */
        void onSuccess(String url, Date now);

        /**
         * 失敗.
         *
         * @param e 処理中に発生した例外
         */
        void onFailure(SpTsmFileException e);
    }
}
