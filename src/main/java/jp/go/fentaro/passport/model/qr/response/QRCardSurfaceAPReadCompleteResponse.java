/*
 * Moshi parses the response to the card-surface read completion call into a status and an error
 * code, and the class classifies the result by status.
 */
package jp.go.fentaro.passport.model.qr.response;

import com.squareup.moshi.Json;

import app.util.StringUtils;

/**
 * パスポートシステムAPI(QR) カード面読取完了時レスポンスクラス
 */
public class QRCardSurfaceAPReadCompleteResponse {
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
        // Status "1" whose error code fails StringUtils.isNotNull is neither NG nor OK, and so is
        // any status other than "0" or "1", including a missing one.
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
