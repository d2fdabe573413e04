/*
 * Turns the outcome of a download call into listener callbacks. A transport failure becomes a
 * SpTsmFileException passed to onFailure, with socket timeouts told apart from other I/O errors. A
 * received response is accepted only with status 200. Any other code is thrown as
 * SpTsmHttpStatusErrorException for the caller to handle. A 200 response has its body read as a
 * string and passed to onSuccess together with its Date header.
 */
package jp.go.fentaro.sptsmfiledl.usecase.common.impl;

import java.io.IOException;
import java.net.SocketTimeoutException;

import jp.go.fentaro.sptsmfiledl.repository.SpTsmRemoteFileRepository.DownloadListener;

import jp.go.fentaro.sptsmfiledl.errortype.SpTsmFileErrorType;
import jp.go.fentaro.sptsmfiledl.usecase.SpTsmFileException;
import jp.go.fentaro.sptsmfiledl.usecase.common.SpTsmHttpStatusErrorException;
import jp.go.fentaro.sptsmfiledl.usecase.common.SpTsmServerErrorException;

import network.ResponseHandler;

import okhttp3.Response;

/**
 * 証明書/公開鍵データ取得先からのHTTPレスポンスを実装するクラス.
 */
public class SpTsmCallResponseHandlerImpl implements ResponseHandler {
    /**
     * 正常時のより後処理を行う.
     *
     * @param downloadListener コールバックリスナ
     * @param response HTTPレスポンス
     */
    private void notifySuccess(final DownloadListener downloadListener, final Response response) {
        try {
            // body().string() reads the whole body into memory. getDate returns null when the Date
            // header is missing or cannot be parsed.
            downloadListener.onSuccess(response.body().string(), response.headers().getDate("Date"));
        } catch (final IOException e) {
            // A read failure becomes the unchecked SpTsmServerErrorException, so it leaves
            // handleResponse without being declared.
            throw new SpTsmServerErrorException();
        }
    }

    /**
     * 異常時のより後処理を行う.
     *
     * @param e IOException
     * @param downloadListener コールバックリスナ
     */
    @Override
    public void handleFailure(
            final IOException e, final DownloadListener downloadListener) {
        SpTsmFileException spTsmFileException;
        // A SocketTimeoutException maps to TIMEOUT_ERROR. Every other IOException, such as an
        // unknown host, maps to CONNECTION_ERROR.
        if (e instanceof SocketTimeoutException) {
            spTsmFileException = new SpTsmFileException(
                    SpTsmFileErrorType.TIMEOUT_ERROR);
        } else {
            spTsmFileException = new SpTsmFileException(
                    SpTsmFileErrorType.CONNECTION_ERROR);
        }

        downloadListener.onFailure(spTsmFileException);
    }

    /**
     * 正常/異常時のより後処理へ引き渡しを行う.
     * 200以外ステータスコードの場合は、SpTsmHttpStatusErrorExceptionを発生させる.
     * @param response HTTPレスポンス
     * @param downloadListener コールバックリスナ
     */
    @Override
    public void handleResponse(final Response response,
                               final DownloadListener downloadListener) throws SpTsmHttpStatusErrorException {
        // Only exactly 200 passes. Codes such as 204 or 404 are thrown with their value, and the
        // listener is not called for them.
        if (response.code() != java.net.HttpURLConnection.HTTP_OK) {
            throw new SpTsmHttpStatusErrorException(response.code());
        }
        notifySuccess(downloadListener, response);
    }
}
