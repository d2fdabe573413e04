/*
 * Abstract Hilt service component type that adds the IndexApplication entry point; it declares no
 * members.
 */
package jp.go.fentaro.mpa.domain.usecase;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;
import service.ServiceModule_IndexApplicationKt;

public abstract class ServiceComponentBase implements
        ServiceComponent,
        ServiceModule_IndexApplicationKt.IndexApplicationEntryPoint,
        GeneratedComponent
{}
