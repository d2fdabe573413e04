/*
 * Turns raw data-group bytes into the content field when constructed, and raw keeps the input
 * array as given. A CryptoException from either TLV layer becomes an EPassException with a fixed
 * code.
 */
package passport;

import jp.go.solletor.f_jla_eps.exception.EPassException;

import crypto.CryptoException;

public class DataGroupParser {
    public final byte[] raw;
    public byte[] content;

    public DataGroupParser(byte[] raw) throws EPassException {
        this.raw = raw;
        parse(raw);
    }

    // Unwraps the outer TLV, then the inner TLV with a two-byte tag.
    public final void parse(byte[] raw) throws EPassException {
        KeyInfo keyInfo1, keyInfo2;
        try {
            keyInfo1 = new KeyInfo(raw, 1);
            keyInfo2 = new KeyInfo(keyInfo1.value, 2);
        } catch (CryptoException e) {
            // The CryptoException is replaced rather than wrapped, so its cause is not kept.
            throw new EPassException("EA815-4980", "");
        }

        content = keyInfo2.value;
    }
}
