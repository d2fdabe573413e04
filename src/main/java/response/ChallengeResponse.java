/*
 * Gson-mapped reply holding a challenge code, an error code and a status; only the last two have
 * getters.
 */
package response;

import com.google.gson.annotations.SerializedName;

public class ChallengeResponse {
    @SerializedName("challengeCode")
    private String challengeCode;
    @SerializedName("errCode")
    private String errCode;
    @SerializedName("status")
    private String status;

    public String getErrCode() {
        return this.errCode;
    }

    public String getStatus() {
        return this.status;
    }
}
