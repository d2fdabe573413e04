/*
 * Reads the string parameters of an incoming URL scheme launch from a Bundle into typed fields.
 * Mode and AP sequence codes are converted to enums, and the comma-separated Base64 hash list is
 * split. Some keys are read only for particular mode and sequence pairs. Callers then run
 * decodeHashValues to turn the hash strings into bytes and can build the browser URL from the
 * process URL, a nonce and device values. The landing parameter lives in a static field, so every
 * instance shares it.
 */
package jp.go.fentaro.mpa.domain.model.urlscheme;

import app.common.AppSignatureReader;
import app.common.UuidStore;
import app.common.HexUtil;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import java.io.Serializable;
import java.util.ArrayList;

import jp.go.fentaro.mpa.common.constant.URLSchemeApsequense;
import jp.go.fentaro.mpa.common.constant.URLSchemeMode;

/**
 * Url Scheme のパラメータのデータクラス
 */

public class URLSchemeParameter implements Serializable {

	public static final String INTENT_KEY_MODE = "mode"; // $NON-NLS-$
	public static final String INTENT_KEY_APSEQUENSE = "apsequence"; // $NON-NLS-$
	public static final String INTENT_KEY_SESSION_ID = "sessionID"; // $NON-NLS-$
	public static final String INTENT_KEY_LANGUAGE = "language"; // $NON-NLS-$
	public static final String INTENT_KEY_HASH = "hash"; // $NON-NLS-$
	public static final String INTENT_KEY_PROCESS_URL = "processURL"; // $NON-NLS-$
	public static final String INTENT_KEY_NONCE = "nonce"; // $NON-NLS-$
	public static final String INTENT_KEY_LANDING_PARAMETER = "landingParameter"; // $NON-NLS-$
	public static final String INTENT_KEY_ONE_TIME_KEY = "oneTimeKey"; // $NON-NLS-$
	public static final String INTENT_KEY_REDIRECT_SCREEN_ID = "redirectScreenId"; // $NON-NLS-$
	public static final String INTENT_KEY_COMBINATION_CODE_FLAG = "combinationCodeFlag"; // $NON-NLS-$
	public static final String INTENT_KEY_CITY_CODE_FLAG = "cityCodeFlag"; // $NON-NLS-$
	public static final String INTENT_KEY_CARD_EXCLUSIVE_FLAG = "cardExclusiveFlag"; // $NON-NLS-$
	public static final String INTENT_KEY_SP_JPKI = "spJpki"; // $NON-NLS-$

	public static final String INTENT_KEY_AVAILABLE_VERSION = "availableVersion"; // $NON-NLS-$
	public static final String INTENT_KEY_STATUS = "status"; // $NON-NLS-$
	public static final String INTENT_KEY_ERROR_CODE = "errCode"; // $NON-NLS-$

	// 基本
	private URLSchemeMode mMode;        /* 実行モード */
	private URLSchemeApsequense mApsequense;    /* APシーケンス */
	private String mSessionID;        /* セッションID */
	private String mLanguage;            /* 言語設定 */
	private String[] mBase64HashValues;        /* ハッシュ値 */
	private String mNonce;            /* NONCE */
	private String mProcessURL;        /* 処理URL */
	private static String mLandingParameter;    /* ランディングパラメータ */

	// パスポート申請
	private String mOneTimeKey;              /* ワンタイムキー */
	private String mRedirectScreenID;        /* リダイレクト画面ID */

	/**
	 * 逆変換後のハッシュ値
	 */
	private ArrayList<byte[]> mHashValues = new ArrayList<>();

	// 署名

	/** 組合せ証明書利用フラグ */
	private boolean mCombinationFlag;
	/** 市町用証明書利用フラグ */
	private boolean mCityCodeFlag = false;
	/** 公的個人認証 個別設定（署名利用） */
	private boolean mCardExclusiveFlag;
	/** 公的個人認証 個別設定（SP-SP認証） */
	private String mSpJpki;

	private String mAvailableVersion;
	private String mStatus;
	private String mErrCode;

	/**
	 * コンストラクタ
	 */
	public URLSchemeParameter(final Bundle bundle) {
		// A null bundle leaves every field at its default: null, false, and an empty hash list.
		if (bundle != null) {
			mMode = URLSchemeMode.fromNumber(bundle.getString(INTENT_KEY_MODE));
			// ISSUE_APPLICATION_OLD は ISSUE_APPLICATION として扱う
			if (URLSchemeMode.ISSUE_APPLICATION_OLD.equals(mMode)) {
				mMode = URLSchemeMode.ISSUE_APPLICATION;
			}
			mApsequense = URLSchemeApsequense.fromNumber(bundle.getString(INTENT_KEY_APSEQUENSE));
			mSessionID = bundle.getString(INTENT_KEY_SESSION_ID);
			mLanguage = bundle.getString(INTENT_KEY_LANGUAGE);
			final String base64HashValues = bundle.getString(INTENT_KEY_HASH);
			if (base64HashValues != null) {
				// Limit 0 drops trailing empty strings, so "a,b," yields two entries. An empty
				// middle entry, as in "a,,b", is kept and later fails decoding.
				mBase64HashValues = base64HashValues.split(",", 0);
			}
			mNonce = bundle.getString(INTENT_KEY_NONCE);

			mProcessURL = bundle.getString(INTENT_KEY_PROCESS_URL);
			if (mMode != null && mMode.equals(URLSchemeMode.LOGIN_CERTIFICATION)) {
				if (mApsequense != null && mApsequense.equals(URLSchemeApsequense.ZERO)) {
					// Written only for LOGIN_CERTIFICATION with sequence ZERO. An absent key
					// stores null, which clears the value shared by all instances.
					mLandingParameter = bundle.getString(INTENT_KEY_LANDING_PARAMETER, null);
				}
			}
			if (mMode != null && mMode.equals(URLSchemeMode.PASSPORT_APPLICATION)) {
				if (mApsequense != null && mApsequense.equals(URLSchemeApsequense.ZERO)) {
					// Read only for PASSPORT_APPLICATION with sequence ZERO; otherwise both fields
					// stay null.
					mOneTimeKey = bundle.getString(INTENT_KEY_ONE_TIME_KEY, null);
					mRedirectScreenID = bundle.getString(INTENT_KEY_REDIRECT_SCREEN_ID, null);
				}
			}

			final String combinationFlg = bundle.getString(INTENT_KEY_COMBINATION_CODE_FLAG);
			final String cityFlg = bundle.getString(INTENT_KEY_CITY_CODE_FLAG);
			final String cardExclusiveFlag = bundle.getString(INTENT_KEY_CARD_EXCLUSIVE_FLAG);
			if (combinationFlg != null) {
				// Only the exact lowercase "true" sets the flag; "TRUE" or "1" give false, and an
				// absent key keeps false.
				mCombinationFlag = combinationFlg.equals("true"); // $NON-NLS-$
			}
			if (cityFlg != null) {
				mCityCodeFlag = false;
			}
			if (cardExclusiveFlag != null) {
				mCardExclusiveFlag = cardExclusiveFlag.equals("true"); // $NON-NLS-$
			}
			// Must run after mMode and mApsequense are set above, because the check reads them.
			// When the check fails, spJpki is ignored even if it is present.
			mSpJpki = checkSpJpkiSettingInterface() ? bundle.getString(INTENT_KEY_SP_JPKI) : null;

			mAvailableVersion = bundle.getString(INTENT_KEY_AVAILABLE_VERSION);
			mStatus = bundle.getString(INTENT_KEY_STATUS);
			mErrCode = bundle.getString(INTENT_KEY_ERROR_CODE);
		}
	}

	/**
	 * コンストラクタ
	 */
	public URLSchemeParameter(final URLSchemeMode mode) {
		// Builds an instance holding only a mode, with every other field at its default, as with a
		// null bundle.
		mMode = mode;
	}

	/**
	 * 公的個人認証 個別設定（SP-SP認証） 渡し先(時)を判定
	 */
	private boolean checkSpJpkiSettingInterface() {
		// && binds tighter than ||, so each mode is tested with its own sequence: SIGNATURE or
		// INPUT_SUPPORT_WITH_MY_NUMBER with FIRST, or EXTERNAL_LOGIN_CERTIFICATION with ZERO.
		// SIGNATURE with ZERO gives false.
		return (mMode != null && mApsequense != null)
			   && (mMode.equals(URLSchemeMode.SIGNATURE) && mApsequense.equals(URLSchemeApsequense.FIRST) ||
			   mMode.equals(URLSchemeMode.INPUT_SUPPORT_WITH_MY_NUMBER) && mApsequense.equals(URLSchemeApsequense.FIRST) ||
			   mMode.equals(URLSchemeMode.EXTERNAL_LOGIN_CERTIFICATION) && mApsequense.equals(URLSchemeApsequense.ZERO));
	}

	/**
	 * ハッシュ値のBASE64デコード
	 */
	public boolean decodeHashValues() {
		// Returns false when the bundle had no hash key.
		if (mBase64HashValues == null) {
			return false;
		}
		for (final String base64 : mBase64HashValues) {
			try {
				final byte[] hashValue = Base64.decode(base64, Base64.NO_WRAP);
				// An empty piece decodes to zero bytes and is treated as a failure.
				if (hashValue.length < 1) {
					return false;
				}
				// Each call appends, so calling twice repeats every hash. Entries decoded before a
				// failure also stay in the list.
				mHashValues.add(hashValue);
			} catch (IllegalArgumentException | NullPointerException e) {
				return false;
			}
		}
		return true;
	}

	public URLSchemeApsequense getApsequense() {
		return mApsequense;
	}

	public String getAvailableVersion() {
		return mAvailableVersion;
	}

	/**
	 * @return ハッシュ値のBASE64変換した配列。ハッシュ値がなければ null
	 */
	public String[] getBase64HashValues() {
		return mBase64HashValues;
	}

	public boolean getCardExclusiveFlag() {
		return mCardExclusiveFlag;
	}

	/**
	 * 本パラメータ値から Chrome 用の URL を構築する。
	 *
	 * @param context  Context
	 */
	public String getChromeURL(final Context context) throws PackageManager.NameNotFoundException {
		// Keeps the process URL's existing query and appends version, uuid and nonce in that
		// order, encoding each value. The nonce is whatever setNonce last stored, or else the one
		// from the bundle.
		return Uri.parse(mProcessURL).buildUpon()
				.appendQueryParameter("version", AppSignatureReader.getAppVersion(context)) // $NON-NLS-$
				.appendQueryParameter("uuid", UuidStore.getUuid(context)) // $NON-NLS-$
				.appendQueryParameter("nonce", mNonce) // $NON-NLS-$
				.toString();
	}

	public boolean getCityFlg() {
		return mCityCodeFlag;
	}

	public boolean getCombinationFlag() {
		return mCombinationFlag;
	}

	public String getErrCode() {
		return mErrCode;
	}

	/**
	 * @return decodeHashValues() でデコードしたハッシュ値
	 */
	public ArrayList<byte[]> getHashValues() {
		// Returns the live list, so changes made by the caller show up in this object.
		return mHashValues;
	}

	public String getLandingParameter() {
		return mLandingParameter;
	}

	public String getLanguage() {
		return mLanguage;
	}

	public URLSchemeMode getMode() {
		return mMode;
	}

	public String getNonce() {
		return mNonce;
	}

	public String getOneTimeKey() {
		return mOneTimeKey;
	}

	public String getProcessURL() {
		return mProcessURL;
	}

	public String getRedirectScreenId() {
		return mRedirectScreenID;
	}

	public String getSessionID() {
		return mSessionID;
	}

	public String getSpJpki() {
		return mSpJpki;
	}

	public String getStatus() {
		return mStatus;
	}

	public void setNonce(final byte[] nonce) {
		// Replaces the bundle's nonce with HexUtil's text form of the bytes, which getChromeURL
		// then sends.
		mNonce = HexUtil.toHexString(nonce);
	}

	public void setSpJpki(final String spJpki) {
		mSpJpki = spJpki;
	}
}
