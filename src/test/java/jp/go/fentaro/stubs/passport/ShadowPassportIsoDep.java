/*
 * Part of joining the passport-chip stand-in: a shadow of android.nfc.tech.IsoDep that passes
 * every command to the chip in the reader's field (PassportChipStandIn), and a tag as the platform
 * makes it for an ISO 14443-4 chip.
 */
package jp.go.fentaro.stubs.passport;

import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

import java.io.IOException;

@Implements(IsoDep.class)
public class ShadowPassportIsoDep extends ShadowIsoDep {

    private static PassportChipStandIn chip;
    private boolean connected;

    /** Puts the passport on the reader (null: none). */
    public static void setChip(PassportChipStandIn standIn) {
        chip = standIn;
    }

    public static IsoDep newIsoDep() {
        Tag tag = Tag.createMockTag(new byte[]{0x08, 0x01, 0x02, 0x03},
                new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 1L);
        return IsoDep.get(tag);
    }

    @Implementation
    @Override
    protected void connect() throws IOException {
        if (chip == null) {
            throw new TagLostException();
        }
        connected = true;
    }

    @Implementation
    @Override
    protected boolean isConnected() {
        return connected && chip != null;
    }

    @Implementation
    @Override
    protected void close() {
        connected = false;
    }

    @Implementation
    @Override
    protected byte[] transceive(byte[] command) throws IOException {
        if (chip == null) {
            throw new TagLostException();
        }
        try {
            return chip.transceive(command);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
