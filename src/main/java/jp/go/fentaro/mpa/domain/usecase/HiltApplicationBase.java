/*
 * Application base that holds the Dagger Hilt singleton component and injects the application
 * exactly once. onCreate injects before calling Application.onCreate, so by the time
 * ApplicationState's onCreate continues after its super call, its dependencies are in place.
 */
package jp.go.fentaro.mpa.domain.usecase;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import app.util2.Unchecked;

abstract class HiltApplicationBase extends Application implements GeneratedComponentManager<Object> {
    /**
     * The supplier builds the generated singleton component with this application as its context
     * module; ApplicationComponentManager calls it when the component is first requested.
     */
    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return DaggerApplicationState_HiltComponents_SingletonC.builder()
                    .applicationContextModule(new ApplicationContextModule(HiltApplicationBase.this)).build();
        }
    });

    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ApplicationComponentManager getComponentManager() {
        return this.componentManager;
    }

    protected void injectIfNeeded() {
        if (!injected) {
            // The flag is set before injecting, so a repeated call does not inject again.
            injected = true;
            // The component is cast to ApplicationInjector and this object to ApplicationState;
            // either cast fails at runtime if the types do not match.
            ApplicationInjector injector = (ApplicationInjector) generatedComponent();
            injector.inject((ApplicationState) Unchecked.cast(this));
        }
    }

    @Override
    public void onCreate() {
        injectIfNeeded();
        super.onCreate();
    }

}
