/*
 * Gson-mapped holder of the spJpki and status strings, with no accessors.
 */
package response;

import com.google.gson.annotations.SerializedName;

public class SpJpkiStatus {
    @SerializedName("spJpki")
    private String spJpki;
    @SerializedName("status")
    private String status;
}
