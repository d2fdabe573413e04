/*
 * Builds the query-string URLs and server requests for a login and signing flow. The URL builders
 * start from a resource URL or a caller URL and add session_id, a hex nonce made from the Base64
 * key held in preferences, and the device language. Some also add version, uuid, signature,
 * nonce2, landingParameter or a queue token. The request methods pack a session id or access key,
 * the nonce in Base64, signatures, a certificate and an optional combination code into a request
 * object. They send it through the shared API repository and turn each ApiError into a
 * UsecaseErrorResponse for the caller's callback. Shared state is the singleton repositories, the
 * application context and the stored key, which is read from preferences on every call.
 */
package app.attestation;

import app.common.AppSignatureReader;
import app.common.CombinationCodes;
import app.common.DevEnvironment;
import app.common.HexUtil;
import app.common.Logger;
import app.common.PreferencesStore;
import app.common.UuidStore;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import app.core.ApiRequester;
import app.core.AppSettings;
import app.core.AppStateManager;
import app.core.IsoDepCardAccessor;
import app.core.JpkiService;

import app.util.EncodingUtils;

import app.util3.ByteArrayUtils;
import app.util3.UrlSchemeLaunchChecker;

import app.R;
import app.core.ResultCallback;
import usecase.UsageCallback;

import app.cert.ApiError;

import app.http.ApiCallback;

import java.util.Arrays;
import java.util.Locale;

import app.mpa.request.BasicInfoRequest;
import app.mpa.request.CancelNoticeRequest;
import app.mpa.request.CardCertificateRequest;
import app.mpa.request.FinishRequest;
import app.mpa.request.LoginFinishRequest;
import app.mpa.request.QrAddSignatureIntegratedRequest;
import app.mpa.request.SignatureRegisterRequest;
import app.mpa.request.SmartPhoneLoginRequest;

import jp.go.fentaro.jpki.constants.BasicInfoAcquisitionDestinationType;
import jp.go.fentaro.jpki.constants.CertificateFlow;
import jp.go.fentaro.jpki.constants.MpaDigitalCertType;
import jp.go.fentaro.jpki.constants.TerminalStatus;
import jp.go.fentaro.jpki.data.repository.impl.IsoDepRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.MpaRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.SpTsmRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.TsmClientRepositoryImpl;
import jp.go.fentaro.jpki.data.source.mpa.request.RequestMethod;
import jp.go.fentaro.jpki.model.BasicInfoEntity;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.mpa.domain.model.login.QRBusinessTicket;
import jp.go.fentaro.mpa.domain.model.login.QRLoginUrlSet;
import jp.go.fentaro.mpa.domain.model.login.QRSignatureAndInputSupportUrlSet;
import jp.go.fentaro.mpa.domain.model.mnbcard.CertificateAndSignatures;
import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

import jpki.app.JpkiResult;

import response.SessionDetails;
import response.SessionPayload;
import response.SessionResponse;
import response.SessionStatusInfo;
import response.StatusOutcome;
import response.StatusReply;
import response.StatusResult;

/**
 * ログイン処理クラス
 */
public abstract class MpaLoginBase {

    /**
     * Each repository field is taken from a singleton getInstance when the object is built, so all
     * subclasses share the same repository objects. loginRepository is preferences-backed: it
     * holds the SpJpki value that decides whether a cert type is sent, and the basic-info
     * destination.
     */
    protected final AppSettings loginRepository = PreferencesRepositoryImpl.getInstance();
    protected final AppStateManager settingsRepository = TsmClientRepositoryImpl.getInstance();
    protected final JpkiService certificateRepository = SpTsmRepositoryImpl.getInstance();
    protected final IsoDepCardAccessor cardRepository = IsoDepRepositoryImpl.getInstance();
    protected final ApiRequester mpaRepository = MpaRepositoryImpl.getInstance();

    /**
     * getLandingParameter casts this context back to ApplicationState, so it must stay the
     * application object and not an Activity.
     */
    protected final Context context = ApplicationState.getAppContext();

    private static final String LOG_TAG = "a";

    protected MpaLoginBase() {}

    /**
     * Used by buildLoginUrlForTarget when no destination URL is given. Query order is session_id,
     * nonce, language, then an optional landingParameter and queue token. Example: sessionId "s1"
     * and landingParameter null give the flow_start_web_url base plus session_id=s1, nonce and
     * language only.
     */
    private String buildLoginUrl(String sessionId, String landingParameter) {
        Uri.Builder uriBuilder = Uri.parse(getStringResource(R.string.flow_start_web_url)).buildUpon();
        uriBuilder.appendQueryParameter("session_id", sessionId)
                  .appendQueryParameter("nonce", getNonce())
                  .appendQueryParameter("language", getLanguage2());

        if (landingParameter != null) {
            uriBuilder.appendQueryParameter("landingParameter", landingParameter);
        }
        appendQueueToken(landingParameter, uriBuilder);

        return uriBuilder.toString();
    }

    /**
     * Signed variant of the default landing URL. Here language comes after landingParameter and is
     * followed by signature and nonce2. The queue token, when added, is still the last parameter.
     */
    private String buildSignedLoginUrl(String sessionId, String landingParameter,
                                       String signature, String nonce2) {
        Uri.Builder uriBuilder = Uri.parse(getStringResource(R.string.flow_start_web_url)).buildUpon();
        uriBuilder.appendQueryParameter("session_id", sessionId)
                  .appendQueryParameter("nonce", getNonce());

        if (landingParameter != null) {
            uriBuilder.appendQueryParameter("landingParameter", landingParameter);
        }

        uriBuilder.appendQueryParameter("language", getLanguage2())
                  .appendQueryParameter("signature", signature)
                  .appendQueryParameter("nonce2", nonce2);

        appendQueueToken(landingParameter, uriBuilder);
        return uriBuilder.toString();
    }

    /**
     * Same parameters and order as buildLoginUrl, but the base is the caller's URL instead of the
     * flow_start_web_url resource.
     */
    private String buildUrlWithSession(String baseUrl, String sessionId, String landingParameter) {
        Uri.Builder uriBuilder = Uri.parse(baseUrl).buildUpon();
        uriBuilder.appendQueryParameter("session_id", sessionId)
                  .appendQueryParameter("nonce", getNonce())
                  .appendQueryParameter("language", getLanguage2());

        if (landingParameter != null) {
            uriBuilder.appendQueryParameter("landingParameter", landingParameter);
        }
        appendQueueToken(landingParameter, uriBuilder);
        return uriBuilder.toString();
    }

    /**
     * Signed variant with a caller base. Unlike buildSignedLoginUrl, language comes before
     * landingParameter here, and signature and nonce2 follow.
     */
    private String buildSignedUrlWithSession(String baseUrl, String sessionId, String landingParameter,
                                             String signature, String nonce2) {
        Uri.Builder uriBuilder = Uri.parse(baseUrl).buildUpon();

        uriBuilder.appendQueryParameter("session_id", sessionId)
                  .appendQueryParameter("nonce", getNonce())
                  .appendQueryParameter("language", getLanguage2());

        if (landingParameter != null) {
            uriBuilder.appendQueryParameter("landingParameter", landingParameter);
        }

        uriBuilder.appendQueryParameter("signature", signature)
                  .appendQueryParameter("nonce2", nonce2);

        appendQueueToken(landingParameter, uriBuilder);
        return uriBuilder.toString();
    }

    // Only landing parameter "36" carries the stored queue token.
    private void appendQueueToken(String landingParameter, Uri.Builder uriBuilder) {
        // The constant is on the left, so a null landingParameter is compared safely and simply
        // adds no token.
        if ("36".equals(landingParameter)) {
            String queueToken = getStoredQueueToken();
            // If the stored token is null or empty, no mpaqueueToken parameter is added at all.
            if (!TextUtils.isEmpty(queueToken)) {
                uriBuilder.appendQueryParameter("mpaqueueToken", queueToken);
            }
        }
    }

    /**
     * The argument is compared with the value from PreferencesStore.getNonce, not with any stored
     * session id. If nothing is stored, the result is false, even when the argument is also null.
     */
    protected boolean isSessionIdMatch(String currentSessionId) {
        String storedKey = getStoredKey();
        if (storedKey == null) {
            return false;
        } else {
            return storedKey.equals(currentSessionId);
        }
    }

    /**
     * A null or empty template gives "" instead of null, so callers can test the result with
     * isEmpty. The nonce is built inline from the stored key in the same way as getNonce.
     */
    protected String buildSessionUrlIfPresent(String templateUrl, String sessionId) {
        if (templateUrl == null || templateUrl.isEmpty()) {
            return "";
        }
        return Uri.parse(templateUrl)
                  .buildUpon()
                  .appendQueryParameter("session_id", sessionId)
                  .appendQueryParameter("nonce", HexUtil.toHexString(Base64.decode(getStoredKey(), Base64.NO_WRAP)))
                  .build()
                  .toString();
    }

    /**
     * Builds the URL for the service screen on the parameter's process URL. The version name comes
     * from the package manager and can throw NameNotFoundException; then the error is logged and
     * null is returned, so callers must handle null. status is always TerminalStatus.NORMAL.
     */
    protected String buildServiceScreenUrl(URLSchemeParameter parameter) {
        try {
            return Uri.parse(parameter.getProcessURL())
                      .buildUpon()
                      .appendQueryParameter("version", AppSignatureReader.getVersionName(context))
                      .appendQueryParameter("uuid", UuidStore.getUuid(context))
                      .appendQueryParameter("nonce", getNonce())
                      .appendQueryParameter("session_id", parameter.getSessionID())
                      .appendQueryParameter("language", getLanguage2())
                      .appendQueryParameter("status", TerminalStatus.NORMAL.getStatus())
                      .build()
                      .toString();
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logInfo(LOG_TAG, "createServiceScreenCallUrl NameNotFoundException: " + e);
            return null;
        }
    }

    /**
     * The start URL is the webapi_mpa_service_url resource with version, uuid, nonce and language,
     * and no session id. As in the other versioned builders, a package lookup failure gives null.
     */
    protected String buildStartLoginUrl() {
        try {
            return Uri.parse(getStringResource(R.string.webapi_mpa_service_url))
                      .buildUpon()
                      .appendQueryParameter("version", AppSignatureReader.getVersionName(context))
                      .appendQueryParameter("uuid", UuidStore.getUuid(context))
                      .appendQueryParameter("nonce", getNonce())
                      .appendQueryParameter("language", getLanguage2())
                      .build()
                      .toString();
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logInfo(LOG_TAG, "createStartLoginUrl NameNotFoundException: " + e);
            return null;
        }
    }

    /**
     * Both branches add version, uuid and nonce, and neither adds language. session_id is added
     * only when the parameter carries one.
     */
    protected String buildStartScreenUrl(URLSchemeParameter parameter) {
        try {
            // Holds the built Uri, not a Uri.Builder, despite its name.
            Uri builder;
            if (parameter.getSessionID() != null) {
                builder = Uri.parse(parameter.getProcessURL())
                             .buildUpon()
                             .appendQueryParameter("version", AppSignatureReader.getVersionName(context))
                             .appendQueryParameter("uuid", UuidStore.getUuid(context))
                             .appendQueryParameter("nonce", getNonce())
                             .appendQueryParameter("session_id", parameter.getSessionID())
                             .build();
            } else {
                builder = Uri.parse(parameter.getProcessURL())
                             .buildUpon()
                             .appendQueryParameter("version", AppSignatureReader.getVersionName(context))
                             .appendQueryParameter("uuid", UuidStore.getUuid(context))
                             .appendQueryParameter("nonce", getNonce())
                             .build();
            }

            return builder.toString();
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logInfo(LOG_TAG, "createStartScreenCallUrl NameNotFoundException: " + e);
            return null;
        }
    }

    /**
     * A null destination selects the resource-based flow_start_web_url; any other value is used as
     * the base URL.
     */
    protected String buildLoginUrlForTarget(String destinationUrl, String sessionId, String landingParameter) {
        return destinationUrl == null
                ? this.buildLoginUrl(sessionId, landingParameter)
                : this.buildUrlWithSession(destinationUrl, sessionId, landingParameter);
    }

    /**
     * Same null test as buildLoginUrlForTarget, choosing between the two signed builders.
     */
    protected String buildSignedLandingUrl(String destinationUrl, String sessionId, String landingParameter,
                                           String signature, String nonce2) {
        return destinationUrl == null
                ? this.buildSignedLoginUrl(sessionId, landingParameter, signature, nonce2)
                : this.buildSignedUrlWithSession(destinationUrl, sessionId, landingParameter, signature, nonce2);
    }

    /**
     * Adds session_id, nonce and language only. No landingParameter or queue token is ever
     * appended here.
     */
    protected String buildSessionUrl(String baseUrl, String sessionId) {
        return Uri.parse(baseUrl)
                 .buildUpon()
                 .appendQueryParameter("session_id", sessionId)
                 .appendQueryParameter("nonce", this.getNonce())
                 .appendQueryParameter("language", this.getLanguage2())
                 .build()
                 .toString();
    }

    /**
     * The first argument is always true here; callers only choose whether the signature ends and
     * whether the SpJpki check takes part.
     */
    protected void startCardReading(boolean isSignatureEnd, boolean skip, UsageRestrictionChecker.ResultCallback callback) {
        UsageRestrictionChecker.create().executeUsageRestrictionSecond2(true, isSignatureEnd, skip, callback);
    }

    protected String getStoredKey() {
        // Each call creates its own PreferencesStore, and this class keeps no copy of the key.
        PreferencesStore store = new PreferencesStore(context);
        return store.getNonce();
    }

    protected String getStoredQueueToken() {
        PreferencesStore store = new PreferencesStore(context);
        String queueToken = store.getQueueItToken();
        // Only a non-empty token is URL-encoded. null or "" is returned unchanged, and
        // appendQueueToken then skips it.
        return !TextUtils.isEmpty(queueToken) ? EncodingUtils.urlEncode(queueToken) : queueToken;
    }

    /**
     * With no SpJpki value in the parameter, the card signing flow is always used. With one, the
     * mobile signing flow is chosen only when the tertiary flag is set.
     */
    protected CertificateFlow getCertificateFlow(URLSchemeParameter parameter) {
        if (parameter.getSpJpki() == null) {
            return CertificateFlow.CARD_SIGN_CERT;
        } else {
            return !UrlSchemeLaunchChecker.create().isTertiaryFlagSet()
                   ? CertificateFlow.CARD_SIGN_CERT
                   : CertificateFlow.MOBILE_SIGN_CERT;
        }
    }

    public String getStringResource(int viewId) {
        // The id is first mapped by DevEnvironment.getResourceName, so the string read is the one
        // for the mapped id, which need not be viewId itself.
        return context.getString((new DevEnvironment(context)).getResourceName(viewId));
    }

    /**
     * Each flag is read through its own UrlSchemeLaunchChecker.create() call; the second check
     * runs only if the first is true.
     */
    protected CertificateFlow getUserCertFlow() {
        // The second user certificate flow is chosen only when biometrics are registered and not stopped.
        return UrlSchemeLaunchChecker.create().isPrimaryFlagSet() && UrlSchemeLaunchChecker.create().isSecondaryFlagSet()
                ? CertificateFlow.MOBILE_USER_CERT_SECOND
                : CertificateFlow.MOBILE_USER_CERT_FIRST;
    }

    /**
     * Stored in the shared preferences repository, so the value is seen by every instance, not
     * only this one.
     */
    protected void setAcquisitionDestination(BasicInfoAcquisitionDestinationType destinationType) {
        this.loginRepository.setBasicInfoDestination(destinationType);
    }

    protected BasicInfoAcquisitionDestinationType getAcquisitionDestinationType() {
        return this.loginRepository.getDestination();
    }

    protected void requestVerification(final URLSchemeParameter parameter, TerminalStatus status,
                                       final UsageCallback<JpkiResult> callback) {
        // The parameter's nonce is hex. It is turned into bytes and then into Base64 with no line
        // breaks. Example: "0a0b" gives bytes 0x0a 0x0b, which encode to "Cgs=".
        CancelNoticeRequest request = new CancelNoticeRequest(parameter.getSessionID(),
                Base64.encodeToString(HexUtil.fromHexString(parameter.getNonce()), Base64.NO_WRAP), status);

        // The cancel notice is posted to the URL given in the parameter, not to a resource URL.
        this.mpaRepository.requestVerification(parameter.getProcessURL(), RequestMethod.POST,
                request, new ApiCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        callback.onSuccess(new JpkiResult(result, null));
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        // A failure is also passed to onSuccess, as false with the error attached.
                        // Callers must read the JpkiResult, because onFailure is never called from
                        // here.
                        callback.onSuccess(new JpkiResult(false, error.toUsecaseErrorResponse()));
                    }
                });
    }

    protected void requestLoginFinish(QRBusinessTicket qrBusinessTicket, QRLoginUrlSet qrLoginUrlSet,
                                      CertificateAndSignatures sigAndSp, MpaDigitalCertType type, byte[] srcMessage,
                                      final ResultCallback<StatusReply, UsecaseErrorResponse> callback) {
        // Only the first Base64 signature is sent, and the certificate is wrapped in PEM BEGIN/END
        // lines with CRLF endings. The cert type is sent only when a SpJpki value is stored. The
        // combination code of uuid and srcMessage is sent only when srcMessage is not null.
        LoginFinishRequest request = new LoginFinishRequest(qrBusinessTicket.getAccessKey(),
                UuidStore.getUuid(context), sigAndSp.getSignatureBs64s()[0],
                "-----BEGIN CERTIFICATE-----\r\n"
                        + sigAndSp.getCertificateBs64()
                        + "\r\n-----END CERTIFICATE-----\r\n",
                this.getLanguage2(), this.loginRepository.getSpJpki() == null ? null : type,
                srcMessage == null
                        ? null
                        : CombinationCodes.computeCombinationCode(UuidStore.getUuid(context), srcMessage));

        // The URL set decides whether the finish call uses GET or POST; the same request object is
        // passed either way.
        this.mpaRepository.requestStatus(qrLoginUrlSet.getFinishUrl(),
                qrLoginUrlSet.isFinishLoginUseGetMethod() ? RequestMethod.GET : RequestMethod.POST,
                request, new ApiCallback<StatusReply>() {
                    @Override
                    public void onSuccess(StatusReply result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error.toUsecaseErrorResponse());
                    }
                });
    }

    protected void requestTicketFinish(QRBusinessTicket qrBusinessTicket,
                                       QRSignatureAndInputSupportUrlSet qrSignatureAndInputSupportUrlSet,
                                       CertificateAndSignatures sigAndSp, MpaDigitalCertType type,
                                       final ResultCallback<StatusOutcome, UsecaseErrorResponse> callback) {
        // Unlike the login finish, all signatures are sent as a list, the certificate stays as
        // plain Base64 without PEM lines, and no combination code is sent.
        FinishRequest request = new FinishRequest(qrBusinessTicket.getAccessKey(),
                UuidStore.getUuid(context), Arrays.asList(sigAndSp.getSignatureBs64s()),
                sigAndSp.getCertificateBs64(), this.getLanguage2(),
                this.loginRepository.getSpJpki() == null ? null : type);

        this.mpaRepository.requestCertificateInfo(qrSignatureAndInputSupportUrlSet.getFinishUrl(),
                RequestMethod.POST, request, new ApiCallback<StatusOutcome>() {
                    @Override
                    public void onSuccess(StatusOutcome result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error.toUsecaseErrorResponse());
                    }
                });
    }

    protected void requestSignatureFinish(QRBusinessTicket qrBusinessTicket,
                                          QRSignatureAndInputSupportUrlSet qrSignatureAndInputSupportUrlSet,
                                          CertificateAndSignatures sigAndSp, MpaDigitalCertType type,
                                          byte[] srcMessage,
                                          final ResultCallback<StatusResult, UsecaseErrorResponse> callback) {
        // Same fields as the ticket finish, plus the optional combination code when srcMessage is
        // given.
        QrAddSignatureIntegratedRequest request = new QrAddSignatureIntegratedRequest(qrBusinessTicket.getAccessKey(),
                UuidStore.getUuid(context), Arrays.asList(sigAndSp.getSignatureBs64s()),
                sigAndSp.getCertificateBs64(), this.getLanguage2(),
                this.loginRepository.getSpJpki() == null ? null : type,
                srcMessage == null
                        ? null
                        : CombinationCodes.computeCombinationCode(UuidStore.getUuid(context), srcMessage));

        this.mpaRepository.requestSignature(qrSignatureAndInputSupportUrlSet.getFinishUrl(), RequestMethod.POST, request,
                new ApiCallback<StatusResult>() {
                    @Override
                    public void onSuccess(StatusResult result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error.toUsecaseErrorResponse());
                    }
                });
    }

    protected void registerSignature(URLSchemeParameter parameter, CertificateAndSignatures sigAndSp,
                                     MpaDigitalCertType type,
                                     final ResultCallback<SessionStatusInfo, UsecaseErrorResponse> callback) {
        // Built from the URL-scheme parameter: the session id, the nonce converted from hex to
        // Base64, all signatures and the plain Base64 certificate. No language is sent.
        SignatureRegisterRequest request = new SignatureRegisterRequest(parameter.getSessionID(),
                Base64.encodeToString(HexUtil.fromHexString(parameter.getNonce()), Base64.NO_WRAP),
                Arrays.asList(sigAndSp.getSignatureBs64s()),
                sigAndSp.getCertificateBs64(),
                this.loginRepository.getSpJpki() == null ? null : type);

        // Only the session id is logged, not the signatures or the certificate.
        Logger.logDebug(LOG_TAG, "requestSignatureRegisterWebApi() request param"
                + " sessionId=" + request.getSessionId());

        this.mpaRepository.requestAuthInfo(parameter.getProcessURL(),
                RequestMethod.POST, request, new ApiCallback<SessionStatusInfo>() {
                    @Override
                    public void onSuccess(SessionStatusInfo result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error.toUsecaseErrorResponse());
                    }
                });
    }

    protected void requestCertificateStatus(URLSchemeParameter parameter, CertificateAndSignatures sigAndSp,
                                            TerminalStatus status, MpaDigitalCertType type, byte[] srcMessage,
                                            final ResultCallback<SessionDetails, UsecaseErrorResponse> callback) {
        // sigAndSp may be null; then both signature and certificate are sent as null, and only the
        // status and session data carry meaning. Otherwise only the first signature is used.
        CardCertificateRequest request = new CardCertificateRequest(parameter.getSessionID(),
                Base64.encodeToString(HexUtil.fromHexString(parameter.getNonce()), Base64.NO_WRAP),
                sigAndSp == null ? null : sigAndSp.getSignatureBs64s()[0],
                sigAndSp == null ? null : sigAndSp.getCertificateBs64(),
                this.getLanguage2(), status,
                this.loginRepository.getSpJpki() == null ? null : type,
                srcMessage == null
                        ? null
                        : CombinationCodes.computeCombinationCode(UuidStore.getUuid(context), srcMessage));

        this.mpaRepository.requestUserInfo(parameter.getProcessURL(), RequestMethod.POST, request,
                new ApiCallback<SessionDetails>() {
                    @Override
                    public void onSuccess(SessionDetails result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error.toUsecaseErrorResponse());
                    }
                });
    }

    protected void requestCardCertificate(URLSchemeParameter parameter, CertificateAndSignatures sigAndSp,
                                          MpaDigitalCertType type, byte[] srcMessage,
                                          final ResultCallback<SessionPayload, UsecaseErrorResponse> callback) {
        // Unlike the other requests, type is passed even when no SpJpki value is stored. The
        // landing field is the device token, and the fixed value "1" is always sent.
        SmartPhoneLoginRequest request = new SmartPhoneLoginRequest(parameter.getSessionID(),
                Base64.encodeToString(HexUtil.fromHexString(parameter.getNonce()), Base64.NO_WRAP),
                sigAndSp.getSignatureBs64s()[0], sigAndSp.getCertificateBs64(), this.getLanguage2(),
                this.getLandingParameter(), "1", type,
                srcMessage == null
                        ? null
                        : CombinationCodes.computeCombinationCode(UuidStore.getUuid(context), srcMessage));

        // The endpoint is the flow_start_qr_url resource, not the parameter's process URL.
        this.mpaRepository.requestSettings(this.getStringResource(R.string.flow_start_qr_url),
                RequestMethod.POST, request, new ApiCallback<SessionPayload>() {
                    @Override
                    public void onSuccess(SessionPayload result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error.toUsecaseErrorResponse());
                    }
                });
    }

    protected void requestBasicInfo(URLSchemeParameter parameter, BasicInfoEntity basicInfo,
                                    MpaDigitalCertType type, byte[] srcMessage,
                                    final ResultCallback<SessionResponse, UsecaseErrorResponse> callback) {
        // Name, address and birthday are byte arrays sent as hex strings. The sex value is passed
        // through unchanged.
        BasicInfoRequest request = new BasicInfoRequest(parameter.getSessionID(),
                Base64.encodeToString(HexUtil.fromHexString(parameter.getNonce()), Base64.NO_WRAP),
                ByteArrayUtils.toHexString(basicInfo.getName()),
                basicInfo.getSex(), ByteArrayUtils.toHexString(basicInfo.getAddress()),
                ByteArrayUtils.toHexString(basicInfo.getBirthday()),
                this.loginRepository.getSpJpki() == null ? null : type,
                srcMessage == null
                        ? null
                        : CombinationCodes.computeCombinationCode(UuidStore.getUuid(context), srcMessage));

        this.mpaRepository.requestBasicInfo(parameter.getProcessURL(), RequestMethod.POST, request,
                new ApiCallback<SessionResponse>() {
                    @Override
                    public void onSuccess(SessionResponse result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error.toUsecaseErrorResponse());
                    }});
    }

    private String getLandingParameter() {
        // Fails with ClassCastException if context is not an ApplicationState.
        return ((ApplicationState)this.context).getDeviceToken();
    }

    private String getLanguage2() {
        Configuration configuration = this.context.getResources().getConfiguration();
        Locale locale;
        // Above API level N, the first entry of the locale list is used; at N and below, the older
        // single locale field is read.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            locale = configuration.getLocales().get(0);
        } else {
            locale = configuration.locale;
        }
        // Gives the lowercase ISO language code only, for example "en" for an English US locale,
        // with no country part.
        return locale.getLanguage();
    }

    private String getNonce() {
        // Returns null when no key is stored. Otherwise the stored Base64 is decoded and written
        // as hex. Example: a stored "Cgs=" decodes to bytes 0x0a 0x0b, which are returned as their
        // hex digits.
        return getStoredKey() == null
               ? null
               : HexUtil.toHexString(Base64.decode(getStoredKey(), Base64.NO_WRAP));
    }
}
