/*
 * Holds one card authentication result: an enabled flag, two hashes, two signatures and a fail
 * reason that can be changed later. The constructor keeps the given arrays as they are, and the
 * getters return those same references. The prefix getters turn the first hash and the second
 * signature into short hex strings.
 */
package app.card;

import app.common.HexUtil;

import jp.go.fentaro.jpki.constants.JpkiAppletFailReason;

public class CardAuthData {

    private final boolean enabled;
    private final byte[] hashA;
    private final byte[] hashB;
    private final byte[] sigA;
    private final byte[] sigB;
    /**
     * This is the only mutable field; it starts as NO_ERROR until setFailReason replaces it.
     */
    private JpkiAppletFailReason failReason = JpkiAppletFailReason.NO_ERROR;

    public CardAuthData(
            boolean enabled,
            byte[] hashA,
            byte[] hashB,
            byte[] sigA,
            byte[] sigB) {
        this.enabled = enabled;
        this.hashA = hashA;
        this.hashB = hashB;
        this.sigA = sigA;
        this.sigB = sigB;
    }

    /**
     * Returns at most four leading hex characters of hashA; Math.min keeps substring in range when
     * the hex text is shorter, and a null or empty array gives "".
     */
    public String getHashAPrefix() {
        if (hashA == null || hashA.length == 0) {
            return "";
        }
        String ha = HexUtil.toHexString(hashA);
        return ha.substring(0, Math.min(ha.length(), 4));
    }

    public boolean isEnabled() {
        return enabled;
    }

    public byte[] getSigA() {
        return sigA;
    }

    public JpkiAppletFailReason getFailReason() {
        return this.failReason;
    }

    public byte[] getHashB() {
        return hashB;
    }

    public byte[] getSigB() {
        return sigB;
    }

    /**
     * Same rule as getHashAPrefix, applied to sigB: null or empty gives "", otherwise at most the
     * first four hex characters.
     */
    public String getSigBPrefix() {
        if (sigB == null || sigB.length == 0) {
            return "";
        }

        String sb = HexUtil.toHexString(sigB);
        return sb.substring(0, Math.min(sb.length(), 4));
    }

    public void setFailReason(JpkiAppletFailReason failReason) {
        this.failReason = failReason;
    }
}
