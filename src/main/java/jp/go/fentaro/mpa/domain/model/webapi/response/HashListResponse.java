/*
 * Parses a hash list the same way as the hash array response, with different error codes. Reuse
 * errors map to title 860. Hash count, decode and validation failures use title 880 with the
 * invalid-server-data message. No combination-code flag is read, and the result is only the
 * comma-joined string of accepted Base64 entries.
 */
package jp.go.fentaro.mpa.domain.model.webapi.response;

import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.CertificateValidator;
import app.common.Logger;
import errors.ExtendedErrorInfo;
import jp.go.fentaro.mpa.R;

public class HashListResponse extends WebApiResponse {
    private String hashList;

    @Override
    public void parseResponse(JSONObject obj) throws JSONException {
        ExtendedErrorInfo reuseErr = new ExtendedErrorInfo(reuseErrCode, reuseErrName, R.string.card_msg_qr_reused, R.string.card_error_code_860);
        List<ExtendedErrorInfo> errorInfos = new ArrayList<>();
        errorInfos.add(reuseErr);

        super.applyExtendedErrors(obj, errorInfos);
        // Follows applyExtendedErrors so a reuse errCode throws with 860 before the base parse
        // could flag it as undefined.
        super.parseResponse(obj);

        JSONArray hashArray = obj.getJSONArray("hash");
        StringBuilder joinedHashList = new StringBuilder();
        int hashCount = hashArray.length();
        // Inclusive range 1 to 68; an empty array or more than 68 entries throws.
        if ((0 < hashCount) && (hashCount <= 68)) {
            byte[] value;
            for (int i = 0; i < hashArray.length(); i++) {
                try {
                    value = Base64.decode(hashArray.getString(i), Base64.NO_WRAP);
                } catch (IllegalArgumentException e) {
                    setErrorTitleId(R.string.card_error_code_880);
                    setErrorMessageId(R.string.card_msg_invalid_server_data);
                    throw new JSONException("HashArrayError");
                }
                if (CertificateValidator.isValid(value)) {
                    joinedHashList.append(hashArray.getString(i));
                    joinedHashList.append(",");
                } else {
                    Logger.logInfo("HashArray", "Error");
                    setErrorTitleId(R.string.card_error_code_880);
                    setErrorMessageId(R.string.card_msg_invalid_server_data);
                    throw new JSONException("HashArrayError");
                }
            }
            // Drops the final comma; at least one entry is guaranteed here, so the builder is
            // never empty.
            joinedHashList.deleteCharAt(joinedHashList.length() - 1);
        } else {
            setErrorTitleId(R.string.card_error_code_880);
            setErrorMessageId(R.string.card_msg_invalid_server_data);
            throw new JSONException("HashArrayError");
        }
        hashList = joinedHashList.toString();
    }

    public String getHashList() {
        return hashList;
    }
}
