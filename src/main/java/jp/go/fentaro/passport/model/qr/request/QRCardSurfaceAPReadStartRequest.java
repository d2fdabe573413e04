/*
 * Builds the JSON body for the start of a card-surface read: the access key plus an app-check
 * version code and signature value, each written by Moshi under its @Json key.
 */
package jp.go.fentaro.passport.model.qr.request;

import com.squareup.moshi.Json;

/**
 * パスポートシステムAPI(QR) カード面読取開始時リクエスト送信クラス
 */
public class QRCardSurfaceAPReadStartRequest {
    /**
     * アクセスキー
     */
    @Json(name = "accessKey")
    public String mAccessKey;

    /**
     * アプリチェック用のバージョンコード
     */
    @Json(name = "check_version_info")
    public String mCheckVersionCode;

    /**
     * アプリチェック用の署名値
     */
    @Json(name = "check_sign_value")
    public String mCheckSignValue;

    /**
     * コンストラクタ
     *
     * @param pAccessKey       アクセスキー
     * @param pCheckVersionCode アプリチェック用のバージョンコード
     * @param pCheckSignValue    アプリチェック用の署名値
     */
    public QRCardSurfaceAPReadStartRequest(final String pAccessKey, final String pCheckVersionCode, final String pCheckSignValue) {
        // The values are stored as given, with no null checks.
        mAccessKey = pAccessKey;
        mCheckVersionCode = pCheckVersionCode;
        mCheckSignValue = pCheckSignValue;
    }
}
