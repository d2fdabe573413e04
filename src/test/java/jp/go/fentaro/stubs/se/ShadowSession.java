/*
 * Part of joining the secure-element stand-in: a shadow of android.se.omapi.Session that opens logical
 * channels to the applets installed in SecureElement.
 */
package jp.go.fentaro.stubs.se;

import android.se.omapi.Channel;
import android.se.omapi.Reader;
import android.se.omapi.SEService;
import android.se.omapi.Session;

import java.util.NoSuchElementException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(Session.class)
public class ShadowSession {

    @RealObject
    private Session realSession;
    private SEService service;
    private boolean closed;

    @Implementation
    protected void __constructor__(SEService service, android.se.omapi.ISecureElementSession session, Reader reader) {
        this.service = service;
    }

    @Implementation
    protected boolean isClosed() {
        return closed;
    }

    @Implementation
    protected void close() {
        closed = true;
    }

    @Implementation
    protected Channel openLogicalChannel(byte[] aid) {
        JpkiApplet applet = SecureElement.get().select(aid);
        if (applet == null) {
            // as the platform does when no applet answers the AID
            throw new NoSuchElementException("applet not found");
        }
        applet.select();
        Channel channel = ReflectionHelpers.callConstructor(Channel.class,
                ClassParameter.from(SEService.class, service),
                ClassParameter.from(Session.class, realSession),
                ClassParameter.from(android.se.omapi.ISecureElementChannel.class, null));
        ShadowChannel shadow = Shadow.extract(channel);
        shadow.applet = applet;
        return channel;
    }
}
