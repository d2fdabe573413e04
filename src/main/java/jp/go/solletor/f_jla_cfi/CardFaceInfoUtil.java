/*
 * Supplies the byte-level helpers that the reader and ApduClient share. These cover turning
 * encoded command strings into bytes, hex conversion both ways, array joining, SHA-256, building
 * the random block for the card's signature, locating elements inside the plain file, building its
 * RSA public key and checking the signature. It holds no state, so one instance can serve every
 * call. Parsing and crypto failures become code 5021, except a failed signature check, which gives
 * 5020, and sha256, which passes NoSuchAlgorithmException on.
 */
package jp.go.solletor.f_jla_cfi;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;

import apdu.CardFaceInfoCommands;

/**
 * 券面事前確認アプレット事前確認ライブラリが機能を提供するUtilクラスです。
 */
final class CardFaceInfoUtil {


    /**
     * 符号化された文字列を1つずつ復号し、byte配列に変換します。
     *
     * @param hex 符号化された文字列
     * @return 変換後のbyte配列
     */
    byte[] toBytes(String... hex) {
        // Each string yields exactly one byte, so the result length equals the number of strings.
        // The cast keeps only the low eight bits of toValue's result.
        byte[] result = new byte[hex.length];
        int i = 0;
        for (String string : hex) {
            result[i++] = (byte) toValue(string);
        }
        return result;
    }

    /**
     * Each string must be at least ten characters, split into two five-digit base-24 halves, each
     * in the range 0 to 24^5 - 1 (7962624 is 24^5). Seven rounds each subtract mix of the other
     * half, and the halves are then joined as upper * 24^5 + lower.
     */
    private int toValue(String string) {
        int upper = Integer.valueOf(string.substring(0, 5), 24);
        int lower = Integer.valueOf(string.substring(5, 10), 24);

        for (int i = 0; i < 7; i++) {
            lower = (lower - mix(upper)) % 7962624;
            upper = (upper - mix(lower)) % 7962624;
        }
        // Java's % keeps the sign of a negative left side, so the subtractions can leave a half
        // negative. Adding the modulus before the final % puts each half back into 0 to 7962623.
        upper = ((upper + 7962624) % 7962624);
        lower = ((lower + 7962624) % 7962624);
        return upper * 7962624 + lower;
    }

    /**
     * Offsets the value and applies five rounds of multiply-by-19 and add, all modulo 24^5, so for
     * non-negative input the result stays in 0 to 7962623.
     */
    private int mix(int input) {
        input = (input + 43562) % 7962624;
        for (int i = 0; i < 5; i++) {
            input = (input * 19 + 14567949) % 7962624;
        }
        return input;
    }

     /**
      * Produces uppercase hex, two digits per byte, which lets the status comparisons against
      * strings such as 9000 or 63C0 match. For example, {0x90, 0x00} gives 9000.
      */
     String toHex(byte[] input) {
        StringBuilder sb = new StringBuilder();
        for (byte b : input) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /**
     * 電子署名を検証します。
     *
     * @param pubKey 公開鍵
     * @param hash ランダム値のハッシュ
     * @param signature 署名
     * @throws CardFaceInfoException 事前確認事前確認ライブラリが投げる例外です。
     */
    void verifySignature(
            PublicKey pubKey,
            byte[] hash,
            byte[] signature) throws CardFaceInfoException {

        // NONEwithRSA verifies the signature over the given bytes as they are, without hashing
        // them first, so hash must be exactly the block that was sent to the card.
        try {
            java.security.Signature signFactory =
                    java.security.Signature.getInstance("NONEwithRSA");
            signFactory.initVerify(pubKey);
            signFactory.update(hash);
            boolean result = signFactory.verify(signature);
            if (!result) {
                throw new CardFaceInfoException("EA915-5020"); // データ改ざん
            }
        } catch (InvalidKeyException | SignatureException | NoSuchAlgorithmException e) {
            throw new CardFaceInfoException("EA915-5021");
        }
    }

    /**
     * The two arrays are copied in order into a new array of their combined length. concat3 does
     * the same for three arrays.
     */
    protected final byte[] concat(byte[] first, byte[] second) {
        final ByteBuffer byteBuffer = ByteBuffer
                .allocate(first.length + second.length);
        byteBuffer.put(first).put(second);
        return byteBuffer.array();
    }

    protected final byte[] concat3(byte[] first, byte[] second, byte[] third) {
        final ByteBuffer byteBuffer = ByteBuffer
                .allocate(first.length + second.length + third.length);
        byteBuffer.put(first).put(second).put(third);
        return byteBuffer.array();
    }

    /**
     * SHA-256アルゴリズムに従ってハッシュ値を計算します。
     *
     * @param input 入力値
     * @return ハッシュ
     * @throws NoSuchAlgorithmException NoSuchAlgorithmExceptionです。
     */
    public byte[] sha256(byte[] input) throws NoSuchAlgorithmException {

        final MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        messageDigest.update(input);
        return messageDigest.digest();
    }

    /**
     * ランダムな値を生成します。
     * @return ヘッダとランダム値のSHA-256ハッシュを連結したランダムブロック
     * @throws CardFaceInfoException 事前確認事前確認ライブラリが投げる例外です。
     */
    protected final byte[] generateRandomBlock() throws CardFaceInfoException {
        // A fresh 256-byte seed from generateSeed seeds the generator, and 256 random bytes are
        // then hashed. The 32-byte digest follows the header bytes, so the block is the header
        // length plus 32 bytes.
        final byte[] random = new byte[256];
        final byte[] hash;
        try {
            final SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
            final byte[] seed = secureRandom.generateSeed(256);
            secureRandom.setSeed(seed);
            secureRandom.nextBytes(random);

            hash = sha256(random);
        } catch (NoSuchAlgorithmException e) {
            throw new CardFaceInfoException("EA915-5021"); // その他システムエラー
        }
        return concat(toBytes(CardFaceInfoCommands.header), hash);
    }

    /**
     * 配列からデータを切り取ります。
     *
     * @param df05data　DF05
     * @param dataKind　DF2Xタグ
     * @param isTag　タグの有無
     * @return データ
     * @throws CardFaceInfoException 事前確認事前確認ライブラリが投げる例外です。
     */
    byte[] extractData(
            byte[] df05data,
            CardFaceInfoDataKind dataKind,
            boolean isTag) throws CardFaceInfoException {

        // The plain file starts with a table of two-byte big-endian pointers. The kind's index
        // picks one pointer, giving the offset of an element that begins with a two-byte tag
        // followed by a length field.
        try {
            // 各データの開始index
            int headerIndex = new BigInteger(1, new byte[]{
                    df05data[dataKind.getIndex()], df05data[dataKind.getIndex() + 1]}).intValue();

            // 長さフィールドのバイト数を判定
            int lengthOfLength = 2;
            int indexOfFirstLengthValue = headerIndex + 2;

            // 0x82 means two length bytes follow the marker and 0x81 means one, so lengthOfLength
            // counts the marker too. For example, at headerIndex 64 with 82 01 00, dataIndex is 64
            // + 2 + 3 = 69 and the value spans 256 bytes from 69.
            if (df05data[indexOfFirstLengthValue] == (byte) 0x82) {
                lengthOfLength = 3;
                indexOfFirstLengthValue += 1;
            } else if (df05data[indexOfFirstLengthValue] == (byte) 0x81) {
                indexOfFirstLengthValue += 1;
            } else {
                // 82も81もない場合は1バイトの長さフィールドとする
                lengthOfLength = 1;
            }

            // 実データの開始index
            final int dataIndex = headerIndex + 2 + lengthOfLength;

            int dataLength = new BigInteger(1, Arrays.copyOfRange(df05data,
                    indexOfFirstLengthValue,
                    dataIndex)).intValue();

            // With the tag included, the copy starts at the element's first byte, so the result
            // covers tag, length and value.
            if (isTag) {
                return Arrays.copyOfRange(df05data, headerIndex,
                        dataIndex + dataLength);
            } else {
                return Arrays.copyOfRange(df05data,
                        dataIndex,
                        dataIndex + dataLength);
            }
        } catch (Exception e) {
            // Any failure in the parsing above, such as an index past the array, is reported as
            // 5021.
            throw new CardFaceInfoException("EA915-5021"); // その他システムエラー
        }
    }

    /**
     * 電子署名の検証に使用する公開鍵を取得します。
     *
     * @param df05Data DF05Data
     * @return 公開鍵
     * @throws CardFaceInfoException 事前確認事前確認ライブラリが投げる例外です。
     */
    PublicKey buildPublicKey(
            byte[] df05Data) throws CardFaceInfoException {

        // The key parts sit at fixed offsets in the plain file: 256 bytes of modulus from offset
        // 55 and 3 bytes of exponent from offset 48. Both are read as unsigned big-endian numbers.
        try {
            // DF05から公開鍵をバイト列として取得
            byte[] modulus = Arrays.copyOfRange(df05Data, 55, 311);
            byte[] exponent = Arrays.copyOfRange(df05Data, 48, 51);

            BigInteger modulus1 = new BigInteger(1, modulus);
            BigInteger publicExponent = new BigInteger(1, exponent);
            RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(modulus1, publicExponent);

            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(rsaPublicKeySpec);
        } catch (NoSuchAlgorithmException
                | InvalidKeySpecException
                | ArrayIndexOutOfBoundsException e) {
            throw new CardFaceInfoException("EA915-5021"); // その他システムエラー
        }
    }

    /**
     * <p>16進数のStringをbyte配列に変換し、出力します。</p>
     *
     * @param s 変換対象の16進数の文字列
     * @return 変換後のbyte配列
     */
    byte[] hexToBytes(String s) {

        // Each pair of characters becomes one byte, so an odd length makes substring throw. For
        // example, 01F4 gives {0x01, 0xF4}.
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        for (int i = 0; i < s.length(); i += 2) {
            final int val = Integer.decode("0x" + s.substring(i, i + 2));
            out.write(val & 0xff);
        }

        return out.toByteArray();
    }

    /**
     * DF22-DF2Aを示す列挙型です。
     */
    public enum CardFaceInfoDataKind {
        /**
         * Each value is the position of that element's two-byte pointer in the plain file's table.
         * The positions are two bytes apart, running from 8 to 24.
         */
        DF22(8),
        DF23(10),
        DF24(12),
        DF25(14),
        DF26(16),
        DF27(18),
        DF28(20),
        DF29(22),
        DF2A(24);

        private final int index;

        CardFaceInfoDataKind(int index) {
            this.index = index;
        }

        /**
         * インデックスを返します。
         * @return インデックス
         */
        public int getIndex() {
            return index;
        }
    }

}
