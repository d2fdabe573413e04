/*
 * Builds and sends the card's APDU commands over an ApduChannel: selecting the application,
 * reading a fixed data block and comparing it with an expected value, verifying or changing a PIN,
 * reading a certificate in chunks, and computing signatures. Each command prefix is a constant
 * built once through Base24Codec, and each method appends its mode, length and payload bytes
 * before transmitting. Every method that checks a status word throws APDUCommandException carrying
 * the response when that word is not 0x9000, and lets channel IOExceptions pass through unchanged.
 * The class keeps no per-call state, and the use cases call selectApplication, readCardData and
 * verifyPin before readCertificate and computeSignature.
 */
package jp.co.renriza.mnb.card.access.usecase.mnb.jpki;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import apdu.ApduCommand;
import apdu.ApduResponse;
import jp.co.renriza.mnb.card.access.exception.APDUCommandException;
import jp.co.renriza.mnb.card.access.util.Base24Codec;

public class JpkiCardAP {

    //実装に使用するAPDUの定義を定数として保持

    private static final Charset charset = StandardCharsets.UTF_8;

    /**
     * A complete command that selectApplication sends as it is; nothing is appended to it.
     */
    private static final byte[] selectCommand = Base24Codec.toByteArray(
            "1KAI3EALG4",
            "KB057NM3KC",
            "3BABNKCM9K",
            "6H9NF8GNL4",
            "5LM2H5FNC8",
            "3D34KNA0C2",

            "D3D91KD0D0",

            "37J83JCHK4",
            "1KAI3EALG4",
            "H6K7D064G0",

            "E64GEFN9KE",
            "1KAI3EALG4",
            "1KAI3EALG4",
            "1KAI3EALG4",
            "E64GEFN9KE"
    );

    /**
     * A complete command that readCardData sends as it is.
     */
    private static final byte[] readData = Base24Codec.toByteArray(
            "1KAI3EALG4",
            "17NAJI461C",
            "86E3D26M80",
            "1KAI3EALG4",
            "EK8GJF33DC"
    );

    /**
     * The exact value that readCardData's result must match for isExpectedResponse to return true.
     */
    private static final byte[] expectedResponse = Base24Codec.toByteArray(
            "7LI0170B70",
            "A85EJG3C9C",
            "K7BMC8CNBA",

            "JC01E5BN2E",
            "G60DMH7LF6",
            "A85EJG3C9C",
            "JC01E5BN2E",
            "H1CAKK8M02",
            "H1CAKK8M02",
            "BN58FM5D34",
            "LMBG8EF052",
            "K7BMC8CNBA",

            "HL07IN9M8M",
            "9CHHLD2C0G",
            "M3JD1IC6L0",

            "EK8GJF33DC",
            "EK8GJF33DC",
            "EK8GJF33DC",
            "EK8GJF33DC",

            "EK8GJF33DC",
            "EK8GJF33DC",
            "EK8GJF33DC",
            "EK8GJF33DC",
            "EK8GJF33DC",
            "EK8GJF33DC",
            "EK8GJF33DC",
            "EK8GJF33DC",
            "EK8GJF33DC",
            "EK8GJF33DC",
            "EK8GJF33DC",
            "EK8GJF33DC",
            "EK8GJF33DC"
    );

    /**
     * Leading bytes of the PIN verify command; verifyPin appends the mode byte, the length byte
     * and the PIN bytes.
     */
    private static final byte[] verifyPrefix = Base24Codec.toByteArray(
            "1KAI3EALG4",
            "EK8GJF33DC",
            "1KAI3EALG4"
    );

    /**
     * Leading bytes of every read in readCertificate; three bytes follow, first mode, 0x00 and 4,
     * then offset high, offset low and chunk length.
     */
    private static final byte[] readCertPrefix = Base24Codec.toByteArray(
            "1KAI3EALG4",
            "17NAJI461C"
    );

    /**
     * 1回のREAD BINARYで読み取る最大長.
     */
    private static final byte maxReadLength = (byte) Base24Codec.parseBase24Pair("796GHAHJG8");

    /**
     * Leading bytes of the signature command; computeSignature appends the mode byte, the hash
     * length, the hashes and then signSuffix.
     */
    private static final byte[] signPrefix = Base24Codec.toByteArray(
            "5K2CJH3L5C",
            "ILK196859G",
            "1KAI3EALG4"
    );

    /**
     * The single closing byte of the signature command, placed after the hashes.
     */
    private static final byte signSuffix = (byte) Base24Codec.parseBase24Pair("1KAI3EALG4");

    /**
     * デジタル署名を計算する.
     *
     */
    public byte[] computeSignature(ApduChannel channel, ComputeDigitalSignatureMode signatureMode, byte[] hashes) throws IOException, APDUCommandException {
        // The size is prefix + mode byte + length byte + hashes + closing byte, so with a P-byte
        // prefix and 51 hash bytes the packet is P + 54 bytes; a null hashes array fails right
        // here with NullPointerException.
        byte[] commandPackets = new byte[signPrefix.length + 1 + 1 + hashes.length + 1];
        // The cast keeps the bit pattern for lengths up to 255 (200 becomes byte -56 and is sent
        // as 0xC8), but longer inputs wrap, so hashes must stay within 255 bytes.
        final byte replaceLength = (byte) hashes.length;
        int ptr = 0;

        System.arraycopy(signPrefix, 0, commandPackets, ptr, signPrefix.length);
        ptr += signPrefix.length;
        commandPackets[ptr + 0] = signatureMode.p2Code;                   // - ~signature mode
        commandPackets[ptr + 1] = replaceLength;                      // - ~hashesLength
        ptr += 2;
        System.arraycopy(hashes, 0, commandPackets, ptr, hashes.length);
        ptr += hashes.length;
        commandPackets[ptr] = signSuffix;

        // IOException from the channel passes through unchanged; only a status word other than
        // 0x9000 becomes APDUCommandException.
        ApduResponse response = new ApduResponse(channel.transmit(commandPackets));
        // 0x9000: 正常終了
        if (response.getStatusWord() != 0x9000) {
            throw new APDUCommandException(response);
        }
        return response.getData();
    }

    /**
     * True only when read matches expectedResponse in length and in every byte.
     */
    public boolean isExpectedResponse(byte[] read) {
        return Arrays.equals(expectedResponse, read);
    }

    /**
     * Reads in two phases: first a 4-byte header whose bytes 2–3 give the body length big-endian,
     * then the rest in chunks of at most maxReadLength, each addressed by its offset. The result
     * is the header followed by the body.
     */
    public byte[] readCertificate(ApduChannel channel, ReadCertificateMode signatureMode) throws IOException, APDUCommandException {
        byte[] readCommand = new byte[readCertPrefix.length + 3];
        int index;

        System.arraycopy(readCertPrefix, 0, readCommand, 0, readCertPrefix.length);
        index = readCertPrefix.length;
        // Only this first read carries the mode byte; the loop later overwrites this byte with the
        // high part of the offset.
        readCommand[index + 0] = signatureMode.p1Code;  // - ~signature mode
        readCommand[index + 1] = 0x00;
        // Asks for just the 4 header bytes.
        readCommand[index + 2] = (byte) 4;
        ApduResponse initialResponse = new ApduResponse(channel.transmit(readCommand));
        if (initialResponse.getStatusWord() != 0x9000) {
            throw new APDUCommandException(initialResponse);
        }
        byte[] header = initialResponse.getData();
        // Example: header bytes 2–3 of 0x03 0x20 give 800, so the buffer is 804 bytes.
        final int certificateLength = ((header[2] & 0xFF) << 8) | ((header[3] & 0xFF) << 0);
        final int certificateTotalLength = 4 + certificateLength; // - header 4 bytes

        byte[] certificate = new byte[certificateTotalLength];
        // The header is copied in first, so the loop starts at position 4 and the offsets it sends
        // include the header bytes.
        ByteBuffer buffer = ByteBuffer.wrap(certificate);
        buffer.put(header);
        while (buffer.position() < certificate.length) {
            final int readPosition = buffer.position();
            // Read as unsigned, so a constant above 127 is not taken as negative.
            final int maxLength = maxReadLength & 0xFF;
            final int leftLength = certificateTotalLength - readPosition;
            // The last chunk shrinks to what remains, so the reads stop exactly at the end of the
            // buffer.
            final short readLength = (short) (Math.min(leftLength, maxLength));

            // Splits the offset big-endian over two bytes with the top bit cleared; for example,
            // position 260 sends 0x01 and then 0x04.
            readCommand[index + 0] = (byte) ((readPosition >> 8) & 0b0111_1111);
            readCommand[index + 1] = (byte) ((readPosition >> 0) & 0b1111_1111);
            readCommand[index + 2] = (byte) (readLength & 0xFF);

            ApduResponse response = new ApduResponse(channel.transmit(readCommand));
            if (response.getStatusWord() != 0x9000) {
                throw new APDUCommandException(response);
            }
            // The position moves forward by however many bytes came back, so a short reply just
            // leads to the next request starting where it ended.
            buffer.put(response.getData());
        }

        // Returns the array the buffer wraps, which is the header plus the body.
        return buffer.array();
    }

    /**
     * Sends the fixed readData command and returns its data; the use cases then check that data
     * with isExpectedResponse.
     */
    public byte[] readCardData(ApduChannel channel) throws IOException, APDUCommandException {
        ApduResponse response = new ApduResponse(channel.transmit((readData)));
        if (response.getStatusWord() != 0x9000) {
            throw new APDUCommandException(response);
        }
        return response.getData();
    }

    /**
     * Checks only the status word and ignores any response data.
     */
    public void selectApplication(ApduChannel channel) throws IOException, APDUCommandException {
        ApduResponse response = new ApduResponse(channel.transmit((selectCommand)));
        if (response.getStatusWord() != 0x9000) {
            throw new APDUCommandException(response);
        }
    }

    /**
     * Encodes the PIN as UTF-8 and sends it with its byte length; this method does no length
     * check, since the use cases check the PIN before calling it.
     */
    public void verifyPin(ApduChannel channel, VerifyMode verifyMode, String pin) throws IOException, APDUCommandException {
        byte[] hashes = pin.getBytes(charset);
        // Layout: verifyPrefix, mode byte, length byte, then the PIN bytes, with no closing byte,
        // unlike the signature command.
        byte[] commandPackets = new byte[verifyPrefix.length + 1 + 1 + hashes.length];
        byte index = 0;
        System.arraycopy(verifyPrefix, 0, commandPackets, index, verifyPrefix.length);
        index += verifyPrefix.length;
        commandPackets[index + 0] = verifyMode.p2Code;// - ~verify mode
        commandPackets[index + 1] = (byte) hashes.length;// - password length
        System.arraycopy(hashes, 0, commandPackets, index + 2, hashes.length);
        ApduResponse response = new ApduResponse(channel.transmit(commandPackets));
        if (response.getStatusWord() != 0x9000) {
            throw new APDUCommandException(response);
        }
    }

    /**
     * 暗証番号を変更する. The change command is sent for the PIN the verify mode names, so the PIN
     * must be verified first; the change command's own P2 is replaced with the verify mode's.
     */
    public void changePin(ApduChannel channel, VerifyMode verifyMode, ApduCommand changeCommand, String newPin) throws IOException, APDUCommandException {
        // Encodes newPin as UTF-8 and hands it to changeCommand.toBytes, which builds the packet
        // before its byte 3 is overwritten.
        byte[] commandPackets = changeCommand.toBytes(newPin.getBytes(charset));
        commandPackets[3] = verifyMode.p2Code;// - ~verify mode
        ApduResponse response = new ApduResponse(channel.transmit(commandPackets));
        if (response.getStatusWord() != 0x9000) {
            throw new APDUCommandException(response);
        }
    }

    /**
     * Supplies the byte placed right after signPrefix in computeSignature.
     */
    public enum ComputeDigitalSignatureMode {
        FOR_SIGNATURE(
                (byte) Base24Codec.parseBase24Pair("G9CKH8H208")
        ),
        FOR_USER_AUTH(
                (byte) Base24Codec.parseBase24Pair("3471843DB2")
        );
        private final byte p2Code;

        ComputeDigitalSignatureMode(final byte signatureMode) {
            this.p2Code = signatureMode;
        }
    }

    /**
     * Supplies the byte placed after readCertPrefix, used only in readCertificate's first,
     * header-reading command.
     */
    public enum ReadCertificateMode {
        FOR_SIGNATURE(
                (byte) Base24Codec.parseBase24Pair("I5KB6IG99M")
        ),
        FOR_USER_AUTH(
                (byte) Base24Codec.parseBase24Pair("9LDL988N1G")
        );
        private final byte p1Code;

        ReadCertificateMode(final byte signatureMode) {
            this.p1Code = signatureMode;
        }
    }

    /**
     * Supplies the byte that verifyPin places after verifyPrefix and that changePin writes at
     * index 3.
     */
    public enum VerifyMode {
        FOR_SIGNATURE(
                (byte) Base24Codec.parseBase24Pair("4J6J4A5E4I")
        ),
        FOR_USER_AUTH(
                (byte) Base24Codec.parseBase24Pair("FE0NJ5G1FC")
        );
        private final byte p2Code;

        VerifyMode(final byte verifyMode) {
            this.p2Code = verifyMode;
        }
    }
}
