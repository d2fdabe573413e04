/*
 * Holds one certificate and any number of signatures as Base64 text. The constructor encodes the
 * byte arrays into comma-joined strings, and the getters decode or split them again on each call,
 * so only strings are kept in the serialized state.
 */
package jp.go.fentaro.mpa.domain.model.mnbcard;

import android.util.Base64;

import java.io.Serializable;

/**
 * 署名用電子証明書と電子署名
 */
public class CertificateAndSignatures implements Serializable {

	private final String mCertificateBs64;
	private final String mSignaturesBs64;

	/**
	 * @param certificate  必須
	 * @param signatures  必須
	 */
	public CertificateAndSignatures(final byte[] certificate, final byte[][] signatures) {
		mCertificateBs64 = toBase64(certificate);
		mSignaturesBs64 = toBase64(signatures);
	}

	private static byte[][] fromBase64(final String base64AsCsvs) {
		final String[] base64s = base64AsCsvs.split(",");
		final byte[][] ret = new byte[base64s.length][];
		for (int i = 0; i < base64s.length; i++) {
			ret[i] = Base64.decode(base64s[i], Base64.NO_WRAP);
		}
		return ret;
	}

	/**
	 * 各値を BASE64 にしてカンマ区切りで連結する
	 */
	private static String toBase64(final byte[]... values) {
		// For certificate {1,2,3} and signatures {1} and {2}, this gives "AQID" and "AQ==,Ag==".
		// Standard Base64 has no commas, so splitting restores each value, and NO_WRAP keeps line
		// breaks out.
		final StringBuilder b = new StringBuilder();
		for (final byte[] value : values) {
			b.append(Base64.encodeToString(value, Base64.NO_WRAP));
			b.append(",");
		}
		// Drops the trailing comma. With zero values the builder is empty, and setLength(-1)
		// throws IndexOutOfBoundsException.
		b.setLength(b.length() - 1);
		return b.toString();
	}

	/**
	 * このメソッドは IndexOutOfBoundsException を考慮しない
	 */
	public byte[] getCertificate() {
		// Each call decodes the stored string again and returns a new array.
		return fromBase64(mCertificateBs64)[0]; // 1つ想定
	}

	public String getCertificateBs64() {
		return mCertificateBs64;
	}

	public String[] getSignatureBs64s() {
		return mSignaturesBs64.split(",");
	}

	public byte[][] getSignatures() {
		return fromBase64(mSignaturesBs64);
	}
}
