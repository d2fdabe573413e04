/*
 * Adapts IsoDepCardAccessor's reader mode to PassportICChipDetectRepository. enableNfcForeground
 * only stores the activity. startDetection turns reader mode on for that activity with a 60-second
 * timeout and forwards card and error events to the callback. disableNfcForeground stops reader
 * mode and clears the activity. enableNfcForeground must therefore come before startDetection,
 * because the stored activity is what the reader receives.
 */
package repositories;

import android.app.Activity;
import android.nfc.tech.IsoDep;

import nfc.IsoDepCardAccessor;
import nfc.reader.ReadCallback;
import repository.PassportICChipDetectRepository;

/**
 * Detects the passport's chip through the NFC reader mode of the card reader.
 */
public class PassportICChipDetectRepositoryImpl implements PassportICChipDetectRepository {
    /** Reader-mode timeout in milliseconds. */
    private static final int DETECTION_TIMEOUT = 60000;

    private final IsoDepCardAccessor reader;
    private Activity activity;

    public PassportICChipDetectRepositoryImpl(IsoDepCardAccessor reader) {
        this.reader = reader;
    }

    @Override
    public void enableNfcForeground(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void disableNfcForeground() {
        stopDetection();
        this.activity = null;
    }

    @Override
    public void startDetection(IcChipDetectCallback callback) {
        reader.setEnableNfcCardReader(activity, DETECTION_TIMEOUT, true, new ReadCallback() {
            @Override
            public void onError(String error) {
                // Reader errors leave through onDataDetected, which carries the error text rather
                // than chip data.
                callback.onDataDetected(error);
            }

            @Override
            public void onCardDetected(IsoDep isoDep) {
                callback.onChipDetected(isoDep);
            }
        });
    }

    @Override
    public void stopDetection() {
        // Skips the call when no activity is held, as before enableNfcForeground or after
        // disableNfcForeground.
        if (activity != null) {
            reader.setDisableNfcCardReader(activity, null);
        }
    }
}
