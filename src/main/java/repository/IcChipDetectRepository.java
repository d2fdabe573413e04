package repository;

import android.app.Activity;
import android.nfc.tech.IsoDep;

/**
 * Detects the individual number card with the NFC reader, for the card steps of the passport
 * application.
 */
public interface IcChipDetectRepository {

    /**
     * Only hands over the activity. Call it before startDetection; disableNfcForeground also stops
     * a running detection.
     */
    void enableNfcForeground(Activity activity);

    void disableNfcForeground();

    /** Starts detection; the callback gets the card, or an error code. */
    void startDetection(IcChipDetectCallback callback);

    void stopDetection();

    interface IcChipDetectCallback {
        void onDetected(IsoDep isoDep);

        void onError(String errorCode);
    }
}
