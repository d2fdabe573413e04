/*
 * Dagger factory that builds a WhiteListChecker from a WhiteListService supplied by an injected
 * provider. Each call to get asks the provider for a service and passes it to newInstance, which
 * constructs a new checker every time, so no instance is cached here. The static create and
 * newInstance methods let other generated code build the factory or a checker directly.
 */
package jp.go.fentaro.sptsmfiledl.usecase.whitelist.impl;

import dagger.internal.Factory;

import app.whitelist.WhiteListChecker;

import app.whitelist.api.WhiteListService;

import javax.inject.Provider;

public final class WhiteListCheckerImpl_Factory implements Factory<WhiteListChecker> {
  private final Provider<WhiteListService> serviceProvider;

  public WhiteListCheckerImpl_Factory(Provider<WhiteListService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public WhiteListChecker get() {
    return newInstance(serviceProvider.get());
  }

  public static WhiteListCheckerImpl_Factory create(Provider<WhiteListService> serviceProvider) {
    return new WhiteListCheckerImpl_Factory(serviceProvider);
  }

  public static WhiteListChecker newInstance(WhiteListService service) {
    return new WhiteListChecker(service);
  }
}
