/*
 * Sends card commands over an Android IsoDep link and checks each reply, turning every transport
 * failure or unexpected status into a CardFaceInfoException whose code depends on the step.
 * Command bytes come from CardFaceInfoCommands through CardFaceInfoUtil.toBytes, and replies are
 * compared as uppercase hex from toHex. The reader calls connectIsoDep, selectApplet and
 * verifyPin, then a length query and a chunked read for each file, and optionally
 * internalAuthenticate. The isSecure flag picks both the length command and the error codes, while
 * stage picks only between two sets of error codes.
 */
package jp.go.solletor.f_jla_cfi;

import android.nfc.tech.IsoDep;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import apdu.CardFaceInfoCommands;

final class ApduClient {

    private final CardFaceInfoUtil util;
    private final int chunkSize = 0x10;

    ApduClient(CardFaceInfoUtil util) {
        this.util = util;
    }

    /**
     * Reads length bytes with successive read commands of at most 250 bytes each. Reply data is
     * collected as hex and returned as bytes without the status words. For example, a length of
     * 600 reads 250 bytes at offset 0000, 250 at 00FA and 100 at 01F4.
     */
    private byte[] readChunks(IsoDep dep, int length, boolean isSecure)
            throws CardFaceInfoException {

        final StringBuilder sb = new StringBuilder();
        int nextRead = 250;
        int chunkCount = 0;

        // 250バイト単位で読み出します
        do {
            // Only the last request can be shorter than 250, because once nextRead drops to the
            // remainder the loop ends after that read.
            if (length < 250) {
                nextRead = length;
            }

            final byte[] readBinary;

            try {

                // The offset is sent as two bytes and the requested count as one byte, so offsets
                // stay within FFFF and nextRead fits in 0 to 250.
                readBinary = dep.transceive(util.concat3(
                        util.toBytes(CardFaceInfoCommands.readBinary),
                        util.hexToBytes(String.format("%04X", chunkCount * 250)),
                        util.hexToBytes(String.format("%02X", nextRead))));

            } catch (IOException | IllegalStateException | SecurityException e) {

                throw new CardFaceInfoException(
                        isSecure ? "EA915-5015" : "EA915-5011");  // コール失敗
            }

            sb.append(util.toHex(readBinary));

            // Only the reply just appended can end the buffer, so this checks that reply's status
            // word. The error detail is those last four hex digits.
            if (!sb.toString().endsWith("9000")) {
                throw
                        new CardFaceInfoException(
                                isSecure ? "EA915-5016" : "EA915-5012",
                                // 応答失敗
                                sb.substring(sb.length() - 4, sb.length()));
            }

            // A reply must hold exactly the requested bytes plus the two status bytes, otherwise
            // later chunks would land at the wrong position in the result.
            if (readBinary.length != nextRead + 2) {
                throw new CardFaceInfoException(
                        isSecure ? "EA915-5016" : "EA915-5012");  // 応答失敗
            }
            // Strips the 9000 so the buffer holds only data, and the next chunk is appended
            // directly after it.
            sb.delete(sb.length() - 4, sb.length());
            chunkCount += 1;
            length = length - nextRead;

        } while (length != 0);

        return util.hexToBytes(sb.toString());
    }

    /**
     * Asks the card for a file's size. The reply must be seven bytes ending in 9000. Its fourth
     * and fifth bytes (hex characters 6 to 9) are read as an unsigned big-endian count and 5 is
     * added, so 01 2C gives 300 + 5 = 305 bytes to read.
     */
    private int readLength(IsoDep dep, boolean isSecure) throws CardFaceInfoException {

        final byte[] selectFile;

        try {
            selectFile = dep.transceive(util.toBytes(
                    isSecure ? CardFaceInfoCommands.readLengthSecure
                            : CardFaceInfoCommands.readLengthPlain));
        } catch (IOException | IllegalStateException | SecurityException e) {
            throw new CardFaceInfoException(
                    isSecure ? "EA915-5013" : "EA915-5009");  // コール失敗
        }

        // The status check runs before the length check, so a wrong status carries the reply hex
        // as detail, while a wrong length with a good status carries none.
        final String hex = util.toHex(selectFile);
        if (!hex.endsWith("9000")) {
            throw new CardFaceInfoException(
                    isSecure ? "EA915-5014" : "EA915-5010",  // 応答失敗
                    hex);
        }

        if (selectFile.length != 7) {
            throw new CardFaceInfoException(
                    isSecure ? "EA915-5014" : "EA915-5010");  // 応答失敗
        }

        final String index = hex.substring(6, 10);
        return Integer.parseInt(index, 16) + 5;
    }

    /**
     * Sends the header, the caller's block and the trailing Le bytes as one command with a
     * 12-second timeout, which stays set on the link afterwards. It expects 258 bytes, 256 of
     * response plus the 9000 status, and the status is cut off before returning.
     */
    byte[] internalAuthenticate(IsoDep dep, byte[] random) throws CardFaceInfoException {
        byte[] internalAuthBin;

        try {
            dep.setTimeout(12000);
            internalAuthBin = dep.transceive(util.concat3(
                    util.toBytes(CardFaceInfoCommands.internalAuthHeader),
                    random,
                    util.toBytes(CardFaceInfoCommands.internalAuthLe)));
        } catch (IOException | IllegalStateException
                | SecurityException e) {
            throw new CardFaceInfoException("EA915-5018"); // コール失敗
        }
        final String internalAuthHex = util.toHex(internalAuthBin);
        if (!internalAuthHex.endsWith("9000")) {
            throw new CardFaceInfoException("EA915-5019",  // 応答失敗
                    internalAuthHex);
        }
        if (internalAuthBin.length != 258) {
            throw new CardFaceInfoException("EA915-5019"); // 応答失敗
        }
        // 末尾のステータスを条件の対象外とする
        return util.hexToBytes(
                internalAuthHex.substring(
                        0,
                        internalAuthHex.length() - 4));
    }

    /**
     * A null dep and a failed connect both give the same stage-dependent code: 5001 for stage 1,
     * 5101 otherwise. The timeout is set to 2500 ms first, and connect is skipped when the link is
     * already open.
     */
    void connectIsoDep(IsoDep dep, int stage) throws CardFaceInfoException {
        if (dep == null) {
            if (stage == 1) {
                throw new CardFaceInfoException("EA915-5001"); // コール失敗
            } else {
                throw new CardFaceInfoException("EA915-5101"); // コール失敗
            }
        }

        try {
            dep.setTimeout(2500); // NOPMD
            if (!dep.isConnected()) {
                try {
                    dep.connect();
                } catch (IOException e) {
                    if (stage == 1) {
                        throw new CardFaceInfoException("EA915-5001"); // コール失敗
                    } else {
                        throw new CardFaceInfoException("EA915-5101"); // コール失敗
                    }
                }
            }
        } catch (SecurityException e) {
            if (stage == 1) {
                throw new CardFaceInfoException("EA915-5001"); // コール失敗
            } else {
                throw new CardFaceInfoException("EA915-5101"); // コール失敗
            }
        }
    }

    byte[] readPlain(IsoDep dep, int length) throws CardFaceInfoException {
        // for DF05
        return readChunks(dep, length, false);
    }

    byte[] readSecure(IsoDep dep, int length) throws CardFaceInfoException {
        // for DF28
        return readChunks(dep, length, true);
    }

    int selectFileLength(IsoDep dep) throws CardFaceInfoException {
        // for DF05
        return readLength(dep, false);
    }

    int selectFileLengthSecure(IsoDep dep) throws CardFaceInfoException {
        // for DF28
        return readLength(dep, true);
    }

    /**
     * The reply must be exactly the two status bytes 9000; otherwise it fails with 5003 or 5103
     * depending on stage. A wrong length is reported without detail, and a wrong status is
     * reported with the reply hex.
     */
    void selectApplet(IsoDep dep, int stage) throws CardFaceInfoException {

        final byte[] selectAppletResult;
        try {
            selectAppletResult = dep.transceive(util.toBytes(CardFaceInfoCommands.selectAppletCommand));
        } catch (IOException | IllegalStateException | SecurityException e) {
            if (stage == 1) {
                throw new CardFaceInfoException("EA915-5002"); // コール失敗
            } else {
                throw new CardFaceInfoException("EA915-5102"); // コール失敗
            }
        }

        final String selectAppletResultHex = util.toHex(selectAppletResult);
        if (selectAppletResult.length != 2) {
            if (stage == 1) {
                throw new CardFaceInfoException("EA915-5003"); // 応答失敗
            } else {
                throw new CardFaceInfoException("EA915-5103"); // 応答失敗
            }
        }
        if (!selectAppletResultHex.equals("9000")) {
            if (stage == 1) {
                throw new CardFaceInfoException("EA915-5003", // 応答失敗
                        selectAppletResultHex);
            } else {
                throw new CardFaceInfoException("EA915-5103", // 応答失敗
                        selectAppletResultHex);
            }
        }
    }

    /**
     * Appends the number as ASCII bytes to the verify header. A reply that is not two bytes gives
     * 5008 without detail. A non-9000 status is sorted: 6984 or 63C0 give 5005, 63C1 to 63C9 give
     * 5006, and anything else, including 63CA to 63CF, gives 5008.
     */
    void verifyPin(IsoDep dep, String cardNumber) throws CardFaceInfoException {

        final byte[] asciiCardNumber = cardNumber.getBytes(StandardCharsets.US_ASCII);
        final byte[] verify;

        try {
            verify = dep.transceive(util.concat(util.toBytes(CardFaceInfoCommands.verifyPinHeader),
                    asciiCardNumber));
        } catch (IOException | IllegalStateException | SecurityException e) {
            throw new CardFaceInfoException("EA915-5004"); // コール失敗
        }

        final String verifyResultHex = util.toHex(verify);

        if (verify.length != 2) {
            throw new CardFaceInfoException("EA915-5008"); // 応答失敗
        }

        if (!verifyResultHex.equals("9000")) {
            if (verifyResultHex.equals("6984") || verifyResultHex.equals("63C0")) {
                throw new CardFaceInfoException("EA915-5005", // PIN Blocked
                        verifyResultHex);
            }
            if (verifyResultHex.matches("63C[1-9]")) {
                throw new CardFaceInfoException("EA915-5006", // 券面事前確認暗証番号不一致
                        verifyResultHex);
            }
            throw new CardFaceInfoException("EA915-5008", // 応答失敗
                    verifyResultHex);
        }
    }
}
