/*
 * Reads a combination value from the NFC card when the request's combination flag is set, then a
 * city code when the city flag is set, then a certificate and signatures over the request's hash
 * values. It hands that result to one of four login web API calls, chosen by the business type and
 * the URL scheme mode. Each step is an asynchronous reader callback that starts the next step only
 * on success, so the chain runs execute, getCityCode, getCertificateAndSignature, then a
 * call*WebApi method. Any failure hides progress and shows a CardProcessHost alert, picked by
 * comparing the error message with string resources.
 */
package jp.go.fentaro.mpa.domain.usecase.mnbcard;

import nfc.IsoDepCardAccessor;

import app.common.HexUtil;
import app.dialog.ProgressDialogFragment;

import android.nfc.tech.IsoDep;
import android.util.Base64;

import cardinfo.CardCommandRequest;
import cardinfo.CityCodeCallback;
import cardinfo.CityCodeResult;
import combination.CombinationInput;

import jp.co.renriza.mnb.card.access.usecase.mnb.jpki.CardSignatureResult;
import jp.co.renriza.mnb.card.access.usecase.mnb.jpki.SignatureCallback;
import jp.go.fentaro.mpa.common.constant.BusinessType;
import jp.go.fentaro.mpa.common.constant.URLSchemeMode;
import jp.go.fentaro.mpa.domain.model.mnbcard.CertificateAndSignatures;
import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;
import jp.go.fentaro.mpa.domain.usecase.webapi.CommunicationGathersQRLoginWebApiCall;
import jp.go.fentaro.mpa.domain.usecase.webapi.ExternalLoginWebApiCall;
import jp.go.fentaro.mpa.domain.usecase.webapi.QRLoginWebApiCall;
import jp.go.fentaro.mpa.domain.usecase.webapi.SmartPhoneLoginWebApiCall;

import ui.HostActivity;

import app.model.CardError;
import jp.go.fentaro.mpa.R;

/**
 * 公的個人認証の証明書取得処理です。
 */
public class GetCertificateAndSignaturesForUserAuthCardProcess implements CardProcess {

    /**
     * 証明書、署名のレスポンスデータ
     */
    public static final String EXTRA_CERTIFICATE_AND_SIGNATURES = "EXTRA_CERTIFICATE_AND_SIGNATURES_FOR_USER_AUTH";

    /**
     * Set by ensureCardReader, which execute calls first, so a null value (including after
     * deserialization, since the field is transient) is replaced by the default accessor.
     */
    private transient IsoDepCardAccessor mReader;

    /**
     * Only the constructor that takes a QRLoginWebApiCall assigns this; every other constructor
     * leaves it null, yet callQRLoginWebApi uses it, so QR_LOGIN processes must be built with that
     * constructor.
     */
    private QRLoginWebApiCall mQRLoginWebApiCall;

    private final boolean mNeedTransitionAnimation;

    /**
     * Supplies every request input: the combination and city flags, hash values, session ID,
     * nonce, process URL and mode.
     */
    private final URLSchemeParameter mParam;
    /**
     * Picks both the web API that receives the signature and the set of card error code messages
     * shown on failure.
     */
    private final BusinessType mBusiness;

    /**
     * Assigned only by the constructor taking a CommunicationGathersQRLoginWebApiCall and
     * otherwise null; callCommunicationGathersQRLoginWebApi needs it set.
     */
    private CommunicationGathersQRLoginWebApiCall mCommunicationGathersQRLoginWebApiCall;

    /**
     * コンストラクタ
     * @param param URLスキームからのリクエストパラメータ
     * @param needTransitionAnimation 画面遷移アニメーションを行うかどうか
     */
    public GetCertificateAndSignaturesForUserAuthCardProcess(URLSchemeParameter param, boolean needTransitionAnimation) {
        // The business type comes from the parameter's mode, so param must not be null here.
        this(param, needTransitionAnimation, param.getMode().getBusiness());
    }

    /**
     * コンストラクタ
     * @param param URLスキームからのリクエストパラメータ
     * @param needTransitionAnimation 画面遷移アニメーションを行うかどうか
     * @param business 業務フラグ
     */
    public GetCertificateAndSignaturesForUserAuthCardProcess(URLSchemeParameter param, boolean needTransitionAnimation, BusinessType business) {
        // Passes no QR login call, which suits every business type except QR_LOGIN.
        this(param, needTransitionAnimation, business, null);
    }

    /**
     * コンストラクタ
     * @param param URLスキームからのリクエストパラメータ
     * @param needTransitionAnimation 画面遷移アニメーションを行うかどうか
     * @param business 業務フラグ
     * @param qrLoginWebApiCall QRログインWebAPI通信クラス
     */
    public GetCertificateAndSignaturesForUserAuthCardProcess(URLSchemeParameter param, boolean needTransitionAnimation, BusinessType business, QRLoginWebApiCall qrLoginWebApiCall) {
        mParam = param;
        mNeedTransitionAnimation = needTransitionAnimation;
        mBusiness = business;
        mQRLoginWebApiCall = qrLoginWebApiCall;
    }

    /**
     * コンストラクタ
     * @param param URLスキームからのリクエストパラメータ
     * @param needTransitionAnimation 画面遷移アニメーションを行うかどうか
     * @param communicationGathersQRLoginWebApiCall 通信集約QRログインWebAPI通信クラス
     * @param business 業務フラグ
     */
    public GetCertificateAndSignaturesForUserAuthCardProcess(URLSchemeParameter param, boolean needTransitionAnimation, CommunicationGathersQRLoginWebApiCall communicationGathersQRLoginWebApiCall, BusinessType business) {
        mParam = param;
        mNeedTransitionAnimation = needTransitionAnimation;
        mBusiness = business;
        // This constructor differs from the one above only in argument order and in which web API
        // field it fills; the QR login field stays null.
        mCommunicationGathersQRLoginWebApiCall = communicationGathersQRLoginWebApiCall;
    }

    /**
     * ハッシュ値をリクエストデータから抽出します。
     * @param param URLスキームからのリクエストパラメータ
     */
    private void ensureHashValues(URLSchemeParameter param) {
        // The Base64 hash values are decoded only when the decoded list size differs from the
        // Base64 count. For example, 2 Base64 values with 0 decoded triggers decoding, while 2 and
        // 2 skips it, so repeated execute calls do not decode again.
        int hashValuesCount = param.getBase64HashValues().length;
        if (param.getHashValues().size() != hashValuesCount) {
            param.decodeHashValues();
        }
    }

    /**
     * The activity is cast to HostActivity, so the host must supply one; the full certificate and
     * signature set goes to the API together with the combination object.
     */
    protected void callCommunicationGathersQRLoginWebApi(CardSignatureResult certAndSigs, CombinationInput combination, CardProcessHost host){
        mCommunicationGathersQRLoginWebApiCall.setActivity((HostActivity) host.getActivity());
        mCommunicationGathersQRLoginWebApiCall.requestFinishCommunicationGathersQRLogin(
                new CertificateAndSignatures(
                        certAndSigs.getCert(),
                        certAndSigs.getSignatures()
                ),
                combination,
                host
        );
    }

    /**
     * The nonce is converted from hex to Base64 without line breaks before it is sent. For
     * example, hex 0A0B becomes bytes 0x0A 0x0B, which encodes to Cgs=. A missing combination or
     * city code is sent as null rather than omitted.
     */
    protected void callExternalLoginWebApi(CardSignatureResult certAndSigs, CombinationInput combination, CityCodeResult cityCode, CardProcessHost host) {
        CertificateAndSignatures certificateAndSignatures = new CertificateAndSignatures(certAndSigs.getCert(), certAndSigs.getSignatures());

        ExternalLoginWebApiCall externalLoginWebApiCall = new ExternalLoginWebApiCall(
                mParam.getSessionID(),
                Base64.encodeToString(HexUtil.fromHexString(mParam.getNonce()), Base64.NO_WRAP),
                (HostActivity) host.getActivity()
        );
        // Only the first Base64 signature is sent, so the card read must have produced at least
        // one signature.
        externalLoginWebApiCall.requestAuthenticate(
                mParam.getProcessURL(),
                certificateAndSignatures.getSignatureBs64s()[0],
                certificateAndSignatures.getCertificateBs64(),
                combination != null ? combination.getValue() : null,
                cityCode != null ? cityCode.getValue() : null,
                host
        );
    }

    /**
     * Like external login, only the first signature is sent, but the combination object itself is
     * passed rather than its value.
     */
    protected void callQRLoginWebApi(CardSignatureResult certAndSigs, CombinationInput combination, CardProcessHost host) {
        CertificateAndSignatures certificateAndSignatures = new CertificateAndSignatures(certAndSigs.getCert(), certAndSigs.getSignatures());

        // QRログイン
        mQRLoginWebApiCall.setActivity((HostActivity) host.getActivity());
        mQRLoginWebApiCall.requestAuthQRLogin(
                certificateAndSignatures.getSignatureBs64s()[0],
                certificateAndSignatures.getCertificateBs64(),
                combination,
                host
        );
    }

    /**
     * A new call object is created each time and takes the plain Activity without a cast; it
     * receives the whole URL scheme parameter instead of single fields.
     */
    protected void callSmartPhoneLoginWebApi(CardSignatureResult certAndSigs, CombinationInput combination, CardProcessHost host) {
        SmartPhoneLoginWebApiCall smartPhoneLoginWebApiCall = new SmartPhoneLoginWebApiCall();
        smartPhoneLoginWebApiCall.setActivity(host.getActivity());
        smartPhoneLoginWebApiCall.sendSignatureData(new CertificateAndSignatures(
                        certAndSigs.getCert(),
                        certAndSigs.getSignatures()
                )
                , mParam
                , combination
                , host
        );
    }

    /**
     * 初期化
     * @param reader カードリーダーインターフェース
     */
    @Override
    public void ensureCardReader(IsoDepCardAccessor reader) {
        // A null reader falls back to the default accessor, so an injected reader is kept and
        // nothing else is needed.
        mReader = reader != null ? reader : IsoDepCardAccessor.getDefault();
    }

    @Override
    public void execute(CardProcessHost host, IsoDep iso, String pin) {
        ensureCardReader(mReader);
        // Decoding must happen before the card read, because getCertificateAndSignature takes the
        // hash list from mParam.
        ensureHashValues(mParam);
        // The dialog opens before any card access; each failure branch of the chain closes it
        // again.
        ProgressDialogFragment.showProgress(host.getActivity());
        if (mParam.getCombinationFlag()) {
            mReader.readCombination(iso, new CardCommandRequest() {
                @Override
                public void onResult(CombinationInput combination, CardError error) {
                    if (error == null) {
                        getCityCode(host, iso, pin, combination);
                    } else {
                        // Index 0 covers I/O errors and read failures without detail, index 1 read
                        // failures with detail, and index 2 every other error; the smartphone
                        // login and other business types use different code resources.
                        int[] messageIds;
                        if (BusinessType.SMART_PHONE_LOGIN.equals(mBusiness)) {
                            // スマホログイン
                            messageIds = new int[]{R.string.card_error_code_635, R.string.card_error_code_634, R.string.card_error_code_633};
                        }else {
                            // スマホログイン以外
                            messageIds = new int[]{R.string.card_error_code_811, R.string.card_error_code_810, R.string.card_error_code_809};
                        }
                        // Both the dialog fragment and the host's own progress are closed, because
                        // the chain stops here.
                        ProgressDialogFragment.hideProgress(host.getActivity());
                        host.hideProgress();
                        String errorMessage = error.getMessage();
                        // Errors are classified by comparing the message with localized resource
                        // strings, so the reader must report exactly those strings.
                        if (host.getString(R.string.err_card_io).equals(errorMessage)) {
                            host.showAlert(R.string.card_msg_card_read_retry, messageIds[0], ResultType.RETRY.withNoData());
                        } else if (host.getString(R.string.err_combination_read_failed).equals(errorMessage) && error.getDetail() != null) {
                            host.showAlert(R.string.card_msg_card_device_error, messageIds[1], ResultType.RETRY.withNoData());
                        } else if (host.getString(R.string.err_combination_read_failed).equals(errorMessage)) {
                            host.showAlert(R.string.card_msg_card_read_retry, messageIds[0], ResultType.RETRY.withNoData());
                        } else {
                            // Unrecognized errors show the raw message as detail and end with
                            // OTHER_ERROR instead of a retry.
                            host.showErrorWithDetail(R.string.card_msg_card_error, messageIds[2], errorMessage, ResultType.OTHER_ERROR.withNoData());
                        }
                    }
                }
            });
        } else {
            // Without the combination flag, the combination step is skipped and null is passed
            // along.
            getCityCode(host, iso, pin, null);
        }
    }

    @Override
    public BusinessType getBusiness() {
        return mBusiness;
    }

    /**
     * The decoded hash list is turned into a byte[][] for the reader, which signs with the given
     * PIN; the callback either dispatches to a web API or maps the error.
     */
    protected void getCertificateAndSignature(CardProcessHost host, IsoDep iso, String pin, CombinationInput combination, CityCodeResult cityCode){
        mReader.readCertificateAndSignatures(iso, pin, mParam.getHashValues().toArray(new byte[0][]), new SignatureCallback() {
            @Override
            public void onResult(CardSignatureResult certAndSigs, CardError error) {
                // The dialog closes on both outcomes; on success the host's progress is shown
                // instead while the web request runs.
                ProgressDialogFragment.hideProgress(host.getActivity());
                if (error == null) {
                    host.showProgress();
                    // Business types with no case here make no web call after the host progress is
                    // shown.
                    switch(mBusiness){
                        case SMART_PHONE_LOGIN:
                            // In LOGIN_CERTIFICATION mode the signature goes to smartphone login;
                            // any other mode under SMART_PHONE_LOGIN goes to external login, which
                            // is the only branch that uses the city code.
                            if (mParam.getMode() == URLSchemeMode.LOGIN_CERTIFICATION) {
                                // スマホログイン
                                callSmartPhoneLoginWebApi(certAndSigs, combination, host);
                            } else {
                                // 外部認証連携
                                callExternalLoginWebApi(certAndSigs, combination, cityCode, host);
                            }
                            break;
                        case QR_LOGIN:
                            // QRログイン
                            callQRLoginWebApi(certAndSigs, combination, host);
                            break;
                        case COMMUNICATION_GATHERS_QR_LOGIN:
                            // 通信集約QRログイン
                            callCommunicationGathersQRLoginWebApi(certAndSigs, combination, host);
                            break;
                    }
                } else {
                    host.hideProgress();
                    // Index 0 covers unrecognized errors, 1 I/O, 2 authentication command failure,
                    // 3 incorrect PIN and 4 locked PIN.
                    int[] messageIds;
                    if (BusinessType.SMART_PHONE_LOGIN.equals(mBusiness)) {
                        // スマホログイン
                        messageIds = new int[]{R.string.card_error_code_636, R.string.card_error_code_618, R.string.card_error_code_619, R.string.card_error_code_620, R.string.card_error_code_621};
                    }else {
                        // スマホログイン以外
                        messageIds = new int[]{R.string.card_error_code_812, R.string.card_error_code_794, R.string.card_error_code_795, R.string.card_error_code_796, R.string.card_error_code_797};
                    }
                    String errorMessage = error.getMessage();
                    if (host.getString(R.string.err_card_io).equals(errorMessage)) {
                        host.showAlert(R.string.card_msg_card_read_retry, messageIds[1], ResultType.RETRY.withNoData());
                    } else if (host.getString(R.string.err_auth_command_failed).equals(errorMessage)) {
                        host.showAlert(R.string.card_msg_card_device_error, messageIds[2], ResultType.RETRY.withNoData());
                    } else if (host.getString(R.string.err_auth_pin_locked).equals(errorMessage)
                            || host.getString(R.string.err_auth_pin_incorrect).equals(errorMessage) && error.getCode() == 0) {
                        host.showAlert(R.string.card_msg_auth_pin_locked, messageIds[4], ResultType.PASSWORD_LOCKED.withNoData());
                    } else if (host.getString(R.string.err_auth_pin_incorrect).equals(errorMessage)) {
                        // Code 1 shows the last-try alert; any other non-zero code, for example 3,
                        // shows the plain wrong-PIN alert, since code 0 was already caught above.
                        if (error.getCode() == 1) {
                            host.showAlert(R.string.card_msg_wrong_pin_last_try, messageIds[3], ResultType.WRONG_PASSWORD.withNoData());
                        } else {
                            host.showAlert(R.string.card_msg_wrong_pin, messageIds[3], ResultType.WRONG_PASSWORD.withNoData());
                        }
                    } else {
                        host.showErrorWithDetail(R.string.card_msg_card_error, messageIds[0], errorMessage, ResultType.OTHER_ERROR.withNoData());
                    }
                }
            }
        });
    }

    /**
     * The city code is read only when the request asks for it; its error alerts use the same code
     * resources whatever mBusiness is.
     */
    protected void getCityCode(CardProcessHost host, IsoDep iso, String pin, CombinationInput combination){
        if(mParam.getCityFlg()) {
            // 市区町村コードを取得
            mReader.readCityCode(iso, new CityCodeCallback() {
                @Override
                public void onResult(CityCodeResult cityCode, CardError error) {
                    if (error == null) {
                        getCertificateAndSignature(host, iso, pin, combination, cityCode);
                    } else {
                        ProgressDialogFragment.hideProgress(host.getActivity());
                        host.hideProgress();
                        // 市区町村コード取得エラー
                        String errorMessage = error.getMessage();
                        // The checks mirror the combination step: I/O gives a retry, a city code
                        // failure with detail gives a device error, one without detail gives a
                        // retry, and anything else shows the detail.
                        if (host.getString(R.string.err_card_io).equals(errorMessage)) {
                            host.showAlert(R.string.card_msg_card_read_retry, R.string.card_error_code_635, ResultType.RETRY.withNoData());
                        } else if (host.getString(R.string.err_city_code_failed).equals(errorMessage) && error.getDetail() != null) {
                            host.showAlert(R.string.card_msg_card_device_error, R.string.card_error_code_638, ResultType.RETRY.withNoData());
                        } else if (host.getString(R.string.err_city_code_failed).equals(errorMessage)) {
                            host.showAlert(R.string.card_msg_card_read_retry, R.string.card_error_code_639, ResultType.RETRY.withNoData());
                        } else {
                            host.showErrorWithDetail(R.string.card_msg_card_error, R.string.card_error_code_637, errorMessage, ResultType.OTHER_ERROR.withNoData());
                        }
                    }
                }
            });
        } else {
            // Without the city flag, the certificate read starts at once with a null city code.
            getCertificateAndSignature(host, iso, pin, combination, null);
        }
    }

    /**
     * 必要な暗証番号の種類を返します。
     * @return 暗証番号の種類
     */
    @Override
    public PinType getPinType() {
        // Signing requires the user-authentication PIN, not the PIN used by the card-info reader.
        return PinType.USER_AUTH;
    }

    @Override
    public boolean needTransitionAnimation() {
        return mNeedTransitionAnimation;
    }

}
