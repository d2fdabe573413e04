/*
 * Part of joining the secure-element stand-in: a shadow of android.se.omapi.Reader for its one reader.
 */
package jp.go.fentaro.stubs.se;

import android.se.omapi.Reader;
import android.se.omapi.SEService;
import android.se.omapi.Session;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(Reader.class)
public class ShadowReader {

    @RealObject
    private Reader realReader;
    private String name;
    private SEService service;

    @Implementation
    protected void __constructor__(SEService service, String name, android.se.omapi.ISecureElementReader reader) {
        this.service = service;
        this.name = name;
    }

    @Implementation
    protected String getName() {
        return name;
    }

    @Implementation
    protected boolean isSecureElementPresent() {
        return true;
    }

    @Implementation
    protected Session openSession() {
        return ReflectionHelpers.callConstructor(Session.class,
                ClassParameter.from(SEService.class, service),
                ClassParameter.from(android.se.omapi.ISecureElementSession.class, null),
                ClassParameter.from(Reader.class, realReader));
    }
}
