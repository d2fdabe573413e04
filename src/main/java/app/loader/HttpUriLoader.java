package app.loader;

import android.net.Uri;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import load.Options;

/**
 * An {@link app.loader.CertOwnerTypeFactory} that handles loading generic {@link android.net.Uri}s over
 * http/https.
 *
 * @param <Data> The type of data loaded for the URL.
 */
public class HttpUriLoader<Data> implements CertOwnerTypeFactory<Uri, Data> {

    /**
     * Set lookup is case-sensitive, so only these exact lowercase strings match the scheme.
     */
    private static final Set<String> SUPPORTED_SCHEMES =
            Collections.unmodifiableSet(
                    new HashSet<>(Arrays.asList("http", "https")));

    private final CertOwnerTypeFactory<AppletManager, Data> httpLoader;

    /**
     * Factory for producing {@link app.loader.CertOwnerTypeFactory}s from {@link android.net.Uri}s to
     * {@link java.io.InputStream}s.
     */
    public static class HttpStreamFactory implements CertFlowActionFactory<Uri, InputStream> {

        @Override
        public CertOwnerTypeFactory<Uri, InputStream> build(ModelLoaderRegistry multiFactory) {
            // This loader does no fetching itself. It wraps whatever loader the registry builds
            // for AppletManager to InputStream.
            return new HttpUriLoader<>(
                    multiFactory.build(AppletManager.class, InputStream.class));
        }
    }

    public HttpUriLoader(CertOwnerTypeFactory<AppletManager, Data> httpLoader) {
        this.httpLoader = httpLoader;
    }

    @Override
    public CertOwnerTypeFactory.LoadData<Data> buildLoadData(Uri uri, int width, int height, Options options) {
        // Only the Uri's string form is passed on, so the cache key and fetching are decided by
        // httpLoader.
        AppletManager appletManager = new AppletManager(uri.toString());
        return httpLoader.buildLoadData(appletManager, width, height, options);
    }

    @Override
    public boolean handles(Uri uri) {
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }
}
