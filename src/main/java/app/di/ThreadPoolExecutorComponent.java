/*
 * Builds the RemoteModelManager from the container's set of RemoteModelManagerRegistration
 * entries, such as the CustomRemoteModel entry that ModelRegistrarComponent contributes; the
 * private constructor leaves INSTANCE as the only factory object.
 */
package app.di;

import java.util.Set;

/**
 * Factory that gathers every registered RemoteModelManagerRegistration into one RemoteModelManager.
 */
public final class ThreadPoolExecutorComponent implements com.google.firebase.components.ComponentFactory {

    public static final ThreadPoolExecutorComponent INSTANCE = new ThreadPoolExecutorComponent();

    private ThreadPoolExecutorComponent() {
    }

    @Override
    public final Object create(com.google.firebase.components.ComponentContainer container) {
        Set set = container.setOf(com.google.mlkit.common.model.RemoteModelManager.RemoteModelManagerRegistration.class);
        return new com.google.mlkit.common.model.RemoteModelManager(set);
    }
}
