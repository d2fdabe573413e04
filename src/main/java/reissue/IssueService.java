/*
 * Drives certificate reissue in three asynchronous steps on one shared cached thread pool: device
 * attestation, a card signature over an application-consent record, and submission of a signed
 * application to the server. reissueSignatureAsync needs a commitment already cached in the
 * CryptoService, and it yields a SignatureResponseWithHandler holding the card response and the
 * consent record, which issueAsync takes next. issueAsync needs a non-empty cached JWT hash,
 * builds a SignedApplicationJwt and sends it via executeReissue. Server result codes then update
 * the reception list, schedule a notification and clear issue flags. Outcomes are reported through
 * the ResultCallback.
 */
package reissue;

import app.common.HexUtil;
import app.common.Logger;

import android.nfc.tech.IsoDep;
import android.text.TextUtils;

import app.core.AppSettings;
import app.core.AppStateManager;
import app.core.CryptoService;
import app.core.JpkiService;

import app.cert.SpTsmApiError;
import app.cert.CertIssueTargetStatus;
import app.cert.TsmErrorDetail;

import app.attestation.AppletInstaller;
import app.attestation.AppletStatusChecker;
import app.attestation.AttestationUseCase;
import app.attestation.SeSignatureManager;

import app.issuance.usecase.CertificateIssueUsecase;

import app.request2.ApplicationConsentRecord;
import app.request2.ApplicationRecord;
import app.request2.DigestParam;
import app.request2.DigitalSignatureRecord;
import app.request2.SignedApplicationJwt;

import app.asn.CertificateDecoder;

import app.util3.ByteArrayUtils;
import app.util3.CryptoUtils;
import app.util3.JapaneseEraDateUtils;
import app.util3.JsonUtils;

import api.response.GroupReceptionResponse;

import app.core.ResultCallback;

import app.http.ApiCallback;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.go.fentaro.jpki.constants.AuthMethodType;
import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.IssueTargetType;
import jp.go.fentaro.jpki.constants.ReceptionType;
import jp.go.fentaro.jpki.constants.SpTsmErrorCode;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.data.repository.impl.CacheRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.JpkiAppletRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.SpTsmRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.TsmClientRepositoryImpl;
import jp.go.fentaro.jpki.model.SignatureBusinessResponse;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

import jpki.app.JpkiResult;
import jpki.app.SignatureResponseWithHandler;

public class IssueService {
  private static final String TAG = "d";

  /**
   * Shared by the three *Async methods, so each step runs off the caller's thread; a cached pool
   * starts threads as needed and reuses idle ones.
   */
  private final ExecutorService executor = Executors.newCachedThreadPool();
  private final SeSignatureManager seSignatureManager;
  private final AttestationUseCase attestationUseCase;
  private final AppletStatusChecker appletStatusChecker;
  private final AppSettings appSettings;
  private final AppletInstaller appletInstaller;
  private final AppStateManager tsmClient;
  private final JpkiService spTsmRepository;
  private final CryptoService jpkiAppletRepository;
  public final CertificateIssueUsecase certificateIssueUsecase;

  // コンストラクタ
  public IssueService(AppSettings appSettings,
    AppStateManager tsmClient,
    CryptoService jpkiAppletRepository,
    JpkiService spTsmRepository) {
    // Four collaborators come from their own create() factories and the other four are injected;
    // create() below passes the singleton repositories for the injected ones.
    this.seSignatureManager = SeSignatureManager.create();
    this.attestationUseCase = AttestationUseCase.create();
    this.appletStatusChecker = AppletStatusChecker.create();
    this.appletInstaller = AppletInstaller.create();
    this.appSettings = appSettings;
    this.tsmClient = tsmClient;
    this.jpkiAppletRepository = jpkiAppletRepository;
    this.spTsmRepository = spTsmRepository;
    this.certificateIssueUsecase = CertificateIssueUsecase.createDefault();
  }

  /**
   * Appends a reissue entry for the reception number to the list held by the preferences
   * singleton, with reception status "1" and a zero status counter.
   */
  private void sendReissueRequest(IssueTargetType target, String receptionNumber) {
    CertIssueTargetStatus item = new CertIssueTargetStatus(receptionNumber);
    item.setCertIssuedReceptionStatus("1");
    item.setCertIssuedStatusCounter(0);
    item.setReceptionType(ReceptionType.REISSUE);
    item.setIssueTargetType(target);
    PreferencesRepositoryImpl.getInstance().getAuthTokens().add(item);
  }

  // 再発行（証明書）
  private void reissueWithCertificate(SignatureResponseWithHandler reissueSignature, IssueTargetType target, ResultCallback callback) {
    // The session signatures are joined into one hex string and passed as the certificate
    // argument, and the hex-encoded session certificate bytes go in as the digest;
    // getErrorHandler() supplies the consent record that applyIssue expects.
    String certificate = ByteArrayUtils.joinHexArrays(
      reissueSignature.getResponse().getBusinessResult().getSession().getSignatures());
    String digest = HexUtil.toHexString(reissueSignature.getResponse().getBusinessResult().getSession().getCert());
    applyIssue(target, certificate, digest, reissueSignature.getErrorHandler(), callback);
  }

  private void requestReissueSignature(ResultCallback callback, IssueTargetType target, IsoDep dep, String pin) {
    // A commitment must already be cached, because it goes hex-encoded into the consent record;
    // without it the flow stops with EA0121_0313 before the card is touched.
    if (jpkiAppletRepository.getCachedCommitment() == null) {
      Logger.logInfo(TAG, "--- reissue end (commitment is null) ---");
      callback.onFailure(new JpkiResult(false, new UsecaseErrorResponse(ErrorCodeMessage.EA0121_0313)));
      return;
    }

    // The consent text is hex-encoded from getBytes() in the platform default charset, and the
    // challenge is read at this moment, so the signed digest depends on the challenge current when
    // this runs.
    ApplicationConsentRecord record = new ApplicationConsentRecord(
            "1",
            tsmClient.getAppId(),
            HexUtil.toHexString(jpkiAppletRepository.getCachedCommitment()),
            target.toProcessTarget(),
            HexUtil.toHexString(ApplicationState.getAppContext().getString(R.string.application_consent_text).getBytes()),
            spTsmRepository.getChallenge(), // challenge
            null);

    ArrayList<byte[]> digests;
    try {
      // The encoded JSON of the record is a hex string; it is decoded to bytes and wrapped as a
      // SHA-256 DigestInfo, and the card signs this single-element list.
      byte[] digest = CryptoUtils.sha256DigestInfo(HexUtil.fromHexString(JsonUtils.toEncodedJson(record)));
      digests = new ArrayList<byte[]>();
      digests.add(digest);
    } catch (NoSuchAlgorithmException nsae) {
      Logger.logInfo(TAG, "sha256WithDigestInfo() error: " + nsae);
      callback.onFailure(new JpkiResult(false, new UsecaseErrorResponse(ErrorCodeMessage.EA0121_0313)));
      return;
    }

    ResultCallback<SignatureBusinessResponse, SignatureBusinessResponse> cardSignatureCallback = new ResultCallback<SignatureBusinessResponse, SignatureBusinessResponse>() {
      @Override
      public void onFailure(SignatureBusinessResponse reissueSignatureResponse) {
        Logger.logInfo(TAG, "getCertAndSignatureForCardSignatureCert() onFailure");

        // Failure keeps the card's own error response but makes its first button return to the
        // mobile certificate settings.
        reissueSignatureResponse.getErrorResponse().setOverrideButton1Action(UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT);

        callback.onFailure(new JpkiResult(false, reissueSignatureResponse.getErrorResponse()));
      }

      @Override
      public void onSuccess(SignatureBusinessResponse reissueSignatureResponse) {
        CertificateDecoder certificateDecoder = new CertificateDecoder();
        // A non-zero decode result or missing basic view info ends the flow with EA0144_0324, so
        // the cache below is written only for a certificate that decoded.
        int result = certificateDecoder.decodeCertFile(reissueSignatureResponse.getBusinessResult().getSession().getCert());

        if (result != 0 || certificateDecoder.getUserBasicViewInfo() == null) {
          Logger.logInfo(TAG, "--- reissue end (certDecode error) ---");
          callback.onFailure(new JpkiResult(false, new UsecaseErrorResponse(ErrorCodeMessage.EA0144_0324)));
          return;
        }

        // 証明書の取り出し
        CacheRepositoryImpl.getInstance()
          .setSubjectName(certificateDecoder.getUserBasicViewInfo().getSubjectName());
        // The expiry date is stored after conversion by JapaneseEraDateUtils, so readers of the
        // cache get the converted form, not the raw decoder value.
        CacheRepositoryImpl.getInstance()
          .setExpirationDate(
            JapaneseEraDateUtils.convertJapaneseEraDate(certificateDecoder.getUserBasicViewInfo().getExpiryDate()));

        // The consent record travels with the card response as the second constructor argument,
        // for use when the application is submitted later.
        callback.onSuccess(new SignatureResponseWithHandler(reissueSignatureResponse, record));
      }
    };

    // Runs on the card through IsoDep with the user's PIN; results arrive through
    // cardSignatureCallback above.
    seSignatureManager.signDataAsync(dep, pin, digests, cardSignatureCallback);
  }

  private void startApplyReissue(ResultCallback callback) {
    // Attestation failure marks the error so its first button finishes the app; on success the
    // returned text is ignored and true is reported.
    attestationUseCase.startSafetyNetAttestation(new ResultCallback<String, UsecaseErrorResponse>() {
      @Override
      public void onFailure(UsecaseErrorResponse reissueAttestResponse) {
        Logger.logInfo(TAG, "--- startApplyReissue end (SafetyNetAttestation onFailure) ---");

        reissueAttestResponse.setOverrideButton1Action(UiRequestCode.APP_FINISH);
        callback.onFailure(reissueAttestResponse);
      }

      @Override
      public void onSuccess(String plainText) {
        callback.onSuccess(true);
      }
    });
  }

  public static IssueService create() {
    return new IssueService(PreferencesRepositoryImpl.getInstance(),
      TsmClientRepositoryImpl.getInstance(),
      JpkiAppletRepositoryImpl.getInstance(),
      SpTsmRepositoryImpl.getInstance());
  }

  private void clearSignatureFlag() {
    appSettings.setSignatureCertificateIssueStatus(false);
  }

  /**
   * Resets the user-certificate state: the flag and the biometrics flags are cleared, and auth goes
   * back to PIN.
   */
  private void resetPinSettings() {
    appSettings.setUserCertificateIssueStatus(false);
    appSettings.setAuthMethod(AuthMethodType.PIN);
    appSettings.setBiometricsRegisterStatus(false);
    appSettings.setStopBiometricsStatus(false);
  }

  /**
   * Builds the signed application from the consent record and the certificate and digest strings,
   * with digest parameter "1". The JWT hash must already be cached; null or empty ends with
   * EA0144_0104 and no request is sent.
   */
  public void applyIssue(IssueTargetType target, String certificate, String digest, ApplicationConsentRecord record, ResultCallback<Boolean, JpkiResult> callback) {
    ApplicationRecord applicationData = new ApplicationRecord(record);
    DigitalSignatureRecord digitalSignatureData = new DigitalSignatureRecord(certificate);
    DigestParam digestParam = new DigestParam(digest, "1");
    String jwt = CacheRepositoryImpl.getInstance().getJwtHash();

    if (jwt == null || jwt.isEmpty()) {
      Logger.logInfo(TAG, "--- applyIssue end (jwt is null or empty) ---");
      callback.onFailure(new JpkiResult(false, new UsecaseErrorResponse(ErrorCodeMessage.EA0144_0104)));
      return;
    }

    SignedApplicationJwt signedJwt = new SignedApplicationJwt(
            applicationData,
            digitalSignatureData,
            digestParam,
            ByteArrayUtils.toHexString(jwt));

    executeReissue(target, signedJwt, callback);
  }

  /**
   * Sends the signed application via spTsmRepository.requestCardUnlock and turns the API outcome
   * into one callback call: a mapped error on API failure, or a result-code switch on success.
   */
  public void executeReissue(IssueTargetType target, SignedApplicationJwt jwt, ResultCallback<Boolean, JpkiResult> callback) {
    ApiCallback requestReissueCallback = new ApiCallback<GroupReceptionResponse>() {
      @Override
      public void onFailure(SpTsmApiError rangeApiError) {
        Logger.logInfo(TAG, "--- executeReissue end (requestReissue onFailure) ---");

        // EA0122_0322 is kept unless the error has a body with details, its code is SERVER_ERROR
        // and the HTTP status is 409.
        ErrorCodeMessage errorCodeMessage = ErrorCodeMessage.EA0122_0322;
        if (rangeApiError.getErrorBody() != null && rangeApiError.getErrorBody().getDetails() != null) {
          if (rangeApiError.getErrorCode() == SpTsmErrorCode.SERVER_ERROR && rangeApiError.getHttpStatus() == 409) {
            final List<TsmErrorDetail> errors = rangeApiError.getErrorBody().getDetails();
            // Details are scanned in order and the first listed code decides. Example: details
            // [w.sp.bc.8044, w.sp.bc.8032] stop at the first entry and give EA0121_0323, while
            // details with none of the six listed codes keep EA0122_0322.
            for (TsmErrorDetail error : errors) {
              if (TextUtils.equals(error.getCode(), "w.sp.bc.8032")
                      || TextUtils.equals(error.getCode(), "w.sp.bc.8033")
                      || TextUtils.equals(error.getCode(), "w.sp.bc.8034")) {
                errorCodeMessage = ErrorCodeMessage.EA0122_0326;
                break;
              } else if (TextUtils.equals(error.getCode(), "w.sp.bc.8044")) {
                errorCodeMessage = ErrorCodeMessage.EA0121_0323;
                break;
              } else if (TextUtils.equals(error.getCode(), "w.sp.bc.8008")) {
                errorCodeMessage = ErrorCodeMessage.EA0121_0328;
                break;
              } else if (TextUtils.equals(error.getCode(), "w.sp.bc.8015")) {
                errorCodeMessage = ErrorCodeMessage.EA0144_0103;
                break;
              }
            }
          }
        }
        callback.onFailure(new JpkiResult(false, rangeApiError.toUsecaseErrorResponse(errorCodeMessage)));
      }

      @Override
      public void onSuccess(GroupReceptionResponse result) {
        // A null response counts as failure with EA0121_0313; the code below also requires
        // getResponseInfo() to be non-null.
        if (result == null) {
          Logger.logInfo(TAG, "--- executeReissue end (requestReissue response is null) ---");
          callback.onFailure(new JpkiResult(false, new UsecaseErrorResponse(ErrorCodeMessage.EA0121_0313)));
          return;
        }

        // The reception entry is written for "0000" and "0001" alike, before the switch below
        // decides the outcome, so "0001" records it even though it is reported as a failure.
        if (TextUtils.equals("0000", result.getResponseInfo().getResultCode())
          || TextUtils.equals("0001", result.getResponseInfo().getResultCode())) {
          sendReissueRequest(target, result.getResponseInfo().getApplicationReceptionNumber());
        }

        // The notification is scheduled for every non-null response, whatever the result code, on
        // a new cached pool instead of the service executor, so it does not delay the callback.
        Executors.newCachedThreadPool().submit(() -> this.scheduleNotification(result));

        // Only "0000" succeeds; each other listed code fails with its own message, and "0003" also
        // sends the first button back to the mobile certificate settings.
        switch (result.getResponseInfo().getResultCode()) {
          case "0000":
            // After a successful reissue the issue flags for the chosen target are cleared; a
            // user-certificate target also switches auth back to PIN and clears both biometrics
            // flags through resetPinSettings.
            switch (target) {
              case USER_CERTIFICATE:
                resetPinSettings();
                break;

              case SIGNATURE_CERTIFICATE:
                clearSignatureFlag();
                break;

              case BOTH:
                clearSignatureFlag();
                resetPinSettings();
                break;
            }

            callback.onSuccess(true);
            break;

          case "0001":
            Logger.logInfo(TAG, "--- executeReissue end (requestIssue response 0001) ---");

            callback.onFailure(new JpkiResult(false, new UsecaseErrorResponse(ErrorCodeMessage.EA0121_0120)));
            break;

          case "0002":
            Logger.logInfo(TAG, "--- executeReissue end (requestReissue response 0002) ---");

            callback.onFailure(new JpkiResult(false, new UsecaseErrorResponse(ErrorCodeMessage.EA0121_0158)));
            break;

          case "0003":
            Logger.logInfo(TAG, "--- executeReissue end (requestReissue response 0003) --- ");

            UsecaseErrorResponse errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0121_0325);
            errorResponse.setOverrideButton1Action(UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT);

            callback.onFailure(new JpkiResult(false, errorResponse));
            break;


          default: // unreachable
            Logger.logInfo(TAG, "--- executeReissue unreachable ---");
            callback.onFailure(new JpkiResult(false, new UsecaseErrorResponse(ErrorCodeMessage.EA0121_0313)));
        }
      }

      // Uses a fresh default CertificateIssueUsecase rather than the certificateIssueUsecase
      // field, keyed by the reception number of the response.
      private void scheduleNotification(GroupReceptionResponse response) {
        CertificateIssueUsecase.createDefault().scheduleNotificationNow(response.getResponseInfo().getApplicationReceptionNumber());
      }
    };
    spTsmRepository.requestCardUnlock(jwt, requestReissueCallback);
  }

  /**
   * Clears only the issue-status flags for the target; unlike resetPinSettings it leaves the auth
   * method and biometrics flags untouched.
   */
  public void selectReissueTarget(IssueTargetType target) {
    switch (target) {
      case USER_CERTIFICATE:
        appSettings.setUserCertificateIssueStatus(false);
        break;

      case SIGNATURE_CERTIFICATE:
        appSettings.setSignatureCertificateIssueStatus(false);
        break;

      case BOTH:
        appSettings.setSignatureCertificateIssueStatus(false);
        appSettings.setUserCertificateIssueStatus(false);
        break;

      default: // unreachable
        Logger.logInfo(TAG, "--- selectReIssueTarget unreachable ---");
        break;
    }
  }

  /**
   * Second step: the SignatureResponseWithHandler from reissueSignatureAsync is unpacked on the
   * executor and submitted through applyIssue.
   */
  public void issueAsync(IssueTargetType target, SignatureResponseWithHandler reissueSignature, ResultCallback<Boolean, JpkiResult> callback) {
    executor.execute(() -> {
      reissueWithCertificate(reissueSignature, target, callback);
    });
  }

  /**
   * Runs requestReissueSignature on the executor, so the card I/O stays off the caller's thread;
   * success delivers the SignatureResponseWithHandler that issueAsync takes.
   */
  public void reissueSignatureAsync(IsoDep dep, String pin, IssueTargetType target, ResultCallback<SignatureResponseWithHandler, JpkiResult> callback) {
    executor.execute(() -> {
      requestReissueSignature(callback, target, dep, pin);
    });
  }

  /**
   * Attestation step on the executor; success reports true, and failure passes on an
   * UsecaseErrorResponse whose first button finishes the app.
   */
  public void startApplyReissueAsync(ResultCallback<Boolean, UsecaseErrorResponse> callback) {
    executor.execute(() -> {
      startApplyReissue(callback);
    });
  }
}
