/*
 * Static factory for SP-TSM request settings. Each call builds a fresh header map holding only a
 * JSON Content-Type, so a change to one config's map does not reach others.
 */
package app.request;

import java.util.HashMap;
import java.util.Map;

import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

/**
 * SP-TSM API へのリクエスト設定を生成するクラス。接続先のベースURLはリソース(R.string.sptsm_base_url)から取得する。
 */
public class RequestConfigProvider {

    private RequestConfigProvider() {
    }

    /**
     * 現在の設定からリクエスト設定を生成する。
     *
     * @return リクエスト設定
     */
    public static RequestConfig getConfig() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        // The base URL is read from resources on every call, so the application context must
        // already be set.
        return new RequestConfig(ApplicationState.getAppContext().getString(R.string.sptsm_base_url), headers);
    }
}
