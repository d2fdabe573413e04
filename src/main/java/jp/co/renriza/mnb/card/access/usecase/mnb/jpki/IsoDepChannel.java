/*
 * Sends APDUs through an Android IsoDep tag. open sets the command timeout to the NfcCardConst
 * value of 10000 ms and connects only when the tag is not already connected, so a second call just
 * sets the timeout again.
 */
package jp.co.renriza.mnb.card.access.usecase.mnb.jpki;

import android.nfc.tech.IsoDep;

import java.io.IOException;

import jp.co.renriza.mnb.card.access.constant.NfcCardConst;

public final class IsoDepChannel implements ApduChannel {
    private final IsoDep isoDep;

    public IsoDepChannel(final IsoDep isoDep) {
        this.isoDep = isoDep;
    }

    @Override
    public void open() throws IOException {
        // A missing tag is reported as IOException, which the use cases turn into their card I/O
        // error.
        if (this.isoDep == null) {
            throw new IOException();
        }

        //timeout設定
        this.isoDep.setTimeout(Integer.valueOf(NfcCardConst.CORD_COMMAND_TIMEOUT_MILLS.getValue()));

        if (!this.isoDep.isConnected()) {
            this.isoDep.connect();
        }
    }

    @Override
    public byte[] transmit(byte[] command) throws IOException {
        if (this.isoDep == null) {
            throw new IOException();
        }

        return isoDep.transceive(command);
    }
}
