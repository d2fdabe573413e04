/*
 * Builds the JSON body for the start of a passport identity read, carrying the access key and the
 * app-check version code and signature value under the JSON keys the other start requests use.
 */
package jp.go.fentaro.passport.model.qr.request;

import com.squareup.moshi.Json;

import javax.annotation.Nonnull;

/**
 * パスポートシステムAPI(QR) 本人確認情報読み取り開始時リクエスト送信クラス
 */
public class QRPassportReadStartRequest {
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
    public QRPassportReadStartRequest(@Nonnull final String pAccessKey, @Nonnull final String pCheckVersionCode, @Nonnull final String pCheckSignValue) {
        // Stored as given; @Nonnull is not enforced at run time.
        mAccessKey = pAccessKey;
        mCheckVersionCode = pCheckVersionCode;
        mCheckSignValue = pCheckSignValue;
    }
}
