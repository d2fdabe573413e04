/*
 * Declares NFC chip detection. A caller hands over an activity with enableNfcForeground, then
 * startDetection reports the IsoDep or an error text through IcChipDetectCallback until
 * stopDetection or disableNfcForeground.
 */
package repository;

import android.app.Activity;
import android.nfc.tech.IsoDep;

/**
 * Detects a passport's IC chip with the NFC reader.
 */
public interface PassportICChipDetectRepository {

    void enableNfcForeground(Activity activity);

    void disableNfcForeground();

    /** Starts detection; the callback gets the chip, or an error text. */
    void startDetection(IcChipDetectCallback callback);

    void stopDetection();

    interface IcChipDetectCallback {
        /** An error of the detection (its text). */
        void onDataDetected(String text);

        void onChipDetected(IsoDep isoDep);
    }
}
