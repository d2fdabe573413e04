/*
 * Part of joining the secure-element stand-in: a shadow of android.se.omapi.Channel that passes each
 * command APDU to the selected applet stand-in.
 */
package jp.go.fentaro.stubs.se;

import android.se.omapi.Channel;
import android.se.omapi.SEService;
import android.se.omapi.Session;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Channel.class)
public class ShadowChannel {

    JpkiApplet applet;
    private boolean open = true;

    @Implementation
    protected void __constructor__(SEService service, Session session, android.se.omapi.ISecureElementChannel channel) {
    }

    @Implementation
    protected boolean isOpen() {
        return open;
    }

    @Implementation
    protected void close() {
        open = false;
    }

    @Implementation
    protected byte[] transmit(byte[] command) throws IOException {
        if (!open) {
            throw new IllegalStateException("channel is closed");
        }
        return applet.process(command);
    }
}
