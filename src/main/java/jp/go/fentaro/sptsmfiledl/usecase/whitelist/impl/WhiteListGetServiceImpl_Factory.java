/*
 * Builds WhiteListRepository instances for dependency injection from a remote file repository, a
 * local file repository and a Moshi instance. The providers are stored once at construction, and
 * each get call pulls a value from each one and passes all three to newInstance.
 */
package jp.go.fentaro.sptsmfiledl.usecase.whitelist.impl;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import jp.go.fentaro.sptsmfiledl.repository.SpTsmRemoteFileRepository;

import jp.go.fentaro.sptsmfiledl.repository.SpTsmLocalFileRepository;

import app.whitelist.WhiteListRepository;

import javax.inject.Provider;

public final class WhiteListGetServiceImpl_Factory implements Factory<WhiteListRepository> {
  private final Provider<SpTsmRemoteFileRepository> spTsmRemoteFileRepositoryProvider;

  private final Provider<SpTsmLocalFileRepository> spTsmLocalFileRepositoryProvider;

  private final Provider<Moshi> moshiProvider;

  public WhiteListGetServiceImpl_Factory(
      Provider<SpTsmRemoteFileRepository> spTsmRemoteFileRepositoryProvider,
      Provider<SpTsmLocalFileRepository> spTsmLocalFileRepositoryProvider, Provider<Moshi> moshiProvider) {
    this.spTsmRemoteFileRepositoryProvider = spTsmRemoteFileRepositoryProvider;
    this.spTsmLocalFileRepositoryProvider = spTsmLocalFileRepositoryProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public WhiteListRepository get() {
    // Each call asks every provider again and this factory caches nothing, so whether repositories
    // share dependencies depends on how those providers behave.
    return newInstance(
        spTsmRemoteFileRepositoryProvider.get(),
        spTsmLocalFileRepositoryProvider.get(),
        moshiProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same providers in the same order.
   */
  public static WhiteListGetServiceImpl_Factory create(
      Provider<SpTsmRemoteFileRepository> spTsmRemoteFileRepositoryProvider,
      Provider<SpTsmLocalFileRepository> spTsmLocalFileRepositoryProvider, Provider<Moshi> moshiProvider) {
    return new WhiteListGetServiceImpl_Factory(
        spTsmRemoteFileRepositoryProvider, spTsmLocalFileRepositoryProvider, moshiProvider);
  }

  /**
   * Lets callers that already hold the three dependencies build the repository directly, without
   * going through the providers.
   */
  public static WhiteListRepository newInstance(
      SpTsmRemoteFileRepository spTsmRemoteFileRepository,
      SpTsmLocalFileRepository spTsmLocalFileRepository,
      Moshi moshi) {
    return new WhiteListRepository(spTsmRemoteFileRepository, spTsmLocalFileRepository, moshi);
  }
}
