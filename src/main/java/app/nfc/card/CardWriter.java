/*
 * Writes a password and then a data string to a contactless card over IsoDep, and turns each card
 * or encoding failure into a CardReadException. writeCard checks the password, connects the tag
 * and sends WRITE_SET_MAIN. writeRecord then sends the password bytes with WRITE_KEY_A, and only
 * after that succeeds does writeData send the data bytes with WRITE_KEY_B. The context field,
 * transmit, errorCode, remainingRetries and the IsoDep accessors are inherited from
 * PhotoResultBase. Coded errors pair a kind number with a case number: 7 for the password step and
 * 15 for the data step.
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

public class CardWriter extends PhotoResultBase {
    /**
     * Sent with no data right after connecting; a failure is reported with the signature
     * select-failed message.
     */
    public static final ApduCommand WRITE_SET_MAIN = new ApduCommand(false,
            "1KAI3EALG4",
            "KB057NM3KC",
            "3BABNKCM9K",
            "6H9NF8GNL4",
            "3D34KNA0C2",
            "D3D91KD0D0",
            "37J83JCHK4",
            "1KAI3EALG4",
            "H6K7D064G0",
            "E64GEFN9KE",
            "1KAI3EALG4",
            "1KAI3EALG4",
            "1KAI3EALG4",
            "E64GEFN9KE");

    /**
     * Carries the password bytes in writeRecord.
     */
    private static final ApduCommand WRITE_KEY_A = new ApduCommand(false,
            "1KAI3EALG4",
            "EK8GJF33DC",
            "1KAI3EALG4",
            "4J6J4A5E4I");

    /**
     * Carries the data string in writeData and is sent only after WRITE_KEY_A has succeeded.
     */
    public static final ApduCommand WRITE_KEY_B = new ApduCommand(false,
            "1KAI3EALG4",
            "GB8AFL5474",
            "E64GEFN9KE",
            "4J6J4A5E4I");

    public CardWriter(Context context) {
        this.context = context;
    }

    /**
     * Every failure maps to kind 5 with no retry count or raw response, so the status word is not
     * passed on.
     */
    private void writeData(String data, int errorCase) throws CardReadException {
        try {
            // A null data string throws NullPointerException here, and it is not converted to a
            // CardReadException.
            byte[] dataByte = data.getBytes("UTF-8");
            transmit(WRITE_KEY_B, dataByte);
        } catch (UnsupportedEncodingException e) {
            throw new CardReadException(errorCode(5, errorCase),
                    -1, null);
        } catch (APDUCommandException e) {
            throw new CardReadException(errorCode(5, errorCase),
                    -1, null);
        }
    }

    /**
     * Status 27012 or 25536 gives kind 3, and 25537 through 25545 give kind 2 with the
     * remainingRetries value of the status. Any other status gives kind 1, and a failure with no
     * response at all gives the generic card I/O message.
     */
    private void writeRecord(String data, int errorCase) throws CardReadException {
        try {
            byte[] dataByte = data.getBytes("UTF-8");
            transmit(WRITE_KEY_A, dataByte);
        } catch (UnsupportedEncodingException e) {
            throw new CardReadException(errorCode(1, errorCase),
                    -1, null);
        } catch (APDUCommandException e) {
            if (e.getAPResponse() != null) {
                int sw = e.getAPResponse().getStatusWord();
                // 25536 is handled before the switch, so only 25537..25545 reach kind 2; for
                // example 25541 gives kind 2, while 25550 falls through to the default kind 1.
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
     * Each check throws before the next step runs: the context, the password, the tag, the
     * connection, the select command, then the password write and the data write.
     */
    public void writeCard(String password, String data, IsoDep isoDep) throws CardReadException {
        if (context == null) {
            // Without a context no string resources can be read, so a literal code is used.
            throw new CardReadException("M.ERR.COM.5", -1, null);
        }
        // Case number reported with failures of the password step; it changes to 15 for the data
        // step.
        int errorCase = 7;
        // The password is checked with the signature password rule, not with the 4-digit PIN rule.
        if (!ValidateUtil.isSigCertPinLengthValid(password)) {
            throw new CardReadException(context.getString(R.string.err_input_invalid),
                    -1, null);
        }
        if (isoDep == null) {
            throw new CardReadException(context.getString(R.string.err_card_io), -1, null);
        }
        this.setIsoDep(isoDep);
        // Set on every call before any command, so all the commands below use the NfcCardConst
        // timeout.
        this.getIsoDep().setTimeout(Integer.valueOf(NfcCardConst.CORD_COMMAND_TIMEOUT_MILLS.getValue()));
        // A tag that is already connected is reused; a failed connect becomes the card I/O error.
        if (!this.getIsoDep().isConnected()) {
            try {
                this.getIsoDep().connect();
            } catch (IOException e) {
                throw new CardReadException(context.getString(R.string.err_card_io), -1, null);
            }
        }
        try {
            // No payload is sent. If the card answered, the error keeps the raw response; if there
            // was no answer, it is treated as I/O.
            transmit(WRITE_SET_MAIN, null);
        } catch (APDUCommandException e) {
            if (e.getAPResponse() != null) {
                throw new CardReadException(context.getString(R.string.err_sig_change_select_failed),
                        -1, e.getAPResponse().getRawResponse());
            }
            throw new CardReadException(context.getString(R.string.err_card_io), -1, null);
        }
        // writeRecord throws on any failure, so the data is written only after the password is
        // accepted.
        writeRecord(password, errorCase);
        errorCase = 15;
        writeData(data, errorCase);
    }
}
