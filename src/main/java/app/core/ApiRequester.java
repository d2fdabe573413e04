/*
 * Declares eight request operations. Each takes a target URL, a RequestMethod and one request body
 * type, and returns one response type through a generic ApiCallback rather than a return value.
 * Every method returns void, so a caller must read the outcome from the callback. The interface
 * does not say which thread makes the callback or in what order the requests must be sent. The
 * request and response pairings are set only by the parameter types, so changing one of those
 * classes changes the contract for every implementation.
 */
package app.core;

import app.http.ApiCallback;
import app.mpa.request.BasicInfoRequest;
import app.mpa.request.CancelNoticeRequest;
import app.mpa.request.CardCertificateRequest;
import app.mpa.request.FinishRequest;
import app.mpa.request.LoginFinishRequest;
import app.mpa.request.QrAddSignatureIntegratedRequest;
import app.mpa.request.SignatureRegisterRequest;
import app.mpa.request.SmartPhoneLoginRequest;

import jp.go.fentaro.jpki.data.source.mpa.request.RequestMethod;

import response.SessionDetails;
import response.SessionPayload;
import response.SessionResponse;
import response.SessionStatusInfo;
import response.StatusOutcome;
import response.StatusReply;
import response.StatusResult;

public interface ApiRequester {
    /**
     * Pairs a BasicInfoRequest with a SessionResponse. The url and method travel separately from
     * the body, so the body type alone does not fix the endpoint.
     */
    void requestBasicInfo(String url,
                          RequestMethod method,
                          BasicInfoRequest request,
                          ApiCallback<SessionResponse> callback);

    void requestSignature(String url,
                          RequestMethod method,
                          QrAddSignatureIntegratedRequest request,
                          ApiCallback<StatusResult> callback);

    void requestAuthInfo(String url,
                         RequestMethod method,
                         SignatureRegisterRequest request,
                         ApiCallback<SessionStatusInfo> callback);

    void requestStatus(String url,
                       RequestMethod method,
                       LoginFinishRequest request,
                       ApiCallback<StatusReply> callback);

    void requestUserInfo(String url,
                         RequestMethod method,
                         CardCertificateRequest request,
                         ApiCallback<SessionDetails> callback);

    void requestSettings(String url,
                         RequestMethod method,
                         SmartPhoneLoginRequest request,
                         ApiCallback<SessionPayload> callback);

    void requestCertificateInfo(String url,
                                RequestMethod method,
                                FinishRequest request,
                                ApiCallback<StatusOutcome> callback);

    /**
     * This is the only operation whose callback carries a plain Boolean instead of a response
     * object.
     */
    void requestVerification(String url,
                             RequestMethod method,
                             CancelNoticeRequest request,
                             ApiCallback<Boolean> callback);
}
