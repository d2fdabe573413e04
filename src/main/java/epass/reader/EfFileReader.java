/*
 * Reads a whole elementary file from a contactless chip over IsoDep, with every command wrapped by
 * secure messaging. readFile first sends a short READ BINARY, parses the TLV header of the reply
 * with KeyInfo to get the file's total length, then loops READ BINARY commands of at most 231
 * bytes, each at the offset reached so far, and appends the decoded data. Each exchange goes
 * encodeCommand, transceive, status check, decodeResponse, so the shared ApduContext's counter
 * advances twice per exchange. Failures map to three caller-supplied codes: ec92 for transport
 * errors, ec91 for a status word other than 90 00, and ec93 for parse and length errors.
 * Subclasses supply read.
 */
package epass.reader;

import android.nfc.tech.IsoDep;

import java.io.IOException;
import java.util.Arrays;

import passport.ApduCommand;
import passport.KeyInfo;
import bytes.ByteUtils;
import crypto.CryptoException;
import codes.EcCurve;
import jp.go.solletor.f_jla_eps.exception.EPassException;
import session.ApduContext;

public abstract class EfFileReader {

    public ApduContext readFile(
            IsoDep tag,
            ApduContext apduContext,
            int headerLength,
            EcCurve ec91,
            EcCurve ec92,
            EcCurve ec93)
            throws EPassException {
        int offsetCounter = 0;
        byte[] randomContent = new byte[0];
        apduContext.command = ApduCommands.readBinary("04");
        byte[] response;
        try {
            byte[] command = new SecureMessaging().encodeCommand(apduContext).rawApdu;
            // IOException and SecurityException from the tag both become ec92, with no detail.
            response = tag.transceive(command);
        } catch (IOException | SecurityException e) {
            throw new EPassException(ec92.code, "");
        }
        // Checks the last two bytes of the protected response; a response shorter than two bytes
        // yields a shorter array that cannot match, so it also fails with ec91.
        byte[] status = Arrays.copyOfRange(response, response.length >= 2 ? response.length - 2 : 0, response.length);
        if (!Arrays.equals(new byte[]{(byte) 0x90, 0x00}, status)) {
            throw new EPassException(ec91.code, ByteUtils.bytesToHex(status));
        }

        int readAmount;
        int remainingContent;

        apduContext.rawApdu = response;
        apduContext = new SecureMessaging().decodeResponse(apduContext);

        byte[] readResult = apduContext.command.data;

        KeyInfo data;
        try {
            // KeyInfo parses the length field that starts headerLength bytes into the first reply;
            // parse errors become ec93.
            data = new KeyInfo(readResult, headerLength);
        } catch (CryptoException e) {
            throw new EPassException(ec93.code, "");
        }
        // Total bytes to read; for example, headerLength 1, a length field of size 3 and a value
        // length of 300 give 304, read as 231 bytes and then 73.
        remainingContent = headerLength + data.tlvLength.fieldSize + data.tlvLength.valueLength;
        while (0 < remainingContent) {
            // 1回の READ BINARY で読む長さは最大 0xE7 バイト
            if (remainingContent > 231) {
                readAmount = 231;
            } else {
                readAmount = remainingContent;
            }
            // The Le byte as two hex digits: 231 becomes "e7" and 5 becomes "05".
            String hex = Integer.toHexString(readAmount);
            if (hex.length() == 1) hex = "0" + hex;

            // The offset becomes two bytes for P1 and P2: 231 gives "e7", padded to 00 E7, and 462
            // gives "1ce", padded to "01ce", so 01 CE.
            String offsetHex = Integer.toHexString(offsetCounter);
            if (offsetHex.length() % 2 == 1) {
                offsetHex = "0" + offsetHex;
            }
            byte[] binaryOffset = ByteUtils.hexToBytes(offsetHex);
            if (binaryOffset.length == 1) {
                binaryOffset = ByteUtils.concat(new byte[]{0x00}, binaryOffset);
            }

            // CLA 00, INS B0 (READ BINARY), P1 and P2 as the offset, the Le byte and no command
            // data.
            apduContext.command = new ApduCommand(
                    (byte) 0x00,
                    (byte) 0xB0,
                    binaryOffset[0],
                    binaryOffset[1],
                    ByteUtils.hexToBytes(hex),
                    new byte[0]);

            try {
                byte[] command = new SecureMessaging().encodeCommand(apduContext).rawApdu;
                response = tag.transceive(command);
            } catch (IOException | SecurityException e) {
                throw new EPassException(ec92.code, "");
            }

            status = Arrays.copyOfRange(response, response.length >= 2 ? response.length - 2 : 0, response.length);
            if (!Arrays.equals(new byte[]{(byte) 0x90, 0x00}, status)) {
                throw new EPassException(ec91.code, ByteUtils.bytesToHex(status));
            }

            apduContext.rawApdu = response;

            apduContext = new SecureMessaging().decodeResponse(apduContext);

            byte[] e = apduContext.command.data;
            // The decoded data ends with the two status bytes, which are dropped before appending.
            byte[] abatl = Arrays.copyOfRange(e, 0, e.length - 2);

            randomContent = ByteUtils.concat(randomContent, abatl);

            // A reply longer than the requested Le is treated as corrupt and fails with ec93.
            if ((e.length - 2) > Integer.parseInt(hex, 16)) {
                throw new EPassException(ec93.code, "");
            }
            // Remaining bytes and the next offset are both derived from what has been gathered, so
            // a short reply leads the next command to ask again from the new offset.
            remainingContent = headerLength + data.tlvLength.fieldSize + data.tlvLength.valueLength - randomContent.length;
            offsetCounter = randomContent.length;
        }

        // The returned context's command now carries the whole file, header included.
        apduContext.command = new ApduCommand(randomContent);

        return apduContext;
    }


    /**
     * Selects this reader's elementary file and reads it.
     *
     * @return the context whose command.data holds the file
     */
    public abstract ApduContext read(IsoDep tag, ApduContext apduContext) throws EPassException;
}
