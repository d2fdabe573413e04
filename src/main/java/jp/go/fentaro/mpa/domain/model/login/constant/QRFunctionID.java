/*
 * Maps each QR function to a three-digit code string, and find turns a code back into its constant
 * by a linear scan.
 */
package jp.go.fentaro.mpa.domain.model.login.constant;

/**
 * QR: 機能ID
 */
public enum QRFunctionID {

	QRLogin(null),
	QRSignature("001"),
	QRInputSupportWithMyNumber("002"),
	QRInputSupport("003"),
	CommunicationGathersQRLogin("004"),
	QRMRZScan("005"),
	QRPassportRead("006"),
	QRCardSurfaceAPRead("007");

	/**
	 * Cached once because values() returns a new array on each call.
	 */
	private static final QRFunctionID[] values = QRFunctionID.values();
	private String functionId;

	QRFunctionID(final String functionId) {
		this.functionId = functionId;
	}

	/**
	 * QRLogin has a null code, so find never returns it. An unknown code gives null, and a null
	 * argument throws NullPointerException because equals is called on it.
	 */
	public static QRFunctionID find(final String functionId) {
		for (final QRFunctionID value : QRFunctionID.values) {
			if (functionId.equals(value.getFunctionID())) {
				return value;
			}
		}
		return null;
	}

	public String getFunctionID() {
		return functionId;
	}
}
