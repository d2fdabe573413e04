/*
 * Gson fills apduId and apdu from the server's JSON. getId returns apduId, and getName returns the
 * apdu command string itself, not a name.
 */
package app.apdu;

import com.google.gson.annotations.SerializedName;

/**
 * APDU送受信APIのレスポンスに含まれる、セキュアエレメントで実行するAPDUコマンド1件。
 */
public class ApduInput {
    @SerializedName("apduId")
    private String apduId; // 各APDUコマンドを識別するID
    @SerializedName("apdu")
    private String apdu; // 実行するAPDUコマンド(16進文字列)

    public String getId() {
        return apduId;
    }

    public String getName() {
        return apdu;
    }
}
