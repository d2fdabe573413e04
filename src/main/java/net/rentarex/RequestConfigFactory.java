/*
 * A static-only factory that builds a RequestConfig with a JSON content-type header and the server
 * URL taken from resources.
 */
package net.rentarex;

import java.util.HashMap;
import java.util.Map;

import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

/**
 * SCP03 サーバー(APDU送受信API)へのリクエスト設定を生成するクラス。接続先のベースURLはリソース(R.string.scp03_base_url)から取得する。
 */
public class RequestConfigFactory {

    /**
     * The private constructor stops the class from being instantiated.
     */
    private RequestConfigFactory() {
    }

    /**
     * 既定のタイムアウトでリクエスト設定を生成する。
     *
     * @return リクエスト設定
     */
    public static RequestConfig createDefault() {
        // A new map is made on each call, so one caller's changes to the headers never reach
        // another config.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        return new RequestConfig(ApplicationState.getAppContext().getString(R.string.scp03_base_url), headers);
    }
}
