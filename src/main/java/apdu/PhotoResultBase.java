package apdu;

import android.content.Context;
import android.nfc.tech.IsoDep;

import java.io.IOException;

import jp.co.renriza.mnb.card.access.R;
import jp.co.renriza.mnb.card.access.exception.APDUCommandException;

/**
 * Base of the card readers and writers of the input-support and JPKI applications: holds the
 * context and the IsoDep connection, sends commands, and names the error code of each failure.
 */
public abstract class PhotoResultBase {
    protected Context context;
    /**
     * Until it is set, transmit fails with an exception that has no response, because the
     * NullPointerException is caught with the I/O errors.
     */
    private IsoDep isoDep;

    public IsoDep getIsoDep() {
        return isoDep;
    }

    public void setIsoDep(IsoDep isoDep) {
        this.isoDep = isoDep;
    }

    /**
     * Sends one command. A status word other than 0x9000 throws with the response; no response
     * (the card left the field) throws without one.
     *
     * @param command the command
     * @param data    data appended to the command's own data, or null
     */
    protected ApduResponse transmit(ApduCommand command, byte[] data) throws APDUCommandException {
        byte[] raw;
        try {
            raw = isoDep.transceive(command.toBytes(data));
        } catch (IOException | RuntimeException e) {
            throw new APDUCommandException();
        }
        ApduResponse response = new ApduResponse(raw);
        // Only exactly 0x9000 passes; statuses such as 63Cx also throw, and carry the response so
        // the caller can read the tries left.
        if (response.getStatusWord() != 0x9000) {
            throw new APDUCommandException(response);
        }
        return response;
    }

    /**
     * Tries left from a 63Cx status word.
     */
    protected int remainingRetries(int statusWord) {
        // Callers must pass a 63Cx word; the low nibble of any other word is returned as is.
        // Example: 0x63C2 gives 2.
        return statusWord & 0x0F;
    }

    /**
     * The error code for a kind of failure in one step.
     *
     * @param kind      1 failed, 2 wrong PIN (tries left), 3 PIN locked, 4 command refused (the select step's code), 5 write failed
     * @param errorCase 7 and 15 signature password change, 9 individual number read, 10 basic
     *                  four items read, 11 and 17 input-support PIN change
     */
    protected String errorCode(int kind, int errorCase) {
        int[] ids;
        switch (errorCase) {
            case 7:
            case 15:
                // Each array follows the order of the kind list, as index kind - 1.
                ids = new int[]{R.string.err_sig_change_failed, R.string.err_sig_change_pin_incorrect,
                        R.string.err_sig_change_pin_locked, R.string.err_sig_change_failed, R.string.err_sig_change_write_failed};
                break;
            case 9:
                ids = new int[]{R.string.err_mynumber_failed, R.string.err_mynumber_pin_incorrect,
                        R.string.err_mynumber_pin_locked, R.string.err_mynumber_select_failed, R.string.err_mynumber_failed};
                break;
            case 10:
                ids = new int[]{R.string.err_basic_info_failed, R.string.err_basic_info_pin_incorrect,
                        R.string.err_basic_info_pin_locked, R.string.err_basic_info_select_failed, R.string.err_basic_info_failed};
                break;
            case 11:
            case 17:
                ids = new int[]{R.string.err_support_change_failed, R.string.err_support_change_pin_incorrect,
                        R.string.err_support_change_pin_locked, R.string.err_support_change_failed, R.string.err_support_change_write_failed};
                break;
            default:
                // An unknown errorCase gives the invalid-input message, whatever the kind.
                return context.getString(R.string.err_input_invalid);
        }
        // kind is clamped to 1..5, so 0 or less gives the first entry and above 5 the last.
        // Example: kind 2 picks the second id.
        return context.getString(ids[Math.max(1, Math.min(kind, 5)) - 1]);
    }
}
