package response;

import t4.c_2;

/**
 * JSON body keyed by the names in the annotations; only the error code and status can be read.
 */
public class ChallengeResponse {
    @c_2("challengeCode")
    private String challengeCode;
    @c_2("errCode")
    private String errCode;
    @c_2("status")
    private String status;

    public String getErrCode() {
        return this.errCode;
    }

    public String getStatus() {
        return this.status;
    }
}
