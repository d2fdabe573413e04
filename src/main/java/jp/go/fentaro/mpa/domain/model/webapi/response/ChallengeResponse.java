/*
 * Parses a challenge response. The base status and errCode checks run first. Then the
 * challengeCode field is Base64-decoded and a combination-code flag is read. The decoded bytes
 * must pass CertificateValidator, and each rejection sets title 804 and the invalid-server-data
 * message before throwing JSONException.
 */
package jp.go.fentaro.mpa.domain.model.webapi.response;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.CertificateValidator;
import app.common.CombinationCodes;
import app.common.Logger;
import jp.go.fentaro.mpa.R;

public class ChallengeResponse extends WebApiResponse {
    private byte[] challengeCodeBytes;
    private String extraValue;
    private String combinationCodeFlag;

    @Override
    public void parseResponse(JSONObject obj) throws JSONException {
        // Runs first, so base errCode and status failures abort before challengeCode is touched.
        super.parseResponse(obj);

        try{
            // A missing challengeCode throws JSONException from getString directly; malformed
            // Base64 raises IllegalArgumentException and is converted below.
            challengeCodeBytes =  Base64.decode(obj.getString("challengeCode"), Base64.NO_WRAP);
            extraValue = CombinationCodes.getCombinationCodeFlag(obj);
        }catch (IllegalArgumentException e){
            setErrorTitleId(R.string.card_error_code_804);
            setErrorMessageId(R.string.card_msg_invalid_server_data);
            throw new JSONException("ChallengeCodeError");
        }

        // Validation runs only on bytes that decoded successfully, and a rejection reuses the same
        // 804 title as a decode failure.
        if (!CertificateValidator.isValid(challengeCodeBytes)) {
            Logger.logInfo("ChallengeCode", "Error");
            setErrorTitleId(R.string.card_error_code_804);
            setErrorMessageId(R.string.card_msg_invalid_server_data);
            throw new JSONException("ChallengeCodeError");
        }

        if(obj.has("combinationCodeFlag")) {
            combinationCodeFlag = obj.getString("combinationCodeFlag");
        }
    }

    public byte[] getChallengeCodeBytes() {
        return challengeCodeBytes;
    }

    public String getExtraValue() {
        return extraValue;
    }
}
