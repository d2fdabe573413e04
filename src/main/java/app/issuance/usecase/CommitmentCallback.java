package app.issuance.usecase;

import app.core.ResultCallback;

import app.common.HexUtil;
import app.common.Logger;

import app.request2.FullConsentRecord;

import app.util3.CryptoUtils;
import app.util3.JsonUtils;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

/**
 * Builds the consent record once the challenge request succeeds, hashes it and asks the card to
 * sign. There are two checks first: the SE app id must be present, and so must a cached
 * commitment. The signing result goes to SignatureCallback, along with this consent record. Every
 * failure ends the chain at the caller's ResultCallback.
 */
class CommitmentCallback implements ResultCallback<String, UsecaseErrorResponse> {

    final ChallengeCallback challengeCallback;

    CommitmentCallback(ChallengeCallback challengeCallback) {
        this.challengeCallback = challengeCallback;
    }

    @Override
    public void onSuccess(String result) {
        // SE ID の確認
        if (CertificateIssueUsecase.getSeIdProvider(challengeCallback.usecase).getAppId() == null) {
            Logger.logInfo(CertificateIssueUsecase.getTag(), "--- generateCommitment end (seId is null) ---");
            UsecaseErrorResponse usecaseErrorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0176);
            challengeCallback.callback.onFailure(usecaseErrorResponse);
            return;
        }

        // コミットメント取得
        byte[] commitment = CertificateIssueUsecase.getCommitmentSource(challengeCallback.usecase).getCachedCommitment();

        if (commitment == null) {
            Logger.logInfo(CertificateIssueUsecase.getTag(), "--- retryApplyStoringCertificate end (commitment is null) ---");
            UsecaseErrorResponse usecaseErrorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0164);
            challengeCallback.callback.onFailure(usecaseErrorResponse);
            return;
        }

        // 同意ファイル情報の作成
        FullConsentRecord consentInfo = new FullConsentRecord(
                "1",
                CertificateIssueUsecase.getSeIdProvider(challengeCallback.usecase).getAppId(),
                challengeCallback.receptionNumber,
                HexUtil.toHexString(commitment),
                CertificateIssueUsecase.getIssueStateStore(challengeCallback.usecase).getAuthTokens().getIssueTargetType(challengeCallback.receptionNumber).toProcessTarget(),
                HexUtil.toHexString(ApplicationState.getAppContext().getString(R.string.attestation_issue_consent_message).getBytes()),
                CertificateIssueUsecase.getRemoteApi(challengeCallback.usecase).getChallenge()
        );

        // 同意ファイル情報をJSON→SHA256
        byte[] dataHash;
        List<byte[]> hashList = new ArrayList<>();
        try {
            // The JSON output is hex-decoded before hashing, so toEncodedJson has to return hex
            // text; the result is a SHA-256 DigestInfo, not a bare digest.
            dataHash = CryptoUtils.sha256DigestInfo(HexUtil.fromHexString(
                    JsonUtils.toEncodedJson(consentInfo)));
            // The signer takes a list of hashes, and this flow always sends exactly one.
            hashList.add(dataHash);
        } catch (NoSuchAlgorithmException e) {
            Logger.logInfo(CertificateIssueUsecase.getTag(), "sha256WithDigestInfo() error: " + e);
            UsecaseErrorResponse usecaseErrorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0123_0176);
            // A missing algorithm gets a close-only button, while the other failures send the user
            // back to the settings screen.
            usecaseErrorResponse.setOverrideButton1Action(UiRequestCode.ONLY_CLOSE_DIALOG);
            challengeCallback.callback.onFailure(usecaseErrorResponse);
            return;
        }

        // 電子署名データ作成
        CertificateIssueUsecase.getCardSigner(challengeCallback.usecase).signDataAsync(challengeCallback.isoDep, challengeCallback.pin, hashList, new SignatureCallback(this, consentInfo));
    }

    @Override
    public void onFailure(UsecaseErrorResponse errorResponse) {
        Logger.logInfo(CertificateIssueUsecase.getTag(), "--- retryApplyStoringCertificate end (getChallenge onFailure) ---");
        errorResponse.setOverrideButton1Action(UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT);
        challengeCallback.callback.onFailure(errorResponse);
    }
}
