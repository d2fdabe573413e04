/*
 * Holds an MPA error code, an integer argument and a retry function, which are filled in through
 * setters after construction with a string resource id, and turns them into a
 * UsecaseErrorResponse. toUsecaseErrorResponse first resolves the resource id to text through the
 * application context. It then picks one ErrorCodeMessage per error code and attaches the resolved
 * text, the integer argument or the retry function depending on the case.
 */
package app.cert;

import app.common.Logger;

import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.MpaErrorCode;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

/**
 * MPA エラー情報を保持し、UsecaseErrorResponse に変換するクラス
 */
public class ApiError {
	/**
	 * String resource id that is resolved on each conversion; its text becomes the message
	 * argument for the cases that call withArg(activityLayoutTitle).
	 */
	private final int resourceId;
	/** エラーコード */
	private MpaErrorCode errorCode;
	/** 追加情報 **/
	private int errorArg;
	/** 再試行ファンクション情報 **/
	RetryFunction retryFunction;

	private static final String TAG = "d";

	public ApiError(int id) {
		this.resourceId = id;
	}

	public MpaErrorCode getErrorCode() {
		return errorCode;
	}

	public UsecaseErrorResponse toUsecaseErrorResponse() {
		// エラーメッセージの引数に使うリソース文字列を取得する
		String activityLayoutTitle;
		// Any exception from the lookup is logged and the argument becomes an empty string, so the
		// conversion still returns a response.
		try {
			activityLayoutTitle = ApplicationState.getAppContext().getString(resourceId);
		} catch (Exception e) {
			Logger.logInfo(TAG, "exception: " + e);
			activityLayoutTitle = "";
		}

		// With no code set, the result matches the default branch and uses errorArg, which is 0
		// unless setErrorArg was called.
		if (errorCode == null) {
			Logger.logInfo(TAG, "mErrorCode is null");
			return (new UsecaseErrorResponse(ErrorCodeMessage.EA0022_0005))
					.withErrorCode()
					.withArg(Integer.toString(errorArg));
		}

		switch (errorCode) {
			case TIMEOUT:
				return new UsecaseErrorResponse(ErrorCodeMessage.EA0022_0008);
			// Only this case passes retryFunction on, and it is null if setRetryFunction was never
			// called.
			case CONNECTION_ERROR:
				return new UsecaseErrorResponse(ErrorCodeMessage.EA0022_0007)
						.withRetryFunction(retryFunction);
			case SERVER_BUSY:
				return (new UsecaseErrorResponse(ErrorCodeMessage.EA0022_0006))
						.withErrorCode()
						.withArg(Integer.toString(errorArg));
			// Paired labels share one message, so E001 and INVALID_ACCESSKEY give the same
			// response.
			case E001:
			case INVALID_ACCESSKEY:
				return new UsecaseErrorResponse(ErrorCodeMessage.EA0022_0063);
			case E002:
				return (new UsecaseErrorResponse(ErrorCodeMessage.EA0022_0064))
						.withErrorCode();
			case ACCESSKEY_EXPIRED_ERROR:
				return (new UsecaseErrorResponse(ErrorCodeMessage.EA0022_0085))
						.withErrorCode()
						.withArg(activityLayoutTitle);
			case E003:
			case INVALID_REQUEST:
				return (new UsecaseErrorResponse(ErrorCodeMessage.EA0022_0065))
						.withErrorCode()
						.withArg(activityLayoutTitle);
			case E004:
			case INTERNAL_ERROR:
				return (new UsecaseErrorResponse(ErrorCodeMessage.EA0022_0066))
						.withErrorCode()
						.withArg(activityLayoutTitle);
			case E005:
			case INVALID_VERSION_INFO:
				return new UsecaseErrorResponse(ErrorCodeMessage.EA0022_0067);
			case E006:
			case INVALID_SIGN_VALUE:
				return new UsecaseErrorResponse(ErrorCodeMessage.EA0022_0068);
			case E007:
			case AUTH_ERROR:
				return (new UsecaseErrorResponse(ErrorCodeMessage.EA0022_0010))
						.withErrorCode()
						.withArg(activityLayoutTitle);
			case E008:
			case GENERAL_ERROR:
				return new UsecaseErrorResponse(ErrorCodeMessage.EA0022_0009);
			case E009:
				return (new UsecaseErrorResponse(ErrorCodeMessage.EA0022_0069))
						.withErrorCode()
						.withArg(activityLayoutTitle);
			case E010:
				return new UsecaseErrorResponse(ErrorCodeMessage.EA0022_0070);
			case QR_REUSE_ERROR:
				return new UsecaseErrorResponse(ErrorCodeMessage.EA0022_0071);
			default:
				return (new UsecaseErrorResponse(ErrorCodeMessage.EA0022_0005))
						.withErrorCode()
						.withArg(Integer.toString(errorArg));
		}
	}

	public void setErrorArg(int errorArg) {
		this.errorArg = errorArg;
	}

	public void setErrorCode(MpaErrorCode errorCode) {
		this.errorCode = errorCode;
	}

	public void setRetryFunction(RetryFunction retryFunction) {
		this.retryFunction = retryFunction;
	}
}
