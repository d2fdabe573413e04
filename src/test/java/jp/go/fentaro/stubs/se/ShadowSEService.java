/*
 * Joins the secure-element stand-in (SecureElement) to the app as Robolectric joins a device: a shadow of
 * android.se.omapi.SEService that connects at once and offers the stand-in's one reader.
 */
package jp.go.fentaro.stubs.se;

import android.content.Context;
import android.se.omapi.Reader;
import android.se.omapi.SEService;

import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(SEService.class)
public class ShadowSEService {

    @RealObject
    private SEService realService;
    private boolean connected;

    @Implementation
    protected void __constructor__(Context context, Executor executor, SEService.OnConnectedListener listener) {
        connected = true;
        executor.execute(listener::onConnected);
    }

    @Implementation
    protected boolean isConnected() {
        return connected;
    }

    @Implementation
    protected Reader[] getReaders() {
        Reader reader = ReflectionHelpers.callConstructor(Reader.class,
                ClassParameter.from(SEService.class, realService),
                ClassParameter.from(String.class, SecureElement.get().getReaderName()),
                ClassParameter.from(android.se.omapi.ISecureElementReader.class, null));
        return new Reader[]{reader};
    }

    @Implementation
    protected void shutdown() {
        connected = false;
    }
}
