/*
 * Declares the server calls of a card workflow. Each requestCard method takes one request record
 * and delivers one response type through an ApiCallback. Five synchronous String getters expose
 * values such as the process id, challenge, challenge date and two reception numbers. The
 * interface does not tie any getter to a particular request. Several request types are reused
 * across calls, so the record type alone does not pick the operation; the method name does.
 */
package app.core;

import app.request2.ApplicationInfoEnvelope;
import app.request2.ApplicationReceptionRecord;
import app.request2.CertificateJwtRecord;
import app.request2.CertificateSerialRecord;
import app.request2.DeviceTokenRecord;
import app.request2.DigitalCertificateRecord;
import app.request2.DispatchRecord;
import app.request2.JwtRecord;
import app.request2.ProcessReceiptRecord;
import app.request2.ProcessRecord;
import app.request2.ProcessRecordWithId;
import app.request2.SeIdentityOnly;
import app.request2.SeIdentityPair;
import app.request2.SeIdentityPairRecord;
import app.request2.SeIdentityRecord;
import app.request2.SignedApplicationBody;
import app.request2.SignedApplicationEnvelope;
import app.request2.SignedApplicationJwt;
import app.request2.SignedConsentBody;

import api.response.BaseResultResponse;
import api.response.BooleanResultResponse;
import api.response.ChallengeResponse;
import api.response.AppletInstallResponse;
import api.response.PinUnlockResponse;
import api.response.DetailedLinkageResponse;
import api.response.GroupReceptionResponse;
import api.response.PasswordUnlockResponse;
import api.response.LinkageResponse;
import api.response.AppletInitialSettingResponse;
import api.response.NonceResponse;
import api.response.ProcessResponse;
import api.response.ProcessingResponse;
import api.response.TemporaryPasswordResponse;
import api.response.ResultCodeOnlyResponse;
import api.response.ResultCodeResponse;
import api.response.ResultOnlyResponse;
import api.response.TemporaryPinResponse;
import api.response.TargetWrapperResponse;
import api.response.WrapperResponse;

import app.http.ApiCallback;

public interface JpkiService {
    /**
     * ProcessRecordWithId is shared by four calls: this one, requestCardDelete, requestCardKey and
     * requestCardRecord. They differ only in their response type.
     */
    void requestCardState(ProcessRecordWithId request, ApiCallback<TemporaryPinResponse> callback);

    void requestCardCheck(DeviceTokenRecord request, ApiCallback<AppletInstallResponse> callback);

    /**
     * The same ApplicationInfoEnvelope and WrapperResponse pairing also backs requestCardRead and
     * requestCardUpdate, so the three signatures differ only by name.
     */
    void requestCardFile(ApplicationInfoEnvelope request, ApiCallback<WrapperResponse> callback);

    void requestCardDelete(ProcessRecordWithId request, ApiCallback<PinUnlockResponse> callback);

    /**
     * Takes a SignedApplicationBody but shares the WrapperResponse result with the three
     * ApplicationInfoEnvelope calls.
     */
    void requestCardVerify(SignedApplicationBody request, ApiCallback<WrapperResponse> callback);

    void requestCardKey(ProcessRecordWithId request, ApiCallback<PasswordUnlockResponse> callback);

    void requestCardWrite(CertificateJwtRecord request, ApiCallback<BaseResultResponse> callback);

    void requestCardReset(DigitalCertificateRecord request, ApiCallback<ResultOnlyResponse> callback);

    void requestCardRead(ApplicationInfoEnvelope request, ApiCallback<WrapperResponse> callback);

    void requestCardToken(CertificateSerialRecord request, ApiCallback<ResultCodeResponse> callback);

    void requestCardResult(ApplicationReceptionRecord request, ApiCallback<ResultCodeOnlyResponse> callback);

    /**
     * Takes a SeIdentityRecord and returns AppletInitialSettingResponse.
     */
    void requestCardLock(SeIdentityRecord request, ApiCallback<AppletInitialSettingResponse> callback);

    /**
     * getProcessId, getChallenge and getPinPasswordInitializeReceptionNumber are synchronous getters.
     */
    String getProcessId();

    void requestCardInfo(ProcessRecord request, ApiCallback<ProcessResponse> callback);

    void requestCardRecord(ProcessRecordWithId request, ApiCallback<TemporaryPasswordResponse> callback);

    void requestCardStatus(SignedConsentBody request, ApiCallback<TargetWrapperResponse> callback);

    String getChallenge();

    /**
     * getChallengeDate and getCertificateStoreReceptionNumber also return a String directly,
     * without a callback.
     */
    String getChallengeDate();

    String getCertificateStoreReceptionNumber();

    void requestCardMeta(SeIdentityOnly request, ApiCallback<ChallengeResponse> callback);

    void requestCardEntry(JwtRecord request, ApiCallback<BooleanResultResponse> callback);

    /**
     * Both requestCardUnlock and requestCardDetail answer with a GroupReceptionResponse but take
     * different signed application types.
     */
    void requestCardUnlock(SignedApplicationJwt request, ApiCallback<GroupReceptionResponse> callback);

    void requestCardData(ProcessReceiptRecord request, ApiCallback<ProcessingResponse> callback);

    String getPinPasswordInitializeReceptionNumber();

    void requestCardDetail(SignedApplicationEnvelope request, ApiCallback<GroupReceptionResponse> callback);

    void requestCardUpdate(ApplicationInfoEnvelope request, ApiCallback<WrapperResponse> callback);

    void requestCardSession(DispatchRecord request, ApiCallback<DetailedLinkageResponse> callback);

    void requestCardSummary(SeIdentityPairRecord request, ApiCallback<NonceResponse> callback);

    /**
     * This is the only method with a third argument. Besides the callback it takes a Runnable
     * onComplete, and the signature does not fix when that runs relative to the callback.
     */
    void requestCardAction(SeIdentityPair request, ApiCallback<LinkageResponse> callback, Runnable onComplete);
}
