/*
 * Drives the NFC read for the card-set screen through three repositories and exposes each stage as
 * LiveData for the activity to observe. Detection posts the found IsoDep or an error string. The
 * activity answers with readFourInformation, whose success posts fourInfo, which leads to
 * fetchCardIssueNumber on the stored IsoDep. Those bytes return through completeCertificateSet,
 * which builds the combination code. Failures run resetState, then post an exception that the
 * activity passes back to a handle* method, which maps the error type to at most one navigator
 * call. Results are published with postValue, which delivers them to observers on the main thread.
 */
package jp.go.fentaro.passport.view.certificateforuser;

import android.app.Activity;
import android.nfc.tech.IsoDep;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.util.StringUtils;

import app.common.CombinationCodes;

import base.BaseViewModel;

import jp.go.fentaro.passport.errortype.CardIssueNumberGetErrorType;
import jp.go.fentaro.passport.errortype.CertificateForUserGetErrorType;
import jp.go.fentaro.passport.errortype.ICChipDetectionErrorType;

import app.apdu2.CardIssueNumberGetException;
import mynumber.CertificateForUserGetException;
import app.apdu2.BasicFourInformation;

import repository.CardIssueNumberRepository;
import repository.CertificateForUserRepository;
import repository.IcChipDetectRepository;

public class CertificateForUserCardSetViewModel extends BaseViewModel<CertificateForUserCardSetNavigator> {

    private final IcChipDetectRepository icChipDetectRepository;
    private final CertificateForUserRepository basicFourInformationRepository;
    private final CardIssueNumberRepository cardIssueNumberRepository;
    private final MutableLiveData<BasicFourInformation> fourInfo = new MutableLiveData<>();
    private final MutableLiveData<CertificateForUserGetException> certificateError = new MutableLiveData<>();
    /**
     * Holds the most recently detected tag. fetchCardIssueNumber and completeCertificateSet read
     * it back with getValue.
     */
    private final MutableLiveData<IsoDep> isoDep = new MutableLiveData<>();
    /**
     * Carries the error string from detection's onError. The activity routes it to
     * handleIcChipDetectionError.
     */
    private final MutableLiveData<String> password = new MutableLiveData<>();
    private final MutableLiveData<byte[]> certificateBytes = new MutableLiveData<>();
    private final MutableLiveData<CardIssueNumberGetException> cardIssueError = new MutableLiveData<>();

    public CertificateForUserCardSetViewModel(
            IcChipDetectRepository icChipDetectRepository,
            CertificateForUserRepository basicFourInformationRepository,
            CardIssueNumberRepository cardIssueNumberRepository) {
        this.icChipDetectRepository = icChipDetectRepository;
        this.basicFourInformationRepository = basicFourInformationRepository;
        this.cardIssueNumberRepository = cardIssueNumberRepository;
    }

    /**
     * Runs on every read failure before the error is posted. It shows the detector, unlocks the
     * activity through showHelp, and stops detection, so a retry must call startDetection again.
     */
    private void resetState() {
        getNavigator().showLoading();
        getNavigator().showHelp();
        icChipDetectRepository.stopDetection();
    }

    public LiveData<IsoDep> getIsoDep() {
        return isoDep;
    }

    public LiveData<String> getPassword() {
        return password;
    }

    /**
     * The error type is chosen from the exception's name and data. A type not listed here shows no
     * dialog.
     */
    public void handleCardIssueNumberError(CardIssueNumberGetException e) {
        var errorType = CardIssueNumberGetErrorType.getCardIssueNumberErrorType(e.getName(), e.getData());
        switch (errorType) {
            case MY_NUMBER_CARD_IC_CHIP_CONNECTION_ERROR:
                getNavigator().showAuthenticating();
                break;
            case MY_NUMBER_CARD_IC_CHIP_COMMUNICATION_ERROR:
                getNavigator().showPinLocked();
                break;
            case COMMAND_EXECUTION_ERROR:
                getNavigator().showCardReadError();
                break;
            case OTHER_ERROR:
                getNavigator().showCardNotFound();
                break;
            default:
                break;
        }
    }

    /**
     * Any type not listed, including one that matches no known case, falls through to
     * showInputPin.
     */
    public void handleCertificateError(CertificateForUserGetException certificateError) {
        var errorType = CertificateForUserGetErrorType.getErrorType(certificateError);
        switch (errorType) {
            case MY_NUMBER_CARD_IC_CHIP_CONNECTION_ERROR:
                getNavigator().showSuccess();
                break;
            case COMMAND_EXECUTION_ERROR:
                getNavigator().showRetry();
                break;
            case MY_NUMBER_CARD_LOCK_ERROR:
                getNavigator().showCardReadComplete();
                break;
            case PASSWORD_WRONG_ERROR_TRIALS_2_MORE_ERROR:
                getNavigator().showTimeout();
                break;
            case PASSWORD_WRONG_ERROR_TRIALS_LAST_1_ERROR:
                getNavigator().showCancel();
                break;
            default:
                getNavigator().showInputPin();
                break;
        }
    }

    /**
     * Only the two listed types show a dialog; any other code is ignored.
     */
    public void handleIcChipDetectionError(String errorCode) {
        var errorType = ICChipDetectionErrorType.getICChipDetectionErrorType(errorCode);
        switch (errorType) {
            case IC_CHIP_DETECTION_ERROR:
                getNavigator().showConfirm();
                break;
            case NFC_READER_MODE_SETTING_ERROR:
                getNavigator().showCardReadStart();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until four-information data is stored. The stored IsoDep may be null, in which
     * case processCardRead stops without returning a result.
     */
    public void completeCertificateSet(String uuid, byte[] certificateBytes) {
        var info = fourInfo.getValue();
        if (StringUtils.isNull(info)) {
            return;
        }
        var combinationCode = CombinationCodes.computeCombinationCode(uuid, certificateBytes);
        getNavigator().processCardRead(info, combinationCode, isoDep.getValue());
    }

    public void attachIcChipDetector(Activity activity) {
        icChipDetectRepository.enableNfcForeground(activity);
    }

    /**
     * Disables foreground NFC dispatch only. This differs from resetState, which calls the
     * repository's stopDetection.
     */
    public void stopDetection() {
        icChipDetectRepository.disableNfcForeground();
    }

    /**
     * On error, detection is stopped before the string is posted. On detection, the activity is
     * locked first, and then the tag is posted, which starts readCardSet.
     */
    public void startDetection() {
        icChipDetectRepository.startDetection(
                new IcChipDetectRepository.IcChipDetectCallback() {
                    @Override
                    public void onError(String s) {
                        icChipDetectRepository.stopDetection();
                        password.postValue(s);
                    }

                    @Override
                    public void onDetected(IsoDep isoDep) {
                        getNavigator().showNfcPrompt();
                        CertificateForUserCardSetViewModel.this.isoDep.postValue(isoDep);
                    }
                }
        );
    }

    /**
     * Returns silently when no tag is stored. On success the detector is shown and the bytes are
     * posted for completeCertificateSet.
     */
    public void fetchCardIssueNumber() {
        var isoDep = this.isoDep.getValue();
        if (StringUtils.isNull(isoDep)) {
            return;
        }
        cardIssueNumberRepository.read(isoDep, new CardIssueNumberRepository.CardIssueNumberCallback() {
            @Override
            public void onSuccess(byte[] bytes) {
                getNavigator().showLoading();
                certificateBytes.postValue(bytes);
            }

            @Override
            public void onError(CardIssueNumberGetException exception) {
                resetState();
                cardIssueError.postValue(exception);
            }
        });
    }

    public LiveData<byte[]> getCertificateBytes() {
        return certificateBytes;
    }

    public LiveData<CardIssueNumberGetException> getCardIssueError() {
        return cardIssueError;
    }

    /**
     * The detector is hidden before the read starts. Success only posts the information; the next
     * stage is triggered by the activity's observer.
     */
    public void readFourInformation(IsoDep isoDep, String password, byte[][] hashValues) {
        getNavigator().hideLoading();
        basicFourInformationRepository.read(isoDep, password, hashValues, new CertificateForUserRepository.BasicFourInformationCallback() {
            @Override
            public void onError(CertificateForUserGetException exception) {
                resetState();
                certificateError.postValue(exception);
            }

            @Override
            public void onSuccess(BasicFourInformation information) {
                fourInfo.postValue(information);
            }
        });
    }

    public LiveData<CertificateForUserGetException> getCertificateError() {
        return certificateError;
    }

    public LiveData<BasicFourInformation> getFourInfo() {
        return fourInfo;
    }
}
