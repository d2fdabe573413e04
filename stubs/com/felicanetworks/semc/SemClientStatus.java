/*
 * A stand-in for the FeliCa SE client library (com.felicanetworks.semc), which is not served: only the
 * members the app calls. The client's connection state.
 */
package com.felicanetworks.semc;

public class SemClientStatus {
    public final boolean connected;
    public final boolean sequenceStarted;

    public SemClientStatus(boolean connected, boolean sequenceStarted) {
        this.connected = connected;
        this.sequenceStarted = sequenceStarted;
    }

    @Override
    public String toString() {
        return "SemClientStatus{connected=" + connected + ", sequenceStarted=" + sequenceStarted + "}";
    }
}
