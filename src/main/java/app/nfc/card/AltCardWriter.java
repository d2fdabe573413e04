/*
 * Writes a passcode and then a data string to a contactless card over IsoDep, and turns each card
 * or encoding failure into a CardReadException. writeCard checks the input, connects the tag and
 * sends WRITE_SET_ALT. writeRecord then sends the passcode bytes with WRITE_KEY_ALT_A, and only
 * after that succeeds does writeData send the data bytes with WRITE_KEY_ALT_B. The context field,
 * transmit, errorCode, remainingRetries and the IsoDep accessors are inherited from
 * PhotoResultBase. Coded errors pair a kind number with the case number that writeCard passes: 11
 * for the passcode step and 17 for the data step.
 */
package app.nfc.card;

import apdu.ApduCommand;
import apdu.PhotoResultBase;

import android.content.Context;
import android.nfc.tech.IsoDep;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import jp.co.renriza.mnb.card.access.R;
import jp.co.renriza.mnb.card.access.constant.NfcCardConst;
import jp.co.renriza.mnb.card.access.exception.APDUCommandException;
import jp.co.renriza.mnb.card.access.exception.CardReadException;
import jp.co.renriza.mnb.card.access.util.ValidateUtil;

public class AltCardWriter extends PhotoResultBase {
    /**
     * Sent with no data right after connecting; CardAccessReader.CARD_KEY_SET_A is built from the
     * same fourteen strings.
     */
    public static final ApduCommand WRITE_SET_ALT = new ApduCommand(false,
            "1KAI3EALG4",
            "KB057NM3KC",
            "3BABNKCM9K",
            "6H9NF8GNL4",
            "3D34KNA0C2",
            "D3D91KD0D0",
            "889HBEJ0EK",
            "1KAI3EALG4",
            "9I1EEGNIGE",
            "1KAI3EALG4",
            "E64GEFN9KE",
            "E64GEFN9KE",
            "3BABNKCM9K",
            "52A5J2EN3C");
    /**
     * Carries the passcode in writeRecord; the same four strings build
     * CardAccessReader.CARD_KEY_SET_C, which carries the input value when reading.
     */
    private static final ApduCommand WRITE_KEY_ALT_A = new ApduCommand(false,
            "1KAI3EALG4",
            "EK8GJF33DC",
            "1KAI3EALG4",
            "0HJAEJ0C8E");
    /**
     * Carries the data string in writeData and is sent only after WRITE_KEY_ALT_A has succeeded.
     */
    private static final ApduCommand WRITE_KEY_ALT_B = new ApduCommand(false,
            "1KAI3EALG4",
            "GB8AFL5474",
            "E64GEFN9KE",
            "0HJAEJ0C8E");

    public AltCardWriter(Context context) {
        this.context = context;
    }

    /**
     * Every failure here maps to kind 5 with no retry count and no raw response, so the card's
     * status word is not passed on to the caller.
     */
    private void writeData(String data, int errorCase) throws CardReadException {
        try {
            // A null data string throws NullPointerException here, and it is not converted to a
            // CardReadException.
            byte[] dataByte = data.getBytes("UTF-8");
            transmit(WRITE_KEY_ALT_B, dataByte);
        } catch (UnsupportedEncodingException e) {
            throw new CardReadException(errorCode(5, errorCase),
                    -1, null);
        } catch (APDUCommandException e) {
            throw new CardReadException(errorCode(5, errorCase),
                    -1, null);
        }
    }

    /**
     * Maps the status word: 27012 and 25536 give kind 3, 25537 through 25545 give kind 2 with the
     * remainingRetries value of that status, and any other status gives kind 1. A failure with no
     * response at all gives the generic card I/O message, not a coded error.
     */
    private void writeRecord(String data, int errorCase) throws CardReadException {
        try {
            byte[] dataByte = data.getBytes("UTF-8");
            transmit(WRITE_KEY_ALT_A, dataByte);
        } catch (UnsupportedEncodingException e) {
            throw new CardReadException(errorCode(1, errorCase),
                    -1, null);
        } catch (APDUCommandException e) {
            if (e.getAPResponse() != null) {
                int sw = e.getAPResponse().getStatusWord();
                // 25536 is caught here before the switch, so kind 2 is reached only for
                // 25537..25545; for example 25539 goes to kind 2, while 25546 falls through to the
                // default kind 1.
                if (sw == 27012 || sw == 25536) {
                    throw new CardReadException(errorCode(3, errorCase),
                            -1, null);
                } else {
                    switch (sw) {
                        case 25537:
                        case 25538:
                        case 25539:
                        case 25540:
                        case 25541:
                        case 25542:
                        case 25543:
                        case 25544:
                        case 25545:
                            throw new CardReadException(errorCode(2, errorCase),
                                    remainingRetries(e.getAPResponse().getStatusWord()), null);
                        default:
                            throw new CardReadException(errorCode(1, errorCase),
                                    -1, null);
                    }
                }
            } else {
                throw new CardReadException(context.getString(R.string.err_card_io),
                        -1, null);
            }
        }
    }

    /**
     * The steps run in a fixed order: the context check, the passcode check before the tag is
     * touched, connecting, the select command, then the two writes, and each step throws before
     * the next one runs.
     */
    public void writeCard(String pass, String data, IsoDep isoDep) throws CardReadException {
        if (this.context == null) {
            // Without a context no string resources can be read, so a literal code is used
            // instead.
            throw new CardReadException("M.ERR.COM.5", -1, null);
        }
        // Case number reported with failures of the passcode step; it changes to 17 before the
        // data step.
        int errorCase = 11;
        // Unlike CardWriter, this checks the pass with the 4-digit input-support PIN rule.
        if (!ValidateUtil.isBasicInfoPinLengthValid(pass)) {
            throw new CardReadException(context.getString(R.string.err_input_invalid),
                    -1, null);
        }
        if (isoDep == null) {
            throw new CardReadException(context.getString(R.string.err_card_io), -1, null);
        }
        this.setIsoDep(isoDep);
        // Set on every call, before any command is sent, so that all the commands below use the
        // NfcCardConst timeout.
        this.getIsoDep().setTimeout(Integer.valueOf(NfcCardConst.CORD_COMMAND_TIMEOUT_MILLS.getValue()));
        // A tag that is already connected is reused as it is; a failed connect becomes the card
        // I/O error.
        if (!this.getIsoDep().isConnected()) {
            try {
                this.getIsoDep().connect();
            } catch (IOException e) {
                throw new CardReadException(context.getString(R.string.err_card_io), -1, null);
            }
        }
        try {
            // No payload is sent. If the card answered, the error reports the select failure and
            // keeps the raw response; if there was no answer, it is treated as I/O.
            this.transmit(WRITE_SET_ALT, null);
        } catch (APDUCommandException e) {
            if (e.getAPResponse() != null) {
                throw new CardReadException(context.getString(R.string.err_support_change_select_failed),
                        -1, e.getAPResponse().getRawResponse());
            }
            throw new CardReadException(context.getString(R.string.err_card_io), -1, null);
        }
        // writeRecord throws on any failure, so the data is written only after the passcode is
        // accepted.
        writeRecord(pass, errorCase);
        errorCase = 17;
        writeData(data, errorCase);
    }
}
