/*
 * Gson-mapped request body that carries a process ID, linkage data, a session-close flag and a
 * list of ApduCommand entries under the JSON key apduResponseList.
 */
package app.apdu;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ApduRequest {
    @SerializedName("processId")
    private final String processId;
    @SerializedName("linkageData")
    private final String linkageData;
    @SerializedName("needSessionClose")
    private final boolean needSessionClose;
    @SerializedName("apduResponseList")
    private final List<ApduCommand> apduResponseList;

    public ApduRequest(String processId, String linkageData, boolean needSessionClose, List<ApduCommand> apduResponseList) {
        this.processId = processId;
        this.linkageData = linkageData;
        this.needSessionClose = needSessionClose;
        // The list reference is stored as given, so later changes the caller makes to it appear
        // when the request is serialized.
        this.apduResponseList = apduResponseList;
    }
}
