package jp.go.fentaro.passport.usecase.qr.impl;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.melsatia.HttpCallback;

/**
 * The Class QRCardSurfaceAPReadAPICallHandlerImpl_Factory.
 *
 */
public final class QRCardSurfaceAPReadAPICallHandlerImpl_Factory implements
    Factory<QRCardSurfaceAPReadAPICallHandlerImpl> {

    /** The repository provider. */
    private final Provider<HttpCallback> repositoryProvider;

    /** The moshi provider. */
    private final Provider<Moshi> moshiProvider;
    
    /**
     * Instantiates a new QR card surface AP read API call handler impl factory.
     *
     * @param repositoryProvider the repository provider
     * @param moshiProvider the moshi provider
     */
    public QRCardSurfaceAPReadAPICallHandlerImpl_Factory(
        Provider<HttpCallback> repositoryProvider,
        Provider<Moshi> moshiProvider) {
      this.repositoryProvider = repositoryProvider;
      this.moshiProvider = moshiProvider;
    }  

    /**
     * Both providers are resolved on every get(), so each handler receives whatever instances the
     * providers hand out at that moment.
     */
    @Override
    public QRCardSurfaceAPReadAPICallHandlerImpl get() {
      return newInstance(repositoryProvider.get(), moshiProvider.get());
    }

    /**
     * Wraps the given providers without resolving them.
     */
    public static QRCardSurfaceAPReadAPICallHandlerImpl_Factory create(
        Provider<HttpCallback> repositoryProvider,
        Provider<Moshi> moshiProvider) {
      return new QRCardSurfaceAPReadAPICallHandlerImpl_Factory(repositoryProvider, moshiProvider);
    }

    /**
     * Builds a handler directly from ready instances, bypassing the providers.
     */
    public static QRCardSurfaceAPReadAPICallHandlerImpl newInstance(
        HttpCallback httpCallback,
        Moshi moshi) {
      return new QRCardSurfaceAPReadAPICallHandlerImpl(httpCallback, moshi);
    }
}
