/*
 * Runs card operations over an Android NFC IsoDep connection that the caller passes to every
 * method. No method returns a value. Results go to a ResultCallback or SignatureCallback, except
 * for sendCommand, which takes no callback.
 */
package app.core;

import android.nfc.tech.IsoDep;

import app.nfc.card.ResultCallback;
import cardinfo.CardCommandRequest;
import jp.co.renriza.mnb.card.access.usecase.mnb.jpki.SignatureCallback;

public interface IsoDepCardAccessor {

    void verifyPin(IsoDep isoDep, String password, ResultCallback callback);

    void readFirstFile(IsoDep isoDep, String document, byte[][] supplierIds, SignatureCallback callback);

    void sendCommand(IsoDep isoDep, CardCommandRequest apduList);

    void readSecondFile(IsoDep mIsoDep, String mHeaderContent, byte[][] mAppId, SignatureCallback mCallback);
}
