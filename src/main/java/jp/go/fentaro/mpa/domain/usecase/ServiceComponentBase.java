package jp.go.fentaro.mpa.domain.usecase;

import scope.ServiceScope;
import service.ServiceModule_IndexApplicationKt;
import support.Injectable;

/**
 * Service-scoped component type exposing the index application entry point.
 */
public abstract class ServiceComponentBase implements
        ServiceScope,
        ServiceModule_IndexApplicationKt.IndexApplicationEntryPoint,
        Injectable
{}
