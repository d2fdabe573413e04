/*
 * Adapts OkHttp's asynchronous Callback to a typed response: the body of a 2xx response is parsed
 * into the instance given to setResponse, then handed to the subclass's onResponse(T), by default
 * posted to the main thread. Failures take separate routes. IOExceptions go to onFailure(Call,
 * IOException), which shows a timeout dialog or a retry/cancel dialog. Non-2xx statuses and JSON
 * parse errors go to onFailure(int, T). Dialogs shown through showErrorDialogCheck pick their
 * style from the held response's runtime class, so setResponse must be called before the call
 * completes or fails.
 */
package jp.go.fentaro.mpa.domain.usecase.webapi;

import app.common.CookieUtil;
import app.common.Logger;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import app.dialog.AlertDialogFragment;
import app.dialog.ProgressDialogFragment;
import app.dialog.SimpleDialogFragment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.Arrays;

import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.model.webapi.response.ConfirmResponse;
import jp.go.fentaro.mpa.domain.model.webapi.response.LogoutResponse;
import jp.go.fentaro.mpa.domain.model.webapi.response.ReissueResponse;
import jp.go.fentaro.mpa.domain.model.webapi.response.SessionResponse;
import jp.go.fentaro.mpa.domain.model.webapi.response.SessionUrlResponse;
import jp.go.fentaro.mpa.domain.model.webapi.response.SimpleSuccessResponse;
import jp.go.fentaro.mpa.domain.model.webapi.response.WebApiResponse;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;

/**
 * Also serves as the dialog OnClickListener: the network-error dialog forwards every non-retry
 * click to onClick, which subclasses override to react.
 */
public abstract class WebApiCallback<T extends WebApiResponse> implements Callback, DialogInterface.OnClickListener {

    /**
     * Host used to hide the progress dialog and to show every error dialog; the network-error
     * dialog also uses its FragmentManager.
     */
    private Activity mActivity;
    /**
     * Filled in place by fromJson on each success, including after a retry, and its runtime class
     * selects the dialog style.
     */
    private T mResponse;
    /**
     * Resource ids for the error-code labels shown in dialogs, one per failure kind;
     * WebApiCancelCallback passes 0 for all of them.
     */
    private int mTimeoutErrorCodeResId;
    private int mHttpResponseErrorCodeResId;
    private int mConnectionErrorCodeResId;
    private int mUndefinedErrCodeErrorCodeResId;
    /**
     * When true, subclass callbacks are posted to the main looper; when false, they run on
     * whichever thread delivered the OkHttp callback.
     */
    private boolean mIsUiThreadMode = true;
    /**
     * Only the first hide in onResponse(Call, Response) checks this. The error paths hide the
     * progress dialog regardless, so false keeps it visible only after a successfully parsed
     * response.
     */
    private boolean mIsSelfControlProgress = true;
    /**
     * Fully qualified class names compared with mResponse's runtime class by exact match, so a
     * subclass of a listed response falls to the default dialog.
     */
    private final String COMMUNICATION_GATHERS_QR_LOGIN_FINISH = SimpleSuccessResponse.class.getName();
    private final String QR_INPUT_SUPPORT_FINISH = ConfirmResponse.class.getName();
    private final String MOBILE_EXEC_AUTH = LogoutResponse.class.getName();
    private final String QR_SIGNATURE_FINISH = ReissueResponse.class.getName();
    private final String PERSONAL_FOUR_INFORMATION = SessionUrlResponse.class.getName();
    private final String EXTERNAL_LOGIN_REQUEST_AUTHENTICATE = SessionResponse.class.getName();

    /**
     * Responses whose errors show the retry-style dialog.
     */
    private final String[] RETURN_TOP = {
          COMMUNICATION_GATHERS_QR_LOGIN_FINISH
        , QR_INPUT_SUPPORT_FINISH
        , MOBILE_EXEC_AUTH
        , QR_SIGNATURE_FINISH
    };

    /**
     * Response whose errors show the fatal-style dialog.
     */
    private final String[] FINISH_AFFINITY = {
          PERSONAL_FOUR_INFORMATION
    };

    /**
     * Response whose errors use showErrorDialogWithDetail; a class in none of the three lists gets
     * a dismissable dialog.
     */
    private final String[] DISP_CHROME_FINISH_AFFINITY = {
          EXTERNAL_LOGIN_REQUEST_AUTHENTICATE
    };


    /**
     * The four resource ids label timeout, HTTP status, connection and undefined-error-code
     * failures, in that order.
     */
    public WebApiCallback(final Activity activity
            , final boolean isSelfControlProgress
            , final int timeoutErrorCodeResId
            , final int httpResponseErrorCodeResId
            , final int connectionErrorCodeResId
            , final int undefinedErrCodeErrorCodeResId) {
        mActivity = activity;
        mIsSelfControlProgress = isSelfControlProgress;
        mTimeoutErrorCodeResId = timeoutErrorCodeResId;
        mHttpResponseErrorCodeResId = httpResponseErrorCodeResId;
        mConnectionErrorCodeResId = connectionErrorCodeResId;
        mUndefinedErrCodeErrorCodeResId = undefinedErrCodeErrorCodeResId;
    }

    /**
     * Used for non-2xx statuses; it hides progress even when mIsSelfControlProgress is false, then
     * routes to onFailure(int, T).
     */
    private void httpResponseError(int errornum, T response) {
        ProgressDialogFragment.hideProgress(mActivity);
        runOnFailureOnUiThread(errornum, response);
    }

    /**
     * Posting keeps onResponse(T) off OkHttp's background thread, where touching views would
     * throw.
     */
    private void runOnResponseOnUiThread(final T response) {
        if (mIsUiThreadMode) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onResponse(response);
                }
            });
        } else {
            onResponse(response);
        }
    }

    /**
     * Follows the same thread rule as runOnResponseOnUiThread; onFailure(int, T) shows dialogs, so
     * it normally needs the main thread.
     */
    private void runOnFailureOnUiThread(final int errorNum, final T response) {
        if (mIsUiThreadMode) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onFailure(errorNum, response);
                }
            });
        } else {
            onFailure(errorNum, response);
        }
    }

    /**
     * Creates a new Handler on the main looper on every call; the runnable runs after the current
     * callback returns.
     */
    private void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Receives the filled response; it runs on the main thread unless setUiThreadMode(false) was
     * called.
     */
    public abstract void onResponse(T response);

    /**
     * Pass a response instance before enqueueing, since parsing writes into it and error dialogs
     * read its class.
     */
    public void setResponse(T response) {
        mResponse = response;
    }

    public void setUiThreadMode(boolean isUiThreadMode) {
        mIsUiThreadMode = isUiThreadMode;
    }

    /**
     * Reached from the socket-timeout branch of onFailure(Call, IOException); that branch clears
     * cookies, this method does not.
     */
    public void onTimeout() {
        ProgressDialogFragment.hideProgress(mActivity);
        showErrorDialogCheck(R.string.timeout_error_message, mTimeoutErrorCodeResId);
    }

    /**
     * Clears cookies and hides progress for every error value before choosing a dialog; the value
     * 1 marks a JSON parse failure and other values are HTTP statuses.
     */
    public void onFailure(int error, T response) {
        Logger.logInfo("API", String.valueOf(error));
        CookieUtil.clearCookies();
        ProgressDialogFragment.hideProgress(mActivity);

        // 1: JSON parse failure
        if (error == 1) {
            // Defaults kept when the response is null or carries none of the three error sources.
            int msgResId = R.string.error_msg_not_entered;
            int codeResId = 0;
            // Precedence is the ErrCode first, then a title/message id pair only when both are
            // nonzero, then the undefined-code flag, which sets only the code label.
            if (response != null) {
                if (response.getErrorCode() != null) {
                    msgResId = getErrorMessageResId(response.getErrorCode());
                    codeResId = getStatusErrorCodeResId(response.getErrorCode());
                } else if (response.getErrorTitleId() != 0 && response.getErrorMessageId() != 0) {
                    msgResId = response.getErrorMessageId();
                    codeResId = response.getErrorTitleId();
                } else if (response.isUndefinedErrCode()) {
                    codeResId = mUndefinedErrCodeErrorCodeResId;
                }
            }
            // Any path that left the code label unset, including a null response, falls back to
            // the label the subclass maps from E007.
            if (codeResId == 0) {
                codeResId = getStatusErrorCodeResId(WebApiResponse.ErrCode.E007);
            }
            showErrorDialogCheck(msgResId, codeResId);
        } else if (error == HttpURLConnection.HTTP_UNAVAILABLE || error == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
            // 503 Service Unavailable / 504 Gateway Timeout
            int msgResId;
            if (error == HttpURLConnection.HTTP_UNAVAILABLE) {
                msgResId = R.string.message_503;
            } else {
                msgResId = R.string.message_504;
            }
            showErrorDialogCheck(msgResId, mHttpResponseErrorCodeResId);
        } else if (error >= 100 && error < 600) {
            if (error != HttpURLConnection.HTTP_OK) {
                showErrorDialogCheck(R.string.error_msg_other_error, mHttpResponseErrorCodeResId, String.valueOf(error));
            }
        }
    }

    public boolean isSelfControlProgress() {
        return mIsSelfControlProgress;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * OkHttp calls this on a transport failure, and onResponse calls it when reading the body
     * throws. A SocketTimeoutException clears cookies and delegates to onTimeout; any other
     * IOException shows a retry/cancel dialog.
     */
    @Override
    public void onFailure(final Call call, IOException e) {

        Logger.logDebug("WebApi", e.toString());
        if(e instanceof SocketTimeoutException) {
            ProgressDialogFragment.hideProgress(mActivity);
            CookieUtil.clearCookies();
            onTimeout();
        } else {
            ProgressDialogFragment.hideProgress(mActivity);
            AlertDialogFragment alertDialog =
                    AlertDialogFragment.newWithButtons(R.string.network_error_message, mConnectionErrorCodeResId, R.string.retry, R.string.cancel);
            alertDialog.setClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The positive button retries with call.clone(), because an OkHttp Call can
                    // run only once; the clone reuses this callback and its mResponse. Any other
                    // button clears cookies and forwards to onClick.
                    if (which != DialogInterface.BUTTON_POSITIVE) {
                        CookieUtil.clearCookies();
                        WebApiCallback.this.onClick(dialog, which);
                    } else {
                        // retry the same request
                        call.clone().enqueue(WebApiCallback.this);
                    }
                }
            });
            alertDialog.show(mActivity.getFragmentManager(), "SIMPLE_DIALOG_FRAGMENT_TAG");

        }
    }

    /**
     * Final, so every subclass shares one parse-and-dispatch flow. Success needs a 2xx status and
     * a body, which is read as a string and parsed into mResponse. A JSONException becomes error
     * 1, a read failure takes the transport-failure path, and a non-2xx status becomes onFailure
     * with that status and a null response.
     */
    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        if (mIsSelfControlProgress) {
            ProgressDialogFragment.hideProgress(mActivity);
        }
        if (response.isSuccessful() && response.body() != null) {
            try {
                String data = response.body().string();
                mResponse.fromJson(data);
                runOnResponseOnUiThread(mResponse);
            } catch (JSONException e) {
                onFailure(1, mResponse);
            } catch (IOException e) {
                onFailure(call, e);
            }
        } else {
            httpResponseError(response.code(), null);
        }
    }

    /**
     * No-op by default; subclasses override it to handle the non-retry buttons of the
     * network-error dialog.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

    }

    /**
     * Maps a server ErrCode to the label resource shown beside the message; it is also called with
     * E007 as the fallback.
     */
    public abstract int getStatusErrorCodeResId(WebApiResponse.ErrCode e);

    /**
     * Takes the default message straight from the ErrCode; override it to substitute per-screen
     * text.
     */
    public int getErrorMessageResId(WebApiResponse.ErrCode e) {
        return e.getErrorMessage();
    }

    /**
     * Shows the request-building failure with no error-code label (0).
     */
    public void onRequestError() {
        ProgressDialogFragment.hideProgress(mActivity);
        showErrorDialogCheck(R.string.error_generate_request);
    }

    private void showErrorDialogCheck(int errorMessageId) {
        showErrorDialogCheck(errorMessageId, 0);
    }

    private void showErrorDialogCheck(int errorMessageId, int codeResId) {
        showErrorDialogCheck(errorMessageId, codeResId, "");
    }

    /**
     * The dialog style depends on the exact class name of mResponse: a LogoutResponse callback
     * gets showRetryDialogWithDetail and a SessionUrlResponse one gets showFatalDialogWithDetail.
     * errorCode is empty except in the generic HTTP case, which passes the status.
     */
    private void showErrorDialogCheck(int errorMessageId, int codeResId, String errorCode) {

        String apiName = mResponse.getClass().getName();
        if (Arrays.asList(RETURN_TOP).contains(apiName)) {
            SimpleDialogFragment.showRetryDialogWithDetail(errorMessageId, codeResId, errorCode, mActivity);
        } else if (Arrays.asList(FINISH_AFFINITY).contains(apiName)) {
            SimpleDialogFragment.showFatalDialogWithDetail(errorMessageId, codeResId, errorCode, mActivity);
        } else if (Arrays.asList(DISP_CHROME_FINISH_AFFINITY).contains(apiName)) {
            SimpleDialogFragment.showErrorDialogWithDetail(errorMessageId, codeResId, errorCode, mActivity);
        } else {
            SimpleDialogFragment.showDismissableDialogWithDetail(errorMessageId, codeResId, errorCode, mActivity);
        }
    }
}
