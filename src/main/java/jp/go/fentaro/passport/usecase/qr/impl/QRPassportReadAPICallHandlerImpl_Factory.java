package jp.go.fentaro.passport.usecase.qr.impl;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.melsatia.HttpCallback;

/**
 * The Class QRPassportReadAPICallHandlerImpl_Factory.
 *
 */
public final class QRPassportReadAPICallHandlerImpl_Factory implements
    Factory<QRPassportReadAPICallHandlerImpl> {

    /** The repository provider. */
    private final Provider<HttpCallback> repositoryProvider;

    /** The moshi provider. */
    private final Provider<Moshi> moshiProvider;
    
    /**
     * Instantiates a new QR passport read API call handler impl factory.
     *
     * @param repositoryProvider the repository provider
     * @param moshiProvider the moshi provider
     */
    public QRPassportReadAPICallHandlerImpl_Factory(
        Provider<HttpCallback> repositoryProvider,
        Provider<Moshi> moshiProvider) {
      this.repositoryProvider = repositoryProvider;
      this.moshiProvider = moshiProvider;
    }  

    /**
     * Resolves the callback and Moshi providers each time, so a new handler is built per call.
     */
    @Override
    public QRPassportReadAPICallHandlerImpl get() {
      return newInstance(repositoryProvider.get(), moshiProvider.get());
    }

    /**
     * Creates the factory.
     *
     * @param httpCallback the httpCallback provider
     * @param moshi the moshi provider
     * @return the QRPassportReadAPICallHandlerImpl factory
     */
    public static QRPassportReadAPICallHandlerImpl_Factory create(
        Provider<HttpCallback> httpCallback,
        Provider<Moshi> moshi) {
      return new QRPassportReadAPICallHandlerImpl_Factory(httpCallback, moshi);
    }

    /**
     * New instance.
     *
     * @param httpCallback the httpCallback
     * @param moshi the moshi
     * @return the QRPassportReadAPICallHandlerImpl
     */
    public static QRPassportReadAPICallHandlerImpl newInstance(
        HttpCallback httpCallback,
        Moshi moshi) {
      // Passing instances here skips provider lookup entirely, which lets callers build a handler
      // by hand.
      return new QRPassportReadAPICallHandlerImpl(httpCallback, moshi);
    }
}
