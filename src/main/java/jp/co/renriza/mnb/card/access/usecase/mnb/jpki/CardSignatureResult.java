/*
 * Pairs the certificate read from the card with one signature per input, in input order;
 * getSignatures builds a new outer array of the same length and fills each slot through
 * ByteArrayUtil.copyOf.
 */
package jp.co.renriza.mnb.card.access.usecase.mnb.jpki;

import jp.co.renriza.mnb.card.access.util.ByteArrayUtil;

public class CardSignatureResult {
	private final byte[] cert;
	private final byte[][] signatures;

	public CardSignatureResult(final byte[] cert, final byte[][] signatures) {
		this.cert = cert;
		this.signatures = signatures;
	}

	public byte[] getCert() {
		return ByteArrayUtil.copyOf(cert);
	}

	public byte[][] getSignatures() {
		byte[][] rets = new byte[this.signatures.length][];
		for (int i = 0; i < this.signatures.length; i++) {
			rets[i] = ByteArrayUtil.copyOf(this.signatures[i]);
		}

		return rets;
	}
}
