package app.issuance.usecase;

import app.core.ResultCallback;

import app.common.HexUtil;
import app.common.Logger;

import app.request2.ApplicationConsentBody;
import app.request2.DigestParam;
import app.request2.DigitalSignatureRecord;
import app.request2.FullConsentRecord;
import app.request2.SignedApplicationBody;

import app.util3.ByteArrayUtils;

import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.model.SignatureBusinessResponse;

/**
 * Last link of the signing chain: it turns the card signature result into a signed application
 * body. It wraps the stored consent record, the joined signatures and the certificate, then hands
 * the body to the caller. The caller's callback is reached through commitmentCallback and
 * challengeCallback.
 */
class SignatureCallback implements ResultCallback<SignatureBusinessResponse, SignatureBusinessResponse> {

    final CommitmentCallback commitmentCallback;
    final FullConsentRecord consent;

    SignatureCallback(CommitmentCallback commitmentCallback, FullConsentRecord consent) {
        this.commitmentCallback = commitmentCallback;
        this.consent = consent;
    }

    @Override
    public void onSuccess(SignatureBusinessResponse result) {
        // 同意ファイル
        ApplicationConsentBody applicationConsentBody = new ApplicationConsentBody(consent);

        // 電子署名データ
        DigitalSignatureRecord digitalSignature = new DigitalSignatureRecord(ByteArrayUtils.joinHexArrays(result.getBusinessResult().getSession().getSignatures()));

        // The certificate is sent as hex together with the fixed "1" parameter.
        DigestParam digestParam = new DigestParam(HexUtil.toHexString(result.getBusinessResult().getSession().getCert()), "1");

        SignedApplicationBody signedApplicationBody = new SignedApplicationBody(
                applicationConsentBody,
                digitalSignature,
                digestParam);

        commitmentCallback.challengeCallback.callback.onSuccess(signedApplicationBody);
    }

    @Override
    public void onFailure(SignatureBusinessResponse errorResponse) {
        Logger.logInfo(CertificateIssueUsecase.getTag(), "--- retryApplyStoringCertificate end (getCertAndSignatureForCardSignatureCert onFailure) ---");
        errorResponse.getErrorResponse().setOverrideButton1Action(UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT);
        commitmentCallback.challengeCallback.callback.onFailure(errorResponse.getErrorResponse());
    }
}
