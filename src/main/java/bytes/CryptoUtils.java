package bytes;

import crypto.CryptoException;
import provider.CryptoProviders;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Helpers for MAC, hash and symmetric cipher operations; library failures become CryptoException.
 */
public class CryptoUtils {
	/**
	 * ISO9797-3 Retail MAC 算出
	 * 
	 * @param key
	 *            MAC鍵
	 * @param cmdData
	 *            デジタルコマンド
	 * @param needPadding
	 *            パディングが必要かどうか
	 * 
	 * @return MAC値
	 * @throws CryptoException
	 *             MAC算出に失敗した場合
	 */
	public static byte[] computeIso9797Mac(SecretKey key, byte[] cmdData, boolean needPadding) throws CryptoException {
		// デジタルコマンドのパディング
		byte[] padded;
		// Pass false only when the caller has already padded the data to whole 8-byte blocks.
		if (needPadding) {
			padded = ByteUtils.padIso9797(cmdData);
		} else {
			padded = cmdData;
		}

		try {
			// This needs the provider from CryptoProviders; the default JCA providers do not offer
			// this algorithm name.
			Mac mac = Mac.getInstance("ISO9797Alg3Mac", CryptoProviders.PROVIDER);
			mac.init(key);
			return mac.doFinal(padded);
		} catch (InvalidKeyException | NoSuchAlgorithmException e) {
			throw new CryptoException();
		}
	}

	/**
	 * SHA-1 ハッシュ算出
	 * 
	 * @param data
	 *            入力
	 * @return ハッシュを計算したデータ
	 */
	public static byte[] sha1(byte[] data) {
		// Null input gives null, not the hash of empty data.
		if(data == null) {
			return data;
		}
		
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA1");
			digest.reset();
			return digest.digest(data);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException();
		}
	}

	/**
	 * 暗号化/復号
	 * 
	 * @param data
	 *            入力
	 * @param key
	 *            暗号鍵
	 * @param transformation
	 *            アルゴリズム/このアルゴリズムのモード/パディング
	 * @param mode
	 *            暗号モード(暗号化、復号化)
	 * @param iv
	 *            IV
	 * 
	 * @return 暗号化/復号したデータ
	 * @throws CryptoException
	 *             入力が不正な場合、または暗号処理に失敗した場合
	 */
	public static byte[] doCipher(byte[] data, SecretKey key, String transformation, int mode, byte[] iv)
			throws CryptoException {
		// An IV is always required, so transformations without an IV, such as ECB, cannot go
		// through this method.
		if (data == null || iv == null) {
			throw new CryptoException();
		}

		IvParameterSpec ivps = new IvParameterSpec(iv);

		try {
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(mode, key, ivps);
			return cipher.doFinal(data);
		} catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException
				| InvalidAlgorithmParameterException | BadPaddingException | IllegalBlockSizeException e) {
			throw new CryptoException(e);
		}
	}
}
