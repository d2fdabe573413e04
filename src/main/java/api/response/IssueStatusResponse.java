/*
 * Maps a reply holding a result code and an issue-status string; only the status is readable, and
 * it is null if "issueStatus" is missing.
 */
package api.response;

import com.google.gson.annotations.SerializedName;

/**
 * 証明書発行可否取得のレスポンス（独自）
 */
public class IssueStatusResponse {

    /**
     * 結果コード
     */
    @SerializedName("resultCode")
    private String resultCode;

    /**
     * 証明書発行可否
     */
    @SerializedName("issueStatus")
    private String issueStatus;

    /**
     * 証明書発行可否を取得
     * @return 証明書発行可否
     */
    public String getIssueStatus() {
        return issueStatus;
    }


}
