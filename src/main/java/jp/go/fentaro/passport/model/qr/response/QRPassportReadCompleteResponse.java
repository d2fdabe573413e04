/*
 * Holds the parsed reply to the passport identity read completion call, a status and an error
 * code, with helpers that classify the status.
 */
package jp.go.fentaro.passport.model.qr.response;

import com.squareup.moshi.Json;

import app.util.StringUtils;

/**
 * パスポートシステムAPI(QR) 本人確認情報読み取り完了時レスポンスクラス
 */
public class QRPassportReadCompleteResponse {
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
        // "1" counts as NG only when the error code also passes StringUtils.isNotNull; otherwise,
        // as with any status besides "0", neither check is true.
        return "1".equals(mStatus) && StringUtils.isNotNull(mErrorCode);
    }

    /**
     * 成否フラグ(OK)であるかどうかを判定する
     *
     * @return 成否フラグがOKであればtrue
     */
    public boolean isStatusOK() {
        return "0".equals(mStatus);
    }
}
