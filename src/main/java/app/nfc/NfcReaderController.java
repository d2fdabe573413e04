/*
 * Bridges Android NFC reader mode to a NfcReaderListener. Either enable method first stores the
 * Activity, then registers this object as the reader callback if the device has an NFC adapter
 * that is switched on. The platform then calls onTagDiscovered for each tag: tags that support
 * IsoDep go to the listener, and other tags are reported as an error string. The stored Activity
 * is shared state used to load error messages, so an enable method must run before any tag
 * arrives. disableReader undoes the registration.
 */
package app.nfc;

import android.app.Activity;
import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;

import jp.co.renriza.mnb.card.access.R;

public class NfcReaderController implements NfcAdapter.ReaderCallback {

    private static final String TAG = NfcReaderController.class.getName();

    /**
     * Receives every tag and error; onTagDiscovered makes no callback at all when it is null.
     */
    private final NfcReaderListener listener;
    /**
     * Last Activity passed to an enable or disable method; it is read only for string resources
     * and stays null until one of those methods runs.
     */
    private Activity activity;

    public NfcReaderController(NfcReaderListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTagDiscovered(Tag tag) {
        // IsoDep.get returns null for tags without ISO-DEP support, which sends them to the error
        // branch.
        IsoDep isoDep = IsoDep.get(tag);
        if (listener != null) {
            if (isoDep != null) {
                listener.onTagFound(isoDep);
            } else {
                listener.onError(activity.getString(R.string.nfc_tag_not_supported));
            }
        }
    }

    /**
     * Reports through the listener why reading cannot start and returns false; a missing adapter
     * and an adapter that is switched off give different messages.
     */
    private boolean isNfcEnabled(NfcAdapter nfcAdapter) {
        if (nfcAdapter == null) {
            listener.onError(activity.getString(R.string.nfc_not_available));
            return false;
        } else if (!nfcAdapter.isEnabled()) {
            listener.onError(activity.getString(R.string.nfc_disabled));
            return false;
        }
        return true;
    }

    /**
     * targetController is passed through unchanged as the reader-mode flags, with no options
     * Bundle, so the platform's default presence check applies.
     */
    public void enableReader(Activity activity, int targetController) {
        if (activity == null) {
            throw new IllegalStateException();
        }
        this.activity = activity;
        NfcManager nfcManager = (NfcManager) activity.getSystemService(Context.NFC_SERVICE);
        NfcAdapter nfcAdapter = nfcManager.getDefaultAdapter();
        if (isNfcEnabled(nfcAdapter)) {
            nfcAdapter.enableReaderMode(activity, this, targetController, null);
        }
    }

    public void enableReaderWithPresence(Activity activity, int targetController) {
        if (activity == null) {
            throw new IllegalStateException();
        }
        this.activity = activity;
        NfcManager nfcManager = (NfcManager) activity.getSystemService(Context.NFC_SERVICE);
        NfcAdapter nfcAdapter = nfcManager.getDefaultAdapter();
        if (isNfcEnabled(nfcAdapter)) {
            Bundle options = new Bundle();
            // Sets the reader-mode presence-check delay, in milliseconds per the NfcAdapter
            // constant, to 2600.
            options.putInt(NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY, 2600);
            nfcAdapter.enableReaderMode(activity, this, targetController, options);
        }
    }

    /**
     * This method also checks the adapter, so when NFC is off it reports the disabled error to the
     * listener and skips disableReaderMode.
     */
    public void disableReader(Activity activity) {
        if (activity == null) {
            throw new IllegalStateException();
        }
        this.activity = activity;
        NfcManager nfcManager = (NfcManager) activity.getSystemService(Context.NFC_SERVICE);
        NfcAdapter nfcAdapter = nfcManager.getDefaultAdapter();
        if (isNfcEnabled(nfcAdapter)) {
            nfcAdapter.disableReaderMode(activity);
        }
    }
}
