package app.util3;

import app.common.HexUtil;
import app.common.Logger;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.util.Arrays;

import javax.crypto.Cipher;

import com.google.common.primitives.Bytes;

/**
 * 暗号処理系ユーティリティ
 *
 */
public class CryptoUtils {

    private static final String TAG = "h";

    /**
     * ステータスのチェック<br>
     * 期待ステータスが"63Cx"の場合は、先頭3文字のみで比較する。<br>
     *
     * @param rst 結果ステータス 4文字で構成されている<br>
     * @param est 期待するステータス
     * @return true：一致、false：不一致
     */
    public static boolean isStatusMatch(String rst, String est) {
        // Throws NullPointerException if either status is null.
        est = est.toUpperCase();
        rst = rst.toUpperCase();
        // 期待ステータス、63Cxである場合
        if (est.equalsIgnoreCase("63Cx")) {
            // 先頭3文字で比較する
            String est2 = est.substring(0, 3);
            if (rst.startsWith(est2)) {
                return true;
            }
        } else {
            // Every other status needs the full string to be equal, ignoring case.
            if (rst.equals(est)) {
                return true;
            }
        }
        return false;
    }
    /**
     * 文字列をHex文字列に変換し、先頭に長さ(1byte)を付与する。
     * 例："abc" -> "03616263"
     * @param str 変換対象の文字列
     * @return 上記ルールに変換した結果の文字列
     */
    public static String toLengthPrefixedHex(String str) {
        // The length counts chars, and only its low byte is kept, so strings of 256 or more chars
        // wrap around, for example 256 gives "00".
        String length = Integer.toHexString(str.length()&0xff);
        if (length.length()==1) length = "0" + length;
        // Non-ASCII characters are encoded as '?', one byte each, so the byte count still equals
        // the length.
        String hex = HexUtil.toHexString(str.getBytes(StandardCharsets.US_ASCII));
        return length+hex;
    }

    /**
     * 暗号認証アプレットの実行結果から最後の4文字を切り出す
     *
     * @param rst 暗号認証アプレットの実行結果
     * @return 最後の4文字
     * @throws Exception response is null or not enough length.
     */
    public static String lastFourChars(String rst) throws  Exception{
        // The last four chars hold the status word, for example "...9000" gives "9000".
        if (null == rst || 4 > rst.length()) {
            Logger.logInfo(TAG,"response is null or not enough length.");
            throw new Exception("response is null or not enough length.");
        }
        return rst.substring(rst.length()-4);
    }

    /**
     * 暗号認証アプレットの実行結果から最後の2byteを切り出す
     *
     * @param st 暗号認証アプレットの実行結果
     * @return 最後の2byte
     * @throws Exception response is null or not enough length.
     */
    public static byte[] lastTwoBytes (byte[] st) throws Exception {
        if (null == st || 2 > st.length) {
            Logger.logInfo(TAG,"response is null or not enough length.");
            throw new Exception("response is null or not enough length.");
        }
        // Returns a copy, so changes to it do not affect st.
        return Arrays.copyOfRange(st, st.length - 2 , st.length);
    }

    /**
     * 暗号認証アプレットの実行結果から最後の2byteを除き、それ以外のbyte配列を生成する。
     *
     * @param st 暗号認証アプレットの実行結果
     * @return 引数の配列から最後の2byteをカットしたbyte配列
     * @throws Exception response is null or not enough length.
     */
    public static byte[] dropLastTwoBytes (byte[] st) throws Exception {
        if (null == st || st.length < 2) {
            Logger.logInfo(TAG,"response is null or not enough length.");
            throw new Exception("response is null or not enough length.");
        }
        // A 2-byte input gives an empty array.
        byte[] res = new byte[st.length - 2];
        int n = 0;
        // The enhanced for loop is used only to run st.length - 2 times.
        for (byte b:res) {
            res[n] = st[n++];
        }
        return res;
    }


    /**
     * 入力データのSHA-256ハッシュからDigestInfoを生成する。
     *
     * @param dt ハッシュ対象のデータ
     * @return DigestInfo
     * @throws NoSuchAlgorithmException SHA-256 アルゴリズムが使えない場合
     */
    public static byte[] sha256DigestInfo(byte[] dt) throws NoSuchAlgorithmException{
        byte[] di;
        // dt is replaced by its digest before it is concatenated.
        dt = sha256(dt);
        // Fixed header placed before the 32-byte hash; the spaces are only for readability and are
        // removed before decoding.
        String dhref = "3031 300d 0609 6086 4801 6503 0402 0105 00 0420";
        di = HexUtil.fromHexString(dhref.replaceAll(" ",""));
        // The result is the header followed by the hash, in that order.
        return Bytes.concat(di, dt);
    }

    /**
     * SHA-256にハッシュしたバイトコードを生成する。
     *
     * @param dt byte変換対象のデータ
     * @return SHA-256にハッシュしたバイトコード
     * @throws NoSuchAlgorithmException SHA-256が利用できない場合
     */
    public static byte[] sha256(byte[] dt) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        messageDigest.update(dt);
        return messageDigest.digest();
    }

    /**
     * 署名の検証を行う
     *
     * @param target        検証対象文字列
     * @param signature     署名文字列
     * @param publicKey   　公開鍵
     * @return boolean 署名の結果
     */
    public static boolean verifySignature(final String target, final byte[] signature, final PublicKey publicKey) {
        try {
            // Writes the plaintext and signature to the debug log.
            Logger.logDebug(TAG,"VerifySign >>>>>>>>>>>>>> \nplainText:"+target+"\nsign[" + signature.length +"]:"+HexUtil.toHexString(signature)+
                    "\nPublicKey:"+ publicKey.toString());
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            //復号化実行
            String value = HexUtil.toHexString(cipher.doFinal(signature));
            Logger.logDebug(TAG,"decrypted: "+value);

            if (value.equals(target)) {
                return true;
            }
        } catch (Exception e) {
            //例外が発生した場合
            Logger.logDebug(TAG,"Exception: "+ e);
            // Any failure, including a null key or signature, returns false instead of throwing.
            return false;
        }

        return false;
    }

}
