/*
 * Builds the JSON body for the start of an MRZ scan: the access key and the app-check version code
 * and signature value. It uses the same three JSON keys as the other start requests.
 */
package jp.go.fentaro.passport.model.qr.request;

import com.squareup.moshi.Json;

import javax.annotation.Nonnull;

/**
 * パスポートシステムAPI(QR) MRZスキャン開始時リクエスト送信クラス
 */
public class QRMRZScanStartRequest {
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
    public QRMRZScanStartRequest(@Nonnull final String pAccessKey, @Nonnull final String pCheckVersionCode, @Nonnull final String pCheckSignValue) {
        // Arguments are stored as given, and the @Nonnull marks are not checked at run time.
        mAccessKey = pAccessKey;
        mCheckVersionCode = pCheckVersionCode;
        mCheckSignValue = pCheckSignValue;
    }
}
