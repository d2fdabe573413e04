package jp.go.fentaro.sptsmfiledl.constants;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Joins the list stand-in (jp.go.fentaro.stubs.lists.ListServer) to the app: the build flavor
 * selects the list server's base URL, and under test every flavor selects the stand-in on this
 * machine. Needs instrumentedPackages = "jp.go.fentaro.sptsmfiledl.constants".
 */
@Implements(SpTsmFlavors.class)
public class ShadowSpTsmFlavors {

    /**
     * Volatile so a URL set on the test thread is seen by calls made on other threads.
     */
    static volatile String baseUrl = "";

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    @Implementation
    protected static String selectBaseUrlByBuildConfig(String buildConfigFlavor) {
        // The flavor is ignored: every flavor gets the URL last set here.
        return baseUrl;
    }
}
