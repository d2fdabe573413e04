/*
 * Checks user-entered PINs and a connection timeout against limits that NfcCardConst holds as
 * strings, parsed with Integer.valueOf on each call. A null or empty PIN is always invalid,
 * because TextUtils.isEmpty is checked first.
 */
package jp.co.renriza.mnb.card.access.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

import jp.co.renriza.mnb.card.access.constant.NfcCardConst;

public class ValidateUtil {
    /**
     * The length must fall between the minimum and the maximum, both inclusive.
     */
    public static boolean isSigCertPinLengthValid(String pin) {
        return !TextUtils.isEmpty(pin)
                && pin.length() >= Integer.valueOf(NfcCardConst.SIG_CERT_PIN_MIN_LENGTH.getValue())
                && pin.length() <= Integer.valueOf(NfcCardConst.SIG_CERT_PIN_MAX_LENGTH.getValue());
    }

    public static boolean isBasicInfoPinLengthValid(String newUserMobilePin) {
        return !TextUtils.isEmpty(newUserMobilePin)
                && newUserMobilePin.length() == Integer.valueOf(NfcCardConst.SUPPORT_BASIC_INFO_PIN_LENGTH.getValue());
    }

    public static boolean isUserCertPinLengthValid(String pin) {
        return !TextUtils.isEmpty(pin)
                && pin.length() == Integer.valueOf(NfcCardConst.USER_CERT_PIN_LENGTH.getValue());
    }

    /**
     * Only zero and values above the maximum fail this check.
     */
    public static boolean isConnectTimeoutValid(int cordConnectTimeout) {
        if (cordConnectTimeout == 0) return false;

        return cordConnectTimeout <= Integer.valueOf(NfcCardConst.CORD_CONNECT_TIMEOUT_MAX.getValue());
    }

    /**
     * Each toPattern call compiles a new Pattern. The \d{n} entries have no anchors, so whether
     * they cover the whole input depends on the caller using matches() rather than find().
     */
    private enum PatternEnum {
        FOUR_NUMBER_CODE("\\d{4}"),

        SIX_NUMBER_CODE("\\d{6}"),

        TWELVE_NUMBER_CODE("\\d{12}"),

        NUM("^[0-9]+$"),

        UPPER_ALPHA_NUM("^[A-Z0-9]+$");

        private final String regex;

        PatternEnum(String regex) {
            this.regex = regex;
        }

        public Pattern toPattern() {
            return Pattern.compile(regex);
        }
    }
}
