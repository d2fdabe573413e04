/*
 * Coordinates an NFC card read for a view. startIcChipDetect posts the detected IsoDep,
 * readCardBytes uses that IsoDep to fetch the raw bytes, and startCardSurfaceRead posts the
 * surface data. onCardSurfaceRead then combines the codes with the issue number and hands the
 * result to the view by one of two paths, chosen by transitionType. Results and errors travel
 * through LiveData holders, and the view is expected to route them back into the handle methods.
 * In the QR API flow, setReadCompleteRequest must run before submitQrReadComplete, which otherwise
 * does nothing, and transitionType also picks which of two string resources each error message
 * uses.
 */
package jp.go.fentaro.passport.view.cardsurfaceinformation;

import android.app.Activity;
import android.nfc.tech.IsoDep;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.common.CombinationCodes;
import app.util.MaybeValue;
import app.util.Pair;
import app.util.StringUtils;

import base.BaseViewModel;

import java.util.concurrent.Executor;

import jp.go.fentaro.passport.constants.HTTPStatusCode;
import jp.go.fentaro.passport.constants.QRAPIErrorCode;
import jp.go.fentaro.passport.constants.TransitionType;
import jp.go.fentaro.passport.errortype.CardIssueNumberGetErrorType;
import jp.go.fentaro.passport.errortype.CardSurfaceAPReadErrorType;
import jp.go.fentaro.passport.errortype.ICChipDetectionErrorType;
import jp.go.fentaro.passport.model.qr.QRAPIFlowNeededData;
import jp.go.fentaro.passport.model.qr.request.QRCardSurfaceAPReadCompleteRequest;
import jp.go.fentaro.passport.model.qr.response.QRCardSurfaceAPReadCompleteResponse;
import jp.go.fentaro.passport.util.AppExecutors;
import jp.go.fentaro.passport.util.Combine;

import app.apdu2.CardIssueNumberGetException;
import model.CardReadEvent;
import model.IcChipData;

import repository.CardIssueNumberRepository;
import repository.CardSurfaceRepository;
import repository.IcChipDetectRepository;

import app.passport.CardErrorMapper;
import api.QrReadApiCallHandler;
import jp.go.fentaro.mpa.R;

/**
 * Drives a card-reading screen: detects an IC chip, reads the issue number and the card surface,
 * and in the QR API flow reports the read to a server. Repository and handler results land in the
 * MutableLiveData holders, and error callbacks reset the card session before publishing, so the view never
 * sees an error while detection is still running.
 */
public class CardSurfaceAPCardSetViewModel extends BaseViewModel<CardSurfaceView> {
    private final IcChipDetectRepository icChipDetectRepository;
    private final CardSurfaceRepository cardSurfaceRepository;
    private final CardIssueNumberRepository cardIssueNumberRepository;
    private final QrReadApiCallHandler qrReadApiCallHandler;
    /**
     * Maps a card read result code to a CardSurfaceAPReadErrorType; both handleCardSurfaceError
     * and handleReadError look codes up through it.
     */
    private final CardErrorMapper readErrorCodeMapper;

    /**
     * Set on a successful startCardSurfaceRead; onCardSurfaceRead and startReadFromIcChip read it
     * and do nothing while it still holds no value.
     */
    private final MutableLiveData<IcChipData> icChipData = new MutableLiveData<>();
    private final MutableLiveData<CardReadEvent> cardSurfaceResult = new MutableLiveData<>();
    /**
     * Holds the tag posted by startIcChipDetect; readCardBytes, startCardRead and completeRead all
     * read it, so they see null until detection has posted a tag.
     */
    private final MutableLiveData<IsoDep> isoDep = new MutableLiveData<>();
    /**
     * Receives the error code from a failed chip detection.
     */
    private final MutableLiveData<String> readText = new MutableLiveData<>();
    private final MutableLiveData<byte[]> rawCardBytes = new MutableLiveData<>();
    private final MutableLiveData<CardIssueNumberGetException> issueNumberResult = new MutableLiveData<>();
    /**
     * Filled by submitQrReadComplete's callbacks, through Combine.ofFirst for a QR API error code
     * or Combine.ofSecond for an HTTP status type with its numeric code.
     */
    private final MutableLiveData<Combine<QRAPIErrorCode, Pair<HTTPStatusCode, Integer>>> apiErrorResult = new MutableLiveData<>();
    /**
     * Starts as TRUE and becomes FALSE only in startCardRead or after a successful QR completion;
     * isApCardSet exposes this same holder.
     */
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>(Boolean.TRUE);
    /**
     * Runs the QR callback's view steps for completion, timeout and network failure on the main
     * thread.
     */
    public final Executor executor = new AppExecutors().getMainThreadExecutor();

    /**
     * Stays empty until handleCardSurfaceError stores the latest card read result code.
     */
    private String lastErrorMessage = "";
    /**
     * Null until setReadCompleteRequest runs, and submitQrReadComplete returns early while it is
     * unset.
     */
    private QRCardSurfaceAPReadCompleteRequest readCompleteRequest;
    /**
     * Defaults to NONE, which selects the _2 variant of every transition-dependent string
     * resource, because only CARD_SURFACE_INFORMATION selects the first variant.
     */
    private TransitionType transitionType = TransitionType.NONE;


    CardSurfaceAPCardSetViewModel(IcChipDetectRepository icChipDetectRepository, CardSurfaceRepository cardSurfaceRepository, CardIssueNumberRepository cardIssueNumberRepository, CardErrorMapper readErrorCodeMapper, QrReadApiCallHandler qrReadApiCallHandler) {
        this.icChipDetectRepository = icChipDetectRepository;
        this.cardSurfaceRepository = cardSurfaceRepository;
        this.cardIssueNumberRepository = cardIssueNumberRepository;
        this.readErrorCodeMapper = readErrorCodeMapper;
        this.qrReadApiCallHandler = qrReadApiCallHandler;
    }

    // String resource IDs differ depending on whether the screen was reached from card surface information
    private int getCommandErrorResId() {
        return TransitionType.CARD_SURFACE_INFORMATION.equals(transitionType) ? R.string.passport_card_surface_a_p_card_set_command_error_res_id : R.string.passport_card_surface_a_p_card_set_command_error_res_id_2;
    }

    private int getIcChipCommunicationErrorResId() {
        return TransitionType.CARD_SURFACE_INFORMATION.equals(transitionType) ? R.string.passport_card_surface_a_p_card_set_ic_chip_communication_error_res_id : R.string.passport_card_surface_a_p_card_set_ic_chip_communication_error_res_id_2;
    }

    private int getIcChipConnectionErrorResId() {
        return TransitionType.CARD_SURFACE_INFORMATION.equals(transitionType) ? R.string.passport_card_surface_a_p_card_set_ic_chip_connection_error_res_id : R.string.passport_card_surface_a_p_card_set_ic_chip_connection_error_res_id_2;
    }

    private int getIcChipDetectionErrorResId() {
        return TransitionType.CARD_SURFACE_INFORMATION.equals(transitionType) ? R.string.passport_card_surface_a_p_card_set_ic_chip_detection_error_res_id : R.string.passport_card_surface_a_p_card_set_ic_chip_detection_error_res_id_2;
    }

    private int getNfcReaderModeErrorResId() {
        return TransitionType.CARD_SURFACE_INFORMATION.equals(transitionType) ? R.string.passport_card_surface_a_p_card_set_nfc_reader_mode_error_res_id : R.string.passport_card_surface_a_p_card_set_nfc_reader_mode_error_res_id_2;
    }

    /**
     * The flag is computed in handleCardSurfaceError; both message variants receive the same
     * result code.
     */
    private void showPasswordError(String errorCode, boolean isWrongPasswordAbove2Times) {
        if(isWrongPasswordAbove2Times) {
            getView().showPasswordWrongAbove2TimesError(errorCode);
        } else {
            getView().showPasswordWrongError(errorCode);
        }
    }

    private void startIcChipRead(IcChipData icChipData, String combination) {
         getView().proceedWithQrFlow(icChipData, combination);
    }

    /**
     * Passes its arguments through to startIcChipRead with their order swapped.
     */
    private void handleIcChipResult(String combinationCodes, IcChipData icChipData) {
        startIcChipRead(icChipData, combinationCodes);
    }

    /**
     * Dispatches on whichever side of the Combine is present: an API error code goes to
     * handleApiError and an HTTP status pair goes to handleHttpStatus.
     */
    private void handleApiResult(Combine<QRAPIErrorCode, Pair<HTTPStatusCode, Integer>> apiError) {
        apiError
            .ifFirst(this::handleApiError)
            .ifSecond(this::handleHttpStatus);
    }

    /**
     * Ends the loading state before handing the view the chip data, the combination code and the
     * current IsoDep value.
     */
    private void startCardRead(String combinationCode, IcChipData icChipData) {
        getView().hideProgress();
        loading.postValue(Boolean.FALSE);
        getView().showCardSurfaceInformation(icChipData, combinationCode, getIsoDep().getValue());
    }

    /**
     * Does nothing when no surface data has been posted yet.
     */
    private void startReadFromIcChip(String combinationCodes) {
        MaybeValue.ofNullable(getIcChipData().getValue())
                .whenPresent(icChipData -> startCardRead(combinationCodes, icChipData));
    }

    /**
     * Stops detection first, then has the view end reading and hide progress; error callbacks call
     * this before posting their error, so observers react to a session that has already finished.
     */
    private void resetCardSession() {
        icChipDetectRepository.stopDetection();
        getView().endReading();
        getView().hideProgress();
    }

    /**
     * On success the raw bytes are posted to rawCardBytes; on failure the session is reset before
     * the exception is posted to issueNumberResult.
     */
    public void readCardBytes() {
        IsoDep isoDep = this.isoDep.getValue();
        // No read is attempted while StringUtils.isNull reports the held tag as null, for example
        // before any detection has posted one.
        if (StringUtils.isNull(isoDep)) {
            return;
        }

        cardIssueNumberRepository.read(isoDep, new CardIssueNumberRepository.CardIssueNumberCallback() {
            @Override
            public void onSuccess(byte[] rawBytes) {
                rawCardBytes.postValue(rawBytes);
            }

            @Override
            public void onError(CardIssueNumberGetException exception) {
                resetCardSession();
                issueNumberResult.postValue(exception);
            }
        });
    }

    public LiveData<byte[]> getRawCardBytes() {
        return rawCardBytes;
    }

    public LiveData<CardIssueNumberGetException> getIssueNumberResult() {
        return issueNumberResult;
    }

    public LiveData<CardReadEvent> getCardSurfaceResult() {
        return cardSurfaceResult;
    }

    public LiveData<IcChipData> getIcChipData() {
        return icChipData;
    }

    public LiveData<IsoDep> getIsoDep() {
        return isoDep;
    }

    public LiveData<String> getReadText() {
        return readText;
    }

    /**
     * Follows the same transition-type rule as the private resource getters;
     * handleIssueNumberError uses it for OTHER_ERROR.
     */
    public int getOtherErrorResId() {
        return TransitionType.CARD_SURFACE_INFORMATION.equals(transitionType) ? R.string.passport_card_surface_a_p_card_set_other_error_res_id : R.string.passport_card_surface_a_p_card_set_other_error_res_id_2;
    }

    public LiveData<Combine<QRAPIErrorCode, Pair<HTTPStatusCode, Integer>>> getApiErrorResult() {
        return apiErrorResult;
    }

    public String getLastErrorMessage() {
        return lastErrorMessage;
    }

    public void enableNfc(Activity activity) {
        icChipDetectRepository.enableNfcForeground(activity);
    }

    /**
     * Five codes have their own view methods and return at once. INTERNAL_ERROR and any code that
     * is not listed fall through to showApiErrorMessage, with the string resource chosen in the
     * switch.
     */
    public void handleApiError(QRAPIErrorCode errorCode) {
        CardSurfaceView view;
        int resId;
        switch (errorCode) {
            case INVALID_ACCESS_KEY:
                getView().showInvalidAccessKeyError();
                return;
            case ACCESS_KEY_EXPIRED_ERROR:
                getView().showAccessKeyExpiredError();
                return;
            case INVALID_REQUEST:
                getView().showInvalidRequestError();
                return;
            case INTERNAL_ERROR:
                view = getView();
                resId = R.string.passport_card_surface_a_p_card_set_api_error_internal_error;
                break;
            case GENERAL_ERROR:
                getView().showGeneralError();
                return;
            case QR_REUSE_ERROR:
                getView().showQrReuseError();
                return;
            default:
                view = getView();
                resId = R.string.passport_card_surface_a_p_card_set_api_error_qr_reuse_error;
                break;
        }
        view.showApiErrorMessage(resId);
    }

    /**
     * Replays the last posted API error, if there is one, through handleApiResult; nothing happens
     * when no error has been posted.
     */
    public void getApiErrorLiveResult() {
        MaybeValue.ofNullable(apiErrorResult.getValue())
                .whenPresent(this::handleApiResult);
    }


    /**
     * The error type is derived from the exception's name and data, and any type not listed in the
     * switch shows nothing.
     */
    public void handleIssueNumberError(CardIssueNumberGetException exception) {
        CardIssueNumberGetErrorType errorType = CardIssueNumberGetErrorType.getCardIssueNumberErrorType(exception.getName(), exception.getData());
        switch (errorType) {
            case MY_NUMBER_CARD_IC_CHIP_CONNECTION_ERROR:
                getView().showIcChipConnectionError(getIcChipConnectionErrorResId());
                break;
            case MY_NUMBER_CARD_IC_CHIP_COMMUNICATION_ERROR:
                getView().showIcChipCommunicationError(getIcChipCommunicationErrorResId());
                break;
            case COMMAND_EXECUTION_ERROR:
                getView().showCommandExecutionError(getCommandErrorResId());
                break;
            case OTHER_ERROR:
                getView().showOtherError(getOtherErrorResId());
                break;
        }
    }

    /**
     * Stores the result code as lastErrorMessage before dispatching, so it is also set on the
     * fallback path through handleReadError, which looks the code up again.
     */
    public void handleCardSurfaceError(CardReadEvent cardReadEvent) {
        CardSurfaceAPReadErrorType errorType = readErrorCodeMapper.findErrorType(cardReadEvent.getResultCode());
        lastErrorMessage = cardReadEvent.getResultCode();
        switch (errorType) {
            case MY_NUMBER_CARD_IC_CHIP_CONNECTION_ERROR:
                getView().showCardSurfaceConnectionError(cardReadEvent.getResultCode());
                break;
            case MY_NUMBER_CARD_IC_CHIP_COMMUNICATION_ERROR:
                getView().showCardSurfaceCommunicationError(cardReadEvent.getResultCode());
                break;
            case COMMAND_EXECUTION_ERROR:
                getView().showCardSurfaceCommandError(cardReadEvent.getResultCode());
                break;
            case MY_NUMBER_CARD_LOCK_ERROR:
                getView().showCardLockError(cardReadEvent.getResultCode());
                break;
            case PASSWORD_WRONG_ERROR:
                // The above-2-times variant is chosen only when the result detail from index 3
                // onward is exactly "1". A four-character detail ending in "1" gives true, a
                // longer tail gives false, and a detail shorter than three characters throws
                // StringIndexOutOfBoundsException.
                int offset = 3;
                showPasswordError(cardReadEvent.getResultCode(), cardReadEvent.getResultDetail().substring(offset).equals("1"));
                break;
            default:
                handleReadError(cardReadEvent.getResultCode());
        }
    }

    /**
     * 503 and 504 share the service-unavailable message, and the numeric code is passed as a
     * string, so 503 becomes "503"; any status type not listed shows nothing.
     */
    public void handleHttpStatus(Pair<HTTPStatusCode, Integer> statusCodePair) {
        HTTPStatusCode httpStatusCodeType = statusCodePair.first;
        String httpStatusCode = String.valueOf(statusCodePair.second);
        switch (httpStatusCodeType) {
            case HTTP_STATUS_503:
            case HTTP_STATUS_504:
                getView().showServiceUnavailableError(httpStatusCode);
                break;
            case HTTP_STATUS_OTHER:
                getView().showHttpError(httpStatusCode);
                break;
        }
    }

    /**
     * Only ILLEGAL_MY_NUMBER_CARD_ERROR gets its own message; every other type falls back to the
     * generic read error.
     */
    public void handleReadError(String errorCode) {
        CardSurfaceAPReadErrorType errorType = readErrorCodeMapper.findErrorType(errorCode);
        if(CardSurfaceAPReadErrorType.ILLEGAL_MY_NUMBER_CARD_ERROR.equals(errorType)) {
            getView().showIllegalCardError(errorCode);
        } else {
            getView().showCardSurfaceReadError(errorCode);
        }
    }

    /**
     * Detection error types that are not listed in the switch show nothing.
     */
    public void handleIcChipDetectionError(String errorCode) {
        ICChipDetectionErrorType errorType = ICChipDetectionErrorType.getICChipDetectionErrorType(errorCode);
        switch (errorType) {
            case IC_CHIP_DETECTION_ERROR:
                getView().showIcChipDetectionError(getIcChipDetectionErrorResId());
                break;
            case NFC_READER_MODE_SETTING_ERROR:
                getView().showNfcReaderModeError(getNfcReaderModeErrorResId());
                break;
        }
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    /**
     * The card counts as set while the read is in progress, so this is the loading holder.
     */
    public LiveData<Boolean> isApCardSet() {
        return loading;
    }

    /**
     * Shows progress before starting. Success posts the chip data for onCardSurfaceRead, and
     * failure resets the session and posts the event to cardSurfaceResult.
     */
    public void startCardSurfaceRead(IsoDep dep, String combinationCode) {
        getView().showProgress();
        cardSurfaceRepository.readCardSurface(dep, combinationCode, new CardSurfaceRepository.CardSurfaceCallback() {
            @Override
            public void onSurfaceRead(IcChipData output) {
                icChipData.postValue(output);
            }

            @Override
            public void onSurfaceReadError(CardReadEvent cardReadEvent) {
                resetCardSession();
                cardSurfaceResult.postValue(cardReadEvent);
            }
        });
    }

    /**
     * Sends the completion request built by setReadCompleteRequest together with the given
     * combination codes.
     */
    public void submitQrReadComplete(String combinationCodes) {
        if (StringUtils.isNull(readCompleteRequest)) {
            return;
        }

        qrReadApiCallHandler.complete(combinationCodes, readCompleteRequest, new QrReadApiCallHandler.QrReadCallback() {
            @Override
            public void onSuccess(QRCardSurfaceAPReadCompleteResponse output) {
                // Success hides progress and stops detection without calling endReading, then
                // completeRead hands the view the current IsoDep on the main thread.
                getView().hideProgress();
                icChipDetectRepository.stopDetection();
                loading.postValue(Boolean.FALSE);
                executor.execute(this::completeRead);
            }

            @Override
            public void onError(QRAPIErrorCode qrAPIErrorCode) {
                // API and HTTP errors are posted to apiErrorResult for getApiErrorLiveResult,
                // while timeouts and network errors go straight to the view through the executor.
                resetCardSession();
                apiErrorResult.postValue(Combine.ofFirst(qrAPIErrorCode));
            }

            @Override
            public void onTimeout() {
                resetCardSession();
                executor.execute(this::showRequestFailed);
            }

            @Override
            public void onNetworkError() {
                resetCardSession();
                executor.execute(this::showConnectionFailed);
            }

            @Override
            public void onHttpError(HTTPStatusCode httpStatusCode, int statusCodeNum) {
                resetCardSession();
                apiErrorResult.postValue(Combine.ofSecond(Pair.of(httpStatusCode, statusCodeNum)));
            }

            private void showConnectionFailed() { getView().showConnectionFailedError(); }

            private void completeRead() { getView().completeCardSurfaceRead(isoDep.getValue()); }

            private void showRequestFailed() { getView().showRequestFailedError(); }
        });
    }

    /**
     * Must run before submitQrReadComplete; calling it again replaces the earlier request.
     */
    public void setReadCompleteRequest(QRAPIFlowNeededData qrAPIFlowNeededData, IcChipData icChipData, String stringData) {
        this.readCompleteRequest = new QRCardSurfaceAPReadCompleteRequest(qrAPIFlowNeededData, icChipData, stringData);
    }

    /**
     * Affects every resource getter from its next call on, so it needs to be set before any errors
     * are handled.
     */
    public void setTransitionType(TransitionType transitionType) {
        this.transitionType = transitionType;
    }

    /**
     * Only stops detection, leaving the view's reading and progress state as it is, unlike
     * resetCardSession.
     */
    public void cancelIcChipDetect() {
        icChipDetectRepository.stopDetection();
    }

    /**
     * A detected tag is posted to isoDep after the view shows that a card was detected. An error
     * stops detection and posts the code to readText without calling endReading or hideProgress.
     */
    public void startIcChipDetect() {
        icChipDetectRepository.startDetection(new IcChipDetectRepository.IcChipDetectCallback() {
            @Override
            public void onError(String errorCode) {
                icChipDetectRepository.stopDetection();
                readText.postValue(errorCode);
            }

            @Override
            public void onDetected(IsoDep output) {
                getView().showCardDetected();
                isoDep.postValue(output);
            }
        });
    }

    /**
     * The combination code is computed from the given codes and the issue number. In the QR API
     * flow it goes with the chip data to proceedWithQrFlow; otherwise it reaches
     * showCardSurfaceInformation through startReadFromIcChip. Either path does nothing while
     * icChipData holds no value.
     */
    public void onCardSurfaceRead(byte[] issueNumber, String combinationCodes) {
        String combinationCode = CombinationCodes.computeCombinationCode(combinationCodes, issueNumber);
        if (TransitionType.isQRAPIFlowOrNot(transitionType)) {
            MaybeValue.ofNullable(icChipData.getValue())
                    .whenPresent(icChipData -> handleIcChipResult(combinationCode, icChipData));
        } else {
            startReadFromIcChip(combinationCode);
        }
    }
}
