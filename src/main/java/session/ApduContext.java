package session;

import javax.crypto.SecretKey;

import passport.ApduCommand;

/**
 * State of a secure-messaging session with the passport chip: the session keys and send sequence
 * counter that BAC (or chip authentication) set up, the command about to be sent or the response
 * just decoded, and the raw APDU as sent or received.
 */
public class ApduContext {
    public SecretKey ksEnc;
    public SecretKey ksMac;
    public byte[] ssc;
    public ApduCommand command;
    public byte[] rawApdu;

    public ApduContext(SecretKey ksEnc, SecretKey ksMac, byte[] ssc, ApduCommand command, byte[] rawApdu) {
        this.ksEnc = ksEnc;
        this.ksMac = ksMac;
        this.ssc = ssc;
        this.command = command;
        this.rawApdu = rawApdu;
    }

    /**
     * Adds one to the send sequence counter, a big-endian number.
     */
    public void incrementSsc() {
        // Starts from the last byte and carries while a byte wraps to zero. For example, 00 00 01
        // FF becomes 00 00 02 00, and an all-FF counter wraps to all zero.
        for (int i = ssc.length - 1; i >= 0; i--) {
            ssc[i]++;
            if (ssc[i] != 0) {
                break;
            }
        }
    }
}
