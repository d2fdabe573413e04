/*
 * Converts a failed SP TSM call into the UsecaseErrorResponse shown to the user. The caller fills
 * the HTTP status, error code, parsed error body and optional retry action through the setters,
 * then calls toUsecaseErrorResponse. That method picks the message from the error code first. For
 * SERVER_ERROR it then looks at the HTTP status, and for 409 also at the body's detail codes. The
 * error code must be set before converting, and the other fields keep their defaults (0 or null)
 * when their setters are skipped.
 */
package app.cert;

import app.common.Logger;

import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.util.List;

import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.SpTsmErrorCode;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;

/**
 * SP TSM Exception 発生時に返却するまとまり情報
 */
public class SpTsmApiError {
    /**  HTTP ステータス  */
    private int httpStatus;
    /**  エラーコード  */
    private SpTsmErrorCode errorCode;
    /** 再試行ファンクション情報 **/
    RetryFunction retryFunction;
    /** エラーボディ **/
    private SpTsmErrorResponse errorBody;

    private static final String TAG = "i";

    public int getHttpStatus() {
        return httpStatus;
    }

    public SpTsmErrorResponse getErrorBody() {
        return errorBody;
    }

    public SpTsmErrorCode getErrorCode() {
        return errorCode;
    }

    /**
     * The caller's message e is used only on the HTTP 409 SERVER_ERROR path; every other path
     * ignores it. Each case returns, so no case falls through to the next.
     */
    public UsecaseErrorResponse toUsecaseErrorResponse(ErrorCodeMessage e) {
        // errorCode must be set first, because switching on a null enum throws
        // NullPointerException.
        switch (errorCode) {
            case TIMEOUT:
                // A timeout always gets the same fixed message, with no error code, argument or
                // retry action added.
                return new UsecaseErrorResponse(ErrorCodeMessage.EA0022_0004);
            case SERVER_ERROR:
                // 503 and 504 share one message, with the status as its argument.
                if(httpStatus == HttpURLConnection.HTTP_UNAVAILABLE || httpStatus == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                    return new UsecaseErrorResponse(ErrorCodeMessage.EA0022_0002)
                            .withErrorCode()
                            .withArg(Integer.toString(httpStatus));
                }
                // 409エラーの処理
                if (httpStatus == HttpURLConnection.HTTP_CONFLICT) {
                    // spTsm stays null when the body, its detail list or that list's entries are
                    // missing, and a null spTsm selects the no-argument branch below. With details
                    // [A, w.sp.bc.8045] the result is EA0022_0081 with argument "409". With [A, B]
                    // the result is the caller's message with argument A's code.
                    List<TsmErrorDetail> errorArrayList = null;
                    TsmErrorDetail spTsm = null;

                    if(errorBody != null) { // null チェック
                        errorArrayList = errorBody.getDetails();
                        if (errorArrayList != null) {
                            for (TsmErrorDetail sp : errorArrayList) {
                                // The whole list is scanned for this code first. A match wins
                                // regardless of its position in the list.
                                if (TextUtils.equals(sp.getCode(), "w.sp.bc.8045")) {
                                    // 詳細コードが w.sp.bc.8045 の場合
                                    return new UsecaseErrorResponse(ErrorCodeMessage.EA0022_0081)
                                            .withErrorCode()
                                            .withArg(Integer.toString(httpStatus));
                                }
                            }
                            // Otherwise the first detail's code becomes the argument.
                            if (errorArrayList.size() > 0)
                                spTsm = errorArrayList.get(0);
                        }
                    }

                    // The caller's message is used only for 409. It gets the detail code argument
                    // only when its args type is CUSTOM_ARGS.
                    if (e.getErrorMessageArgsType() != ErrorCodeMessage.ErrorMessageArgsType.CUSTOM_ARGS) {
                        // Messages that are not CUSTOM_ARGS are returned as they are, without
                        // withErrorCode or withArg.
                        return new UsecaseErrorResponse(e);
                    } else if (spTsm != null) {
                        return new UsecaseErrorResponse(e)
                                .withErrorCode()
                                .withArg(spTsm.getCode());
                    } else {
                        // With no detail available, the message keeps its error code but has no
                        // argument.
                        Logger.logInfo(TAG, "getUsecaseErrorCodeMessage: 409 error spTsmError detail null: ErrorCode = " + e.getErrorCodeString());
                        return (new UsecaseErrorResponse(e))
                                .withErrorCode();
                    }
                } else {
                    // Any other server status gets the generic message, with the status as its
                    // argument.
                    return (new UsecaseErrorResponse(ErrorCodeMessage.EA0022_0001))
                            .withErrorCode()
                            .withArg(Integer.toString(httpStatus));
                }
            case SSL_ERROR:
                // An SSL error gets a fixed message and no retry action.
                return new UsecaseErrorResponse(ErrorCodeMessage.EA0022_0084);
            // Every other code, including unknown ones, is offered as retryable. retryFunction is
            // null unless set.
            default:
                return (new UsecaseErrorResponse(ErrorCodeMessage.EA0022_0003))
                        .withRetryFunction(retryFunction);
        }
    }

    /**
     * Read by every SERVER_ERROR branch, both to choose the message and as its argument; it stays
     * 0 if never set.
     */
    public void setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
    }

    /**
     * Used only by the default branch of toUsecaseErrorResponse, where it is attached unchanged.
     */
    public void setRetryFunction(RetryFunction retryFunction) {
        this.retryFunction = retryFunction;
    }

    /**
     * May stay null; the 409 path checks for null before reading details.
     */
    public void setErrorBody(SpTsmErrorResponse errorBody) {
        this.errorBody = errorBody;
    }

    /**
     * Must be called with a non-null value before toUsecaseErrorResponse.
     */
    public void setErrorCode(SpTsmErrorCode errorCode) {
        this.errorCode = errorCode;
    }
}
