/*
 * Guesses which encoding a byte array uses and returns a charset name string. A single pass tests
 * the bytes against UTF-8, ISO-8859-1 and Shift_JIS at the same time, drops each candidate as soon
 * as a byte breaks its rules, and gathers counts for the final choice. A fixed order then picks
 * the answer. The platform default is returned only when all three candidates are ruled out, and a
 * caller-supplied character-set hint skips the scan entirely.
 */
package decoder.binarize;

import com.google.zxing.DecodeHintType;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * バイト列の文字コードを推定する簡易ユーティリティ。
 */
public final class CharsetDetector {

    private static final String DEFAULT_CHARSET = Charset.defaultCharset().name();
    /**
     * When the platform default is Shift_JIS or EUC-JP, valid Shift_JIS data is chosen even
     * without long double-byte or katakana runs.
     */
    private static final boolean ASSUME_SHIFT_JIS =
            "SJIS".equalsIgnoreCase(DEFAULT_CHARSET) || "EUC_JP".equalsIgnoreCase(DEFAULT_CHARSET);

    /**
     * バイト列を解析して推定文字コードを返す。
     */
    public static String guessEncoding(byte[] bytes, Map<DecodeHintType, ?> hints) {
        if (hints != null && hints.containsKey(DecodeHintType.CHARACTER_SET)) {
            return hints.get(DecodeHintType.CHARACTER_SET).toString();
        }

        int length = bytes.length;
        boolean canBeISO88591 = true;
        boolean canBeShiftJIS = true;
        boolean canBeUTF8 = true;
        int utf8BytesLeft = 0;
        int twoBytes = 0;
        int threeBytes = 0;
        int fourBytes = 0;
        int doubleByteBytesLeft = 0;
        int singleByteKatakanaCount = 0;
        int maybeDoubleByteCount = 0;
        int maybeSingleByteKatakanaCount = 0;
        int maxConsecutiveDoubleByte = 0;
        int maxConsecutiveSingleByteKatakana = 0;
        int latinSuppByte = 0;
        // The length test needs more than three bytes, so an array holding only the three BOM
        // bytes is not flagged.
        boolean utf8bom = bytes.length > 3 && bytes[0] == (byte) 0xEF &&
                bytes[1] == (byte) 0xBB &&
                bytes[2] == (byte) 0xBF;

        // バイト列を走査して ISO-8859-1 / Shift_JIS / UTF-8 の妥当性をチェックする
        for (int i = 0; i < length && (canBeISO88591 || canBeShiftJIS || canBeUTF8); i++) {

            int value = bytes[i] & 0xFF;

            // Check for UTF-8
            if (canBeUTF8) {
                // Inside a multi-byte sequence, a follow-on byte only needs its top bit set; any
                // byte below 0x80 rules out UTF-8.
                if (utf8BytesLeft > 0) {
                    if ((value & 0x80) == 0) {
                        canBeUTF8 = false;
                    } else {
                        utf8BytesLeft--;
                    }
                } else if ((value & 0x80) != 0) {
                    if ((value & 0x40) == 0) {
                        canBeUTF8 = false;
                    } else {
                        // The lead byte's leading one bits set how many follow-on bytes are
                        // expected. For example, 0xE3 (1110 0011) passes the 0x40 and 0x20 tests
                        // and fails the 0x10 test, so utf8BytesLeft ends at 2 and the byte counts
                        // as the start of a three-byte sequence.
                        utf8BytesLeft++;
                        if ((value & 0x20) == 0) {
                            twoBytes++;
                        } else {
                            utf8BytesLeft++;
                            if ((value & 0x10) == 0) {
                                threeBytes++;
                            } else {
                                utf8BytesLeft++;
                                if ((value & 0x08) == 0) {
                                    fourBytes++;
                                } else {
                                    canBeUTF8 = false;
                                }
                            }
                        }
                    }
                }
            }

            // Check for ISO-8859-1
            if (canBeISO88591) {
                // Bytes 0x80 to 0x9F rule out ISO-8859-1. Bytes 0xA0 to 0xBF, plus 0xD7 and 0xF7,
                // are counted for the later tie-break with Shift_JIS.
                if (value > 0x7F && value < 0xA0) {
                    canBeISO88591 = false;
                } else if (value > 0x9F) {
                    if (value < 0xC0 || value == 0xD7 || value == 0xF7) {
                        latinSuppByte++;
                    }
                }
            }

            // Check for Shift_JIS
            if (canBeShiftJIS) {
                if (doubleByteBytesLeft > 0) {
                    if (value < 0x40 || value == 0x7F || value > 0xFC) {
                        canBeShiftJIS = false;
                    } else {
                        doubleByteBytesLeft--;
                    }
                } else if (value == 0x80 || value == 0xA0 || value > 0xEF) {
                    canBeShiftJIS = false;
                } else if (value > 0xA0 && value < 0xE0) {
                    singleByteKatakanaCount++;
                    maybeSingleByteKatakanaCount++;
                    if (maybeSingleByteKatakanaCount > maxConsecutiveSingleByteKatakana) {
                        maxConsecutiveSingleByteKatakana = maybeSingleByteKatakanaCount;
                    }
                    maybeDoubleByteCount = 0;
                } else if (value > 0x7F) {
                    // Leads 0x81 to 0x9F and 0xE0 to 0xEF start a two-byte character, while 0xA1
                    // to 0xDF above are single-byte katakana. The trail byte is consumed above
                    // without resetting either run, so three two-byte characters in a row bring
                    // maxConsecutiveDoubleByte to 3.
                    doubleByteBytesLeft++;
                    maybeDoubleByteCount++;
                    if (maybeDoubleByteCount > maxConsecutiveDoubleByte) {
                        maxConsecutiveDoubleByte = maybeDoubleByteCount;
                    }
                    maybeSingleByteKatakanaCount = 0;
                } else {
                    maybeDoubleByteCount = 0;
                    maybeSingleByteKatakanaCount = 0;
                }
            }
        }
        // A sequence still open at the end of the data rules out that encoding.
        if (canBeUTF8 && utf8BytesLeft > 0) {
            canBeUTF8 = false;
        }
        if (canBeShiftJIS && doubleByteBytesLeft > 0) {
            canBeShiftJIS = false;
        }

        // 推定順は UTF-8 → Shift_JIS → ISO-8859-1 → プラットフォームデフォルトの優先度で行う
        if (canBeUTF8 && (utf8bom || twoBytes + threeBytes + fourBytes > 0)) {
            // Valid UTF-8 wins only with a BOM or at least one multi-byte sequence, so plain ASCII
            // falls through to the later checks.
            return "UTF8";
        }

        // Unless ASSUME_SHIFT_JIS is set, this needs a run of three katakana bytes or three
        // two-byte characters.
        if (canBeShiftJIS && (ASSUME_SHIFT_JIS || maxConsecutiveSingleByteKatakana >= 3 ||
                maxConsecutiveDoubleByte >= 3)) {
            return "SJIS";
        }

        if (canBeISO88591) {
            if (canBeShiftJIS) {
                // When both single-byte readings fit, Shift_JIS is preferred in two cases: exactly
                // two katakana bytes forming one run, or counted Latin bytes making up at least a
                // tenth of the data. For 10 bytes, one such byte gives 1*10 >= 10. An empty array
                // also lands here because 0 >= 0, so it returns SJIS.
                if ((maxConsecutiveSingleByteKatakana == 2 && singleByteKatakanaCount == 2) ||
                        latinSuppByte * 10 >= length) {
                    return "SJIS";
                }
                return "ISO8859_1";
            }
            return "ISO8859_1";
        }
        if (canBeShiftJIS) {
            return "SJIS";
        }
        if (canBeUTF8) {
            return "UTF8";
        }

        // Reached only when no candidate survives. For example, the single byte 0x80 breaks
        // ISO-8859-1 and Shift_JIS and is not a valid UTF-8 start.
        return DEFAULT_CHARSET;
    }
}
