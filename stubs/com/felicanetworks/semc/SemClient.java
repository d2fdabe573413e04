/*
 * A stand-in for the FeliCa SE client library (com.felicanetworks.semc), which is not served: only the
 * members the app calls. The client connects to the secure-element stand-in and runs the TSM sequences
 * the SP-TSM stand-in prepared (its "linkage data"), installing or deleting the applet there.
 */
package com.felicanetworks.semc;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.go.fentaro.stubs.se.SecureElement;

public class SemClient {

    /** Error code: the linkage data names no sequence the TSM knows. */
    public static final int ERROR_UNKNOWN_SEQUENCE = 101;
    /** Error code: the secure element refused the sequence. */
    public static final int ERROR_SEQUENCE_REFUSED = 102;
    /** Error code: not connected. */
    public static final int ERROR_NOT_CONNECTED = 1;

    public interface ConnectListener {
        void onConnected();

        void onError(int errorCode, String additionalErrorInformation, String message);
    }

    public interface TsmSequenceListener {
        void onFinished();

        void onError(int errorCode, String additionalErrorInformation, String message);
    }

    private static SemClient instance;
    private static SemClientVersion version = new SemClientVersion(33, 23, 12);

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile boolean connected;
    private volatile boolean sequenceStarted;

    private SemClient() {
    }

    public static synchronized SemClient getInstance() {
        if (instance == null) {
            instance = new SemClient();
        }
        return instance;
    }

    public static SemClientVersion getVersion(Context context) {
        return version;
    }

    /** Sets the version the client reports (a device with an old client). */
    public static void setVersion(SemClientVersion v) {
        version = v;
    }

    /** Forgets the connection (a fresh device). */
    public static synchronized void reset() {
        instance = null;
    }

    public SemClientStatus getStatus() {
        return new SemClientStatus(connected, sequenceStarted);
    }

    public void connect(Context context, ConnectListener listener) throws SemClientException {
        executor.execute(() -> {
            connected = true;
            listener.onConnected();
        });
    }

    public void disconnect() throws SemClientException {
        if (!connected) {
            throw new SemClientException(ERROR_NOT_CONNECTED, "not connected");
        }
        connected = false;
    }

    public String getSeid() throws SemClientException {
        if (!connected) {
            throw new SemClientException(ERROR_NOT_CONNECTED, "not connected");
        }
        return SecureElement.get().getSeid();
    }

    public String getSeReaderName() throws SemClientException {
        if (!connected) {
            throw new SemClientException(ERROR_NOT_CONNECTED, "not connected");
        }
        return SecureElement.get().getReaderName();
    }

    /**
     * Runs the TSM sequence named by the linkage data: "install:&lt;AID&gt;" or "delete:&lt;AID&gt;".
     */
    public void startTsmSequence(String linkageData, TsmSequenceListener listener) throws SemClientException {
        if (!connected) {
            throw new SemClientException(ERROR_NOT_CONNECTED, "not connected");
        }
        sequenceStarted = true;
        executor.execute(() -> {
            try {
                String[] parts = linkageData == null ? new String[0] : linkageData.split(":", 2);
                if (parts.length != 2) {
                    listener.onError(ERROR_UNKNOWN_SEQUENCE, linkageData, "unknown sequence");
                    return;
                }
                boolean done;
                if ("install".equals(parts[0])) {
                    done = SecureElement.get().install(parts[1]);
                } else if ("delete".equals(parts[0])) {
                    done = SecureElement.get().delete(parts[1]);
                } else {
                    listener.onError(ERROR_UNKNOWN_SEQUENCE, linkageData, "unknown sequence");
                    return;
                }
                if (done) {
                    listener.onFinished();
                } else {
                    listener.onError(ERROR_SEQUENCE_REFUSED, linkageData, "refused by the secure element");
                }
            } finally {
                sequenceStarted = false;
            }
        });
    }
}
