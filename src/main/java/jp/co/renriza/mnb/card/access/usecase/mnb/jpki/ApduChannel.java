/*
 * Card link: call open before transmit, which returns the raw response bytes.
 */
package jp.co.renriza.mnb.card.access.usecase.mnb.jpki;

import java.io.IOException;

public interface ApduChannel {
    void open() throws IOException;

    byte[] transmit(byte[] command) throws IOException;
}
