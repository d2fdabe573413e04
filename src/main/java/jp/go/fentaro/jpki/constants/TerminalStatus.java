/*
 * Terminal status codes as two-digit strings. SerializedName makes Gson use the same strings that
 * getStatus returns, so JSON and direct use agree; for example, CANCELED is "01" both ways.
 */
package jp.go.fentaro.jpki.constants;

import com.google.gson.annotations.SerializedName;

/**
 * 端末状態通知
 */
public enum TerminalStatus {
    /** 正常 */
    @SerializedName("00")
    NORMAL("00"),
    /** 中断 */
    @SerializedName("01")
    CANCELED("01"),
    /** 暗証番号による認証結果ロック */
    @SerializedName("02")
    PASSWORD_LOCKED("02"),
    /** その他エラー */
    @SerializedName("99")
    OTHER_ERROR("99");

    private final String mStatus;

    TerminalStatus(String terminalStatus) {
        this.mStatus = terminalStatus;
    }

    public String getStatus() {
        return mStatus;
    }
}
