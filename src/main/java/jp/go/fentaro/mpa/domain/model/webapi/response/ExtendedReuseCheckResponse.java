/*
 * A reuse check whose reuse errCode, E009 or qr_reuse_error, is reported with title 906.
 */
package jp.go.fentaro.mpa.domain.model.webapi.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import errors.ExtendedErrorInfo;
import jp.go.fentaro.mpa.R;

public class ExtendedReuseCheckResponse extends ReuseCheckResponse{
    @Override
    public void parseResponse(JSONObject obj) throws JSONException {
        ExtendedErrorInfo reuseErr = new ExtendedErrorInfo(reuseErrCode, reuseErrName, R.string.card_msg_qr_reused, R.string.card_error_code_906);
        List<ExtendedErrorInfo> errorInfos = new ArrayList<>();
        errorInfos.add(reuseErr);

        // Runs before the parent parse, so a reuse errCode throws here with 906 and the parent's
        // 917 mapping is never reached.
        super.applyExtendedErrors(obj, errorInfos);
        super.parseResponse(obj);
    }
}
