/*
 * Drives the card and smartphone certificate flows behind external cooperation requests. A typical
 * request posts a tagged status event, starts an asynchronous use case, and in its callback stores
 * the returned response in the shared ExternalInterfaceParameter. Most successful paths then also
 * post that response on the result stream. All flow state lives in the parameter given to
 * setParameter, and nearly every method dereferences it, so setParameter must come first. Stored
 * data feeds later steps: basic info read from the card is sent by sendPersonalFourInformation,
 * and provider names from the stored response go into the signing and login calls. The screen flow
 * type selects the backend to call and the URL-set type each result is cast to.
 */
package app.cardflow;

import app.attestation.SeSignatureManager;
import app.common.Logger;
import app.flow2.CardCertFlow;
import app.pelvevo.urlscheme.CertificateFlowUsecase;
import app.signing.MyNumberUsecase;
import app.site.SiteUrlProvider;

import android.nfc.tech.IsoDep;
import android.util.Base64;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.core.ResultCallback;

import certificate.flow.CertificateFlowController;

import combination.CombinationInput;

import cooperation.CooperationService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.renriza.mnb.card.access.usecase.mnb.jpki.CardSignatureResult;
import jp.go.fentaro.jpki.constants.BasicInfoAcquisitionDestinationType;
import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.jpki.constants.MpaDigitalCertType;
import jp.go.fentaro.jpki.constants.TerminalStatus;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.model.BasicInfoEntity;
import jp.go.fentaro.jpki.model.ExternalInterfaceParameter;
import jp.go.fentaro.jpki.model.ExternalInterfaceResponse;
import jp.go.fentaro.jpki.model.ProviderNameList;
import jp.go.fentaro.jpki.model.SignatureBusinessResponse;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.ui.base.ConsumableEvent;
import jp.go.fentaro.jpki.viewmodel.common.ViewModelStatus;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.model.login.QRBusinessTicket;
import jp.go.fentaro.mpa.domain.model.login.QRLoginUrlSet;
import jp.go.fentaro.mpa.domain.model.login.QRSignatureAndInputSupportUrlSet;
import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

import jpki.app.JpkiResult;

import qrlogin.QrLoginService;

public class CardFlowViewModel extends BaseCardViewModel {

    /**
     * Separate from the base class tag, which is private, so log lines here carry this subclass's
     * name.
     */
    private static final String LOG_TAG = CardFlowViewModel.class.getSimpleName();

    //外部I/F用パラメータ
    private ExternalInterfaceParameter parameter;
    //外部I/Fレスポンス
    private final MutableLiveData<ConsumableEvent<ExternalInterfaceResponse>> resultLiveData = new MutableLiveData<>();
    /**
     * Read-only view of the result stream that screens observe for the final external response; it
     * is written only by the success paths that post it explicitly.
     */
    public final LiveData<ConsumableEvent<ExternalInterfaceResponse>> result = resultLiveData;
    //キャンセルorエラー時の動作フラグ
    private boolean failed = false;
    //署名業務レスポンス
    protected SignatureBusinessResponse signatureBusinessResponse;
    //署名処理結果コード
    protected SignatureBusinessResponse.SignatureResultCode signatureResultCode = SignatureBusinessResponse.SignatureResultCode.NO_ERROR;

    /**
     * 認証失敗通知
     */
    public void notifyAuthenticateFailed(TerminalStatus terminalStatus) {
        // Loading is posted before the asynchronous call, and both outcomes reuse the same tag so
        // observers can pair them with this request.
        statusLiveData.postValue(ViewModelStatus.loading().setMessage("TAG_NOTIFY_AUTHENTICATE_FAILED").toEvent());
        CertificateFlowUsecase.createDefault().startTerminalStatusFlow(getUrlSchemeParameter(), terminalStatus, new ResultCallback<ExternalInterfaceResponse, JpkiResult>() {
            @Override
            public void onSuccess(ExternalInterfaceResponse externalInterfaceResponse) {
                // The response is stored in the shared parameter but not posted on the result
                // stream; only the status event reaches observers.
                setExternalInterfaceResponse(externalInterfaceResponse);
                statusLiveData.postValue(ViewModelStatus.success().setMessage("TAG_NOTIFY_AUTHENTICATE_FAILED").toEvent());
            }

            @Override
            public void onFailure(JpkiResult result) {
                // The error carried by the JpkiResult becomes the failure payload shown to the
                // user.
                statusLiveData.postValue(ViewModelStatus.fail(result.getError()).setMessage("TAG_NOTIFY_AUTHENTICATE_FAILED").toEvent());
            }
        });
    }

    /**
     * キャンセルorエラー通知
     */
    public void cancelAuthentication(URLSchemeParameter urlSchemeParameter, TerminalStatus terminalStatus) {
        // The cancel request posts loading first; its completion callback posts the matching
        // success event.
        statusLiveData.postValue(ViewModelStatus.loading().setMessage("TAG_NOTIFY_CANCEL_OR_ERROR").toEvent());
        CooperationService.getInstance().cancelFlow(urlSchemeParameter, terminalStatus, this::notifyCancelOrError);
    }

    /**
     * Ignores the result entirely, so the loading state ends with success whatever the cancel
     * request returned.
     */
    private void notifyCancelOrError(JpkiResult result) {
        statusLiveData.postValue(ViewModelStatus.success().setMessage("TAG_NOTIFY_CANCEL_OR_ERROR").toEvent());
    }

    /**
     * 4情報取得
     */
    public void getPersonalFourInformation(MjpkiScreenFlowType flowType, IsoDep isoDep, String pin) {
        statusLiveData.postValue(ViewModelStatus.loading().setMessage("TAG_GET_PERSONAL_FOUR_INFORMATION").toEvent());

        // The card issue number is read first only when the URL-scheme parameter sets the
        // combination flag and the flow is browser cooperation. App cooperation, and requests
        // without the flag, go straight to reading basic info.
        if (getUrlSchemeParameter().getCombinationFlag()
                && !flowType.isAppCooperation()) {
            //組み合わせフラグ有効かつブラウザ連携の場合
            CooperationService.getInstance().readCombinationInput(isoDep, new ResultCallback<CombinationInput, SignatureBusinessResponse>() {
                // The combination value arrives as Base64 text and is decoded with NO_WRAP before
                // being stored as the card issue number. Basic info is read only after that, so
                // both values are in the parameter when sendPersonalFourInformation runs.
                @Override
                public void onSuccess(CombinationInput combinationInput) {
                    //内部状態保存
                    setCardIssueNumber(Base64.decode(combinationInput.getValue(), Base64.NO_WRAP));
                    //4情報取得へ
                    acquireBasicInfoForFlow(flowType, isoDep, pin, "TAG_GET_PERSONAL_FOUR_INFORMATION");
                }

                @Override
                public void onFailure(SignatureBusinessResponse signatureBusinessResponse) {
                    // The failure code is kept for getSignatureResultCode, and basic info is not
                    // read in this case.
                    signatureResultCode = signatureBusinessResponse.getResultCode();
                    statusLiveData.postValue(ViewModelStatus.fail(signatureBusinessResponse.getErrorResponse())
                            .setMessage("TAG_GET_PERSONAL_FOUR_INFORMATION").toEvent());
                }
            });
        } else {
            //それ以外の場合
            acquireBasicInfoForFlow(flowType, isoDep, pin, "TAG_GET_PERSONAL_FOUR_INFORMATION");
        }

    }

    /**
     * 4情報送信
     */
    public void sendPersonalFourInformation() {
        statusLiveData.postValue(ViewModelStatus.loading().setMessage("TAG_SEND_PERSONAL_FOUR_INFORMATION").toEvent());
        // Sends whatever basic info and card issue number are stored at this moment;
        // getBasicInfoEntity returns null if no response has been stored. On success, the
        // service's response replaces the stored one and is posted on both streams.
        CooperationService.getInstance().sendBasicInfo(getUrlSchemeParameter(), getBasicInfoEntity(), getCardIssueNumber(), new ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(ExternalInterfaceResponse externalInterfaceResponse) {
                setExternalInterfaceResponse(externalInterfaceResponse);
                statusLiveData.postValue(ViewModelStatus.success().setMessage("TAG_SEND_PERSONAL_FOUR_INFORMATION").toEvent());
                resultLiveData.postValue(externalInterfaceResponse.toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                statusLiveData.postValue(ViewModelStatus.fail(error).setMessage("TAG_SEND_PERSONAL_FOUR_INFORMATION").toEvent());
            }
        });
    }

    /**
     * Posts success at once and re-emits the stored response. With nothing stored, a response
     * built from an empty string is posted, so observers still receive a result event.
     */
    public void resendAfterCardDisconnect() {
        statusLiveData.postValue(ViewModelStatus.success().setMessage("TAG_GET_PERSONAL_FOUR_INFORMATION_AFTER_DISCONNECT_CARD").toEvent());
        if (getExternalInterfaceResponse() != null) {
            resultLiveData.postValue(getExternalInterfaceResponse().toEvent());
        } else {
            ExternalInterfaceResponse externalInterfaceResponse = new ExternalInterfaceResponse("");
            resultLiveData.postValue(externalInterfaceResponse.toEvent());
        }
    }

    /**
     * スマートフォン利用者証明用4情報取得
     */
    public void acquireBasicInfoFromSmartphone(MjpkiScreenFlowType screenFlowType, byte[] httpsCookie, String tag) {
        // The app-cooperation flag is passed to the service, and the same flag later picks the
        // acquisition destination recorded on the returned entity.
        CooperationService.getInstance().acquireBasicInfoFromSmartphone(getUrlSchemeParameter(), httpsCookie, screenFlowType.isAppCooperation(), new ResultCallback<BasicInfoEntity, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(BasicInfoEntity basicInfoEntity) {
                // Records that the info came from the smartphone. App cooperation gives
                // APP_COOPERATION_SMART_PHONE, and browser cooperation gives
                // BROWSER_COOPERATION_SMART_PHONE.
                basicInfoEntity.setBasicInfoAcquisitionDestination(screenFlowType.isAppCooperation() ?
                        BasicInfoAcquisitionDestinationType.APP_COOPERATION_SMART_PHONE : BasicInfoAcquisitionDestinationType.BROWSER_COOPERATION_SMART_PHONE);
                ExternalInterfaceResponse externalInterfaceResponse = new ExternalInterfaceResponse(basicInfoEntity);
                setExternalInterfaceResponse(externalInterfaceResponse);
                // Status is posted before result, so a screen observing both sees the success
                // event first.
                statusLiveData.postValue(ViewModelStatus.success().setMessage(tag).toEvent());
                resultLiveData.postValue(externalInterfaceResponse.toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse usecaseErrorResponse) {
                // In app cooperation, the error's first button is set to finish the app and result
                // code -1 is attached. Browser cooperation errors pass through unchanged.
                if (screenFlowType.isAppCooperation()) {
                    usecaseErrorResponse.setOverrideButton1Action(UiRequestCode.APP_FINISH);
                    usecaseErrorResponse.setAppCooperationResultCode(-1);
                }
                statusLiveData.postValue(ViewModelStatus.fail(usecaseErrorResponse).setMessage(tag).toEvent());
            }
        });
    }

    /**
     * Card counterpart of acquireBasicInfoFromSmartphone. It stores the entity tagged with a card
     * destination but posts only a status event, leaving the result stream untouched.
     */
    private void acquireBasicInfoForFlow(MjpkiScreenFlowType screenFlowType, IsoDep isoDep, String pin, String tag) {
        CooperationService.getInstance().acquireBasicInfoFromCard(getUrlSchemeParameter(), isoDep, pin,
                screenFlowType.isAppCooperation(), new ResultCallback<BasicInfoEntity, UsecaseErrorResponse>() {
                    @Override
                    public void onSuccess(BasicInfoEntity basicInfoEntity) {
                        // App cooperation gives APP_COOPERATION_CARD, and browser cooperation
                        // gives BROWSER_COOPERATION_CARD.
                        basicInfoEntity.setBasicInfoAcquisitionDestination(screenFlowType.isAppCooperation() ?
                                BasicInfoAcquisitionDestinationType.APP_COOPERATION_CARD : BasicInfoAcquisitionDestinationType.BROWSER_COOPERATION_CARD);
                        ExternalInterfaceResponse externalInterfaceResponse = new ExternalInterfaceResponse(basicInfoEntity);
                        setExternalInterfaceResponse(externalInterfaceResponse);
                        statusLiveData.postValue(ViewModelStatus.success().setMessage(tag).toEvent());
                    }

                    @Override
                    public void onFailure(UsecaseErrorResponse usecaseErrorResponse) {
                        statusLiveData.postValue(ViewModelStatus.fail(usecaseErrorResponse).setMessage(tag).toEvent());
                    }
                });
    }

    /**
     * スマートフォンログイン要求(画面フロー種別に応じて要求先を切り替える)
     */
    public void requestSmartPhoneLogin(MjpkiScreenFlowType screenFlowType, MpaDigitalCertType mpaDigitalCertType,
                                       SignatureBusinessResponse signatureBusinessResponse, byte[] httpsCookie, String tag) {
        // Both branches dereference getBusinessResult().getSession(), so
        // signatureBusinessResponse must hold a business result. Flow types other than these two
        // are only logged and produce no status event.
        switch (screenFlowType) {
            case M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
                // Provider names come from the stored response, so they are null when nothing has
                // been stored yet.
                CertificateFlowUsecase.createDefault().submitCertificateSign(
                        getUrlSchemeParameter(),
                        mpaDigitalCertType,
                        signatureBusinessResponse.getBusinessResult().getSession(),
                        httpsCookie, getProviderNameList(), new ResultCallback<ExternalInterfaceResponse, JpkiResult>() {
                    @Override
                    public void onSuccess(ExternalInterfaceResponse externalInterfaceResponse) {
                        setExternalInterfaceResponse(externalInterfaceResponse);
                        // Success replaces the stored response and posts it on both streams, the
                        // same pattern as the issue flow below.
                        statusLiveData.postValue(ViewModelStatus.success().setMessage(tag).toEvent());
                        resultLiveData.postValue(externalInterfaceResponse.toEvent());
                    }

                    @Override
                    public void onFailure(JpkiResult result) {
                        failed = result.isSuccess();
                        statusLiveData.postValue(ViewModelStatus.fail(result.getError()).setMessage(tag).toEvent());
                    }
                });
                break;
            case M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
                // This path passes a provider name list built from fixed literals instead of the
                // one from the stored response.
                CardCertFlow.create().executeIssue(getUrlSchemeParameter(),
                        mpaDigitalCertType,
                        signatureBusinessResponse.getBusinessResult().getSession(),
                        httpsCookie, new ProviderNameList("マイナポータル", "Mynaportal"),
                        new ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse>() {
                    @Override
                    public void onSuccess(ExternalInterfaceResponse externalInterfaceResponse) {
                        setExternalInterfaceResponse(externalInterfaceResponse);
                        statusLiveData.postValue(ViewModelStatus.success().setMessage(tag).toEvent());
                        resultLiveData.postValue(externalInterfaceResponse.toEvent());
                    }

                    @Override
                    public void onFailure(UsecaseErrorResponse error) {
                        statusLiveData.postValue(ViewModelStatus.fail(error).setMessage(tag).toEvent());
                    }
                });
                break;
            default:
                Logger.logInfo(LOG_TAG, "The requestSmartPhoneLogin is not valid. MjpkiScreenFlowType: " + screenFlowType);
                break;
        }
    }

    /**
     * Reads the ticket from the shared parameter; getServiceName checks the returned ticket for
     * null before using it.
     */
    public QRBusinessTicket getQRBusinessTicket() {
        return parameter.getQRBusinessTicket();
    }

    /**
     * QRログイン要求(API接続先確認後、画面フロー種別に応じて要求する)
     */
    public void requestQrLogin(MjpkiScreenFlowType screenFlowType, MpaDigitalCertType mpaDigitalCertType,
                               SignatureBusinessResponse signatureBusinessResponse, byte[] httpsCookie, String tag) {
        //API接続先確認
        SeSignatureManager.create().checkQrEndpoint(getQRBusinessTicket().getServiceId(), getQRBusinessTicket().getFunctionID(), new ResultCallback<SiteUrlProvider, UsecaseErrorResponse>() {
            // The endpoint check resolves a URL set from the ticket's service and function IDs.
            // The casts below assume it is a QRLoginUrlSet for plain QR login and a
            // QRSignatureAndInputSupportUrlSet for the gathered variant.
            @Override
            public void onSuccess(SiteUrlProvider siteUrlProvider) {
                // Flow types other than these two cases post no status event after a successful
                // endpoint check.
                switch (screenFlowType) {
                    case M12_01_QR_LOGIN:
                        QrLoginService.getInstance().requestLogin(getQRBusinessTicket(), (QRLoginUrlSet) siteUrlProvider,
                                mpaDigitalCertType,
                                signatureBusinessResponse.getBusinessResult().getSession(),
                                httpsCookie, new ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse>() {
                                    @Override
                                    public void onSuccess(ExternalInterfaceResponse externalInterfaceResponse) {
                                        setExternalInterfaceResponse(externalInterfaceResponse);
                                        statusLiveData.postValue(ViewModelStatus.success().setMessage(tag).toEvent());
                                        resultLiveData.postValue(externalInterfaceResponse.toEvent());
                                    }

                                    @Override
                                    public void onFailure(UsecaseErrorResponse error) {
                                        statusLiveData.postValue(ViewModelStatus.fail(error).setMessage(tag).toEvent());
                                    }
                                });
                        break;
                    case M12_01_QR_COMMUNICATION_GATHERS_QR_LOGIN: {
                        CertificateFlowController.newInstance().startSignCertRequest(getQRBusinessTicket(), (QRSignatureAndInputSupportUrlSet) siteUrlProvider,
                                mpaDigitalCertType,
                                signatureBusinessResponse.getBusinessResult().getSession(),
                                httpsCookie, new ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse>() {
                                    @Override
                                    public void onSuccess(ExternalInterfaceResponse externalInterfaceResponse) {
                                        setExternalInterfaceResponse(externalInterfaceResponse);
                                        statusLiveData.postValue(ViewModelStatus.success().setMessage(tag).toEvent());
                                        resultLiveData.postValue(externalInterfaceResponse.toEvent());
                                    }

                                    @Override
                                    public void onFailure(UsecaseErrorResponse error) {
                                        statusLiveData.postValue(ViewModelStatus.fail(error).setMessage(tag).toEvent());
                                    }
                                });
                        break;
                    }
                }
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
                // A failed endpoint check sets the error's first button to restart the app.
                // Failures from the login calls themselves are posted unchanged.
                error.setOverrideButton1Action(UiRequestCode.APP_RESTART);
                statusLiveData.postValue(ViewModelStatus.fail(error).setMessage(tag).toEvent());
            }
        });
    }

    /**
     * 利用者署名送信(画面フロー種別に応じて送信先を切り替える)
     */
    public void requestSignature(MjpkiScreenFlowType screenFlowType, MpaDigitalCertType mpaDigitalCertType,
                                 SignatureBusinessResponse signatureBusinessResponse, String tag) {
        // Browser signature submits directly. QR signature first resolves its endpoint. App
        // cooperation flows first send a usage notification for smartphone certificate types. Any
        // other flow type does nothing.
        switch (screenFlowType) {
            case M05_02_BROWSER_COOPERATION_SIGNATURE: {
                // Provider names come from the stored response, as in the browser login path.
                CertificateFlowUsecase.createDefault().submitSmartphoneSignInBackground(
                        getUrlSchemeParameter(),
                        mpaDigitalCertType,
                        signatureBusinessResponse.getBusinessResult().getSession(),
                        getProviderNameList(),
                        new ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse>() {
                            @Override
                            public void onSuccess(ExternalInterfaceResponse externalInterfaceResponse) {
                                setExternalInterfaceResponse(externalInterfaceResponse);
                                statusLiveData.postValue(ViewModelStatus.success().setMessage(tag).toEvent());
                                resultLiveData.postValue(externalInterfaceResponse.toEvent());
                            }

                            @Override
                            public void onFailure(UsecaseErrorResponse error) {
                                statusLiveData.postValue(ViewModelStatus.fail(error).setMessage(tag).toEvent());
                            }
                        });
            }
            break;
            case M12_01_QR_SIGNATURE: {
                // Same endpoint resolution as requestQrLogin; here the result is always cast to
                // the signature-and-input-support URL set.
                SeSignatureManager.create().checkQrEndpoint(getQRBusinessTicket().getServiceId(),
                        getQRBusinessTicket().getFunctionID(),
                        new ResultCallback<SiteUrlProvider, UsecaseErrorResponse>() {
                            @Override
                            public void onSuccess(SiteUrlProvider siteUrlProvider) {
                                CertificateFlowController.newInstance()
                                        .startUserCertRequest(getQRBusinessTicket(),
                                                (QRSignatureAndInputSupportUrlSet) siteUrlProvider,
                                                mpaDigitalCertType,
                                                signatureBusinessResponse.getBusinessResult().getSession(),
                                                new ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse>() {
                                                    @Override
                                                    public void onSuccess(ExternalInterfaceResponse externalInterfaceResponse) {
                                                        setExternalInterfaceResponse(externalInterfaceResponse);
                                                        statusLiveData.postValue(ViewModelStatus.success().setMessage(tag).toEvent());
                                                        resultLiveData.postValue(externalInterfaceResponse.toEvent());
                                                    }

                                                    @Override
                                                    public void onFailure(UsecaseErrorResponse error) {
                                                        statusLiveData.postValue(ViewModelStatus.fail(error).setMessage(tag).toEvent());
                                                    }
                                                });
                            }

                            @Override
                            public void onFailure(UsecaseErrorResponse error) {
                                // As in requestQrLogin, a failed endpoint check sets the first
                                // button to restart the app.
                                error.setOverrideButton1Action(UiRequestCode.APP_RESTART);
                                statusLiveData.postValue(ViewModelStatus.fail(error).setMessage(tag).toEvent());
                            }
                        });
            }
            break;
            case M05_01_B_APP_COOPERATION_SIGNATURE:
            case M05_01_A_APP_COOPERATION_SMART_PHONE_LOGIN:
                // Only the three smartphone certificate types send a usage notification before the
                // session is returned. Any other type returns the session at once.
                if (MpaDigitalCertType.DIGITAL_CERT_TYPE_SMARTPHONE_SIGNATURE.equals(mpaDigitalCertType)
                        || MpaDigitalCertType.DIGITAL_CERT_TYPE_SMARTPHONE_USER_CERT_PIN.equals(mpaDigitalCertType)
                        || MpaDigitalCertType.DIGITAL_CERT_TYPE_SMARTPHONE_USER_CERT_BIOMETRICS.equals(mpaDigitalCertType)) {
                    // The certificate type is converted to the type the notification call expects.
                    // Completion goes to handleSignatureResult with the same tag and response.
                    MyNumberUsecase.create().submitUsageNotificationAsync(MpaDigitalCertType.convertToSpTsmDigitalCertType(mpaDigitalCertType),
                            getProviderNameList(), jpkiResult -> handleSignatureResult(tag, signatureBusinessResponse, jpkiResult));
                } else {
                    // This branch builds the response from the session alone, stores it, and posts
                    // a second instance with the same session on the result stream. It posts no
                    // status event.
                    ExternalInterfaceResponse externalInterfaceResponse =
                            new ExternalInterfaceResponse(signatureBusinessResponse.getBusinessResult().getSession());
                    setExternalInterfaceResponse(externalInterfaceResponse);
                    resultLiveData.postValue(new ExternalInterfaceResponse(signatureBusinessResponse.getBusinessResult().getSession()).toEvent());
                }
                break;
        }
    }

    /**
     * Completion of the usage notification. On failure, the first button is set to finish the app
     * and result code -1 is attached, as in other app cooperation errors. On success, the session
     * becomes the response, which is stored and posted on both streams.
     */
    private void handleSignatureResult(String tag, SignatureBusinessResponse signatureBusinessResponse, JpkiResult jpkiResult) {
        if (!jpkiResult.isSuccess()) {
            //エラー終了
            UsecaseErrorResponse usecaseErrorResponse = jpkiResult.getError();
            // getError is assumed non-null whenever isSuccess is false, since it is modified
            // without a check.
            usecaseErrorResponse.setOverrideButton1Action(UiRequestCode.APP_FINISH);
            usecaseErrorResponse.setAppCooperationResultCode(-1);
            statusLiveData.postValue(ViewModelStatus.fail(usecaseErrorResponse).setMessage(tag).toEvent());
            return;
        }

        ExternalInterfaceResponse externalInterfaceResponse =
                new ExternalInterfaceResponse(signatureBusinessResponse.getBusinessResult().getSession());
        setExternalInterfaceResponse(externalInterfaceResponse);
        statusLiveData.postValue(ViewModelStatus.success().setMessage(tag).toEvent());
        resultLiveData.postValue(externalInterfaceResponse.toEvent());
    }

    /**
     * Writes into the shared parameter, like every accessor below except the signature response
     * and result code, which live in this view model.
     */
    public void setCardIssueNumber(byte[] cardIssueNumber) {
        parameter.setCardIssueNumber(cardIssueNumber);
    }

    /**
     * Must be called before any other method that reads parameter. The object is held by
     * reference, so anyone else holding it sees the writes made through these setters.
     */
    public void setParameter(ExternalInterfaceParameter parameter) {
        this.parameter = parameter;
    }

    public void setExternalInterfaceResponse(ExternalInterfaceResponse externalInterfaceResponse) {
        parameter.setExternalInterfaceResponse(externalInterfaceResponse);
    }

    public MpaDigitalCertType getMpaDigitalCertType() {
        return parameter.getMpaDigitalCertType();
    }

    public void setMpaDigitalCertType(MpaDigitalCertType mpaDigitalCertType) {
        parameter.setMpaDigitalCertType(mpaDigitalCertType);
    }

    public void setSignatureResponse(SignatureBusinessResponse signatureBusinessResponse) {
        this.signatureBusinessResponse = signatureBusinessResponse;
    }

    public SignatureBusinessResponse getSignatureResponse() {
        return signatureBusinessResponse;
    }

    public void setSignatureResultCode(SignatureBusinessResponse.SignatureResultCode signatureResultCode) {
        this.signatureResultCode = signatureResultCode;
    }

    public SignatureBusinessResponse.SignatureResultCode getSignatureResultCode() {
        return signatureResultCode;
    }

    /**
     * Returns null while no external response has been stored, for example before basic info is
     * read.
     */
    public BasicInfoEntity getBasicInfoEntity() {
        if (parameter.getExternalInterfaceResponse() == null) {
            return null;
        }
        return parameter.getExternalInterfaceResponse().getBasicInfoEntity();
    }

    public byte[] getCardIssueNumber() {
        return parameter.getCardIssueNumber();
    }

    public URLSchemeParameter getUrlSchemeParameter() {
        return parameter.getUrlSchemeParameter();
    }

    /**
     * Null-guarded in the same way as getBasicInfoEntity; returns the certificate and signatures
     * from the stored response.
     */
    public CardSignatureResult getCertificateAndSignaturesEntity() {
        if (parameter.getExternalInterfaceResponse() == null) {
            return null;
        }
        return parameter.getExternalInterfaceResponse().getCertificateAndSignaturesEntity();
    }

    public ExternalInterfaceParameter getExternalInterfaceParameter() {
        return parameter;
    }

    public ExternalInterfaceResponse getExternalInterfaceResponse() {
        return parameter.getExternalInterfaceResponse();
    }

    /**
     * Null when no response is stored. Several request methods pass this value straight to their
     * use case.
     */
    public ProviderNameList getProviderNameList() {
        if (parameter.getExternalInterfaceResponse() == null) {
            return null;
        }
        return parameter.getExternalInterfaceResponse().getProviderNameList();
    }

    public String getUrl() {
        if (parameter.getExternalInterfaceResponse() == null) {
            return null;
        }
        return parameter.getExternalInterfaceResponse().getUrl();
    }

    /**
     * Reports the flag that the browser smartphone-login failure callback assigns from the result.
     */
    public boolean isFailed() {
        return failed;
    }

    /**
     * Returns an empty list when there is no URL-scheme parameter. Otherwise the Base64 hash
     * values are decoded lazily and the decoded list is returned.
     */
    public List<byte[]> getHashValues() {
        if (getUrlSchemeParameter() == null) {
            return new ArrayList<byte[]>();
        }
        decodeHashValuesIfNeeded(getUrlSchemeParameter());
        return getUrlSchemeParameter().getHashValues();
    }

    private void decodeHashValuesIfNeeded(URLSchemeParameter urlSchemeParameter) {
        int count = urlSchemeParameter.getBase64HashValues().length;
        // Only the counts are compared. For example, 3 encoded values and 0 decoded triggers
        // decodeHashValues; once both counts are 3, later calls skip decoding.
        if (urlSchemeParameter.getHashValues().size() != count) {
            urlSchemeParameter.decodeHashValues();
        }
    }

    /**
     * Picks a display name from the flow and the language. QR flows read it from the ticket's URL
     * set, the browser smartphone-login issue flow uses a string resource, and the cooperation
     * flows use the stored provider names. Any missing piece leaves the empty string, which is
     * logged before it is returned.
     */
    public String getServiceName(MjpkiScreenFlowType screenFlowType, String language) {
        Logger.logDebug(LOG_TAG, "ScreenFlowType = " + screenFlowType + ":LanguageSet = " + language);
        String result = "";

        switch (screenFlowType) {
            case M12_01_QR_SIGNATURE:
            case M12_01_QR_COMMUNICATION_GATHERS_QR_LOGIN:
                if (getQRBusinessTicket() == null || getQRBusinessTicket().getUrlSet() == null) {
                    Logger.logDebug(LOG_TAG, "QRBusinessTicket or QRSignatureAndInputSupportUrlSet is null");
                } else {
                    // Only an exact match with Locale.ENGLISH's language code "en" selects the
                    // English name; any other value, including null, falls back to the Japanese
                    // name.
                    if (Locale.ENGLISH.getLanguage().equals(language)) {
                        if (((QRSignatureAndInputSupportUrlSet) getQRBusinessTicket().getUrlSet()).getServiceNameEn() == null) {
                            Logger.logDebug(LOG_TAG, "QRSignatureAndInputSupportUrlSet.servicenameEn is null");
                        } else {
                            result = ((QRSignatureAndInputSupportUrlSet) getQRBusinessTicket().getUrlSet()).getServiceNameEn();
                        }
                    } else {
                        if (((QRSignatureAndInputSupportUrlSet) getQRBusinessTicket().getUrlSet()).getServiceNameJa() == null) {
                            Logger.logDebug(LOG_TAG, "QRSignatureAndInputSupportUrlSet.servicenameJa is null");
                        } else {
                            result = ((QRSignatureAndInputSupportUrlSet) getQRBusinessTicket().getUrlSet()).getServiceNameJa();
                        }
                    }
                }
                break;
            case M12_01_QR_LOGIN:
                if (getQRBusinessTicket() == null || getQRBusinessTicket().getUrlSet() == null) {
                    Logger.logDebug(LOG_TAG, "QRBusinessTicket or QRLoginUrlSet is null");
                } else {
                    if (Locale.ENGLISH.getLanguage().equals(language)) {
                        if (((QRLoginUrlSet) getQRBusinessTicket().getUrlSet()).getServiceNameEn() == null) {
                            Logger.logDebug(LOG_TAG, "QRLoginUrlSet.servicenameEn is null");
                        } else {
                            result = ((QRLoginUrlSet) getQRBusinessTicket().getUrlSet()).getServiceNameEn();
                        }
                    } else {
                        if (((QRLoginUrlSet) getQRBusinessTicket().getUrlSet()).getServiceNameJa() == null) {
                            Logger.logDebug(LOG_TAG, "QRLoginUrlSet.servicenameJa is null");
                        } else {
                            result = ((QRLoginUrlSet) getQRBusinessTicket().getUrlSet()).getServiceNameJa();
                        }
                    }
                }
                break;
            case M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
                // A fixed string resource, matching the fixed provider list used by the issue call
                // for this flow.
                result = ApplicationState.getAppContext().getString(R.string.label_service_mynaportal);
                break;
            case M05_01_B_APP_COOPERATION_SIGNATURE:
            case M05_01_A_APP_COOPERATION_SMART_PHONE_LOGIN:
            case M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
            case M05_02_BROWSER_COOPERATION_SIGNATURE:
            case M08_01_APP_COOPERATION_GET_BASIC_FOUR_INFO:
            case M08_01_BROWSER_COOPERATION_GET_BASIC_FOUR_INFO:
                // These cooperation flows take the name from the stored response's provider list,
                // so nothing is found before a response has been stored.
                if (getProviderNameList() == null) {
                    Logger.logDebug(LOG_TAG, "ProviderNameList is null");
                } else {
                    if (Locale.ENGLISH.getLanguage().equals(language)) {
                        if (getProviderNameList().getNameEn() == null) {
                            Logger.logDebug(LOG_TAG, "ProviderNameEn not set");
                        } else {
                            result = getProviderNameList().getNameEn();
                        }
                    } else {
                        if (getProviderNameList().getNameJa() == null) {
                            Logger.logDebug(LOG_TAG, "ProviderNameJa not set");
                        } else {
                            result = getProviderNameList().getNameJa();
                        }
                    }
                }
                break;
            default:
                Logger.logDebug(LOG_TAG, "specify flow is not target screen flow");
        }

        // An empty result is logged but still returned, so callers receive "" rather than null.
        if ("".equals(result)) {
            Logger.logInfo(LOG_TAG, "serviceName is not set");
        }

        return result;
    }

}
