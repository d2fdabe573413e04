/*
 * Gson reads and writes these constants as the strings "31", "32" and "33".
 */
package jp.go.fentaro.jpki.constants;

import com.google.gson.annotations.SerializedName;

public enum Sex {
    /** 男性 */
    @SerializedName("31")
    MAN,
    /** 女性 */
    @SerializedName("32")
    WOMAN,
    /** 不明 */
    @SerializedName("33")
    UNKNOWN
}
