package jp.go.fentaro.sptsmfiledl.usecase.whitelist.impl;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import app.zalrono.ZalroNoDownloader;

import app.zalrono.ZalroNoStore;

import app.whitelist.WhiteListRepository;

import javax.inject.Provider;

/**
 * Builds a WhiteListRepository from a downloader, a store and a Moshi instance. Each get() asks
 * all three providers and returns a new repository.
 */
public final class WhiteListGetServiceImpl_Factory implements Factory<WhiteListRepository> {
  private final Provider<ZalroNoDownloader> spTsmRemoteFileRepositoryProvider;

  private final Provider<ZalroNoStore> spTsmLocalFileRepositoryProvider;

  private final Provider<Moshi> moshiProvider;

  public WhiteListGetServiceImpl_Factory(
      Provider<ZalroNoDownloader> spTsmRemoteFileRepositoryProvider,
      Provider<ZalroNoStore> spTsmLocalFileRepositoryProvider, Provider<Moshi> moshiProvider) {
    this.spTsmRemoteFileRepositoryProvider = spTsmRemoteFileRepositoryProvider;
    this.spTsmLocalFileRepositoryProvider = spTsmLocalFileRepositoryProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public WhiteListRepository get() {
    return newInstance(
        spTsmRemoteFileRepositoryProvider.get(),
        spTsmLocalFileRepositoryProvider.get(),
        moshiProvider.get());
  }

  public static WhiteListGetServiceImpl_Factory create(
      Provider<ZalroNoDownloader> spTsmRemoteFileRepositoryProvider,
      Provider<ZalroNoStore> spTsmLocalFileRepositoryProvider, Provider<Moshi> moshiProvider) {
    return new WhiteListGetServiceImpl_Factory(
        spTsmRemoteFileRepositoryProvider, spTsmLocalFileRepositoryProvider, moshiProvider);
  }

  /**
   * Argument order must match the WhiteListRepository constructor: downloader, then store, then
   * Moshi.
   */
  public static WhiteListRepository newInstance(
      ZalroNoDownloader spTsmRemoteFileRepository,
      ZalroNoStore spTsmLocalFileRepository,
      Moshi moshi) {
    return new WhiteListRepository(spTsmRemoteFileRepository, spTsmLocalFileRepository, moshi);
  }
}
