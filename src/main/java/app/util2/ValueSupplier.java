/*
 * Yields a value of type T each time get() is called.
 */
package app.util2;

public interface ValueSupplier<T> {
    T get();
}
