package network;

import jp.go.fentaro.sptsmfiledl.constants.SpZalroNoAccessPointType;
import jp.go.fentaro.sptsmfiledl.constants.SpZalroNoUrlSuffix;

import okhttp3.Request;

/**
 * リスト取得先へのHTTPリクエストを生成するI/F.
 */
public interface RequestHandler {
    /**
     * アクセスポイントとファイルの種類からリクエストを生成する.
     */
    Request createRequest(SpZalroNoAccessPointType spZalroNoAccessPointType, SpZalroNoUrlSuffix spZalroNoUrlSuffix);
}
