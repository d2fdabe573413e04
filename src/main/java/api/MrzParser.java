package api;

import java.util.HashMap;

import jp.go.fentaro.passport.constants.PassportReadCompleteRequestKeys;
import jp.go.fentaro.passport.constants.QRPassportReadCompleteRequestKeys;

/**
 * Splits the data read from the passport chip into the fields the read-complete requests send.
 */
public interface MrzParser {

    /**
     * The two parse methods read the same chip data and differ only in the key set of the request
     * they fill.
     */
    HashMap<QRPassportReadCompleteRequestKeys, String> parseQrRequest(String mrzData);

    HashMap<PassportReadCompleteRequestKeys, String> parsePassportRequest(String mrzData);

    String getExpiry(String mrzData);

    String getPassportNumber(String mrzData);
}
