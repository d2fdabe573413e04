/*
 * Reads the card's four-item basic information, and for READ_TYPE_BOTH also the number data, using
 * the PIN, optionally after reading a combination value. Calls chain through callbacks: execute,
 * an optional combination read, readBasicInfo, readMyNumber for READ_TYPE_BOTH, then
 * onReadPersonalInformation. Every path, success or failure, ends in onReadPersonalInformation.
 * That method sends the data to PersonalInformationWebApiCall for CARD_INFO_INPUT_SUPPORT and to
 * QRInputSupportWebApiCall for other business types; on error it maps the message to an alert.
 */
package jp.go.fentaro.mpa.domain.usecase.mnbcard;

import nfc.IsoDepCardAccessor;

import app.common.HexUtil;
import app.common.Logger;
import app.dialog.ProgressDialogFragment;

import android.nfc.tech.IsoDep;
import android.util.Base64;

import java.util.Arrays;
import java.util.List;

import cardinfo.CardCommandRequest;
import combination.CombinationInput;
import app.nfc.card.DataCallback;
import app.nfc.card.ResultCallback;

import jp.go.fentaro.mpa.common.constant.BusinessType;
import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;
import jp.go.fentaro.mpa.domain.usecase.webapi.PersonalInformationWebApiCall;
import jp.go.fentaro.mpa.domain.usecase.webapi.QRInputSupportWebApiCall;

import ui.HostActivity;

import app.model.CardError;
import app.model.QuadText;
import app.model.Utf8Text;
import jp.go.fentaro.mpa.R;

/**
 * 券面事項記入補助の四情報＋マイナンバー読み取り処理です。
 */
public class PersonalInformationReader implements CardProcess {

    /**
     * 基本4情報とマイナンバーを読み取り
     */
    public static final int READ_TYPE_BOTH = 0;

    /**
     * 基本4情報のみを読み取り
     */
    public static final int READ_TYPE_BASIC_INFORMATION = 1;

    /**
     * Transient and filled lazily by ensureCardReader, which execute calls before any card access.
     */
    private transient IsoDepCardAccessor mReader;

    private final URLSchemeParameter mParam;

    private final PersonalInformationWebApiCall mWebApiCall;

    /**
     * Only the six-argument constructor can set this; the shorter constructors leave it null, so
     * they suit only CARD_INFO_INPUT_SUPPORT.
     */
    private final QRInputSupportWebApiCall mQRInputSupportWebApiCall;

    /**
     * Expected to be READ_TYPE_BOTH or READ_TYPE_BASIC_INFORMATION; any other value reads basic
     * information only and then matches no send case.
     */
    private final int mReadType;

    private final boolean mNeedTransitionAnimation;

    private final BusinessType mBusinessType;

    /**
     * コンストラクタ
     * @param param URLスキームからのリクエストパラメータ
     * @param needTransitionAnimation 画面遷移アニメーションを行うかどうか
     * @param readType 読み取るデータの種類
     */
    public PersonalInformationReader(URLSchemeParameter param, boolean needTransitionAnimation, int readType) {
        // A fresh personal information web API call is created for each reader.
        this(param, needTransitionAnimation, readType, new PersonalInformationWebApiCall());
    }

    PersonalInformationReader(URLSchemeParameter param, boolean needTransitionAnimation, int readType, PersonalInformationWebApiCall webApiCall) {
        // Derives the business type from the parameter's mode and leaves the QR input support call
        // null.
        this(param, needTransitionAnimation, readType, webApiCall, null, param.getMode().getBusiness());
    }

    /**
     * コンストラクタ
     * @param param URLスキームからのリクエストパラメータ
     * @param needTransitionAnimation 画面遷移アニメーションを行うかどうか
     * @param readType 読み取るデータの種類
     * @param webApiCall 個人情報WebAPI通信クラス
     * @param QRInputsupportWebApiCall QR入力補助WebAPI通信クラス
     * @param businessType 業務フラグ
     */
    public PersonalInformationReader(URLSchemeParameter param, boolean needTransitionAnimation, int readType, PersonalInformationWebApiCall webApiCall, QRInputSupportWebApiCall QRInputsupportWebApiCall, BusinessType businessType) {
        mReadType = readType;
        mParam = param;
        mNeedTransitionAnimation = needTransitionAnimation;
        mQRInputSupportWebApiCall = QRInputsupportWebApiCall;
        mWebApiCall = webApiCall;
        mBusinessType = businessType;
    }

    /**
     * A null error means success; a null myNumber is expected for READ_TYPE_BASIC_INFORMATION.
     */
    private void onReadPersonalInformation(CardProcessHost host, Utf8Text myNumber, QuadText personalInformation, CombinationInput combination, CardError error) {
        // The dialog is closed first so the error path ends without it, then reopened with the
        // host progress on success while the web request runs.
        ProgressDialogFragment.hideProgress(host.getActivity());
        if (error == null) {
            host.showProgress();
            ProgressDialogFragment.showProgress(host.getActivity());

            boolean isCardInfoInputSupport = BusinessType.CARD_INFO_INPUT_SUPPORT.equals(mBusinessType);

            if(isCardInfoInputSupport){
                switch(mReadType) {
                    case READ_TYPE_BOTH:
                        mWebApiCall.setActivity(host.getActivity());
                        // Arguments must keep this order: number text, then the QuadText parts
                        // first, fourth, second, third. The nonce is hex decoded and Base64
                        // encoded without line breaks, and a missing combination is sent as null.
                        mWebApiCall.sendPersonalInformation(
                                mParam.getSessionID(),
                                Base64.encodeToString(HexUtil.fromHexString(mParam.getNonce()), Base64.NO_WRAP),
                                mParam.getProcessURL(),
                                myNumber.getText(),
                                personalInformation.getFirst(),
                                personalInformation.getFourth(),
                                personalInformation.getSecond(),
                                personalInformation.getThird(),
                                combination != null ? combination.getValue() : null,
                                host);
                        break;
                    case READ_TYPE_BASIC_INFORMATION:
                        mWebApiCall.setActivity(host.getActivity());
                        // The same request without the number data, for
                        // READ_TYPE_BASIC_INFORMATION.
                        mWebApiCall.sendPersonalFourInformation(
                                mParam.getSessionID(),
                                Base64.encodeToString(HexUtil.fromHexString(mParam.getNonce()), Base64.NO_WRAP),
                                mParam.getProcessURL(),
                                personalInformation.getFirst(),
                                personalInformation.getFourth(),
                                personalInformation.getSecond(),
                                personalInformation.getThird(),
                                combination != null ? combination.getValue() : null,
                                host);
                        break;
                }
            }else{
                switch(mReadType) {
                    case READ_TYPE_BOTH:
                        // The QR input support call needs a HostActivity, so the host's activity
                        // is cast; the combination object goes in whole.
                        mQRInputSupportWebApiCall.setActivity((HostActivity) host.getActivity());
                        mQRInputSupportWebApiCall.requestFinishQRInputSupport(
                                myNumber.getText(),
                                personalInformation.getFirst(),
                                personalInformation.getFourth(),
                                personalInformation.getSecond(),
                                personalInformation.getThird(),
                                combination,
                                host);
                        break;
                    case READ_TYPE_BASIC_INFORMATION:
                        mQRInputSupportWebApiCall.setActivity((HostActivity) host.getActivity());
                        // The overload without the number text is used when only basic information
                        // was read.
                        mQRInputSupportWebApiCall.requestFinishQRInputSupport(
                                personalInformation.getFirst(),
                                personalInformation.getFourth(),
                                personalInformation.getSecond(),
                                personalInformation.getThird(),
                                combination,
                                host);
                        break;
                }
            }
        } else {
            host.hideProgress();
            Logger.logDebug("err", error.getMessage());
            // Each list groups resource messages that lead to one alert, and error.getMessage() is
            // matched against them in the order of the if chain below.
            List<String> noCardReadData = Arrays.asList(
                    host.getString(R.string.err_basic_info_pin_incorrect),
                    host.getString(R.string.err_mynumber_pin_incorrect)
            );
            List<String> improperTimeOut = Arrays.asList(
                    host.getString(R.string.err_basic_info_pin_locked),
                    host.getString(R.string.err_mynumber_pin_locked)
            );
            List<String> readTimeOut = Arrays.asList(
                    host.getString(R.string.err_basic_info_select_failed),
                    host.getString(R.string.err_mynumber_select_failed),
                    host.getString(R.string.err_card_io),
                    host.getString(R.string.err_basic_info_read_failed),
                    host.getString(R.string.err_mynumber_read_failed)
            );
            List<String> wrongPinRetry = Arrays.asList(
                    host.getString(R.string.err_basic_info_pin_invalid)
            );
            List<String> wrongPin = Arrays.asList(
                    host.getString(R.string.err_mynumber_pin_invalid)
            );
            List<String> deviceException = Arrays.asList(
                    host.getString(R.string.err_combination_read_failed)
            );
            // Index 0 covers select, read and I/O failures; 1 locked; 2 incorrect PIN; 3 and 4 the
            // two invalid-PIN messages; 5 and 6 combination failure with and without detail; 7
            // everything else.
            int[] messageIds;
            if(BusinessType.CARD_INFO_INPUT_SUPPORT.equals(mBusinessType)) {
                messageIds = new int[]{
                        R.string.card_error_code_711,
                        R.string.card_error_code_712,
                        R.string.card_error_code_704,
                        R.string.card_error_code_713,
                        R.string.card_error_code_714,
                        R.string.card_error_code_717,
                        R.string.card_error_code_718,
                        R.string.card_error_code_708
                };
            } else {
                messageIds = new int[]{
                        R.string.card_error_code_944,
                        R.string.card_error_code_945,
                        R.string.card_error_code_942,
                        R.string.card_error_code_946,
                        R.string.card_error_code_947,
                        R.string.card_error_code_948,
                        R.string.card_error_code_949,
                        R.string.card_error_code_943
                };
            }
            // エラーメッセージの種類に応じたアラートを表示する
            if (readTimeOut.contains(error.getMessage())) {
                // The read and I/O group is checked first, so these messages always end in RETRY
                // whatever the error code is.
                host.showAlert(R.string.card_msg_card_device_error, messageIds[0], ResultType.RETRY.withNoData());
            } else if (improperTimeOut.contains(error.getMessage())
                    || noCardReadData.contains(error.getMessage()) && error.getCode() == 0) {
                // The locked messages, or an incorrect-PIN message with code 0, give
                // PASSWORD_LOCKED, because && binds tighter than ||.
                host.showAlert(R.string.card_msg_support_pin_locked, messageIds[1], ResultType.PASSWORD_LOCKED.withNoData());
            } else if (noCardReadData.contains(error.getMessage())) {
                // Code 1 shows the last-try alert and other non-zero codes the plain wrong-PIN
                // alert; both use messageIds[2].
                if (error.getCode() == 1) {
                    host.showAlert(R.string.card_msg_wrong_pin_last_try, messageIds[2], ResultType.WRONG_PASSWORD.withNoData());
                } else {
                    host.showAlert(R.string.card_msg_wrong_pin, messageIds[2], ResultType.WRONG_PASSWORD.withNoData());
                }
            } else if (wrongPinRetry.contains(error.getMessage())) {
                host.showAlert(R.string.card_msg_pin_format, messageIds[3], ResultType.RETRY.withNoData());
            } else if (wrongPin.contains(error.getMessage())) {
                host.showAlert(R.string.card_msg_pin_format, messageIds[4], ResultType.RETRY.withNoData());
            } else if (deviceException.contains(error.getMessage())) {
                // Detail on a combination failure chooses a device error over a plain retry
                // prompt.
                if (error.getDetail() != null) {
                    host.showAlert(R.string.card_msg_card_device_error, messageIds[5], ResultType.RETRY.withNoData());
                } else {
                    host.showAlert(R.string.card_msg_card_read_retry, messageIds[6], ResultType.RETRY.withNoData());
                }
            } else {
                // Unmatched messages end with OTHER_ERROR and show the raw message as detail.
                host.showErrorWithDetail(R.string.card_msg_card_error, messageIds[7], error.getMessage(), ResultType.OTHER_ERROR.withNoData());
            }
        }
    }

    /**
     * Success is judged by a non-null personalInformation rather than a null error, and the error
     * is passed on unchanged.
     */
    private void readBasicInfo(CardProcessHost host, IsoDep iso, String pin, CombinationInput combination) {
        mReader.readBasicInfoData(iso, pin, new ResultCallback() {
            @Override
            public void onResult(QuadText personalInformation, CardError error) {
                if (personalInformation != null) {
                    if (mReadType == READ_TYPE_BOTH) {
                        // For READ_TYPE_BOTH the number is read next with the same PIN, carrying
                        // the basic information forward.
                        readMyNumber(host, iso, pin, personalInformation, combination);
                    } else {
                        onReadPersonalInformation(host, null, personalInformation, combination, error);
                    }
                } else {
                    // On failure the combination is dropped and only the error goes on to the
                    // alert mapping.
                    onReadPersonalInformation(host, null, null, null, error);
                }
            }
        });
    }

    /**
     * The number callback forwards its result and error together with the basic information read
     * in the previous step.
     */
    private void readMyNumber(CardProcessHost host, IsoDep iso, String pin, QuadText personalInformation, CombinationInput combination) {
        mReader.readMyNumberData(iso, pin, new DataCallback() {
            @Override
            public void onData(Utf8Text myNumber, CardError error) {
                onReadPersonalInformation(host, myNumber, personalInformation, combination, error);
            }
        });
    }

    /**
     * 初期化
     * @param reader カードリーダー
     */
    @Override
    public void ensureCardReader(IsoDepCardAccessor reader) {
        // A null reader is replaced with the default accessor; a reader already set is kept.
        mReader = reader != null ? reader : IsoDepCardAccessor.getDefault();
    }

    @Override
    public void execute(CardProcessHost host, IsoDep iso, String pin) {
        ensureCardReader(mReader);

        // The dialog opens before the first card command; onReadPersonalInformation closes it on
        // every outcome.
        ProgressDialogFragment.showProgress(host.getActivity());
        if (mParam.getCombinationFlag()) {
            mReader.readCombination(iso, new CardCommandRequest() {
                @Override
                public void onResult(CombinationInput combination, CardError error) {
                    // A non-null combination counts as success; otherwise the reader error goes
                    // straight to the alert mapping.
                    if (combination != null) {
                        readBasicInfo(host, iso, pin, combination);
                    } else {
                        onReadPersonalInformation(host, null, null, null, error);
                    }
                }
            });
        } else {
            // Without the combination flag, reading starts at the basic information with a null
            // combination.
            readBasicInfo(host, iso, pin, null);
        }
    }

    @Override
    public BusinessType getBusiness() {
        return mBusinessType;
    }

    /**
     * 必要な暗証番号の種類を返します。
     * @return 暗証番号の種類
     */
    @Override
    public PinType getPinType() {
        // Reading needs the card-info input support PIN, not the user-authentication PIN.
        return PinType.CARD_INFO_INPUT_SUPPORT;
    }

    @Override
    public boolean needTransitionAnimation() {
        return mNeedTransitionAnimation;
    }

}
