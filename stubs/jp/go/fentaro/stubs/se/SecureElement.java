/*
 * A stand-in for the phone's embedded secure element (the device behind android.se.omapi): one reader
 * holding the applets the TSM installed. Tests join it to the app through shadows of
 * android.se.omapi.SEService/Reader/Session/Channel; the FeliCa SE client stand-in installs into it.
 */
package jp.go.fentaro.stubs.se;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class SecureElement {

    /** AID of the phone JPKI applet. */
    public static final String JPKI_AID = "D392F000260100000001";

    private static SecureElement instance = new SecureElement();

    private final String readerName = "eSE1";
    private final String seid;
    private final Map<String, JpkiApplet> applets = new HashMap<>();
    private boolean refuseInstall;

    private SecureElement() {
        byte[] id = new byte[16];
        new SecureRandom().nextBytes(id);
        StringBuilder sb = new StringBuilder();
        for (byte b : id) {
            sb.append(String.format(Locale.ROOT, "%02X", b));
        }
        seid = sb.toString();
    }

    public static synchronized SecureElement get() {
        return instance;
    }

    /** A fresh device: no applet, a new SEID. */
    public static synchronized void reset() {
        instance = new SecureElement();
    }

    public String getReaderName() {
        return readerName;
    }

    public String getSeid() {
        return seid;
    }

    /** Makes every later install fail (a secure element that refuses the applet). */
    public synchronized void setRefuseInstall(boolean refuse) {
        this.refuseInstall = refuse;
    }

    public synchronized boolean install(String aid) {
        String key = aid.toUpperCase(Locale.ROOT);
        // Any AID other than the JPKI applet's is refused here, while a real secure element can
        // hold other applets too.
        if (refuseInstall || !JPKI_AID.equals(key)) {
            return false;
        }
        if (!applets.containsKey(key)) {
            applets.put(key, new JpkiApplet());
        }
        return true;
    }

    public synchronized boolean delete(String aid) {
        return applets.remove(aid.toUpperCase(Locale.ROOT)) != null;
    }

    /** The applet selected by AID, or null when none is installed under it. */
    public synchronized JpkiApplet select(byte[] aid) {
        StringBuilder sb = new StringBuilder();
        for (byte b : aid) {
            sb.append(String.format(Locale.ROOT, "%02X", b));
        }
        return applets.get(sb.toString());
    }

    public synchronized JpkiApplet getJpkiApplet() {
        return applets.get(JPKI_AID);
    }
}
