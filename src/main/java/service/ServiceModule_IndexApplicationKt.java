package service;

/**
 * Holder of the service component's entry point, which ServiceComponentBase implements.
 */
public final class ServiceModule_IndexApplicationKt {
    /**
     * Not instantiable; the class only holds the entry-point interface.
     */
    private ServiceModule_IndexApplicationKt() {
    }

    /**
     * Entry point of the service component. No service reads a binding through it yet.
     */
    public interface IndexApplicationEntryPoint {
    }
}
