/*
 * Extracts an X.509 certificate from the front of a card response. The constructor reads the tag
 * and length octets to find where the encoded certificate ends, copies that prefix, and parses it
 * with the platform CertificateFactory to fill in the key, dates and serial number. On a malformed
 * header or a parse error it logs and stops, leaving the fields null, so getPublicKey then returns
 * null.
 */
package jpki.app;

import app.common.HexUtil;
import app.common.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

/**
 * 証明書のフォーマットチェックと証明書の情報を表すクラス
 */
public class CertificateParser {
    private static final String TAG = "a";
    private X509Certificate certificate;
    private byte[] certificate_data;
    private Date issueDate;
    private Date expirationDate;
    private String serialNumber;
    private PublicKey publicKey;

    public CertificateParser(byte[] responseAPDU) {
        int index = 0;
        // If the low five tag bits are all set, the tag spans several bytes. Each following byte
        // with bit 8 set continues it, and index ends just past the first byte with bit 8 clear,
        // on the length octet.
        if ((responseAPDU[0] & 0x1F) == 0x1F) {
            for (index = 1; index < responseAPDU.length; index++) {
                byte b = responseAPDU[index];
                if ((b & 0x80) == 0x00) {
                    index++;
                    break;
                }
            }
            // Reaching the end here means no length octet follows the tag.
            if(index >= responseAPDU.length){
                Logger.logInfo(TAG, "--- AppletDigitalCertification end (tag number extension failure index: " + index + ") ---");
                return;
            }
        } else {
            index = 1; // 証明書情報があるインデックスに移動する
        }

        int length;
        // Short form: the total is the header (index + 1) plus the content, e.g. 30 7F gives 1 + 1
        // + 127 = 129 bytes.
        if ((responseAPDU[index] & 0x80) == 0x00) {
            // short mode
            length = index + 1 + (responseAPDU[index] & 0x7F);
        } else {
            // long or indefinite mode
            if ((responseAPDU[index] & 0x7F) == 0x00) {
                // indefinite mode
                for (index = index + 1; index <= responseAPDU.length - 2; index++) {
                    // Indefinite form: the loop searches for the first pair of consecutive zero
                    // bytes.
                    byte b1 = responseAPDU[index];
                    byte b2 = responseAPDU[index + 1];
                    if ((b1 == 0) && (b2 == 0)) {
                        index++;
                        break;
                    }
                }
                // If no zero pair was found, index stops at the last byte and this length exceeds
                // the array, so the overflow check rejects it.
                length = index + 2;
            } else {
                // long mode
                int len_num = responseAPDU[index] & 0x7F;

                // Long form: the low seven bits count the length octets, which are read
                // big-endian. For 30 82 04 D2, 0x04D2 = 1234 content bytes start at index 4,
                // giving 1238 in total.
                if ((index + len_num) < responseAPDU.length) {
                    int cert_len = 0;
                    for (index = index + 1; len_num > 0; len_num--, index++) {
                        cert_len <<= 8;
                        cert_len |= responseAPDU[index] & 0xFF;
                    }
                    length = index + cert_len;
                } else {
                    // Too few bytes remain for the length octets, so this forces a value past the
                    // array end and the check below rejects it.
                    length = responseAPDU.length + 1;
                }
            }
        }

        // Only the first length bytes are copied, so any bytes after the certificate are dropped.
        if (length > responseAPDU.length) {
            Logger.logInfo(TAG, "--- AppletDigitalCertification end (catrtftcate data overflow) ---");
            return;
        }

        // デバッグ用
        Logger.logDebug(TAG, String.format("--- AppletDigitalCertification certificate ###### size:%04x last:%02x%02x ######", length, responseAPDU[length - 2], responseAPDU[length - 1]));
        certificate_data = new byte[length];
        System.arraycopy(responseAPDU, 0, certificate_data, 0, length);
        Logger.logDebug(TAG, "--- AppletDigitalCertification certificate:\n" + HexUtil.toHexString(certificate_data));

        InputStream inputStream = new ByteArrayInputStream(certificate_data);
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            certificate = (X509Certificate) certificateFactory.generateCertificate(inputStream);
            publicKey = certificate.getPublicKey();
            issueDate = toJapanDate(certificate.getNotBefore());
            expirationDate = toJapanDate(certificate.getNotAfter());
            serialNumber = String.valueOf(certificate.getSerialNumber());

            Logger.logDebug(TAG, "--- AppletDigitalCertification issueDate " + issueDate + ", expirationDate " + expirationDate + ", serialNumber:" + serialNumber);
        } catch (Exception e) {
            Logger.logInfo(TAG, "--- AppletDigitalCertification end(catch exception) " + e);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                Logger.logInfo(TAG, "--- AppletDigitalCertification end(catch exception) " + e);
            }
        }
    }

    private Date toJapanDate(Date utcDate) throws ParseException {
        // getDateInstance formats only the date, in the default locale, so the round trip drops
        // the time of day and yields midnight Tokyo time on the Tokyo calendar date.
        DateFormat dateFormat = DateFormat.getDateInstance();
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        return dateFormat.parse(dateFormat.format(utcDate));
    }

    /**
     * Null when the constructor returned early or parsing failed.
     */
    public PublicKey getPublicKey() {
        return publicKey;
    }

}
