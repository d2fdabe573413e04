/*
 * Drives one full read of the card in a fixed order. It validates the input, opens the link,
 * selects the applet, verifies the PIN, reads the plain file and then the secure file, optionally
 * checks the card's signature over a random block, and returns the results in an AppletStateStore.
 * Each step throws CardFaceInfoException on failure, so a failed read returns no partial store.
 * The single shared instance owns one validator, one util and one ApduClient, and reads are
 * serialized by locking that instance.
 */
package jp.go.solletor.f_jla_cfi;

import android.nfc.tech.IsoDep;
import android.util.Base64;

import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;

/**
 * 券面事前確認アプレットから情報を取得するクラスです。
 */
public final class CardFaceInfoReader {

    /**
     * Created lazily by getInstance and also used as the lock in readCardFaceInfo.
     */
    private static CardFaceInfoReader instance;
    private final CardFaceInfoValidator validator;
    private final CardFaceInfoUtil util;
    private final ApduClient apdu;
    /**
     * Shared by all calls. It is set to 1 at the start of each read and passed on so that stage-1
     * error codes are chosen.
     */
    private int stage;

    private CardFaceInfoReader() {

        validator = new CardFaceInfoValidator();
        util = new CardFaceInfoUtil();
        apdu = new ApduClient(util);
    }

    /**
     * Synchronized on the class so that two concurrent first calls cannot create two instances.
     */
    public static synchronized CardFaceInfoReader getInstance() {

        if (instance == null) {
            instance = new CardFaceInfoReader();
        }
        return instance;
    }

    /**
     * 券面事前確認アプレットへアクセスし情報を取得します。
     *
     * @param dep 券面事前確認アプレットが搭載されたスマホのIsoDep
     * @param cardNumber 事前確認時入力される暗証番号文字列
     * @param signatureVerifyFlg 電子署名の検証有無
     * @return 券面事前確認アプレット事前確認データstore
     * @throws CardFaceInfoException 事前確認事前確認ライブラリが投げる例外です。
     */
    public AppletStateStore readCardFaceInfo(
            IsoDep dep,
            String cardNumber,
            boolean signatureVerifyFlg) throws CardFaceInfoException {

        // Locking the static instance makes concurrent reads run one at a time, which the shared
        // stage field depends on. The instance is non-null here because the constructor is private
        // and only getInstance creates it.
        synchronized (CardFaceInfoReader.instance) {

            stage = 1;
            final AppletStateStore cardInfo = new AppletStateStore();
            validator.checkDepNotNull(dep, stage);
            validator.checkCardNumber(cardNumber);
            apdu.connectIsoDep(dep, stage);
            apdu.selectApplet(dep, stage);
            // The PIN must pass before either file is read. The card number is the fourteen-digit
            // string checked just above.
            apdu.verifyPin(dep, cardNumber);

            // The plain data is read first because it later supplies both the public key and every
            // extracted field.
            final int df05Length = apdu.selectFileLength(dep);
            final byte[] df05data = apdu.readPlain(dep, df05Length);

            final int df28Length = apdu.selectFileLengthSecure(dep);
            final byte[] df28data = apdu.readSecure(dep, df28Length);

            // The card signs the random block, and the signature is checked with the RSA key taken
            // from the plain data. A mismatch throws 5020 and nothing is returned.
            if (signatureVerifyFlg) {

                final byte[] random = util.generateRandomBlock();
                final byte[] signature = apdu.internalAuthenticate(dep, random);
                final PublicKey pubKey = util.buildPublicKey(df05data);
                util.verifySignature(pubKey, random, signature);
            }

            // All values are Base64 without line breaks. DF27 and DF28 are stored as raw values
            // taken from the plain file. DF22 to DF24, DF25 to DF26 and DF27 are stored as SHA-256
            // hashes over their full elements, including tag and length. The secure file is stored
            // unchanged.
            try {
                cardInfo.setDf27(Base64.encodeToString(
                        util.extractData(df05data,
                                CardFaceInfoUtil.CardFaceInfoDataKind.DF27, false),
                        Base64.NO_WRAP));

                cardInfo.setDf22To24(Base64.encodeToString(
                        util.sha256(
                                util.concat3(
                                        util.extractData(
                                                df05data,
                                                CardFaceInfoUtil.CardFaceInfoDataKind.DF22,
                                                true),
                                        util.extractData(
                                                df05data,
                                                CardFaceInfoUtil.CardFaceInfoDataKind.DF23,
                                                true),
                                        util.extractData(
                                                df05data,
                                                CardFaceInfoUtil.CardFaceInfoDataKind.DF24,
                                                true))
                        ),
                        Base64.NO_WRAP));

                cardInfo.setDf25To26(Base64.encodeToString(
                        util.sha256(
                                util.concat(
                                        util.extractData(
                                                df05data,
                                                CardFaceInfoUtil.CardFaceInfoDataKind.DF25,
                                                true),
                                        util.extractData(
                                                df05data,
                                                CardFaceInfoUtil.CardFaceInfoDataKind.DF26,
                                                true))),
                        Base64.NO_WRAP));

                cardInfo.setDf27Hash(Base64.encodeToString(
                        util.sha256(util.extractData(df05data,
                                CardFaceInfoUtil.CardFaceInfoDataKind.DF27, true)),
                        Base64.NO_WRAP));

                cardInfo.setDf28(Base64.encodeToString(
                        util.extractData(df05data,
                                CardFaceInfoUtil.CardFaceInfoDataKind.DF28, false),
                        Base64.NO_WRAP));

                cardInfo.setSecureData(Base64.encodeToString(df28data, Base64.NO_WRAP));
            } catch (NoSuchAlgorithmException e) {
                throw new CardFaceInfoException("EA915-5021"); // その他システムエラー
            }
            return cardInfo;
        }
    }
}
