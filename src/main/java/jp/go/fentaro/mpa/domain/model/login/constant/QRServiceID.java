/*
 * Links the three read-type QR function IDs to service constants, each holding the name of a
 * string-array resource. toUrlSet looks that array up at run time and builds a QRPassportUrlSet
 * from its first three entries.
 */
package jp.go.fentaro.mpa.domain.model.login.constant;

import android.content.Context;

import app.site.SiteUrlProvider;

import jp.go.fentaro.passport.model.qr.QRPassportUrlSet;

/**
 * QRサービスID
 */
public enum QRServiceID {

	/** QR-MRZ読み取り */
	MynaPortalQRMRZScan("qrmrzscan_urls"),

	/** QR-パスポート読み取り */
	MynaPortalQRPassportRead("qrpassportread_urls"),

	/** QR-券面AP読み取り */
	MynaPortalQRPCardSurfaceAPRead("qrcardsurfaceapread_urls");

	private final String resourceString;

	QRServiceID(final String resourceString) {
		this.resourceString = resourceString;
	}

	/**
	 * The relationship map between QrFunctionID and QrServiceID
	 */
	public static QRServiceID find(final QRFunctionID id) {
		// Every other function ID, including QRLogin and QRSignature, maps to null, and a null id
		// throws NullPointerException from the switch.
		switch (id) {
			case QRMRZScan:
				return MynaPortalQRMRZScan;
			case QRPassportRead:
				return MynaPortalQRPassportRead;
			case QRCardSurfaceAPRead:
				return MynaPortalQRPCardSurfaceAPRead;
			default:
				return null;
		}
	}

	/**
	 * @throws IllegalStateException リソースの要素数が 3 未満の場合
	 */
	public SiteUrlProvider toUrlSet(final Context context) {
		// The resource is resolved by name within the app package. If no array has that name, the
		// id is 0 and getStringArray throws Resources.NotFoundException before the length check is
		// reached.
		final int id = context.getResources().getIdentifier(this.resourceString, "array", context.getPackageName());
		final String[] array = context.getResources().getStringArray(id);
		// Entries after the third are ignored.
		if (array.length >= 3) {
			return new QRPassportUrlSet(array[0], array[1], array[2]);
		}
		throw new IllegalStateException("Invalid resource definition: " + context.getResources().getResourceName(id) + "(" + id + ")");
	}
}
