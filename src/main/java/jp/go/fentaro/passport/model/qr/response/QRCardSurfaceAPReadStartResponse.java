/*
 * Holds the parsed response to the card-surface read start call: birthday data, an error code and
 * a status, with checks that classify the status.
 */
package jp.go.fentaro.passport.model.qr.response;

import com.squareup.moshi.Json;

import app.util.StringUtils;

/**
 * パスポートシステムAPI(QR) カード面読取開始時レスポンスクラス
 */
public class QRCardSurfaceAPReadStartResponse {
    /**
     * 生年月日データ
     */
    @Json(name = "birthday")
    public String mBirthdayHexData;

    /**
     * エラーコード(エンドユーザ向けエラーメッセージ表記の判定に使用)
     */
    @Json(name = "errCode")
    public String mErrorCode;

    /**
     * 成否フラグ
     */
    @Json(name = "status")
    public String mStatus;

    /**
     * 生年月日データを取得する
     *
     * @return 生年月日データ
     */
    public String getBirthdayHexData() {
        // Returned exactly as parsed, with no decoding or validation here.
        return mBirthdayHexData;
    }

    /**
     * エラーコードを取得する。
     *
     * @return エラーコード(エンドユーザ向けエラーメッセージ表記の判定に使用)
     */
    public String getErrorCode() {
        return mErrorCode;
    }

    /**
     * 成否フラグ(NG)であるかどうかを判定する
     *
     * @return 成否フラグがNGであって、なおかつエラーコードがNullでない場合にtrue
     */
    public boolean isStatusNG() {
        // Status "1" with an error code that fails StringUtils.isNotNull gives false here and also
        // from isStatusOK, so callers need a third branch.
        return "1".equals(mStatus) && StringUtils.isNotNull(mErrorCode);
    }

    /**
     * 成否フラグ(OK)であるかどうかを判定する
     *
     * @return 成否フラグがOKであればtrue
     */
    public boolean isStatusOK() {
        // Only the exact string "0" counts, and a null status gives false.
        return "0".equals(mStatus);
    }

}
