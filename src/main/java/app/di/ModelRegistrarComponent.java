package app.di;

/**
 * Registers the model manager zzg under CustomRemoteModel as one entry of the set that ThreadPoolExecutorComponent
 * reads.
 */
public final class ModelRegistrarComponent implements com.google.firebase.components.ComponentFactory {

    public static final ModelRegistrarComponent INSTANCE = new ModelRegistrarComponent();

    private ModelRegistrarComponent() {
    }

    @Override
    public final Object create(com.google.firebase.components.ComponentContainer container) {
        // Uses the getProvider() lookup, so the model manager is handed over as a lookup rather than resolved
        // here.
        return new com.google.mlkit.common.model.RemoteModelManager.RemoteModelManagerRegistration(com.google.mlkit.common.model.CustomRemoteModel.class, (com.google.firebase.inject.Provider) container.getProvider(com.google.mlkit.common.internal.model.zzg.class));
    }
}
