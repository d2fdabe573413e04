/*
 * Holds the card-authentication state for the signature-grant card screen. startChipDetection asks
 * the IC chip repository to watch for a card and posts a detected IsoDep or a detection error
 * code; authenticate hands the IsoDep, password and hash bytes to the signature-grant repository
 * and posts a CardSetStatus or a CommandBuilder error. The activity observes these four LiveData
 * fields and calls back into handleChipDetectionError, handleIcCardError or sendResult, which pick
 * the view method to run. The activity attaches itself as the view before detection starts, since
 * every callback goes through getView().
 */
package jp.go.fentaro.passport.view.signaturegrant;

import android.app.Activity;
import android.nfc.tech.IsoDep;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.util.StringUtils;

import base.BaseViewModel;

import jp.go.fentaro.passport.errortype.ICChipDetectionErrorType;
import jp.go.fentaro.passport.errortype.SignatureGrantICCardSetErrorType;

import app.apdu2.CardSetStatus;
import command.CommandBuilder;

import repository.IcChipDetectRepository;
import repository.SignatureGrantRepository;

/**
 * ViewModel
 */
public class SignatureGrantCardSetViewModel extends BaseViewModel<SignatureGrantCardSetView> {

    /**
     * ICチップ認識リポジトリ
     */
    private final IcChipDetectRepository icChipDetectRepository;

    /**
     * 署名付与認証リポジトリ
     */
    private final SignatureGrantRepository signatureGrantRepository;

    /**
     * 認証結果
     */
    private final MutableLiveData<CardSetStatus> resultData = new MutableLiveData<>();

    /**
     * エラー種類
     */
    private final MutableLiveData<CommandBuilder> errorTypeData = new MutableLiveData<>();

    /**
     * ICチップ接続結果
     */
    private final MutableLiveData<IsoDep> isoDepData = new MutableLiveData<>();

    /**
     * ICチップ接続エラーコード
     */
    private final MutableLiveData<String> errorCodeData = new MutableLiveData<>();

    /**
     * Package-private; built by SignatureGrantCardSetViewModel_Factory with both repositories.
     */
    SignatureGrantCardSetViewModel(
            IcChipDetectRepository icChipDetectRepository,
            SignatureGrantRepository signatureGrantRepository
    ) {
        this.icChipDetectRepository = icChipDetectRepository;
        this.signatureGrantRepository = signatureGrantRepository;
    }

    /**
     * Hides the detector, clears the activity's paused flag and stops detection, so after an
     * authentication error the screen can be closed or detection restarted from a dialog.
     */
    private void resetState() {
        getView().showIdle();
        getView().showCancelled();
        this.icChipDetectRepository.stopDetection();
    }

    /**
     * 署名付与認証実行メソッド
     *
     * @param isoDep     ICチップ接続結果
     * @param password   署名用パスワード
     * @param hashValues ハッシュ値
     */
    public void authenticate(IsoDep isoDep, String password, byte[][] hashValues) {
        // In the activity this shows the IcChipDetector; onSuccess and resetState hide it again.
        getView().hideProgress();
        this.signatureGrantRepository.authenticate(
                isoDep,
                password,
                hashValues,
                new SignatureGrantRepository.SignatureGrantCallback() {
                    @Override
                    public void onError(CommandBuilder error) {
                        //状態初期化
                        resetState();
                        // Posted after resetState, so by the time the error dialog opens the
                        // paused flag is already false.
                        errorTypeData.postValue(error);
                    }

                    @Override
                    public void onSuccess(CardSetStatus result) {
                        getView().showIdle();
                        // postValue hands the result to the main thread, where the activity's
                        // observer calls sendResult.
                        resultData.postValue(result);
                    }
                }
        );
    }

    /**
     * ICチップ認識停止メソッド
     */
    public void stopChipDetection() {
        // Also called by finishWithResult and onCardRead when the screen closes.
        this.icChipDetectRepository.stopDetection();
    }

    /**
     * ICチップ認識開始メソッド
     */
    public void startChipDetection() {
        // Each call registers a new callback; retry dialogs call this again after the error path
        // has stopped detection.
        this.icChipDetectRepository.startDetection(
                new IcChipDetectRepository.IcChipDetectCallback() {
                    @Override
                    public void onError(String error) {
                        //エラー状態初期化
                        icChipDetectRepository.stopDetection();
                        //エラーコード（通知）
                        errorCodeData.postValue(error);
                    }

                    @Override
                    public void onDetected(IsoDep isoDep) {
                        // Sets paused before the IsoDep is posted, so back presses and links are
                        // ignored from this point until an authentication error.
                        getView().clearState();
                        //ICチップ接続結果（通知）
                        isoDepData.postValue(isoDep);
                    }
                }
        );
    }


    /***
     * ICチップ接続設定
     *
     * @return ICチップ接続設定
     */
    public LiveData<IsoDep> getIsoDepData() {
        return isoDepData;
    }

    /**
     * エラーコード
     *
     * @return エラーコード
     */
    public LiveData<String> getErrorCodeData() {
        return errorCodeData;
    }

    /**
     * エラー種類
     *
     * @return エラー種類
     */
    public LiveData<CommandBuilder> getErrorTypeData() {
        return errorTypeData;
    }

    /**
     * 認証結果
     *
     * @return 認証結果
     */
    public LiveData<CardSetStatus> getResultData() {
        return resultData;
    }

    public void bindActivity(Activity activity) {
        // Called once from the activity's onCreate, before detection starts.
        icChipDetectRepository.enableNfcForeground(activity);
    }

    public void handleChipDetectionError(String error) {
        // Only the two listed types open a dialog; any other type leaves the screen unchanged.
        ICChipDetectionErrorType errorType = ICChipDetectionErrorType.getICChipDetectionErrorType(error);
        switch (errorType) {
            case IC_CHIP_DETECTION_ERROR:
                getView().showTimeout();
                break;
            case NFC_READER_MODE_SETTING_ERROR:
                getView().showCompleted();
                break;
        }
    }

    public void handleIcCardError(CommandBuilder error) {
        SignatureGrantICCardSetErrorType signatureGrantICCardSetErrorType =
                SignatureGrantICCardSetErrorType.getSignatureGrantICCardSetErrorType(error);
        // Each card error type picks one dialog on the view; types not listed show nothing.
        switch (signatureGrantICCardSetErrorType) {
            case MY_NUMBER_CARD_IC_CHIP_CONNECTION_ERROR:
                getView().showCardError();
                break;
            case COMMAND_EXECUTION_ERROR:
                getView().showWaiting();
                break;
            case MY_NUMBER_CARD_LOCK_ERROR:
                getView().showNfcDisabled();
                break;
            case PASSWORD_WRONG_ERROR_TRIALS_2_MORE_ERROR:
                getView().showLockedCard();
                break;
            case PASSWORD_WRONG_ERROR_TRIALS_LAST_1_ERROR:
                getView().showProgress();
                break;
            case OTHER_ERROR:
                getView().showRetryPrompt();
                break;
        }
    }

    public void sendResult() {
        // Reads the stored result instead of taking an argument; null means nothing has been
        // posted yet, and the call is ignored.
        CardSetStatus result = getResultData().getValue();
        if (StringUtils.isNull(result)) {
            return;
        }
        // Passes the most recently detected IsoDep, which onCardRead polls until the card
        // disconnects.
        getView().onCardRead(result, getIsoDepData().getValue());
    }
}
