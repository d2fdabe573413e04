package app.loader;

import android.net.Uri;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * An {@link com.bumptech.glide.load.model.ModelLoader} that handles loading generic {@link android.net.Uri}s over
 * http/https.
 *
 * @param <Data> The type of data loaded for the URL.
 */
public class HttpUriLoader<Data> implements ModelLoader<Uri, Data> {

    /**
     * Set lookup is case-sensitive, so only these exact lowercase strings match the scheme.
     */
    private static final Set<String> SUPPORTED_SCHEMES =
            Collections.unmodifiableSet(
                    new HashSet<>(Arrays.asList("http", "https")));

    private final ModelLoader<GlideUrl, Data> httpLoader;

    /**
     * Factory for producing {@link com.bumptech.glide.load.model.ModelLoader}s from {@link android.net.Uri}s to
     * {@link java.io.InputStream}s.
     */
    public static class HttpStreamFactory implements ModelLoaderFactory<Uri, InputStream> {

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // This loader does no fetching itself. It wraps whatever loader the registry builds
            // for GlideUrl to InputStream.
            return new HttpUriLoader<>(
                    multiFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Nothing to release.
        }
    }

    public HttpUriLoader(ModelLoader<GlideUrl, Data> httpLoader) {
        this.httpLoader = httpLoader;
    }

    @Override
    public ModelLoader.LoadData<Data> buildLoadData(Uri uri, int width, int height, Options options) {
        // Only the Uri's string form is passed on, so the cache key and fetching are decided by
        // httpLoader.
        GlideUrl glideUrl = new GlideUrl(uri.toString());
        return httpLoader.buildLoadData(glideUrl, width, height, options);
    }

    @Override
    public boolean handles(Uri uri) {
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }
}
