/*
 * Builds a plain GET request whose URL is a base URL followed by the suffix carried by the given
 * suffix enum value. The base URL is chosen from build configuration using a fixed prefix.
 */
package jp.go.fentaro.sptsmfiledl.usecase.common.impl;

import jp.go.fentaro.sptsmfiledl.constants.SpTsmFileAccessPointType;
import jp.go.fentaro.sptsmfiledl.constants.SpTsmFileUrlSuffix;
import jp.go.fentaro.sptsmfiledl.constants.SpTsmFlavors;

import network.RequestHandler;

import okhttp3.Request;

/**
 * 証明書/公開鍵データ取得先へのHTTPリクエストを実装するクラス.
 */
public class SpTsmCallRequestHandlerImpl implements RequestHandler {
    /**
     * リクエストを生成して返却する.
     *
     * @param spTsmFileAccessPointType リクエストパータンビルドのスイッチとして使用する証明書/公開鍵データ取得先アクセポイント
     * @param spTsmFileUrlSuffix ベースベースURLにぶら下る文字列の拡張子
     * @return Request
     */
    @Override
    public Request createRequest(final SpTsmFileAccessPointType spTsmFileAccessPointType,
                              final SpTsmFileUrlSuffix spTsmFileUrlSuffix) {
        String endPointUrl = "";
        // PRIMARY and SECONDARY resolve to the same base URL. Any other type, including null,
        // leaves the base empty, so the URL is the suffix alone. Request.Builder.url rejects that
        // unless the suffix is already an absolute http or https URL.
        if (SpTsmFileAccessPointType.PRIMARY.equals(spTsmFileAccessPointType)
                || SpTsmFileAccessPointType.SECONDARY.equals(spTsmFileAccessPointType)) {
            endPointUrl = SpTsmFlavors.selectBaseUrlByBuildConfig(
                "prd_");
        }
        final String url = endPointUrl.concat(spTsmFileUrlSuffix.getUrlSuffix());
        return new Request.Builder()
                .url(url)
                .build();
    }
}
