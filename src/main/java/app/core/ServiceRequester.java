/*
 * Sends one ApduRequest with a token and a method string, and delivers an ApduOutput through a
 * ResponseCallback.
 */
package app.core;

import app.apdu.ApduRequest;
import app.apdu.ApduOutput;

import api.ResponseCallback;

public interface ServiceRequester {
    void requestService(String token,
                        String method,
                        ApduRequest request,
                        ResponseCallback<ApduOutput> callback);
}
