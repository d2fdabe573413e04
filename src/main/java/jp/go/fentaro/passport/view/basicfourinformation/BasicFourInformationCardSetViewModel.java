/*
 * Runs the card read through three repositories: chip detection, the basic-info read and the card
 * issue number read. Results go out through LiveData that the Activity observes, and the Activity
 * calls back in for each next step: detection, readBasicInfo, readCardIssueNumber, then
 * onChallengeReceived. nfcTagLive and basicInfoLive hold the current tag and basic info between
 * steps. Each error path maps its exception or code to an error type and calls one view method.
 */
package jp.go.fentaro.passport.view.basicfourinformation;

import android.app.Activity;
import android.nfc.tech.IsoDep;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.common.CombinationCodes;
import app.util.StringUtils;

import base.BaseViewModel;

import javax.inject.Inject;

import jp.go.fentaro.passport.errortype.BasicFourInformationGetErrorType;
import jp.go.fentaro.passport.errortype.CardIssueNumberGetErrorType;
import jp.go.fentaro.passport.errortype.ICChipDetectionErrorType;

import mynumber.BasicFourInformationGetException;
import model.BasicInfoResult;
import app.apdu2.CardIssueNumberGetException;

import repository.BasicFourInformationRepository;
import repository.CardIssueNumberRepository;
import repository.IcChipDetectRepository;

/**
 * 基本4情報読み取り画面のViewModel
 */
public class BasicFourInformationCardSetViewModel extends BaseViewModel<BasicFourInformationReadView> {

    private final BasicFourInformationRepository basicFourInformationRepository;
    private final CardIssueNumberRepository cardIssueNumberRepository;
    private final IcChipDetectRepository icChipDetectRepository;

    /**
     * Also serves as storage: onChallengeReceived reads its last value, so it must be set before
     * the issue number bytes arrive.
     */
    private final MutableLiveData<BasicInfoResult> basicInfoLive = new MutableLiveData<>();
    private final MutableLiveData<BasicFourInformationGetException> errorLive = new MutableLiveData<>();
    /**
     * Holds the latest detected tag; readCardIssueNumber and onChallengeReceived reuse it after
     * the basic-info read.
     */
    private final MutableLiveData<IsoDep> nfcTagLive = new MutableLiveData<>();
    /**
     * Carries detection error codes from startIcChipDetection, not password text.
     */
    private final MutableLiveData<String> passwordLive = new MutableLiveData<>();
    private final MutableLiveData<byte[]> rawDataLive = new MutableLiveData<>();

    private final MutableLiveData<CardIssueNumberGetException> cardIssueErrorLive = new MutableLiveData<>();

    /**
     * インスタンス生成
     * @param icChipDetectRepository ICチップの制御
     * @param basicFourInformationRepository 基本4情報の読み出し制御
     * @param cardIssueNumberRepository カード発行順番号の読み出し制御
     */
    @Inject
    public BasicFourInformationCardSetViewModel(
            IcChipDetectRepository icChipDetectRepository,
            BasicFourInformationRepository basicFourInformationRepository,
            CardIssueNumberRepository cardIssueNumberRepository
    ) {
        this.icChipDetectRepository = icChipDetectRepository;
        this.basicFourInformationRepository = basicFourInformationRepository;
        this.cardIssueNumberRepository = cardIssueNumberRepository;
    }

    /**
     * 読み取り停止
     */
    private void stopReading() {
        // Both read error callbacks call this before posting their error: it hides nfcReader,
        // clears the view's busy flag so dialog buttons can finish the screen, and stops
        // detection.
        getView().showCompleted();
        getView().clearCard();
        icChipDetectRepository.stopDetection();
    }

    /**
     * IsoDepへの変更を監視する
     */
    public LiveData<IsoDep> getNfcTag() {
        return nfcTagLive;
    }

    /**
     * Nfcからカードを読み取る際エラーがあった場合の通知
     */
    public LiveData<String> getPasswordInput() {
        return passwordLive;
    }

    /**
     * 基本4情報を読み出す
     * @param nfcTag 検出したIsoDep
     * @param password パスワード
     */
    public void readBasicInfo(IsoDep nfcTag, String password) {
        getView().dismissDialog();
                    basicFourInformationRepository.read(nfcTag, password, new BasicFourInformationRepository.BasicInfoCallback() {
                        @Override
                        public void onSuccess(BasicInfoResult basicInfo) {
                            // postValue lets the repository callback run on any thread; observers
                            // receive the value later on the main thread.
                            basicInfoLive.postValue(basicInfo);
                        }

                        @Override
                        public void onError(BasicFourInformationGetException error) {
                            // stopReading runs first, so isBusy is already false when the error
                            // dialog appears.
                            stopReading();
                            errorLive.postValue(error);
                        }
                    });
    }

    /**
     * 基本４情報の読み取り時のエラーを通知
     */
    public LiveData<BasicFourInformationGetException> getErrorResult() {
        return errorLive;
    }

    /**
     * 基本４情報の読み取りの成功を通知
     */
    public LiveData<BasicInfoResult> getBasicInfoResult() {
        return basicInfoLive;
    }

    /**
     * 基本４情報の読み取り失敗時の対応
     * @param error エラーの型
     */
    public void handleBasicInfoError(BasicFourInformationGetException error) {

        // For example, PASSWORD_WRONG_ERROR_TRIALS_LAST_1_ERROR leads to showInvalidCard; every
        // type not listed falls through to showReadError.
        BasicFourInformationGetErrorType errorType = BasicFourInformationGetErrorType.getErrorType(error);
        switch (errorType) {
            case MY_NUMBER_CARD_IC_CHIP_CONNECTION_ERROR:
                getView().showRetryDialog();
                break;
            case MY_NUMBER_CARD_IC_CHIP_COMMUNICATION_ERROR:
                getView().showLoadingDialog();
                break;
            case COMMAND_EXECUTION_ERROR:
                getView().showWaitingForCard();
                break;
            case MY_NUMBER_CARD_LOCK_ERROR:
                getView().hideLoadingDialog();
                break;
            case PASSWORD_WRONG_ERROR_TRIALS_2_MORE_ERROR:
                getView().showTimeout();
                break;
            case PASSWORD_WRONG_ERROR_TRIALS_LAST_1_ERROR:
                getView().showInvalidCard();
                break;
            default:
                getView().showReadError();
                break;
        }
    }

    /**
     * ICチップからカード発行処理用のコードを取得
     */
    public void readCardIssueNumber() {
        IsoDep tag = nfcTagLive.getValue();
        // Without a tag the method returns silently, so no issue number is read and the flow goes
        // no further.
        if (StringUtils.isNull(tag)) {
            return;
        }

        cardIssueNumberRepository.read(tag, new CardIssueNumberRepository.CardIssueNumberCallback() {
            @Override
            public void onSuccess(byte[] raw) {
                // Only showCompleted is called here, not clearCard, so isBusy stays set through
                // onCardRead.
                getView().showCompleted();
                rawDataLive.postValue(raw);
            }

            @Override
            public void onError(CardIssueNumberGetException error) {
                stopReading();
                cardIssueErrorLive.postValue(error);
            }
        });
    }

    /**
     * カード発行処理用のコードから取得可能な情報のlive
     */
    public LiveData<byte[]> getRawData() {
        return rawDataLive;
    }

    /**
     * カード発行処理用のコードの取得失敗結果を通知
     */
    public LiveData<CardIssueNumberGetException> getCardIssueErrorResult() {
        return cardIssueErrorLive;
    }

    /**
     * カード発行処理用のコード取得に失敗した際の対応
     * @param e 取得失敗の内容
     */
    public void handleCardIssueError(CardIssueNumberGetException e) {
        CardIssueNumberGetErrorType cardIssueNumberErrorType = CardIssueNumberGetErrorType.getCardIssueNumberErrorType(e.getName(), e.getData());
        // This switch has no default, so any type not listed shows no dialog.
        switch (cardIssueNumberErrorType) {
            case MY_NUMBER_CARD_IC_CHIP_CONNECTION_ERROR:
                getView().showNfcDisabled();
                break;
            case MY_NUMBER_CARD_IC_CHIP_COMMUNICATION_ERROR:
                getView().showPasswordError();
                break;
            case COMMAND_EXECUTION_ERROR:
                getView().navigateNext();
                break;
            case OTHER_ERROR:
                getView().hideWaitingForCard();
                break;
        }
    }

    /**
     * ICチップのエラー時の対応
     * @param errorCode エラーコード
     */
    public void handleIcChipError(String errorCode) {
        ICChipDetectionErrorType icChipDetectionErrorType = ICChipDetectionErrorType.getICChipDetectionErrorType(errorCode);
        // Types other than these two show no dialog.
        switch (icChipDetectionErrorType) {
            case IC_CHIP_DETECTION_ERROR:
                getView().showCardDetectError();
                break;
            case NFC_READER_MODE_SETTING_ERROR:
                getView().showCardNotSupported();
                break;
        }
    }

    /**
     * 読み取り結果と組み合わせコードをViewへ通知
     * @param uuid UUID
     * @param raw 別で取得された基本４情報と合わせて、組み合わせコードとして送信
     */
    public void onChallengeReceived(String uuid, byte[] raw) {
        BasicInfoResult basicInfo = basicInfoLive.getValue();
        // The basic info from the earlier read is required; without it the raw bytes are dropped.
        if (StringUtils.isNull(basicInfo)) {
            return;
        }

        String combinationCode = CombinationCodes.computeCombinationCode(uuid, raw);
        // Passes the current tag so the screen can wait for it to disconnect before returning the
        // result.
        getView().onCardRead(basicInfo, combinationCode, nfcTagLive.getValue());
    }

    /**
     * 基本４情報読み取り画面のアクティビティを設定
     * @param activity 対象のアクティビティ
     */
    public void attachToActivity(Activity activity) {
        icChipDetectRepository.enableNfcForeground(activity);
    }

    /**
     * ICチップへのアクセス停止
     */
    public void stopIcChipDetection() {
        // Only disables foreground handling; stopDetection is called from stopReading and from the
        // detection error callback.
        icChipDetectRepository.disableNfcForeground();
    }

    /**
     * ICチップへのアクセス開始
     */
    public void startIcChipDetection() {
        // Each call registers a new callback; the dialog retry handlers call this again to restart
        // reading.
        icChipDetectRepository.startDetection(new IcChipDetectRepository.IcChipDetectCallback() {
            @Override
            public void onDetected(IsoDep isoDep) {
                // The busy flag is set before the tag is posted, so back and close are ignored
                // from the first detection on.
                getView().showAccessError();
                nfcTagLive.postValue(isoDep);
            }

            @Override
            public void onError(String errorCode) {
                // Detection is stopped before the code is reported, so a retry must call
                // startIcChipDetection again.
                icChipDetectRepository.stopDetection();
                passwordLive.postValue(errorCode);
            }
        });
    }
}
