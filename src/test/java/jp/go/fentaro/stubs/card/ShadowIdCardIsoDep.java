/*
 * Part of joining the ID-card stand-in: a shadow of android.nfc.tech.IsoDep that passes every
 * command to the card in the reader's field (IdCardStandIn), and helpers that put the card there
 * the way the platform does (a Tag with the IsoDep technology, dispatched to reader mode).
 */
package jp.go.fentaro.stubs.card;

import android.app.Activity;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

import java.io.IOException;

@Implements(IsoDep.class)
public class ShadowIdCardIsoDep extends ShadowIsoDep {

    /**
     * Static, so every IsoDep instance talks to the same card; tests set it, and null means no
     * card.
     */
    private static IdCardStandIn card;
    private boolean connected;

    /** Puts the card in the reader's field (null: no card). */
    public static void setCard(IdCardStandIn standIn) {
        card = standIn;
    }

    /** A tag as the platform makes it for an ISO 14443-4 card. */
    public static Tag newTag() {
        // The tag id and handle are fixed, so every tap yields a tag with the same id. The one
        // empty Bundle holds the extras for the one ISO_DEP technology.
        return Tag.createMockTag(new byte[]{0x01, 0x02, 0x03, 0x04},
                new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 1L);
    }

    /** Dispatches the card's tag to the activity's reader-mode callback. */
    public static void tap(Activity activity) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        // Goes through Robolectric's adapter shadow, which hands the tag to the reader-mode
        // callback the activity enabled.
        Shadows.shadowOf(adapter).dispatchTagDiscovered(newTag());
    }

    @Implementation
    @Override
    protected void connect() throws IOException {
        if (card == null || !card.isPresent()) {
            throw new TagLostException();
        }
        // Every connect resets the card, so a command sequence starts from the card's initial
        // state.
        card.reset();
        connected = true;
    }

    @Implementation
    @Override
    protected boolean isConnected() {
        // Reports false once the card leaves the field, even without close().
        return connected && card != null && card.isPresent();
    }

    @Implementation
    @Override
    protected void close() {
        connected = false;
    }

    @Implementation
    @Override
    protected byte[] transceive(byte[] command) throws IOException {
        // With no card set, commands fail as a tag lost from the field does.
        if (card == null) {
            throw new TagLostException();
        }
        return card.transceive(command);
    }
}
