/*
 * Turns a DER-encoded OID content byte array into dotted text. It returns "" for null input and
 * null for an empty array or an incomplete final sub-identifier.
 */
package app.asn;

public class OidDecoder {

    /**
     * ASN.1のOIDよりオブジェクトIDを表す文字列を取得します。
     *
     * @param oid バイト単位のオブジェクトID
     * @return オブジェクトID文字列
     */
    public static String decodeOid(byte[] oid) {
        StringBuffer objectIdentifier = new StringBuffer();

        if (oid == null) {
            return "";
        }

        if (oid.length > 0) {
            // The first byte holds the first two arcs as (first × 40 + second). Byte 42 gives
            // 42/40 = 1 and 42%40 = 2, so the text starts "1.2".
            objectIdentifier.append(String.valueOf((oid[0] / 40)));
            objectIdentifier.append(".");
            objectIdentifier.append(String.valueOf((oid[0] % 40)));
            if (oid.length > 1) {
                // A last byte with its high bit set means the final sub-identifier never ended.
                if (oid[oid.length - 1] < 0) {
                    return null;
                }
                int temp = 0;
                for (int i = 1; i < oid.length; i++) {
                    if (temp != 0) {
                        temp = temp << 7;
                    }
                    // Each byte adds its low 7 bits. Bytes 0x86 then 0x48 give 6, then (6<<7)+72 =
                    // 840, written as ".840".
                    temp = temp + (((int)oid[i] & 0x7f));
                    if (oid[i] >= 0) {
                        objectIdentifier.append(".");	// ピリオド追加
                        objectIdentifier.append(String.valueOf(String.valueOf(temp)));	// 数値追加
                        temp = 0;
                    }
                }
            }
        } else {
            return null;
        }

        return objectIdentifier.toString();
    }
}
