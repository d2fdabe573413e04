package qrlogin;

import app.attestation.MpaLoginBase;
import app.core.ResultCallback;
import app.signing.MyNumberUsecase;

import java.util.concurrent.Executors;

import jp.co.renriza.mnb.card.access.usecase.mnb.jpki.CardSignatureResult;
import jp.go.fentaro.jpki.constants.MpaDigitalCertType;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.model.ExternalInterfaceResponse;
import jp.go.fentaro.jpki.model.ProviderNameList;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.mpa.domain.model.login.QRBusinessTicket;
import jp.go.fentaro.mpa.domain.model.login.QRLoginUrlSet;
import jp.go.fentaro.mpa.domain.model.mnbcard.CertificateAndSignatures;

import response.StatusReply;

/**
 * Finishes a QR login: sends the certificate and signature for the ticket to the login finish
 * URL, off the calling thread. Every failure sets the first button action to APP_RESTART, as in
 * the QR signature requests.
 */
public class QrLoginService extends MpaLoginBase {
    /**
     * This is created once, on the first call to getInstance.
     */
    private static QrLoginService instance;

    public static synchronized QrLoginService getInstance() {
        if (instance == null) {
            instance = new QrLoginService();
        }
        return instance;
    }

    /**
     * A card user certificate is sent at once. Any other type first sends a usage notification and
     * goes on only if that succeeds.
     *
     * @param srcMessage the value the combination code is made from, or null
     */
    public void requestLogin(QRBusinessTicket ticket, QRLoginUrlSet urlSet, MpaDigitalCertType digitalCertType,
                             CardSignatureResult userCertificate, byte[] srcMessage,
                             ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse> callback) {
        // The work runs on a new pool thread, not the caller's. The callback is not posted to the
        // main thread here.
        Executors.newCachedThreadPool().submit(() -> {
            // Because the constant is on the left, a null type takes the usage-notification path
            // instead of throwing.
            if (MpaDigitalCertType.DIGITAL_CERT_TYPE_MY_NUMBER_CARD_USER_CERT.equals(digitalCertType)) {
                finishLogin(ticket, urlSet, digitalCertType, userCertificate, srcMessage, callback);
                return;
            }
            MyNumberUsecase.create().submitUsageNotificationAsync(
                    MpaDigitalCertType.convertToSpTsmDigitalCertType(digitalCertType),
                    new ProviderNameList(urlSet.getServiceNameJa(), urlSet.getServiceNameEn()),
                    usageNotificationResult -> {
                        if (usageNotificationResult.isSuccess()) {
                            finishLogin(ticket, urlSet, digitalCertType, userCertificate, srcMessage, callback);
                        } else {
                            // The button override is set on the error before it is passed on, as
                            // on every other failure path.
                            usageNotificationResult.getError().setOverrideButton1Action(UiRequestCode.APP_RESTART);
                            callback.onFailure(usageNotificationResult.getError());
                        }
                    });
        });
    }

    /**
     * userCertificate must not be null, because its certificate and signatures are read without a
     * check.
     */
    private void finishLogin(QRBusinessTicket ticket, QRLoginUrlSet urlSet, MpaDigitalCertType digitalCertType,
                             CardSignatureResult userCertificate, byte[] srcMessage,
                             ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse> callback) {
        requestLoginFinish(ticket, urlSet,
                new CertificateAndSignatures(userCertificate.getCert(), userCertificate.getSignatures()),
                digitalCertType, srcMessage, new ResultCallback<StatusReply, UsecaseErrorResponse>() {
                    @Override
                    public void onSuccess(StatusReply statusReply) {
                        // The cast chooses the String-taking constructor for the null value.
                        callback.onSuccess(new ExternalInterfaceResponse((String) null));
                    }

                    @Override
                    public void onFailure(UsecaseErrorResponse error) {
                        // Failures from the finish request get the same APP_RESTART override as a
                        // failed notification.
                        error.setOverrideButton1Action(UiRequestCode.APP_RESTART);
                        callback.onFailure(error);
                    }
                });
    }
}
