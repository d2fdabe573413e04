/*
 * Describes one use-case error: an ErrorCodeMessage plus the ordered strings that fill the
 * placeholders in its message. It also holds an optional retry action, optional overrides for two
 * dialog buttons and an app-cooperation result code. Callers build it fluently with withArg and
 * withErrorCode, and argument order sets placeholder order. The error code can be swapped later;
 * any copy of the old code string inside the argument list is then replaced in place. Messages are
 * built on demand from string resources through the application context. Argument lists are padded
 * with empty strings so a format never runs short.
 */
package jp.go.fentaro.jpki.model;

import app.common.Logger;

import android.text.TextUtils;

import app.cert.RetryFunction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

/**
 * UsecaseErrorCodeとそのエラーメッセージに埋め込む引数までを持つクラス
 */
public class UsecaseErrorResponse implements Serializable {
    private static final String TAG = UsecaseErrorResponse.class.getSimpleName();
    /**
     * Positional arguments in insertion order; callers only ever see copies returned by getArgList
     * or built by the padding method, never this list itself.
     */
    private final ArrayList<String> mArgList = new ArrayList<>();
    private ErrorCodeMessage mUsecaseErrorCode;
    private RetryFunction mRetryFunction; //異常終了のリトライ処理
    private UiRequestCode mOverrideButton1Action;
    private UiRequestCode mOverrideButton2Action;
    /**
     * Stays 0 unless setAppCooperationResultCode is called.
     */
    private int mAppCooperationResultCode = 0;


    public UsecaseErrorResponse(ErrorCodeMessage usecaseErrorCode) {
        mUsecaseErrorCode = usecaseErrorCode;
    }

    /**
     * エラーメッセージ挿入用アーギュメントの不足があれば補う
     */
    private ArrayList<String> paddingArrayList(ArrayList<String> arrayList, int nedded) {
        // Works on a shallow copy so that padding never grows mArgList itself; lists longer than
        // needed are returned untrimmed.
        ArrayList<String> result = (ArrayList<String>) arrayList.clone();
        if (result.size() < nedded) {
            Logger.logVerbose(TAG, mUsecaseErrorCode.getErrorCodeString() + " arg number is short!");
            // Example: ["E01"] with 3 needed becomes ["E01", "", ""].
            for (int i = result.size(); i < nedded; i++) {
                result.add("");
            }
        }
        return result;
    }

    /**
     * メッセージを全文生成する
     */
    public String generateNormalMessage() {
        Logger.logDebug(TAG, "generateNormalMessage errorCode = " + mUsecaseErrorCode);

        int resId = mUsecaseErrorCode.getErrorMessageResId();
        List<String> args = getArgList();
        String result = "";

        // A resource id of 0 means the code has no message, so the result stays an empty string.
        if (resId != 0) {
            if (!args.isEmpty()) {
                // Arguments are applied in list order to the resource's format placeholders.
                result = String.format(ApplicationState.getAppContext().getString(resId), args.toArray());
            } else {
                result = ApplicationState.getAppContext().getString(resId);
            }
        }
        return result;
    }

    /**
     * 特殊な生成処理があれば追加で取得して示す
     */
    public String generateSpecialMessage() {
        String result = "";
        // Only limitation-type codes get a special message; for every other code this returns an
        // empty string.
        if (mUsecaseErrorCode.isLimitationsMessege()) {
            int argCount = mUsecaseErrorCode.getErrorMessageArgsNum();
            // Padding to the declared count keeps String.format from throwing for a missing
            // argument.
            ArrayList<String> args = paddingArrayList(mArgList, argCount);
            ArrayList<String> newArgs = new ArrayList<>();

            for (String arg : args) {
                switch (arg) {
                    case "SmartPhoneCertificateRestricted":
                        // スマホが規制されている時のエラーメッセージに追加する


                        newArgs.add("\n" + ApplicationState.getAppContext().getString(R.string.app_error_message_smartphone_restricted));
                        break;
                    case "BiometricsRestricted":
                        // 生体認証が規制されている時のエラーメッセージに追加する
                        newArgs.add("\n" + ApplicationState.getAppContext().getString(R.string.app_error_message_biometrics_restricted));
                        break;
                    // Any argument other than the two markers becomes an empty string, so ordinary
                    // arguments never show in the special message. Example:
                    // ["BiometricsRestricted"] with a count of 2 becomes ["\n" + biometrics text,
                    // ""].
                    default:
                        newArgs.add("");
                }
            }

            result = String.format(ApplicationState.getAppContext().getString(mUsecaseErrorCode.getErrorMessageResId()), newArgs.toArray());
        }

        // Logs only when a special message was actually produced.
        if (!TextUtils.isEmpty(result)) {
            Logger.logDebug(TAG, "generateSpecialMessage errorCode = " + mUsecaseErrorCode);
        }
        return result;
    }

    public int getAppCooperationResultCode() {
        return mAppCooperationResultCode;
    }

    /**
     * Which arguments are used depends on the code's argument type. ONLY_ERROR_CODE ignores
     * mArgList and uses just the code string. CUSTOM_ARGS uses a padded copy. Any other type
     * yields an empty list, which makes generateNormalMessage skip formatting.
     */
    public List<String> getArgList() {
        List<String> result;
        switch (mUsecaseErrorCode.getErrorMessageArgsType()) {
            case ONLY_ERROR_CODE:
                result = new ArrayList<>(Collections.singletonList(mUsecaseErrorCode.getErrorCodeString()));
                break;
            case CUSTOM_ARGS:
                result = paddingArrayList(mArgList, mUsecaseErrorCode.getErrorMessageArgsNum());
                break;
            default:
                result = new ArrayList<>();
        }
        return result;
    }

    public UiRequestCode getButton1Action() {
        // An override, once set, takes precedence over the error code's default.
        return (mOverrideButton1Action == null) ? mUsecaseErrorCode.getButton1Action() : mOverrideButton1Action;
    }

    public UiRequestCode getButton2Action() {
        return (mOverrideButton2Action == null) ? mUsecaseErrorCode.getButton2Action() : mOverrideButton2Action;
    }

    public RetryFunction getRetryFunction() {
        return mRetryFunction;
    }

    public ErrorCodeMessage getUsecaseErrorCode() {
        return mUsecaseErrorCode;
    }

    public void setAppCooperationResultCode(int appCooperationResultCode) {
        mAppCooperationResultCode = appCooperationResultCode;
    }

    public void setOverrideButton1Action(UiRequestCode requestCode) {
        // An override is taken only while the effective action is NO_DECIDED, so a decided default
        // or an earlier override is never replaced.
        if (getButton1Action() == UiRequestCode.NO_DECIDED) {
            mOverrideButton1Action = requestCode;
        }
        // The same request code also fills button 2 if that button is still undecided.
        if (getButton2Action() == UiRequestCode.NO_DECIDED) {
            mOverrideButton2Action = requestCode;
        }
    }

    public void setOverrideButton2Action(UiRequestCode requestCode) {
        if (getButton2Action() == UiRequestCode.NO_DECIDED) {
            mOverrideButton2Action = requestCode;
        }
    }

    /**
     * Swaps the code and, if the old code's string is in the arguments, puts the new string at the
     * position of the first occurrence. Example: ["A", "x"] with A changed to B becomes ["B", "A",
     * "x"] after the insert and then ["B", "x"] after the removal.
     */
    public void setUsecaseErrorCode(ErrorCodeMessage usecaseErrorCode) {
        ErrorCodeMessage previousCode = mUsecaseErrorCode;
        mUsecaseErrorCode = usecaseErrorCode;
        int index = mArgList.indexOf(previousCode.getErrorCodeString());
        if (index >= 0) {
            mArgList.add(index, usecaseErrorCode.getErrorCodeString());
            mArgList.remove(previousCode.getErrorCodeString());
        }
    }

    public UsecaseErrorResponse withArg(String arg) {
        mArgList.add(arg);
        return this;
    }

    public UsecaseErrorResponse withErrorCode() {
        // Resolves the code's display string at call time, so the value added follows the code
        // current then, not one set later.
        mArgList.add(ApplicationState.getAppContext().getString(mUsecaseErrorCode.getErrorCodeResId()));
        return this;
    }

    public UsecaseErrorResponse withRetryFunction(RetryFunction retryFunction) {
        mRetryFunction = retryFunction;
        return this;
    }

}
