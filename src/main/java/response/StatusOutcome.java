package response;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped outcome holding errCode and status strings, each exposed by its own getter.
 */
public class StatusOutcome {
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
