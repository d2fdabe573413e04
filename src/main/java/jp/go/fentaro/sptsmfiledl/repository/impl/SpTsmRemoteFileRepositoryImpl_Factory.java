/*
 * Supplies SpTsmRemoteFileRepositoryImpl instances to Dagger from three providers: the OkHttp
 * client, the request handler and the response handler. Each get call asks every provider for a
 * value and builds a new repository, so whether the client or the handlers are shared depends on
 * how those providers are bound.
 */
package jp.go.fentaro.sptsmfiledl.repository.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import network.RequestHandler;
import network.ResponseHandler;

import okhttp3.OkHttpClient;

public final class SpTsmRemoteFileRepositoryImpl_Factory implements Factory<SpTsmRemoteFileRepositoryImpl> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<RequestHandler> requestHandlerProvider;

  private final Provider<ResponseHandler> responseHandlerProvider;

  public SpTsmRemoteFileRepositoryImpl_Factory(Provider<OkHttpClient> clientProvider,
      Provider<RequestHandler> requestHandlerProvider,
      Provider<ResponseHandler> responseHandlerProvider) {
    this.clientProvider = clientProvider;
    this.requestHandlerProvider = requestHandlerProvider;
    this.responseHandlerProvider = responseHandlerProvider;
  }

  @Override
  public SpTsmRemoteFileRepositoryImpl get() {
    // Providers are read in constructor order: client, request handler, response handler.
    return newInstance(clientProvider.get(), requestHandlerProvider.get(), responseHandlerProvider.get());
  }

  public static SpTsmRemoteFileRepositoryImpl_Factory create(Provider<OkHttpClient> clientProvider,
      Provider<RequestHandler> requestHandlerProvider,
      Provider<ResponseHandler> responseHandlerProvider) {
    return new SpTsmRemoteFileRepositoryImpl_Factory(clientProvider, requestHandlerProvider, responseHandlerProvider);
  }

  public static SpTsmRemoteFileRepositoryImpl newInstance(OkHttpClient client,
      RequestHandler requestHandler, ResponseHandler responseHandler) {
    // Builds without providers, for callers that already hold all three dependencies.
    return new SpTsmRemoteFileRepositoryImpl(client, requestHandler, responseHandler);
  }
}
