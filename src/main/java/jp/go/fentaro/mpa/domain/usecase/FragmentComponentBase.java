/*
 * Abstract generated-component type combining entry points for building activity-retained and
 * service components with ApplicationInjector, through which it can inject ApplicationState; it
 * declares no members.
 */
package jp.go.fentaro.mpa.domain.usecase;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Holds no members; every capability comes from the implemented interfaces.
 */
public abstract class FragmentComponentBase implements
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        GeneratedComponent,
        ApplicationInjector,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint
{}
