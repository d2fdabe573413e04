package app.issuance.usecase;

import android.nfc.tech.IsoDep;

import app.core.ResultCallback;
import app.common.Logger;

import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;

/**
 * First link of the signing chain. It keeps the reception number, NFC connection and PIN for
 * CommitmentCallback and SignatureCallback to read later, through its fields. Its success result
 * is ignored and only starts the challenge request.
 */
class ChallengeCallback implements ResultCallback<String, UsecaseErrorResponse> {
    final CertificateIssueUsecase usecase;
    final ResultCallback callback;
    final String receptionNumber;
    final IsoDep isoDep;
    final String pin;

    ChallengeCallback(CertificateIssueUsecase usecase,
                      ResultCallback callback,
                      String receptionNumber,
                      IsoDep isoDep,
                      String pin){
        this.usecase = usecase;
        this.callback = callback;
        this.receptionNumber = receptionNumber;
        this.isoDep = isoDep;
        this.pin = pin;
    }

    @Override
    public void onSuccess(String result) {
        // チャレンジ取得
        CertificateIssueUsecase.getCardSigner(usecase).requestChallenge(new CommitmentCallback(this));
    }

    /**
     * The error is passed on after its first button is pointed at the mobile certificate settings
     * screen.
     */
    @Override
    public void onFailure(UsecaseErrorResponse errorResponse) {
        Logger.logInfo(CertificateIssueUsecase.getTag(), "--- retryApplyStoringCertificate end (generateCommitment onFailure) ---");
        errorResponse.setOverrideButton1Action(UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT);
        callback.onFailure(errorResponse);
    }
}
