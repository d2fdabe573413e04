/*
 * Gson fills these fields from the server reply. continuation is a primitive, so a reply without
 * that key reads as false. A missing apduList or errorCode stays null, and callers must check
 * before iterating.
 */
package app.apdu;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * APDU送受信APIのレスポンス。
 */
public class ApduOutput {
    @SerializedName("processId")
    private String processId;
    @SerializedName("errorCode")
    private String errorCode;
    @SerializedName("apduList")
    private List<ApduInput> apduList;
    @SerializedName("continuation")
    private boolean continuation;

    public String getProcessId() {
        return processId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public List<ApduInput> getApduList() {
        return apduList;
    }

    public boolean isContinuation() {
        return continuation;
    }
}
