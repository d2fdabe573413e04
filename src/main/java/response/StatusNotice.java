package response;

import t4.c_2;

/**
 * Holds the error code and status from a JSON reply.
 */
public class StatusNotice {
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
