/*
 * Singleton that turns on NFC reader mode for NFC-B IsoDep cards, with an optional timeout, and
 * passes results to a ReadCallback. Each start call stores the callback, schedules the timeout on
 * a fresh HandlerThread, keeps the first activity as a context, and enables reading through
 * NfcReaderController. A found tag or any error stops the timeout thread and is then forwarded to
 * the callback. The callback, context, thread and handler are shared by all calls, so the most
 * recent start or stop call decides who receives events.
 */
package nfc.reader;

import android.app.Activity;
import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.os.Handler;
import android.os.HandlerThread;

import jp.co.renriza.mnb.card.access.R;
import jp.co.renriza.mnb.card.access.exception.CardReadException;
import jp.co.renriza.mnb.card.access.util.ValidateUtil;

import app.nfc.NfcReaderController;
import app.nfc.NfcReaderListener;

public class CardReader implements NfcReaderListener {
    /**
     * Non-null only while a timeout is pending; stopThread clears both.
     */
    private HandlerThread thread;
    private Handler handler;

    private ReadCallback callback;

    /**
     * Used to resolve error strings; the first activity passed to a start method is kept for later
     * calls.
     */
    private Context context;

    private CardReader() {  }

    // Reports a timeout error through onError once the delay has passed.
    private void scheduleTimeout(int timeout) throws CardReadException {

        // Start methods catch this exception and pass its code to onError.
        if (!ValidateUtil.isConnectTimeoutValid(timeout)) {
            throw new CardReadException("M.ERR.COM.1", -1, null);
        }

        Runnable runnable = () -> onTimeout();

        // A new HandlerThread is started on every call, so any earlier thread is stopped first and
        // its pending timeout dropped.
        stopThread();
        thread = new HandlerThread(CardReader.class.getName());
        thread.start();

        handler = new Handler(thread.getLooper());
        // The delay is in milliseconds, so a timeout of 5000 reports an error about five seconds
        // later unless a tag arrives first.
        handler.postDelayed(runnable, timeout);

    }

    /**
     * volatile makes the double-checked locking in getInstance see a fully built instance.
     */
    private static volatile CardReader instance = null;

    public static CardReader getInstance() {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // racing threads from each creating one.
        if (instance == null) {
            synchronized (CardReader.class) {
                if (instance == null) {
                    instance = new CardReader();
                }
            }
        }
        return instance;

    }

    /**
     * Runs on the HandlerThread's looper, so callback.onError is delivered on that background
     * thread.
     */
    private void onTimeout() {
        String error;
        error = context.getString(R.string.err_card_timeout);
        onError(error);
    }

    private void stopThread() {
        if (thread != null) {
            // quitSafely drops delayed messages that are not yet due, so a pending timeout never
            // fires after this.
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }

    @Override
    public void onError(String error) {
        // Stopping first means a timeout cannot report a second error after this one.
        stopThread();
        if (callback != null) {
            callback.onError(error);
        }
    }

    @Override
    public void onTagFound(IsoDep adpt) {
        stopThread();
        if (callback != null) {
            callback.onCardDetected(adpt);
        }
    }

    public void stopReading(Activity activity, ReadCallback nfcReadingCallback) {

        // The callback is set first so that a failure while disabling is reported to the caller's
        // callback.
        callback = nfcReadingCallback;

        try {
            stopThread();
            new NfcReaderController(this).disableReader(activity);
        } catch (IllegalStateException | ClassCastException e) {
            String error = (context != null) ? context.getString(R.string.err_nfc_unavailable) : "M_ERR_COM_1";
            onError(error);
        }

    }

    public void startReadingTimed(int timeout, boolean withSound, Activity activity, ReadCallback nfcReadingCallback) {

        callback = nfcReadingCallback;

        try {
            // A zero or negative timeout schedules nothing.
            if (timeout > 0) {
                scheduleTimeout(timeout);
            }
            if (this.context == null) {
                this.context = activity;
            }
            NfcReaderController nfcController = new NfcReaderController(this);
            // When withSound is false, platform sounds are also turned off; both modes skip
            // the NDEF check and poll NFC-B only.
            if (withSound) {
                nfcController.enableReader(activity, (NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK | NfcAdapter.FLAG_READER_NFC_B));
            } else {
                nfcController.enableReader(activity, (NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK | NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS));
            }
        } catch (CardReadException cEx) {
            // The exception's code becomes the error string, for example M.ERR.COM.1 for an
            // invalid timeout.
            onError(cEx.getCode());
        } catch (IllegalStateException | ClassCastException e) {
            // A raw code is used when no activity has been stored yet to resolve the string
            // resource.
            String error = (context != null) ? context.getString(R.string.err_nfc_unavailable) : "M.ERR.COM.1";
            onError(error);
        }

    }

    /**
     * Same flow as startReadingTimed, but reading is enabled through enableReaderWithPresence.
     */
    public void startReadingDialog(int timeout, boolean withSound, Activity activity, ReadCallback nfcReadingCallback) {

        callback = nfcReadingCallback;

        try {
            if (timeout > 0) {
                scheduleTimeout(timeout);
            }
            if (this.context == null) {
                this.context = activity;
            }
            NfcReaderController nfcController = new NfcReaderController(this);
            if (withSound) {
                nfcController.enableReaderWithPresence(activity, (NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK | NfcAdapter.FLAG_READER_NFC_B));
            } else {
                nfcController.enableReaderWithPresence(activity, (NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK | NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS));
            }
        } catch (CardReadException cEx) {
            onError(cEx.getCode());
        } catch (IllegalStateException | ClassCastException e) {
            String error = (context != null) ? context.getString(R.string.err_nfc_unavailable) : "M.ERR.COM.1";
            onError(error);
        }

    }


}
