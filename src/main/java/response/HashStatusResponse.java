package response;

import java.util.List;

import t4.c_2;

/**
 * The hash list and spJpki are filled from JSON but have no getters here.
 */
public class HashStatusResponse {
    @c_2("errCode")
    private String errCode;
    @c_2("hash")
    private List<String> hashes;
    @c_2("spJpki")
    private String spJpki;
    @c_2("status")
    private String status;

    public String getErrCode() {
        return this.errCode;
    }

    public String getStatus() {
        return this.status;
    }
}
