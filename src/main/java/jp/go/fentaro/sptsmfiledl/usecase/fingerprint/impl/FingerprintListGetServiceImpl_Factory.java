/*
 * Dagger factory that builds FingerprintListGetServiceImpl from three providers: the remote file
 * repository, the local file repository and a Moshi instance. The providers are stored at
 * construction. Each get call asks all three for a value, in that order, and passes them to the
 * constructor through newInstance. create returns a new factory on each call. newInstance can also
 * build the service directly from given objects, without providers.
 */
package jp.go.fentaro.sptsmfiledl.usecase.fingerprint.impl;

import jp.go.fentaro.sptsmfiledl.repository.SpTsmRemoteFileRepository;
import jp.go.fentaro.sptsmfiledl.repository.SpTsmLocalFileRepository;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * FingerprintListGetServiceImplを生成するファクトリ.
 */
public final class FingerprintListGetServiceImpl_Factory implements Factory<FingerprintListGetServiceImpl> {
  /**
   * Providers are held instead of resolved objects, so nothing is resolved until get is called.
   */
  private final Provider<SpTsmRemoteFileRepository> spTsmRemoteFileRepositoryProvider;

  private final Provider<SpTsmLocalFileRepository> spTsmLocalFileRepositoryProvider;

  private final Provider<Moshi> moshiProvider;

  public FingerprintListGetServiceImpl_Factory(
      Provider<SpTsmRemoteFileRepository> spTsmRemoteFileRepositoryProvider,
      Provider<SpTsmLocalFileRepository> spTsmLocalFileRepositoryProvider,
      Provider<Moshi> moshiProvider) {
    this.spTsmRemoteFileRepositoryProvider = spTsmRemoteFileRepositoryProvider;
    this.spTsmLocalFileRepositoryProvider = spTsmLocalFileRepositoryProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public FingerprintListGetServiceImpl get() {
    // Each get pulls values from every provider, so whether two services share a repository or
    // Moshi instance depends on the scope bound to those providers, not on this factory.
    return newInstance(spTsmRemoteFileRepositoryProvider.get(), spTsmLocalFileRepositoryProvider.get(), moshiProvider.get());
  }

  public static FingerprintListGetServiceImpl_Factory create(
      Provider<SpTsmRemoteFileRepository> spTsmRemoteFileRepositoryProvider,
      Provider<SpTsmLocalFileRepository> spTsmLocalFileRepositoryProvider,
      Provider<Moshi> moshiProvider) {
    return new FingerprintListGetServiceImpl_Factory(spTsmRemoteFileRepositoryProvider, spTsmLocalFileRepositoryProvider, moshiProvider);
  }

  /** Proxies {@link FingerprintListGetServiceImpl#FingerprintListGetServiceImpl(SpTsmRemoteFileRepository, SpTsmLocalFileRepository, Moshi)}. */
  public static FingerprintListGetServiceImpl newInstance(
      SpTsmRemoteFileRepository spTsmRemoteFileRepository,
      SpTsmLocalFileRepository spTsmLocalFileRepository,
      Moshi moshi) {
    return new FingerprintListGetServiceImpl(spTsmRemoteFileRepository, spTsmLocalFileRepository, moshi);
  }
}
