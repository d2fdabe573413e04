/*
 * Parses a reuse check response. A reuse errCode is mapped to title 917 with the reused-QR
 * message. The base checks then run, and on success the combination-code flag is stored for
 * getExtraValue.
 */
package jp.go.fentaro.mpa.domain.model.webapi.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.CombinationCodes;
import errors.ExtendedErrorInfo;
import jp.go.fentaro.mpa.R;

public class ReuseCheckResponse extends WebApiResponse {

    private String extraValue;
    @Override
    public void parseResponse(JSONObject obj) throws JSONException {
        ExtendedErrorInfo reuseErr = new ExtendedErrorInfo(reuseErrCode, reuseErrName, R.string.card_msg_qr_reused, R.string.card_error_code_917);
        List<ExtendedErrorInfo> errorInfos = new ArrayList<>();
        errorInfos.add(reuseErr);

        // Must come before super.parseResponse: a matching reuse code throws here, otherwise the
        // base parse would mark it undefined.
        super.applyExtendedErrors(obj, errorInfos);
        super.parseResponse(obj);

        extraValue = CombinationCodes.getCombinationCodeFlag(obj);
    }

    public String getExtraValue() {
        return extraValue;
    }

}
