/*
 * Gson-mapped status reply carrying the JSON "hash" array as a list of strings, plus errCode,
 * spJpki and status strings; getters exist only for errCode and status.
 */
package response;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class HashStatusResponse {
    @SerializedName("errCode")
    private String errCode;
    @SerializedName("hash")
    private List<String> hashes;
    @SerializedName("spJpki")
    private String spJpki;
    @SerializedName("status")
    private String status;

    public String getErrCode() {
        return this.errCode;
    }

    public String getStatus() {
        return this.status;
    }
}
