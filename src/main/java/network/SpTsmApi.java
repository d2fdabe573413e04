package network;

import api.response.AppletInitialSettingResponse;
import api.response.AppletInstallResponse;
import api.response.BaseResultResponse;
import api.response.BooleanResultResponse;
import api.response.ChallengeResponse;
import api.response.DetailedLinkageResponse;
import api.response.GroupReceptionResponse;
import api.response.IssueStatusResponse;
import api.response.LinkageResponse;
import api.response.NonceResponse;
import api.response.PasswordUnlockResponse;
import api.response.PinUnlockResponse;
import api.response.ProcessResponse;
import api.response.ProcessingResponse;
import api.response.ResultCodeOnlyResponse;
import api.response.ResultCodeResponse;
import api.response.ResultOnlyResponse;
import api.response.TargetWrapperResponse;
import api.response.TemporaryPasswordResponse;
import api.response.TemporaryPinResponse;
import api.response.WrapperResponse;

import app.request2.ApplicationInfoEnvelope;
import app.request2.ApplicationReceptionPair;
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

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * SP-TSM の REST API。各APIは JSON のリクエストボディを POST し、JSON のレスポンスを返す。
 * パスはベースURL(RequestConfig の URL)からの相対パス。
 */
public interface SpTsmApi {

    /** チャレンジ要求 */
    @POST("challenge")
    Call<ChallengeResponse> requestChallenge(@Body SeIdentityOnly body);

    /** 発行状況照会 */
    @POST("issue/status")
    Call<IssueStatusResponse> queryIssueStatus(@Body ApplicationReceptionPair body);

    /** 利用可否情報設定 */
    @POST("availability")
    Call<ProcessResponse> setAvailabilityInformation(@Body ProcessRecord body);

    /** ナンス要求 */
    @POST("nonce")
    Call<NonceResponse> requestNonce(@Body SeIdentityPairRecord body);

    /** アプレット削除 */
    @POST("applet/delete")
    Call<LinkageResponse> deleteApplet(@Body SeIdentityPair body);

    /** アプレットインストール */
    @POST("applet/install")
    Call<AppletInstallResponse> installApplet(@Body DeviceTokenRecord body);

    /** 仮PIN設定 */
    @POST("pin/temporary")
    Call<TemporaryPinResponse> setTemporaryPin(@Body ProcessRecordWithId body);

    /** 仮パスワード設定 */
    @POST("password/temporary")
    Call<TemporaryPasswordResponse> setTemporaryPassword(@Body ProcessRecordWithId body);

    /** リモート失効(副) */
    @POST("revocation/remote/secondary")
    Call<ResultCodeOnlyResponse> remoteRevocationSecondary(@Body ApplicationReceptionRecord body);

    /** 電子証明書格納 */
    @POST("certificate/store")
    Call<WrapperResponse> storeDigitalCertificate(@Body SignedApplicationBody body);

    /** JWT要求 */
    @POST("jwt")
    Call<BooleanResultResponse> requestJwt(@Body JwtRecord body);

    /** パスワードロック解除 */
    @POST("password/unlock")
    Call<PasswordUnlockResponse> unlockPassword(@Body ProcessRecordWithId body);

    /** 確認 */
    @POST("confirm")
    Call<ResultCodeResponse> confirm(@Body CertificateSerialRecord body);

    /** 処理結果取得 */
    @POST("process/result")
    Call<DetailedLinkageResponse> getProcessingResult(@Body DispatchRecord body);

    /** 発行申請 */
    @POST("issue")
    Call<GroupReceptionResponse> requestIssue(@Body SignedApplicationEnvelope body);

    /** 処理開始 */
    @POST("process/start")
    Call<ProcessingResponse> startProcessing(@Body ProcessReceiptRecord body);

    /** PIN・パスワード初期化 */
    @POST("pinpassword/initialize")
    Call<WrapperResponse> initializePinPassword(@Body ApplicationInfoEnvelope body);

    /** 一時保留解除 */
    @POST("hold/release")
    Call<WrapperResponse> releaseTemporaryHold(@Body ApplicationInfoEnvelope body);

    /** PINロック通知 */
    @POST("pin/lock")
    Call<BaseResultResponse> notifyPinLock(@Body CertificateJwtRecord body);

    /** 失効申請 */
    @POST("revocation")
    Call<WrapperResponse> requestRevocation(@Body ApplicationInfoEnvelope body);

    /** PINロック解除 */
    @POST("pin/unlock")
    Call<PinUnlockResponse> unlockPin(@Body ProcessRecordWithId body);

    /** 再発行申請 */
    @POST("reissue")
    Call<GroupReceptionResponse> reissueRequest(@Body SignedApplicationJwt body);

    /** リモート失効 */
    @POST("revocation/remote")
    Call<TargetWrapperResponse> remoteRevocation(@Body SignedConsentBody body);

    /** 利用通知 */
    @POST("usage")
    Call<ResultOnlyResponse> notifyUsage(@Body DigitalCertificateRecord body);

    /** アプレット初期設定 */
    @POST("applet/setup")
    Call<AppletInitialSettingResponse> setupApplet(@Body SeIdentityRecord body);
}
