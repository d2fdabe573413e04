package network;

import jp.go.fentaro.sptsmfiledl.constants.SpTsmFileAccessPointType;
import jp.go.fentaro.sptsmfiledl.constants.SpTsmFileUrlSuffix;

import okhttp3.Request;

/**
 * リスト取得先へのHTTPリクエストを生成するI/F.
 */
public interface RequestHandler {
    /**
     * アクセスポイントとファイルの種類からリクエストを生成する.
     */
    Request createRequest(SpTsmFileAccessPointType spTsmFileAccessPointType, SpTsmFileUrlSuffix spTsmFileUrlSuffix);
}
