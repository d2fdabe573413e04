/*
 * Runs signature-certificate and user-certificate requests for the login base class, keeping the
 * work off the caller's thread. fetchSignFlow and fetchUserFlow ask the inherited loginRepository
 * which CertificateFlow applies. startSignCertRequest and startUserCertRequest pass their
 * arguments to requestSignCert or requestUserCert on a pooled worker thread. Those methods may
 * first send a usage notification through MyNumberUsecase and then call the inherited
 * requestSignatureFinish or requestTicketFinish. Each certificate request ends in the caller's
 * callback: success as an ExternalInterfaceResponse built from a null string, or failure as the
 * UsecaseErrorResponse with its first button set to restart the app.
 */
package certificate.flow;

import app.attestation.MpaLoginBase;
import app.signing.MyNumberUsecase;

import app.core.ResultCallback;

import java.util.concurrent.Executors;

import jp.co.renriza.mnb.card.access.usecase.mnb.jpki.CardSignatureResult;
import jp.go.fentaro.jpki.constants.CertificateFlow;
import jp.go.fentaro.jpki.constants.MpaDigitalCertType;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.model.ExternalInterfaceResponse;
import jp.go.fentaro.jpki.model.ProviderNameList;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.mpa.domain.model.login.QRBusinessTicket;
import jp.go.fentaro.mpa.domain.model.login.QRSignatureAndInputSupportUrlSet;
import jp.go.fentaro.mpa.domain.model.mnbcard.CertificateAndSignatures;

import response.StatusOutcome;
import response.StatusResult;

public class CertificateFlowController extends MpaLoginBase {
    public static CertificateFlowController newInstance() {
        return new CertificateFlowController();
    }

    /**
     * The status result is not inspected; this runs only from an onSuccess handler, and the caller
     * just receives an empty ExternalInterfaceResponse, with the cast binding the null to a String
     * parameter.
     */
    private void respondSignCert(StatusResult statusResult, ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse> callback) {
        callback.onSuccess(new ExternalInterfaceResponse((String) null));
    }

    /**
     * Same as respondSignCert but for the user-certificate path; statusOutcome is ignored.
     */
    private void respondUserCert(StatusOutcome statusOutcome, ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse> callback) {
        callback.onSuccess(new ExternalInterfaceResponse((String) null));
    }

    /**
     * Submits the repository lookup to a newly created cached thread pool and returns at once, so
     * the callback fires on that worker thread, never on the caller's; only onSuccess is ever
     * called here.
     */
    public void fetchSignFlow(ResultCallback<CertificateFlow, UsecaseErrorResponse> callback) {
        Executors.newCachedThreadPool().submit(() -> {
            final boolean mobileSignCert = this.loginRepository.isSignatureCertificateIssued();

            // Example: isSignatureCertificateIssued() returning false selects CARD_SIGN_CERT, and
            // returning true selects MOBILE_SIGN_CERT.
            callback.onSuccess((mobileSignCert ? CertificateFlow.MOBILE_SIGN_CERT : CertificateFlow.CARD_SIGN_CERT));
        });
    }

    /**
     * Same threading as fetchSignFlow: the callback runs on a worker thread, and only onSuccess is
     * used.
     */
    public void fetchUserFlow(ResultCallback<CertificateFlow, UsecaseErrorResponse> callback) {
        Executors.newCachedThreadPool().submit(() -> {
            final boolean userCertEnabled = this.loginRepository.isUserCertificateIssued();

            // When user certificates are enabled the flow comes from getUserCertFlow(); otherwise the
            // card user flow is used.
            callback.onSuccess(userCertEnabled ? this.getUserCertFlow() : CertificateFlow.CARD_USER_CERT);
        });
    }

    /**
     * Only schedules the work and returns immediately; the result arrives through callback later.
     * requestSignCert takes the certificate type first, so the arguments are reordered in the call
     * below.
     */
    public void startSignCertRequest(
            QRBusinessTicket businessTicket,
            QRSignatureAndInputSupportUrlSet urlSet,
            MpaDigitalCertType digitalCertType,
            CardSignatureResult userCertificate,
            byte[] revisionInfoHashPayload,
            ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse> callback
    ) {
        Executors.newCachedThreadPool().submit(() -> {
            this.requestSignCert(
                    digitalCertType,
                    businessTicket,
                    urlSet,
                    userCertificate,
                    revisionInfoHashPayload,
                    callback

            );
        });
    }

    /**
     * Schedules requestUserCert on a new cached-pool thread and returns at once; requestUserCert
     * lists its parameters in a different order (callback third), so keep the mapping below in
     * step when changing either signature.
     */
    public void startUserCertRequest(
            QRBusinessTicket businessTicket,
            QRSignatureAndInputSupportUrlSet urlSet,
            MpaDigitalCertType digitalCertType,
            CardSignatureResult userCertificate,
            ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse> callback
    ) {
        Executors.newCachedThreadPool().submit(() -> {
            this.requestUserCert(
                    digitalCertType,
                    urlSet,
                    callback,
                    businessTicket,
                    userCertificate
            );
        });
    }

    /**
     * Card user certificates go straight to requestSignatureFinish, and every other type must
     * first pass a usage notification. userCertificate must be non-null on both paths because its
     * certificate and signatures are copied into CertificateAndSignatures.
     */
    private void requestSignCert(
            MpaDigitalCertType digitalCertType,
            QRBusinessTicket ticket,
            QRSignatureAndInputSupportUrlSet urlSet,
            CardSignatureResult userCertificate,
            byte[] revisionInfoHashPayload,
            ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse> callback
    ) {
        if (MpaDigitalCertType.DIGITAL_CERT_TYPE_MY_NUMBER_CARD_USER_CERT.equals(digitalCertType)) {
            // 個人番号カードの場合
            this.requestSignatureFinish(
                    ticket,
                    urlSet,
                    new CertificateAndSignatures(userCertificate.getCert(), userCertificate.getSignatures()),
                    digitalCertType,
                    revisionInfoHashPayload,
                    new ResultCallback<StatusResult, UsecaseErrorResponse>() {
                        @Override
                        public void onSuccess(StatusResult statusResult) {
                            respondSignCert(statusResult, callback);
                        }

                        @Override
                        public void onFailure(UsecaseErrorResponse error) {
                            // The override is set in place on the received error object, so the
                            // caller sees the changed button action on the same instance.
                            error.setOverrideButton1Action(UiRequestCode.APP_RESTART);
                            callback.onFailure(error);
                        }
                    }
            );
        } else {
            // それ以外の場合は利用通知
            MyNumberUsecase
                    .create()
                    .submitUsageNotificationAsync(
                            MpaDigitalCertType.convertToSpTsmDigitalCertType(digitalCertType),
                            new ProviderNameList(urlSet.getServiceNameJa(), urlSet.getServiceNameEn()),
                            usageNotificationResult -> {
                                // The notification reports the certificate type converted to its
                                // SpTsm form and the Japanese and English service names from
                                // urlSet. This lambda runs on whatever thread the asynchronous
                                // notification completes on, and a failed notification means no
                                // certificate request is sent for this attempt.
                                if (usageNotificationResult.isSuccess()) {
                                    // 利用通知が成功した場合 証明書リクエスト
                                    this.requestSignatureFinish(
                                            ticket,
                                            urlSet,
                                            new CertificateAndSignatures(userCertificate.getCert(), userCertificate.getSignatures()),
                                            digitalCertType,
                                            revisionInfoHashPayload,
                                            new ResultCallback<StatusResult, UsecaseErrorResponse>() {
                                                @Override
                                                public void onSuccess(StatusResult statusResult) {
                                                    respondSignCert(statusResult, callback);
                                                }

                                                @Override
                                                public void onFailure(UsecaseErrorResponse error) {
                                                    error.setOverrideButton1Action(UiRequestCode.APP_RESTART);
                                                    callback.onFailure(error);
                                                }
                                            }
                                    );
                                } else {
                                    // 利用通知が失敗した場合 アプリ再起動のエラーを返す
                                    usageNotificationResult.getError().setOverrideButton1Action(UiRequestCode.APP_RESTART);
                                    callback.onFailure(usageNotificationResult.getError());
                                }
                            }
                    );
        }
    }

    /**
     * The split is the reverse of requestSignCert's: only the smartphone-signature type needs a
     * usage notification before requestTicketFinish, and all other types, card types included,
     * call it directly.
     */
    private void requestUserCert(
            MpaDigitalCertType digitalCertType,
            QRSignatureAndInputSupportUrlSet urlSet,
            ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse> callback,
            QRBusinessTicket businessTicket,
            CardSignatureResult userCertificate)
    {
        if (MpaDigitalCertType.DIGITAL_CERT_TYPE_SMARTPHONE_SIGNATURE.equals(digitalCertType)) {
            // スマホ署名用の場合 利用通知
            MyNumberUsecase
                    .create()
                    .submitUsageNotificationAsync(
                            MpaDigitalCertType.convertToSpTsmDigitalCertType(digitalCertType),
                            new ProviderNameList(urlSet.getServiceNameJa(), urlSet.getServiceNameEn()),
                            usageNotificationResult -> {
                                if (usageNotificationResult.isSuccess()) {
                                    // 利用通知が成功した場合 ユーザ証明書リクエスト
                                    requestTicketFinish(
                                            businessTicket,
                                            urlSet,
                                            new CertificateAndSignatures(userCertificate.getCert(), userCertificate.getSignatures()),
                                            digitalCertType,
                                            new ResultCallback<StatusOutcome, UsecaseErrorResponse>() {
                                                @Override
                                                public void onSuccess(StatusOutcome statusOutcome) {
                                                    respondUserCert(statusOutcome, callback);
                                                }

                                                @Override
                                                public void onFailure(UsecaseErrorResponse error) {
                                                    error.setOverrideButton1Action(UiRequestCode.APP_RESTART);
                                                    callback.onFailure(error);
                                                }
                                            }
                                    );
                                } else {
                                    // 利用通知が失敗した場合 アプリ再起動のエラーを返す
                                    usageNotificationResult.getError().setOverrideButton1Action(UiRequestCode.APP_RESTART);
                                    callback.onFailure(usageNotificationResult.getError());
                                }
                            }
                    );
        } else {
            // Types other than the smartphone signature skip the notification entirely, so this
            // path makes no MyNumberUsecase call.
            this.requestTicketFinish(
                    businessTicket,
                    urlSet,
                    new CertificateAndSignatures(userCertificate.getCert(), userCertificate.getSignatures()),
                    digitalCertType,
                    new ResultCallback<StatusOutcome, UsecaseErrorResponse>() {
                        @Override
                        public void onSuccess(StatusOutcome statusOutcome) {
                            respondUserCert(statusOutcome, callback);
                        }

                        @Override
                        public void onFailure(UsecaseErrorResponse error) {
                            error.setOverrideButton1Action(UiRequestCode.APP_RESTART);
                            callback.onFailure(error);
                        }
                    }
            );
        }
    }
}
