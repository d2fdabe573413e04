/*
 * Runs CardFaceInfoReader on the device-IO executor and posts the outcome through the main-thread
 * executor. Success copies the returned store into an IcChipData. A CardFaceInfoException becomes
 * a CardReadEvent; only that exception type is turned into onSurfaceReadError.
 */
package repositories;

import android.nfc.tech.IsoDep;

import jp.go.fentaro.passport.util.AppExecutors;
import jp.go.solletor.f_jla_cfi.AppletStateStore;
import jp.go.solletor.f_jla_cfi.CardFaceInfoException;
import jp.go.solletor.f_jla_cfi.CardFaceInfoReader;
import model.CardReadEvent;
import model.IcChipData;
import repository.CardSurfaceRepository;

/**
 * Reads the card-face data off the main thread with the card-face library (signature verified)
 * and hands the result back on the main thread.
 */
public class CardSurfaceAPRepositoryImpl implements CardSurfaceRepository {
    private final CardFaceInfoReader reader;
    private final AppExecutors executors;

    public CardSurfaceAPRepositoryImpl(CardFaceInfoReader reader, AppExecutors executors) {
        this.reader = reader;
        this.executors = executors;
    }

    @Override
    public void readCardSurface(IsoDep isoDep, String combinationCode, CardSurfaceCallback callback) {
        executors.getDeviceIOExecutor().execute(() -> {
            try {
                AppletStateStore store = reader.readCardFaceInfo(isoDep, combinationCode, true);
                // The store's DF fields, hash and secure data are copied on the IO thread, so the
                // main-thread callback receives a finished value object.
                IcChipData data = new IcChipData(store.getDf27(), store.getDf28(), store.getDf22To24(),
                        store.getDf25To26(), store.getDf27Hash(), store.getSecureData());
                // Posting through the main-thread executor lets the callback touch UI state
                // directly.
                executors.getMainThreadExecutor().execute(() -> callback.onSurfaceRead(data));
            } catch (CardFaceInfoException e) {
                // The event is built on the IO thread from the exception's code and detail, so the
                // posted lambda captures only this value.
                CardReadEvent event = new CardReadEvent(e.getErrorCode(), e.getErrorDetail());
                executors.getMainThreadExecutor().execute(() -> callback.onSurfaceReadError(event));
            }
        });
    }
}
