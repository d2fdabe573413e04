/*
 * Base parser for Web API JSON responses. fromJson turns a string into a JSONObject and hands it
 * to parseResponse, which subclasses override and chain to. Every failure surfaces as
 * JSONException, and the cause is left in errorCode, undefinedErrCode or the title and message ids
 * for the caller to read afterwards. An errCode is matched first by constant name, then by English
 * alias, and the status or result field must then report success. applyExtendedErrors lets a
 * subclass map extra codes to its own title and message before the base parse.
 */
package jp.go.fentaro.mpa.domain.model.webapi.response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.Logger;
import errors.ExtendedErrorInfo;
import app.security.DeviceSecurityUtil;
import jp.go.fentaro.mpa.R;

public class WebApiResponse {

    /**
     * Known server error codes, each pairing a message resource with the alias the server may send
     * instead of the constant name, e.g. invalid_request also resolves to E003.
     */
    public enum ErrCode {
        E001(R.string.card_msg_webapi_invalid_access_key,"invalid_accessKey"),
        E002(R.string.card_msg_webapi_invalid_access_key,"E002"),
        E003(R.string.card_msg_webapi_invalid_request,"invalid_request"),
        E004(R.string.card_msg_webapi_internal_error,"internal_error"),
        E005(R.string.card_msg_webapi_invalid_version,"invalid_version_info"),
        E006(R.string.card_msg_webapi_invalid_sign_value,"invalid_sign_value"),
        E007(R.string.card_msg_webapi_auth_error,"auth_error"),
        E008(R.string.card_msg_webapi_general_error,"general_error"),
        /**
         * The name and alias are identical here, so either lookup step matches it.
         */
        accessKey_expired_error(R.string.card_msg_webapi_access_key_expired,"accessKey_expired_error");

        ErrCode(int errorMessage, String english) {
            this.mErrorMessage = errorMessage;
            this.mEnglish = english;
        }

        int mErrorMessage;

        String mEnglish;

        public String getEnglish() {
            return mEnglish;
        }

        public int getErrorMessage() {
            return mErrorMessage;
        }
    }

    /**
     * Code and alias of the reuse error, which subclasses pass to applyExtendedErrors because
     * neither matches an ErrCode constant.
     */
    public final String reuseErrCode = "E009";
    public final String reuseErrName = "qr_reuse_error";
    private String status;

    private ErrCode errorCode;

    /**
     * Zero means no resource id has been chosen; the subclasses set them through
     * applyExtendedErrors or the public setters.
     */
    private int errorMessageId = 0;
    private int errorTitleId = 0;
    private String errCodeValue;
    private boolean undefinedErrCode = false;
    private String spJpki;

    public ErrCode getErrorCode() {
        return errorCode;
    }

    public WebApiResponse() {

    }

    public int getErrorTitleId() {
        return errorTitleId;
    }

    public int getErrorMessageId() {
        return errorMessageId;
    }

    /**
     * Throws on the first entry whose code or English alias equals errCode, after storing its
     * message and title ids and clearing errorCode. It returns normally when errCode is absent or
     * matches no entry.
     */
    public void applyExtendedErrors(JSONObject obj, List<ExtendedErrorInfo> errorInfos) throws JSONException {
        if(obj.has("errCode")) {
            errCodeValue = obj.getString("errCode");

            for (ExtendedErrorInfo errInfo : errorInfos) {
                if (errInfo.getCode().equals(errCodeValue) || errInfo.getEnglish().equals(errCodeValue)) {
                    errorMessageId = errInfo.getMessageId();
                    errorTitleId = errInfo.getTitleId();
                    errorCode = null;
                    throw new JSONException("Extend errCode");
                }
            }
        }
    }

    public void fromJson(String resJson) throws JSONException {
        Logger.logDebug("JSONSTR", resJson);
        String jsonStr = DeviceSecurityUtil.concatStrings("WebApiResponse fromJSON json = ", resJson);

        if (jsonStr != null) {
            final JSONObject obj = new JSONObject(jsonStr);
            parseResponse(obj);
        }
    }

    public String getSpJpki() {
        return spJpki;
    }

    public void parseResponse(JSONObject obj) throws JSONException {

        if (obj.has("errCode")) {
            errCodeValue = obj.getString("errCode");

            // "0" and the empty string both mean no error, so errorCode stays null and parsing
            // continues to the status check.
            if (!errCodeValue.equals("0") && !errCodeValue.equals("")) {
                try {
                    // valueOf matches constant names such as E004; any other value falls through
                    // to the alias search.
                    errorCode = ErrCode.valueOf(errCodeValue);
                }catch (IllegalArgumentException e) {
                    ErrCode[] ErrCodeValues = ErrCode.values();
                    for (ErrCode errCode : ErrCodeValues) {
                        if (errCode.getEnglish().equals(errCodeValue)) {
                            errorCode = errCode;
                            break;
                        }
                    }
                    // Neither name nor alias matched, e.g. "E009" when no subclass mapped it: the
                    // undefined flag is set and parsing stops before the status check.
                    if (errorCode == null) {
                        undefinedErrCode = true;
                        throw new JSONException("Undefined errCode");
                    }
                }
            }
        }

        // A recognised errCode does not throw by itself; this check decides, so a response may
        // pass while errorCode is set. When status is present, only "OK" or "0" pass and result is
        // ignored.
        if (obj.has("status")) {
            status = obj.getString("status");
            if (status.equals("OK") || status.equals("0")) {
                // do nothing
            } else {
                // status is not "OK" or "0"
                throw new JSONException("status error");
            }
        } else if (obj.has("result")) {
            // Without status, result must be exactly "0"; other values throw without changing
            // errorCode.
            String resultStr = obj.getString("result");

            if (resultStr.equals("0")) {
                // do nothing
            } else {
                throw new JSONException("status error");
            }
        } else {
            // Neither status nor result is present, so this is reported as E004, the
            // internal_error code.
            errorCode = ErrCode.E004;
            throw new JSONException("response error");
        }
        // spJpki is read only after the status or result check has passed.
        if (obj.has("spJpki")) {
            spJpki = obj.getString("spJpki");
        }
    }

    public boolean isUndefinedErrCode() {
        return undefinedErrCode;
    }

    public void setErrorTitleId(int errorTitleId) {
        this.errorTitleId = errorTitleId;
    }

    public void setErrorMessageId(int errorMessageId) {
        this.errorMessageId = errorMessageId;
    }
}
