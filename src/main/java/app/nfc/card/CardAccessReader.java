/*
 * Reads data from a contactless card over IsoDep after sending an input value checked by the PIN
 * length rule, along one of two paths chosen by readCard's boolean. readCard validates the input,
 * connects the tag and sends CARD_KEY_SET_A through verifyAccess. It then sends the input with
 * CARD_KEY_SET_C through sendPayload, and finally sends CARD_KEY_SET_B with a SELECT_PARAMS array
 * before reading. On the true path a fixed 17 bytes go to CardData.parseResponse. On the false
 * path readAllData reads a length header and then that many bytes, which the CardData(ByteBuffer)
 * constructor splits into fields.
 */
package app.nfc.card;

import apdu.ApduCommand;
import apdu.ApduResponse;
import apdu.PhotoResultBase;

import android.content.Context;
import android.nfc.tech.IsoDep;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.NoSuchAlgorithmException;

import jp.co.renriza.mnb.card.access.R;
import jp.co.renriza.mnb.card.access.constant.NfcCardConst;
import jp.co.renriza.mnb.card.access.exception.APDUCommandException;
import jp.co.renriza.mnb.card.access.exception.CardReadException;
import jp.co.renriza.mnb.card.access.util.ValidateUtil;
import jp.co.renriza.mnb.card.access.util.Base24Codec;

public class CardAccessReader extends PhotoResultBase {
    private static final byte[] DIGEST_PREFIX = new byte[]{0x30, 0x31, 0x30, 0x0d, 0x06, 0x09, 0x60, (byte) 0x86, 0x48,
            0x01, 0x65, 0x03, 0x04, 0x02, 0x01, 0x05, 0x00, 0x04, 0x20};
    /**
     * Built from the same fourteen strings as AltCardWriter.WRITE_SET_ALT; verifyAccess sends it
     * with no data on both read paths.
     */
    public static final ApduCommand CARD_KEY_SET_A = new ApduCommand(false,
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
     * Sent with one SELECT_PARAMS array, converted by Base24Codec.toByteArray, just before the
     * data is read.
     */
    private static final ApduCommand CARD_KEY_SET_B = new ApduCommand(false,
            "1KAI3EALG4",
            "KB057NM3KC",
            "2FMF1HBM10",
            "6H9NF8GNL4");

    /**
     * Carries the UTF-8 input value in sendPayload; it is built from the same strings as
     * AltCardWriter.WRITE_KEY_ALT_A.
     */
    private static final ApduCommand CARD_KEY_SET_C = new ApduCommand(false,
            "1KAI3EALG4",
            "EK8GJF33DC",
            "1KAI3EALG4",
            "0HJAEJ0C8E");

    /**
     * Selection data for the readCard true path.
     */
    private static final String[] SELECT_PARAMS_1 = new String[]{"1KAI3EALG4", "E64GEFN9KE"};
    /**
     * Selection data for the readCard false path.
     */
    private static final String[] SELECT_PARAMS_2 = new String[]{"1KAI3EALG4", "2FMF1HBM10"};
    private static final String[] SELECT_PARAMS_3 = new String[]{"1KAI3EALG4", "F1GDCJ0A5A"};
    private static final String[] SELECT_PARAMS_4 = new String[]{"1KAI3EALG4", "3BABNKCM9K"};
    private static final String[] SELECT_PARAMS_5 = new String[]{"1KAI3EALG4", "FL4AAM1AE6"};
    private static final String[] SELECT_PARAMS_6 = new String[]{"1KAI3EALG4", "GGG7812AN2"};
    private static final String LOG_TAG = CardAccessReader.class.getName();

    public CardAccessReader(Context context) {
        this.context = context;
    }

    // Length byte 130 (0x82) means the length follows in the next two bytes.
    private int readLength() throws APDUCommandException {
        // Asks for five bytes from offset 0, in the same (offset, length) form that readBinary
        // uses; index 2 holds the length byte, so a shorter answer throws
        // ArrayIndexOutOfBoundsException.
        byte[] res = transmit(new ApduCommand(0, 5), null).getData();
        int len = res[2] & 0xFF;
        if (len == 130) {
            // Example: bytes 0x82, 0x01, 0x2C at indexes 2..4 give (1 << 8) | 44 = 300.
            len = (res[3] & 0xFF) << 8 | res[4] & 0xFF;
        }
        return len;
    }

    private void verifyAccess(boolean isPrimary) throws CardReadException {
        try {
            transmit(CARD_KEY_SET_A, null);
        } catch (APDUCommandException e) {
            if (e.getAPResponse() != null) {
                if (isPrimary) {
                    throw new CardReadException(context.getString(R.string.err_mynumber_select_failed),
                            -1, e.getAPResponse().getRawResponse());
                } else {
                    throw new CardReadException(context.getString(R.string.err_basic_info_select_failed),
                            -1, e.getAPResponse().getRawResponse());
                }
            } else {
                if (isPrimary) {
                    throw new CardReadException(context.getString(R.string.err_mynumber_select_failed),
                            -1, null);
                } else {
                    throw new CardReadException(context.getString(R.string.err_basic_info_select_failed),
                            -1, null);
                }
            }
        }
    }

    private ByteBuffer readAllData() throws APDUCommandException {
        int len = readLength();
        // A zero length returns null and skips readBinary, whose do-while loop would otherwise
        // send one zero-length read.
        if (len == 0) {
            return null;
        }
        // The data starts after the header: five bytes when the length is above 127, as the
        // two-byte length form gives, otherwise three. Example: 300 gives offset 5, and 40 gives
        // offset 3.
        int offset = len > 127 ? 5 : 3;
        return readBinary(offset, len);
    }

    // Reads in chunks of at most 255 bytes; a short chunk is treated as an error.
    private ByteBuffer readBinary(int offset, int len) throws APDUCommandException {
        // The buffer has one byte more capacity than needed and is returned without a flip, so its
        // position equals the number of bytes read, which CardData uses as the data length.
        ByteBuffer buf = ByteBuffer.allocate(len + 1);
        buf.order(ByteOrder.BIG_ENDIAN);
        int start = offset;
        do {
            // Example: len 300 from offset 5 sends (5, 255), then (260, 45), and leaves the
            // position at 300.
            int r = len > 255 ? 255 : len;
            ApduResponse res = transmit(new ApduCommand(start, r), null);
            byte[] data = res.getData();
            int l = data.length;
            start += l;
            len -= l;
            // Checked after start and len move but before the put, so a short chunk is never
            // copied into buf.
            if (r != l) {
                throw new APDUCommandException(res);
            }
            buf.put(res.getData());
        } while (len > 0);
        return buf;
    }

    /**
     * readCard passes only 1 or 2; 3 selects the support PIN message and any other value the
     * generic input message. The length rule is the same in every case, and only the message
     * differs.
     */
    private void validateInput(String param, int cardType) throws CardReadException {
        if (!ValidateUtil.isBasicInfoPinLengthValid(param)) {
            if (cardType == 1) {
                throw new CardReadException(context.getString(R.string.err_mynumber_pin_invalid),
                        -1, null);
            } else if (cardType == 2) {
                throw new CardReadException(context.getString(R.string.err_basic_info_pin_invalid),
                        -1, null);
            } else if (cardType == 3) {
                throw new CardReadException(context.getString(R.string.err_support_pin_invalid),
                        -1, null);
            } else {
                throw new CardReadException(context.getString(R.string.err_input_invalid),
                        -1, null);
            }
        }
    }

    /**
     * Status mapping: 27012 is tested first and gives kind 3. Any status in 25536..25551, whose
     * top twelve bits equal 25536, gives kind 2 with its low four bits as the retry value, for
     * example 25539 & 0xF = 3. Other statuses give kind 4 with the raw response, and a failure
     * with no response gives kind 1. Unlike AltCardWriter.writeRecord, 25536 itself gives kind 2
     * with a retry value of 0.
     */
    private void sendPayload(String payload, int errorCase) throws CardReadException {
        try {
            byte[] payloadBytes = payload.getBytes("UTF-8");
            transmit(CARD_KEY_SET_C, payloadBytes);
        } catch (UnsupportedEncodingException e) {
            throw new CardReadException(errorCode(1, errorCase),
                    -1, null);
        } catch (APDUCommandException e) {
            if (e.getAPResponse() != null) {
                int sw = e.getAPResponse().getStatusWord();
                if (sw == 27012) {
                    throw new CardReadException(errorCode(3, errorCase),
                            -1, null);
                } else if ((sw & 0xFFF0) == 25536) {
                    throw new CardReadException(errorCode(2, errorCase),
                            sw & 0xF, null);
                } else {
                    throw new CardReadException(errorCode(4, errorCase), -1,
                            e.getAPResponse().getRawResponse());
                }
            } else {
                throw new CardReadException(errorCode(1, errorCase),
                        -1, null);
            }
        }
    }

    /**
     * The boolean chooses the messages, the case number and the data path: true uses case 9,
     * SELECT_PARAMS_1 and a fixed 17-byte read; false uses case 10, SELECT_PARAMS_2 and a read
     * sized by the length header.
     */
    public CardData readCard(String inputValue,
                             boolean cardType,
                             IsoDep isoDep) throws CardReadException {
        // Checked first because every other message is read from this context's string resources.
        if (context == null) {
            throw new CardReadException("M.ERR.COM.5", -1, null);
        }
        validateInput(inputValue, cardType ? 1 : 2);
        if (isoDep == null) {
            throw new CardReadException(context.getString(R.string.err_card_io), -1, null);
        }
        this.setIsoDep(isoDep);
        this.getIsoDep().setTimeout(Integer.valueOf(NfcCardConst.CORD_COMMAND_TIMEOUT_MILLS.getValue()));
        if (!this.getIsoDep().isConnected()) {
            try {
                this.getIsoDep().connect();
            } catch (IOException e) {
                throw new CardReadException(context.getString(R.string.err_card_io), -1, null);
            }
        }
        // Must succeed before the input value is sent; a failure stops here with the select-failed
        // message for the chosen path.
        verifyAccess(cardType);
        int caseType = cardType ? 9 : 10;
        try {
            sendPayload(inputValue, caseType);
        } catch (CardReadException e) {
            if (cardType) {
                if (context.getString(R.string.err_mynumber_select_failed).equals(e.getCode())) {
                    throw new CardReadException(context.getString(R.string.err_mynumber_read_failed),
                            e.getVerifyLast(), e.getResCmd());
                }
            } else {
                if (context.getString(R.string.err_basic_info_select_failed).equals(e.getCode())) {
                    throw new CardReadException(context.getString(R.string.err_basic_info_read_failed),
                            e.getVerifyLast(), e.getResCmd());
                }
            }
            throw e;
        }
        // The false path replaces this instance with the parsing constructor's result; the true
        // path fills this instance through parseResponse.
        CardData cardData = new CardData();
        if (cardType) {
            try {
                transmit(CARD_KEY_SET_B, Base24Codec.toByteArray(SELECT_PARAMS_1));
                // Reads 17 bytes from offset 0 with no length header; a short chunk throws
                // APDUCommandException and is reported as a read failure.
                cardData.parseResponse(readBinary(0, 17));
            } catch (APDUCommandException e) {
                if (e.getAPResponse() != null) {
                    throw new CardReadException(context.getString(R.string.err_mynumber_read_failed),
                            -1, e.getAPResponse().getRawResponse());
                }
                throw new CardReadException(context.getString(R.string.err_mynumber_read_failed),
                        -1, null);
            } catch (NoSuchAlgorithmException e) {
                throw new CardReadException(context.getString(R.string.err_mynumber_read_failed),
                        -1, null);
            }
        } else {
            try {
                transmit(CARD_KEY_SET_B, Base24Codec.toByteArray(SELECT_PARAMS_2));
                // CardData reads this buffer's position, not its capacity, to learn how many bytes
                // were read.
                ByteBuffer byteBuffer = readAllData();
                cardData = new CardData(byteBuffer);
            } catch (APDUCommandException e) {
                if (e.getAPResponse() != null) {
                    throw new CardReadException(context.getString(R.string.err_basic_info_read_failed),
                            -1, e.getAPResponse().getRawResponse());
                }
                throw new CardReadException(context.getString(R.string.err_basic_info_read_failed),
                        -1, null);
            } catch (UnsupportedEncodingException e) {
                throw new CardReadException(context.getString(R.string.err_basic_info_read_failed),
                        -1, null);
            }
        }
        return cardData;
    }
}
