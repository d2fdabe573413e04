package jp.go.fentaro.mpa.domain.model.login.constant;

/**
 * 想定していない QRコードの種別
 */
public enum QRCodeFormatErrorType {

	/** 想定外のパラメータ個数 */
	INVALID_PARAMETERS,

	/** 不正なアクセスキー */
	INVALID_ACCESS_KEY,

	/** 不正な機能ID */
	INVALID_FUNCTION_ID,

	/** マイナンバーカードの QRコード */
	MY_NUMBER_QR_CODE,

	/** ダウンロード URL */
	DOWNLOAD_URL,

	/** QR認証・署名 URL */
	AUTH_AND_SIGN_URL
}
