/*
 * Parses a hash array response in stages. Reuse errors map to title 778, and then the base status
 * checks run. The hash array must hold 1 to 68 entries, and each must be valid Base64 that
 * CertificateValidator accepts. Accepted entries keep their original encoded text and are joined
 * with commas into one string, alongside a combination-code flag. A bad count, bad Base64 or
 * rejected entry sets title 814 with the invalid-server-data message and throws JSONException.
 */
package jp.go.fentaro.mpa.domain.model.webapi.response;

import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.CertificateValidator;
import app.common.CombinationCodes;
import app.common.Logger;
import errors.ExtendedErrorInfo;
import jp.go.fentaro.mpa.R;

public class HashArrayResponse extends WebApiResponse {

    private String hashList;
    private String extraValue;

    @Override
    public void parseResponse(JSONObject obj) throws JSONException {
        ExtendedErrorInfo reuseErr = new ExtendedErrorInfo(reuseErrCode, reuseErrName, R.string.card_msg_qr_reused, R.string.card_error_code_778);
        List<ExtendedErrorInfo> errorInfos = new ArrayList<>();
        errorInfos.add(reuseErr);

        // Must precede the base parse: E009 matches no ErrCode constant, so the base parse alone
        // would throw it as an undefined errCode.
        super.applyExtendedErrors(obj, errorInfos);
        super.parseResponse(obj);

        // A missing hash field throws JSONException from getJSONArray without setting any title or
        // message id.
        JSONArray hashArray = obj.getJSONArray("hash");
        StringBuilder joinedHashList = new StringBuilder();
        int hashCount = hashArray.length();
        // The bounds are inclusive: 0 entries or 69 and more go to the error branch.
        if ((0 < hashCount) && (hashCount <= 68)) {
            byte[] value;
            for (int i = 0 ; i < hashArray.length(); i++) {
                try{
                    value =  Base64.decode(hashArray.getString(i), Base64.NO_WRAP);
                }catch (IllegalArgumentException e){
                    setErrorTitleId(R.string.card_error_code_814);
                    setErrorMessageId(R.string.card_msg_invalid_server_data);
                    throw new JSONException("HashArrayError");
                }
                if (CertificateValidator.isValid(value)) {
                    // The original Base64 text is appended, not the decoded bytes.
                    joinedHashList.append(hashArray.getString(i));
                    joinedHashList.append(",");
                } else {
                    Logger.logInfo("HashArray", "Error");
                    setErrorTitleId(R.string.card_error_code_814);
                    setErrorMessageId(R.string.card_msg_invalid_server_data);
                    throw new JSONException("HashArrayError");
                }
            }
            // Removes the trailing comma; the count check ensures at least one entry was appended,
            // e.g. entries A and B build "A,B," and become "A,B".
            joinedHashList.deleteCharAt(joinedHashList.length() - 1);
        } else {
            setErrorTitleId(R.string.card_error_code_814);
            setErrorMessageId(R.string.card_msg_invalid_server_data);
            throw new JSONException("HashArrayError");
        }
        hashList = joinedHashList.toString();
        // Reached only when every entry passed validation.
        extraValue = CombinationCodes.getCombinationCodeFlag(obj);
    }

    public String getExtraValue() {
        return extraValue;
    }

    public String getHashList() {
        return hashList;
    }
}
