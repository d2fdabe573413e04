package app.core;

import app.apdu.request.ApduRequest;
import app.apdu.response.ApduOutput;

import api.ResponseCallback;

/**
 * The token and method string are passed through along with the APDU request.
 */
public interface ServiceRequester {
    void requestService(String token,
                        String method,
                        ApduRequest request,
                        ResponseCallback<ApduOutput> callback);
}
