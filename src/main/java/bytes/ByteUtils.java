/*
 * Static helpers for card-style byte work: building a one- to three-byte length field, converting
 * between hex text and bytes, and adding or removing ISO 9797 method 2 padding. encodeLength and
 * padIso9797 build hex text, turn it into bytes with hexToBytes and join the pieces with concat.
 * stripPadding reverses what padIso9797 appends. No state is kept between calls.
 */
package bytes;

import crypto.CryptoException;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class ByteUtils {
	/**
	 * 固定長のデータの前持つ可変長のデータ項目長の生成
	 * 
	 * @param iSize
	 *            固定長のデータの項目長
	 * @return 可変長のデータ
	 * @throws CryptoException
	 *             項目長が0xFFFFを超える場合
	 */
	public static byte[] encodeLength(int iSize) throws CryptoException {
		// Zero and negative sizes skip every branch and return this empty array.
		byte[] bData = new byte[0];
		// Sizes over 0xFFFF cannot fit in the two length bytes that follow 0x82, so they fail.
		if (iSize > 0xFFFF) {
			throw new CryptoException();
		} else if (iSize > 0) {

			String sCode = Integer.toHexString(iSize);
			int iLen = sCode.length();

			// Pads the hex text to an even digit count, e.g. 5 becomes "05" and 0x123 becomes
			// "0123".
			if (iSize <= 0xFF) {
				if (iLen == 1) {
					sCode = "0" + sCode;
				}
			} else {
				if (iLen == 3) {
					sCode = "0" + sCode;
				}
			}

			// Up to 0x7F the length is one byte by itself. From 0x80 to 0xFF it gets the prefix
			// 0x81 (200 gives 81 C8), and larger sizes get 0x82 plus two bytes (0x123 gives 82 01
			// 23).
			if (iSize <= 0x7F) {
				bData = hexToBytes(sCode);
			} else if (iSize <= 0xFF) {
				byte[] bTag = { (byte) 0x81 };
				bData = concat(bTag, hexToBytes(sCode));
			} else {
				byte[] bTag = { (byte) 0x82 };
				bData = concat(bTag, hexToBytes(sCode));
			}
		}
		return bData;
	}

	/**
	 * 16進数の文字列 → バイト配列へ変換 「f」 String → 0x0F byte 「10」 String → 0x10
	 * byte
	 * 
	 * @param code
	 *            文字列
	 * @return バイト配列
	 */
	public static byte[] hexToBytes(String code) {

		if (code == null)
			return new byte[] {};

		// Odd-length input gets a leading zero, so "f" becomes 0x0F and "123" becomes 01 23;
		// non-hex characters make parseInt throw NumberFormatException.
		if (code.length() % 2 == 1) {
			code = "0" + code;
		}

		byte[] ret = new byte[code.length() / 2];

		for (int i = 0; i < ret.length; ++i) {
			ret[i] = (byte) (Integer.parseInt(code.substring(2 * i, 2 * (i + 1)), 16));
		}

		return ret;
	}

	/**
	 * ISO9797（パディング方法2）で平文にパディングをつける
	 * 
	 * @param plain
	 *            平文
	 * @return パディング後の平文
	 */
	public static byte[] padIso9797(byte[] plain) {
		byte[] ret = plain;

		// Null or empty input is returned as the same reference, without padding.
		if (plain != null && plain.length != 0) {

			// len is always 1 to 8. Five bytes get 80 00 00 to reach eight, while eight bytes get
			// a whole extra block: 80 followed by seven zeros.
			int len = 8 - plain.length % 8;

			StringBuilder padding = new StringBuilder();
			padding.append("80");

			for (int i = 1; i < len; i++) {
				padding.append("00");
			}
			ret = concat(plain, hexToBytes(padding.toString()));
		}

		return ret;
	}

	/**
	 * byte列のパディングをトリミングする
	 * 
	 * @param padded
	 *            パディング済みのbyte列
	 * @return パディングがトリミングされたbyte列。
	 */
	public static byte[] stripPadding(byte[] padded) {
		byte[] resBytes = new byte[] {};
		boolean paddingFlag = false;

		if (padded == null) {
			resBytes = padded;
		} else {

			byte b = 0;
			byte[] respBytes = Arrays.copyOf(padded, padded.length);
			// Walks back from the last byte over 0x00 bytes until it meets 0x80 (-128) and keeps
			// what precedes it, so [41 42 80 00 00] yields [41 42]. Index 0 is never examined.
			for (int iPos = padded.length - 1; iPos > 0; iPos--) {
				b = respBytes[iPos];
				if (-128 == b) {
					resBytes = Arrays.copyOfRange(padded, 0, iPos);
					paddingFlag = true;
					break;
				} else if (respBytes[iPos] == 0) {
					// respBytes shrinks but still holds the same values as padded at every index
					// the loop has yet to read.
					respBytes = Arrays.copyOfRange(padded, 0, iPos);
				} else {
					break;
				}
			}
			// If no 0x80 marker was found (another non-zero byte came first, or the scan ran out),
			// the input is returned unchanged as the same reference.
			if (!paddingFlag) {
				resBytes = padded;
			}
		}
		return resBytes;
	}

	/**
	 * byte配列の連結
	 * 
	 * @param byteArrays
	 *            バイト配列
	 * @return 連結したバイト配列
	 */
	public static byte[] concat(byte[]... byteArrays) {
		// Lengths are totalled first so that one buffer of the exact size is allocated. A null
		// element throws NullPointerException, and no arguments give an empty array.
		int len = 0;

		for (byte[] bs : byteArrays) {
			len = len + bs.length;
		}

		ByteBuffer bb = ByteBuffer.allocate(len);

		for (byte[] bs : byteArrays) {
			bb.put(bs);
		}

		return bb.array();
	}

	/**
	 * バイト配列を16進数の文字列に変換 0x66 byte → 「66」 String 0x10 byte → 「10」 String
	 * 
	 * @param data
	 *            バイト配列
	 * @return 文字列
	 */
	public static String bytesToHex(byte[] data) {
		StringBuilder sb = new StringBuilder();

		if (data == null) {
			return "";
		}

		for (byte b : data) {
			// %02X prints two uppercase digits per byte and shows negative bytes unsigned, so -1
			// becomes "FF".
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}
}
