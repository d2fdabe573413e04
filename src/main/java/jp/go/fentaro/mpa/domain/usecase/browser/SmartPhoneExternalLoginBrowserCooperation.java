package jp.go.fentaro.mpa.domain.usecase.browser;

import app.common.HexUtil;
import app.common.UuidStore;
import app.security.PasswordManager;
import ui.HostActivity;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import jp.go.fentaro.mpa.R;

/**
 ***********************************************************
 * マイナポータルログインログイン実行
 ***********************************************************
 */
public final class SmartPhoneExternalLoginBrowserCooperation extends PasswordManager {
	
	
	/**
	 * ステータス区分
	 */
	public enum Status {
		/**
		 * Each code is the value sent as the "status" query parameter by startLoginWithStatus.
		 */
		Normal("00"), // 通常
		Canceled("01"), // ログイン途中でキャンセル
		PasswordLocked("02"), // 試行回数ロック
		OtherError("99"); // 上記以外のエラー検出

		private final String code;

		/**
		 * ステータス区分
		 * @param code コード
		 */
		private Status(String code) {
			this.code = code;
		}

		/**
		 * コードを取得する
		 * @param status ステータス区分
		 * @return String コード
		 */
		static String getCode(Status status) {
			// Static rather than instance access, so callers pass the constant, e.g.
			// getCode(Status.Canceled) returns "01".
			return status.code;
		}
	}

	public SmartPhoneExternalLoginBrowserCooperation(Context context) {
		super(context);
	}

	/**
	 * スマートフォン外部ログインURLを、外部プロセスとして表示する。
	 * @param loginUrl スマートフォン外部ログインURL 
	 * @param session セッションID
	 * @param activity Activity
	 */
	public void startLogin(String loginUrl, String session, HostActivity activity) {
		// Dialogの表示
		showDialog(Uri.parse(loginUrl).buildUpon()
				.appendQueryParameter("session_id", session)
				.appendQueryParameter("nonce", decodeBase64(getStoredPassword()))
				.appendQueryParameter("language", activity.getLanguage())
				.build().toString(),
				activity, R.string.dialog_title_browser_open_error, R.string.card_error_code_628, false);
	}
	
	
	/**
	 * スマートフォン外部ログインURLを、外部プロセスとして表示する。
	 * クエリ文字列のステータスに通常コードが設定される。
	 * @param loginUrl スマートフォン外部ログインURL 
	 * @param session セッションID
	 * @param activity Activity
	 */
	public void startLoginNormal(String loginUrl, String session, HostActivity activity) {
		// Same request as startLoginWithStatus, with the status fixed to "00".
		startLoginWithStatus(loginUrl, session, Status.Normal, activity);
	}


	/**
	 * スマートフォン外部ログインURLを、外部プロセスとして表示する。
	 * クエリ文字列のステータスにステータス区分が設定される。
	 * @param loginUrl スマートフォン外部ログインURL 
	 * @param session セッションID
	 * @param status ステータス区分
	 * @param activity Activity
	 */
	public void startLoginWithStatus(String loginUrl, String session, Status status, HostActivity activity) {
		// Dialogの表示
		showDialog(Uri.parse(loginUrl).buildUpon()
				.appendQueryParameter("version", "90")
				.appendQueryParameter("uuid", UuidStore.getUuid(getContext()))
				.appendQueryParameter("nonce", decodeBase64(getStoredPassword()))
				.appendQueryParameter("session_id", session)
				.appendQueryParameter("language", activity.getLanguage())
				.appendQueryParameter("status", Status.getCode(status))
				.build().toString(),
				activity, R.string.dialog_title_browser_open_error, R.string.card_error_code_628, false);
	}


	/**
	 * Base64 でエンコードされた nonce をデコードし、文字列に変換する
	 * 
	 * @param encodedStr エンコードされた nonce
	 * @return デコードされた nonce
	 */
	private static String decodeBase64(String encodedStr) {
		// The stored value is Base64 text, but the URL carries its bytes as hex, so two decoded
		// bytes become four hex characters.
		return HexUtil.toHexString(Base64.decode(encodedStr, Base64.NO_WRAP));
	}


	/**
	 * スマートフォン外部ログインURLを生成して返す。.
	 * 
	 * @param loginUrl マイナポータルログインURL
	 * @param session セッションID
	 * @param activity Activity
	 * @return スマートフォン外部ログインURL
	 */
	public String buildLoginUrl(String loginUrl, String session, HostActivity activity) {
		// Builds the same base URL as startLogin without showing a dialog; version, uuid and
		// status are not added here.
		return Uri.parse(loginUrl).buildUpon()
				.appendQueryParameter("session_id", session)
				.appendQueryParameter("nonce", decodeBase64(getStoredPassword()))
				.appendQueryParameter("language", activity.getLanguage())
				.build().toString();
	}
}
