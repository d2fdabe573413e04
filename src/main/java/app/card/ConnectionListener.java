/*
 * Callback with a single hook for being told a connection was made.
 */
package app.card;

public interface ConnectionListener {
    void onConnected();
}
