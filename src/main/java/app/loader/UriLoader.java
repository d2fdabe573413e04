package app.loader;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import key.ObjectKey;

/**
 * A wrapper class that contains a {@link com.bumptech.glide.load.model.ModelLoader} for a given data
 * type that handles loading generic {@link android.net.Uri}s.
 *
 * @param <Data> The type of data that will be loaded from the Uri using a
 *               supplied
 *               {@link com.bumptech.glide.load.data.DataFetcher} obtained from a supplied
 *               {@link app.loader.UriLoader.DataFetcherFactory}.
 */
public class UriLoader<Data> implements ModelLoader<Uri, Data> {

    /**
     * Only these three schemes are accepted. A Uri without a scheme gives null from getScheme(),
     * which this set never contains, so handles() rejects it. http and https go to HttpUriLoader
     * instead.
     */
    private static final Set<String> SUPPORTED_SCHEMES = Collections.unmodifiableSet(new HashSet<String>(
            Arrays.asList(ContentResolver.SCHEME_FILE, ContentResolver.SCHEME_CONTENT,
                    ContentResolver.SCHEME_ANDROID_RESOURCE)));
    /**
     * Chooses the DataFetcher type. This class itself decides only which schemes it accepts and
     * what the cache key is.
     */
    private final DataFetcherFactory<Data> dataFetcherFactory;

    /**
     * A factory interface for an intermediate class that will translate a Uri to a specific type of data using a
     * {@link com.bumptech.glide.load.data.DataFetcher}.
     *
     * @param <Data> The type of data that will be returned by the
     *               {@link com.bumptech.glide.load.data.DataFetcher}.
     */
    public interface DataFetcherFactory<Data> {
        /**
         * Constructs a {@link com.bumptech.glide.load.data.DataFetcher} for the given Uri.
         *
         * @param uri The Uri the {@link com.bumptech.glide.load.data.DataFetcher} should use to load data.
         */
        DataFetcher<Data> buildFetcher(Uri uri);
    }

    public UriLoader(DataFetcherFactory<Data> dataFetcherFactory) {
        this.dataFetcherFactory = dataFetcherFactory;
    }

    @Override
    public ModelLoader.LoadData<Data> buildLoadData(Uri uri, int width, int height, Options options) {
        // The cache key is the Uri alone, so loads of one Uri share a key whatever the width,
        // height or options. A new fetcher is built for each call.
        return new ModelLoader.LoadData<>(new ObjectKey(uri), dataFetcherFactory.buildFetcher(uri));
    }

    @Override
    public boolean handles(Uri uri) {
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }

    /**
     * Factory for producing {@link com.bumptech.glide.load.model.ModelLoader}s from {@link android.net.Uri}s to {@link java.io.InputStream}s.
     */
    public static class StreamFactory
            implements ModelLoaderFactory<Uri, InputStream>, DataFetcherFactory<InputStream> {
        private final ContentResolver contentResolver;

        public StreamFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // The registry argument is not consulted. The loader fetches through this factory's
            // own ContentResolver.
            return new UriLoader<>(this);
        }

        @Override
        public void teardown() {
            // Nothing to release.
        }

        @Override
        public DataFetcher<InputStream> buildFetcher(Uri uri) {
            // Opens the Uri as a stream through the ContentResolver.
            return new StreamLocalUriFetcher(contentResolver, uri);
        }
    }

    /**
     * Factory for producing {@link com.bumptech.glide.load.model.ModelLoader}s from {@link android.net.Uri}s to
     * {@link android.os.ParcelFileDescriptor}s.
     */
    public static class ParcelFileDescriptorFactory
            implements ModelLoaderFactory<Uri, ParcelFileDescriptor>,
            DataFetcherFactory<ParcelFileDescriptor> {
        private final ContentResolver contentResolver;

        public ParcelFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            return new UriLoader<>(this);
        }

        @Override
        public void teardown() {
            // Nothing to release.
        }

        @Override
        public DataFetcher<ParcelFileDescriptor> buildFetcher(Uri uri) {
            // Same as StreamFactory, but yields a ParcelFileDescriptor.
            return new FileDescriptorLocalUriFetcher(contentResolver, uri);
        }
    }

    /**
     * Factory for producing {@link com.bumptech.glide.load.model.ModelLoader}s from {@link android.net.Uri}s to
     * {@link android.content.res.AssetFileDescriptor}s.
     */
    public static final class AssetFileDescriptorFactory
            implements ModelLoaderFactory<Uri, AssetFileDescriptor>,
            DataFetcherFactory<AssetFileDescriptor> {
        private final ContentResolver contentResolver;

        public AssetFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            return new UriLoader<>(this);
        }

        @Override
        public void teardown() {
            // Nothing to release.
        }

        @Override
        public DataFetcher<AssetFileDescriptor> buildFetcher(Uri uri) {
            // Same as StreamFactory, but yields an AssetFileDescriptor.
            return new AssetFileDescriptorLocalUriFetcher(contentResolver, uri);
        }
    }
}
