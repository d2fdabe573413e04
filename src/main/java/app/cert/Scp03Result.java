/*
 * Holds an SCP03 error code with an error number and detail text, set through setters; only the
 * error code can be read back.
 */
package app.cert;

import jp.go.fentaro.jpki.constants.Scp03ErrorCode;

/**
 * SCP03結果クラス
 */
public class Scp03Result {
	private Scp03ErrorCode scp03ErrorCode;
	/** エラー番号 */
	private int errorNumber;
	/**エラー詳細 */
	private String errorDetail;

	public Scp03ErrorCode getScp03ErrorCode() {
		return scp03ErrorCode;
	}

	public void setScp03ErrorCode(Scp03ErrorCode scp03ErrorCode) {
		this.scp03ErrorCode = scp03ErrorCode;
	}

	public void setErrorNumber(int errorNumber) {
		this.errorNumber = errorNumber;
	}

	public void setErrorDetail(String errorDetail) {
		this.errorDetail = errorDetail;
	}
}
