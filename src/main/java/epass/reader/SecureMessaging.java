/*
 * Wraps and unwraps APDUs with secure messaging: DESede in CBC mode under ksEnc and an ISO 9797
 * MAC under ksMac, both tied to the send sequence counter ssc held in ApduContext. encodeCommand
 * increments ssc and builds a protected command from the plain header, an encrypted data object
 * 87, an Le object 97 and a MAC object 8E; decodeResponse increments ssc again, checks the
 * response MAC, decrypts object 87 if present and stores plaintext plus status word as the
 * context's command. Both change and return the same context, so they must be called in exchange
 * order to keep the counter in step with the card. Failures raise EPassException with fixed codes.
 */
package epass.reader;

import java.util.Arrays;

import javax.crypto.Cipher;

import passport.ApduCommand;
import passport.KeyInfo;
import bytes.ByteUtils;
import bytes.CryptoUtils;
import crypto.CryptoException;
import jp.go.solletor.f_jla_eps.exception.EPassException;
import session.ApduContext;

public class SecureMessaging {

    /* DESede/CBC の初期化ベクトル */
    public final byte[] sendSequenceCounter = new byte[]{
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, };

    /**
     * 受信APDUレスポンスをSecure Messagingで解釈し、その結果をAPDUコマンド領域に設定します.
     *
     * @param apduContext APDUコンテキスト
     * @return 入力されたAPDUコンテキストを返却します、(コマンドデータが設定されています)
     * @throws EPassException Secure Messaging例外
     */
    public ApduContext decodeResponse(ApduContext apduContext) throws EPassException {
        byte[] rapduOrder;
        byte[] rdataOrder;
        // Missing keys, counter or response, or a response under 16 bytes, fail with EA815-49A1
        // before the counter is touched.
        if (apduContext.ksEnc == null || apduContext.ksMac == null || apduContext.rawApdu == null || apduContext.ssc == null || apduContext.rawApdu.length < 16) {
            throw new EPassException("EA815-49A1", "");
        }
        rapduOrder = new byte[0];
        // Clears the previous command first, so a failed check does not leave stale data in the
        // context.
        apduContext.command = new ApduCommand(rapduOrder);
        try {
            // The counter is advanced before the response MAC is checked, because the MAC input
            // starts with the updated counter.
            apduContext.incrementSsc();
            // The last ten bytes are the 8-byte MAC and the status word, and the 8E tag and its
            // length sit just before them; for example, a 30-byte response has its MAC at bytes 20
            // to 27, the tag at byte 18, and the MAC covers bytes 0 to 17, padded and prefixed
            // with ssc.
            int macStart = apduContext.rawApdu.length - 10;
            byte[] mac = CryptoUtils.computeIso9797Mac(apduContext.ksMac, ByteUtils.concat(
                    apduContext.ssc,
                    ByteUtils.padIso9797(Arrays.copyOfRange(apduContext.rawApdu, 0, macStart - 2))), false);
            // A missing 8E tag or a MAC mismatch fails with EA815-49A0.
            if (apduContext.rawApdu[macStart - 2] != (byte) 0x8E
                    || !Arrays.equals(mac, Arrays.copyOfRange(apduContext.rawApdu, macStart, apduContext.rawApdu.length - 2))) {
                throw new EPassException("EA815-49A0", "");
            }
            // A response starting with 87 carries encrypted data: the first value byte is skipped,
            // the rest decrypted with ksEnc, padding stripped, and the status word appended.
            if (apduContext.rawApdu[0] == (byte) 0x87) {
                KeyInfo keyInfo = new KeyInfo(apduContext.rawApdu, 1);
                rdataOrder = ByteUtils.stripPadding(CryptoUtils.doCipher(
                        Arrays.copyOfRange(keyInfo.value, 1, keyInfo.tlvLength.valueLength),
                        apduContext.ksEnc,
                        "DESede/CBC/NoPadding",
                        Cipher.DECRYPT_MODE,
                        sendSequenceCounter
                ));
                rapduOrder = ByteUtils.concat(
                        rdataOrder,
                        Arrays.copyOfRange(apduContext.rawApdu, apduContext.rawApdu.length - 2, apduContext.rawApdu.length));
            } else {
                // Without object 87 the result is only the two status bytes.
                rapduOrder = Arrays.copyOfRange(apduContext.rawApdu, apduContext.rawApdu.length - 2, apduContext.rawApdu.length);
            }
            apduContext.command = new ApduCommand(rapduOrder);
        } catch (CryptoException e) {
            throw new EPassException("EA815-49A0", "");
        }
        return apduContext;
    }


    /**
     * 構築したAPDUコマンドをSecure Messaging形式に暗号化し、その結果を {@link ApduContext#rawApdu} に
     * 保存します.
     *
     * @param apduContext {@link ApduContext}
     * @return 入力されたAPDUコンテキスト
     * @throws EPassException Secure Messaging例外
     */
    public ApduContext encodeCommand(ApduContext apduContext) throws EPassException {
        byte[] ciph;
        byte[] smd1;
        try {
            // 鍵とコマンドが設定されているか
            if (apduContext.ksEnc == null
                    || apduContext.ksMac == null
                    || apduContext.ssc == null
                    || apduContext.command == null) {
                // Thrown inside the try, but as it is not a CryptoException it reaches the caller
                // as EA815-4991 unchanged.
                throw new EPassException("EA815-4991", "");
            }
            // リクエストヘッダ構築
            byte[] ada = new byte[]{
                    0x0C,
                    apduContext.command.ins,
                    apduContext.command.p1,
                    apduContext.command.p2};
            ada = ByteUtils.concat(ada);
            // Commanddataを取得
            byte[] data = apduContext.command.data;
            byte[] ader = apduContext.command.le;
            byte[] adaPadded = ByteUtils.padIso9797(ada);
            // セキュアメッセージングデータ
            byte[] smdo = new byte[0];
            // Only non-empty data gets object 87: padded, encrypted, then 87, length, a 01 byte
            // and the ciphertext; for example, 5 data bytes pad to 8 and give 87 09 01 followed by
            // 8 bytes.
            if (data.length > 0) {
                // 暗号化(DESede)
                ciph = CryptoUtils.doCipher(
                        ByteUtils.padIso9797(data),
                        apduContext.ksEnc,
                        "DESede/CBC/NoPadding",
                        Cipher.ENCRYPT_MODE,
                        sendSequenceCounter);
                smdo = ByteUtils.concat(
                        new byte[]{(byte) 0x87},
                        ByteUtils.encodeLength(ciph.length + 1),
                        new byte[]{1},
                        ciph
                );
            }
            byte[] smde = new byte[0];
            // Object 97 is added only when Le is present; Le E7 gives 97 01 E7.
            if (ader.length > 0) {
                smde = ByteUtils.concat(
                        new byte[]{(byte) 0x97},
                        ByteUtils.encodeLength(ader.length),
                        ader
                );
            }
            // Each command and each response consume one counter value, and the MAC below starts
            // with the new value.
            apduContext.incrementSsc();
            // MAC算出
            smd1 = ByteUtils.padIso9797(
                    ByteUtils.concat(
                            smdo,
                            smde));
            // MAC input is ssc, then the padded header, then the padded concatenation of objects
            // 87 and 97.
            byte[] mci = ByteUtils.concat(
                    apduContext.ssc,
                    adaPadded,
                    smd1);
            ciph = CryptoUtils.computeIso9797Mac(apduContext.ksMac, mci, false);
            byte[] smd2 = ByteUtils.concat(
                    smdo,
                    smde,
                    ByteUtils.concat(
                            new byte[]{(byte) 0x8E},
                            ByteUtils.encodeLength(ciph.length),
                            ciph
                    )
            );

            // Final APDU: the four-byte header, the body length, the body, and a trailing 00 as
            // Le.
            apduContext.rawApdu = ByteUtils.concat(
                    ada,
                    ByteUtils.encodeLength(smd2.length),
                    smd2,
                    new byte[]{0x00}
            );
        } catch (CryptoException e) {
            // Any crypto failure while encrypting or computing the MAC becomes EA815-4990.
            throw new EPassException("EA815-4990", "");
        }
        return apduContext;
    }
}
