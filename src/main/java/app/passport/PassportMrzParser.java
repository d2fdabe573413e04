/*
 * Extracts the passport number, names and expiry from machine-readable-zone text by fixed
 * character offsets. The offsets match the two 44-character lines of an ICAO 9303 passport MRZ
 * joined together. Both parse methods first call splitNames, which writes the surname and given
 * name into instance fields that the same call then reads back. Input must be at least 71
 * characters long. A map is returned empty when the given name is missing or consists only of '<'
 * fillers.
 */
package app.passport;

import java.util.HashMap;

import api.MrzParser;
import jp.go.fentaro.passport.constants.PassportReadCompleteRequestKeys;
import jp.go.fentaro.passport.constants.QRPassportReadCompleteRequestKeys;

public class PassportMrzParser implements MrzParser {
    private String surname;
    private String givenName;

    /**
     * Characters 5 to 44 hold the names, split at the first "<<". Without "<<" both fields
     * are cleared.
     */
    private void splitNames(String text) {
        // Text shorter than 44 characters throws StringIndexOutOfBoundsException.
        String nameString = text.substring(5, 44);

        if (!nameString.contains("<<")) {
            surname = null;
            givenName = null;
            return;
        }

        surname = nameString.substring(0, nameString.indexOf("<<"));
        // Filler characters are not stripped, e.g. "AAA<<BBB<<<" gives surname "AAA" and given
        // name "BBB<<<".
        givenName = nameString.substring(nameString.indexOf("<<") + 2);
    }

    /* QR */
    @Override
    public HashMap<QRPassportReadCompleteRequestKeys, String> parseQrRequest(String mrzData) {
        HashMap<QRPassportReadCompleteRequestKeys, String> request = new HashMap<>();

        splitNames(mrzData);

        // 名前データが存在する場合のみ格納
        if (givenName != null && givenName.replace("<","").length() != 0) {
            // The passport number and expiry are read only when a name is present, so shorter text
            // without "<<" returns an empty map without reading those offsets.
            request.put(QRPassportReadCompleteRequestKeys.PASSPORT_NUMBER, getPassportNumber(mrzData));
            request.put(QRPassportReadCompleteRequestKeys.GIVEN_NAME, givenName);
            request.put(QRPassportReadCompleteRequestKeys.SUR_NAME, surname);
            request.put(QRPassportReadCompleteRequestKeys.EXPIRY, getExpiry(mrzData));
        }

        return request;
    }

    @Override
    public HashMap<PassportReadCompleteRequestKeys, String> parsePassportRequest(String mrzData) {
        HashMap<PassportReadCompleteRequestKeys, String> list = new HashMap<>();
        splitNames(mrzData);

        // 名前データが存在する場合のみ格納
        if (givenName != null && givenName.replace("<","").length() != 0) {
            // Same rule and the same four values as parseQrRequest, keyed with the passport
            // request keys.
            list.put(PassportReadCompleteRequestKeys.PASSPORT_NUMBER, getPassportNumber(mrzData));
            list.put(PassportReadCompleteRequestKeys.GIVEN_NAME, givenName);
            list.put(PassportReadCompleteRequestKeys.SUR_NAME, surname);
            list.put(PassportReadCompleteRequestKeys.EXPIRY, getExpiry(mrzData));
        }

        return list;
    }

    public String getExpiry(String mrzData) {
        // 65から71文字目までが該当データ
        return mrzData.substring(65, 71);
    }

    public String getPassportNumber(String mrzData) {
        // 44から53文字目までが該当データ
        return mrzData.substring(44, 53);
    }
}
