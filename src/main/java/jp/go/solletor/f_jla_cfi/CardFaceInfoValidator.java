/*
 * Checks a read's arguments before any card traffic. Bad input throws CardFaceInfoException 5000,
 * or 5100 for a null dep at a stage other than 1.
 */
package jp.go.solletor.f_jla_cfi;

import android.nfc.tech.IsoDep;

/**
 * 券面事前確認アプレット事前確認ライブラリが機能を提供するバリデータークラスです。
 */
public class CardFaceInfoValidator {

    void checkDepNotNull(IsoDep dep, int stage) throws CardFaceInfoException {
        if (dep == null) {
            if (stage == 1) {
                throw new CardFaceInfoException("EA915-5000"); // 対象ICカードが無効
            } else {
                throw new CardFaceInfoException("EA915-5100"); // 対象ICカードが無効
            }
        }
    }

    void checkCardNumber(String number) throws CardFaceInfoException {

        if (number == null) {
            throw new CardFaceInfoException("EA915-5000"); // 対象ICカードが無効
        }

        // matches requires the whole string to be exactly fourteen ASCII digits, so spaces, signs
        // or any other length are rejected.
        if (!number.matches("[0-9]{14}")) {
            throw new CardFaceInfoException("EA915-5000"); // 対象ICカードが無効
        }
    }
}
