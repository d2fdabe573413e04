package network;

import java.io.IOException;

import jp.go.fentaro.sptsmfiledl.repository.SpTsmRemoteFileRepository.DownloadListener;

import jp.go.fentaro.sptsmfiledl.usecase.common.SpTsmHttpStatusErrorException;

import okhttp3.Response;

/**
 * リスト取得先からのHTTPレスポンスと通信失敗をリスナへ引き渡すI/F.
 */
public interface ResponseHandler {
    /**
     * 通信失敗をリスナへ通知する.
     */
    void handleFailure(IOException e, DownloadListener downloadListener);

    /**
     * レスポンスをリスナへ通知する. 200以外はSpTsmHttpStatusErrorExceptionを投げる.
     */
    void handleResponse(Response response, DownloadListener downloadListener) throws SpTsmHttpStatusErrorException;
}
