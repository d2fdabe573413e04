/*
 * Coordinates the passport-set screen: it detects an NFC chip, reads it with MRZ data, reports the
 * outcome to a QR read-complete API, and turns each failure into a call on PassportSetView.
 * Detection callbacks post the IsoDep and the MRZ text to LiveData for observers. In the QR flow,
 * prepareReadCompleteRequest or setQrFlowData must run before sendReadCompleteRequest, because the
 * stored request and readErrorMessage are shared between these calls. API errors are posted to
 * readCompleteResultLiveData and shown later through subscribeReadCompleteResult. The saved
 * transitionType chooses between the MRZ wording and the QR wording of chip and NFC dialogs.
 */
package jp.go.fentaro.passport.view.passportset;

import android.app.Activity;
import android.nfc.tech.IsoDep;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import api.ErrorCodeLookup;
import api.MrzParser;

import api.QrPassportReadApiCallHandler;

import app.util.MaybeValue;
import app.util.Pair;
import app.util.StringUtils;

import base.BaseViewModel;

import java.util.HashMap;

import jp.go.fentaro.passport.R;
import jp.go.fentaro.passport.constants.HTTPStatusCode;
import jp.go.fentaro.passport.constants.PassportDataStatus;
import jp.go.fentaro.passport.constants.PassportReadCompleteRequestKeys;
import jp.go.fentaro.passport.constants.QRAPIErrorCode;
import jp.go.fentaro.passport.constants.QRPassportReadCompleteRequestKeys;
import jp.go.fentaro.passport.constants.TransitionType;
import jp.go.fentaro.passport.errortype.ICChipDetectionErrorType;
import jp.go.fentaro.passport.errortype.PassportSetViewErrorType;
import jp.go.fentaro.passport.model.MRZStringsModel;
import jp.go.fentaro.passport.model.qr.QRAPIFlowNeededData;
import jp.go.fentaro.passport.model.qr.request.QRPassportReadCompleteRequest;
import jp.go.fentaro.passport.model.qr.response.QRPassportReadCompleteResponse;
import jp.go.fentaro.passport.util.AppExecutors;
import jp.go.fentaro.passport.util.Combine;

import model.MrzKeyPair;

import repository.PassportICChipDetectRepository;
import repository.PassportReadRepository;

public class PassportSetViewModel extends BaseViewModel<PassportSetView> {
  private final MutableLiveData<String> errorMessageData = new MutableLiveData<>();
  private final MutableLiveData<MrzKeyPair> passportDataLiveData = new MutableLiveData<>();
  private final MutableLiveData<IsoDep> isoDepLiveData = new MutableLiveData<>();
  private final MutableLiveData<String> mrzDataLiveData = new MutableLiveData<>();
  private final MutableLiveData<Combine<QRAPIErrorCode, Pair<HTTPStatusCode,Integer>>> readCompleteResultLiveData = new MutableLiveData<>();
  /**
   * Starts true; postErrorMessage and the successful send path set it to false.
   */
  private final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>(true);

  private final PassportICChipDetectRepository icChipDetectRepository;
  private final PassportReadRepository passportReadRepository;
  private final MrzParser passportReadDataParser;
  private final ErrorCodeLookup passportReadErrorCodeMapper;
  private final QrPassportReadApiCallHandler qrPassportReadApiCallHandler;
  /**
   * Null until one of the two prepare methods runs, and set back to null when chip data parses
   * empty; while null, sendReadCompleteRequest does nothing.
   */
  private QRPassportReadCompleteRequest passportReadCompleteRequest;
  /**
   * Starts empty; only handleIcChipReadError updates it.
   */
  private String lastErrorString = "";
  /** The error of a failed chip read, shown once its completion has been reported. */
  private String readErrorMessage;
  /**
   * Stays NONE until setTransitionType runs; any value other than MRZ_PASSPORT_SCAN gets the QR
   * wording in the two resource-id getters.
   */
  private TransitionType transitionType = TransitionType.NONE;
  /**
   * Runs view calls on the main thread from the API callback paths.
   */
  public final AppExecutors.MainThreadExecutor mainThreadExecutor = new AppExecutors.MainThreadExecutor();

  PassportSetViewModel(PassportICChipDetectRepository passportIcChipDetectRepository,
                       PassportReadRepository passportReadRepository, MrzParser passportReadDataParser,
                       ErrorCodeLookup passportReadErrorCodeMapper, QrPassportReadApiCallHandler qrPassportReadAPICallHandler) {
    this.icChipDetectRepository = passportIcChipDetectRepository;
    this.passportReadRepository = passportReadRepository;
    this.passportReadDataParser = passportReadDataParser;
    this.passportReadErrorCodeMapper = passportReadErrorCodeMapper;
    this.qrPassportReadApiCallHandler = qrPassportReadAPICallHandler;
  }

  /**
   * Only the exact code "6300" selects the MRZ-invalid error; any other code, null included, falls
   * back to the generic error.
   */
  private void handleMrzError(String message, String errorCode) {
    if ("6300".equals(errorCode)) {
      getView().showMrzInvalidError(message);
    } else {
      getView().showGenericError(message);
    }
  }

  /**
   * Routes an API error code to handleReadCompleteError and an HTTP status pair to
   * handleHttpStatusError, through Combine's ifFirst and ifSecond.
   */
  private void dispatchReadCompleteResult(Combine<QRAPIErrorCode, Pair<HTTPStatusCode, Integer>> result) {
    result.ifFirst(this::handleReadCompleteError)
        .ifSecond(this::handleHttpStatusError);
  }

  private void showIcChipDataMissingError() {
    getView().showErrorMessageResId(R.string.error_icchip_data_missing);
  }

  /**
   * Uses postValue, so observers receive the message and loading=false on the main thread
   * afterwards.
   */
  private void postErrorMessage(String errorMessage) {
    getView().hideProgress();
    errorMessageData.postValue(errorMessage);
    loadingLiveData.postValue(false);
  }

  /**
   * Shared by every API outcome except a clean success; detection stops before the screen is
   * reset.
   */
  private void resetState() {
    icChipDetectRepository.stopDetection();
    getView().resetScreen();
    getView().hideProgress();
  }

  /**
   * For example, MRZ_PASSPORT_SCAN gives dia_msg_confirm_ic_chip_error, while NONE or either QR
   * type gives the _for_qr message.
   */
  private int getChipErrorResId() {
    return TransitionType.MRZ_PASSPORT_SCAN.equals(transitionType) ?
        R.string.dia_msg_confirm_ic_chip_error :
        R.string.dia_msg_confirm_ic_chip_error_for_qr;
  }

  public LiveData<String> getErrorMessage() {
    return errorMessageData;
  }

  public LiveData<String> getMrzData() {
    return mrzDataLiveData;
  }

  int getNfcReaderModeSettingResId() {
    return TransitionType.MRZ_PASSPORT_SCAN.equals(transitionType) ?
        R.string.dia_msg_nfc_reader_mode_setting_error :
        R.string.dia_msg_nfc_reader_mode_setting_error_for_qr;
  }

  public LiveData<Combine<QRAPIErrorCode, Pair<HTTPStatusCode, Integer>>> getReadCompleteResult() {
    return readCompleteResultLiveData;
  }

  public String getLastErrorString() {
    return lastErrorString;
  }
  /**
   * Enables NFC foreground dispatching
   *
   * @param activity The activity used in enabling Foreground Dispatch
   */
  public void enableNfcForeground(Activity activity) {
    icChipDetectRepository.enableNfcForeground(activity);
  }

  /**
   * A null code throws NullPointerException at the switch.
   */
  public void handleReadCompleteError(QRAPIErrorCode error) {
    switch (error) {
      case INVALID_ACCESS_KEY:
        getView().showInvalidAccessKeyError();
        break;
      case ACCESS_KEY_EXPIRED_ERROR:
        getView().showAccessKeyExpiredError();
        break;
      case INVALID_REQUEST:
        getView().showInvalidRequestError();
        break;
      case INTERNAL_ERROR:
        getView().showErrorDialog(R.string.dia_msg_confirm_internal_server_error_retry_later);
        break;
      case GENERAL_ERROR:
        getView().showGeneralError();
        break;
      case QR_REUSE_ERROR:
        getView().showQrReuseError();
        break;
      // Any code not listed above gets the unexpected-HTTP-error dialog.
      default:
        getView().showErrorDialog(R.string.dia_msg_confirm_unexpected_http_error_retry_later);
    }
  }

  /**
   * Reads only the current value and does not observe it, so nothing happens if no result has been
   * set. A value posted but not yet delivered to the main thread is not seen either.
   */
  public void subscribeReadCompleteResult() {
    MaybeValue.ofNullable(readCompleteResultLiveData.getValue())
           .whenPresent(res -> this.dispatchReadCompleteResult(res));
  }

  /**
   * For example, (HTTP_STATUS_503, 503) shows the service-unavailable error with "503", and
   * (HTTP_STATUS_OTHER, 418) shows the HTTP error with "418"; any other status constant shows
   * nothing.
   */
  public void handleHttpStatusError(Pair<HTTPStatusCode, Integer> httpStatus) {
    HTTPStatusCode statusCode = httpStatus.first;
    String httpStatusCode = String.valueOf(httpStatus.second);

    switch (statusCode) {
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
   * Error types other than the two listed show nothing.
   */
  public void handleIcChipDetectionError(String errorString) {
    ICChipDetectionErrorType errorType = ICChipDetectionErrorType.getICChipDetectionErrorType(errorString);
    switch (errorType) {
      case IC_CHIP_DETECTION_ERROR:
        getView().showIcChipErrorDialog(getChipErrorResId());
        break;

      case NFC_READER_MODE_SETTING_ERROR:
        getView().showNfcSettingError(getNfcReaderModeSettingResId());
        break;

    }
  }

  public void handleIcChipReadError(String errorString, String errorCode) {
    PassportSetViewErrorType errorType = passportReadErrorCodeMapper.findErrorType(errorString);
    // Recorded before dispatch, so getLastErrorString returns it whichever branch runs.
    lastErrorString = errorString;

    switch (errorType) {
      case PASSPORT_IC_CHIP_CONNECTION_ERROR:
        getView().showIcChipConnectionError(errorString);
        break;
      case PASSPORT_IC_CHIP_COMMUNICATION_ERROR:
        getView().showIcChipCommunicationError(errorString);
        break;
      case INVALID_MRZ_STRING_ERROR:
        handleMrzError(errorString, errorCode);
        break;
      case ILLEGAL_PASSPORT_ERROR:
        getView().showIllegalPassportError(errorString);
        break;
      case COMMAND_EXECUTION_ERROR:
        getView().showCommandExecutionError(errorString);
        break;
      default:
        // Remaining errors are general category
        getView().showGenericError(errorString);
    }
  }

  /**
   * RESULT_OK (-1) forwards the returned intent, and codes 2, 4 and 5 each show their own screen.
   * Every other code, RESULT_CANCELED (0) included, restarts chip detection.
   */
  public void handleActivityResult(ActivityResult result) {
    switch (result.getResultCode()) {
      case Activity.RESULT_OK:
        getView().startIntent(result.getData());
        break;
      case 2:
        getView().showCancelDialog();
        break;
      case 4:
        getView().showIcChipRetry();
        break;
      case 5:
        getView().showCanceledMessage();
        break;
      default:
        startIcChipDetection();
    }
  }

  /**
   * Does not store the type; the resource-id getters read only what setTransitionType saved. NONE
   * leaves NFC dispatch and the screen unchanged.
   */
  public void handleTransitionType(TransitionType transitionType) {
    switch (transitionType) {
      /* direct MRZ Passport scan flows*/
      case MRZ_PASSPORT_SCAN:
        disableNfcForeground();
        getView().showMrzScanScreen();
        break;

      /* QR code flows*/
      case QR_CODE_MRZ_PASSPORT_SCAN:
      case QR_CODE_PASSPORT_SCAN_ON_MRZ_SCAN_SKIP:
        disableNfcForeground();
        getView().showQrMrzScanScreen();
        break;
    }
  }

  public LiveData<Boolean> getLoading() {
    return loadingLiveData;
  }

  /**
   * Needs all four fields; for example, a map missing EXPIRY resets the screen and shows the
   * invalid-QR-data error instead of starting a read.
   */
  public void processQrPassportData(String passportData) {
    HashMap<PassportReadCompleteRequestKeys, String> passportDataMap =
        passportReadDataParser.parsePassportRequest(passportData);

    String surName = passportDataMap.get(PassportReadCompleteRequestKeys.SUR_NAME);
    String givenName = passportDataMap.get(PassportReadCompleteRequestKeys.GIVEN_NAME);
    String passportNo = passportDataMap.get(PassportReadCompleteRequestKeys.PASSPORT_NUMBER);
    String expiry = passportDataMap.get(PassportReadCompleteRequestKeys.EXPIRY);

    if (passportDataMap.isEmpty() || surName == null || givenName == null || passportNo == null || expiry == null) {
      getView().resetScreen();
      getView().showErrorMessageResId(R.string.error_qr_data_invalid);
    } else {
      getView().startPassportReadWithMrzData(surName, givenName, passportNo, expiry, getIsoDep().getValue());
    }
  }

  /**
   * A missing or discarded request makes this return silently, with no view update.
   */
  public void sendReadCompleteRequest(String accessKey) {
    if (StringUtils.isNull(passportReadCompleteRequest)) {
      return;
    }
    qrPassportReadApiCallHandler.complete(accessKey, passportReadCompleteRequest, new QrPassportReadApiCallHandler.QrPassportReadApiCallback() {
      @Override
      public void onSuccess(QRPassportReadCompleteResponse response) {
        // A non-null readErrorMessage means setQrFlowData prepared a failure report, so the stored
        // error is shown only after the server has accepted the report.
        if (readErrorMessage != null) {
          resetState();
          mainThreadExecutor.execute(() -> postErrorMessage(readErrorMessage));
          return;
        }
        // On success detection stops, but the screen is not reset before chip communication starts
        // with the stored IsoDep.
        getView().hideProgress();
        icChipDetectRepository.stopDetection();
        loadingLiveData.postValue(false);
        mainThreadExecutor.execute(() -> {
          getView().startIcChipCommunication(isoDepLiveData.getValue());
        });
      }

      @Override
      public void onError(QRAPIErrorCode error) {
        // The code is shown only when subscribeReadCompleteResult next runs.
        resetState();
        readCompleteResultLiveData.postValue(Combine.ofFirst(error));
      }

      @Override
      public void onTimeout() {
        resetState();
        mainThreadExecutor.execute(() -> {
          getView().showDetectionTimeout();
        });
      }

      @Override
      public void onNetworkError() {
        resetState();
        mainThreadExecutor.execute(() -> {
          getView().showReadRetry();
        });
      }

      @Override
      public void onHttpError(HTTPStatusCode statusCode, int httpStatusCode) {
        // For example, (HTTP_STATUS_503, 503) is stored as Combine.ofSecond and later shows the
        // service-unavailable error with "503".
        resetState();
        readCompleteResultLiveData.postValue(Combine.ofSecond(Pair.of(statusCode, httpStatusCode)));
      }
    });
  }

  /**
   * Builds a SUCCESS-status request from the parsed chip data.
   */
  public void prepareReadCompleteRequest(QRAPIFlowNeededData data, MRZStringsModel mrzModel, String icChipData) {
    passportReadCompleteRequest = new QRPassportReadCompleteRequest(data,
        PassportDataStatus.SUCCESS.getStatusCode());
    // Cleared so that the failure message of an earlier attempt is not shown after this success
    // report.
    readErrorMessage = null;

    HashMap<QRPassportReadCompleteRequestKeys, String> passportReadCompleteRequestKeys =
        passportReadDataParser.parseQrRequest(icChipData);

    // Empty parsed data drops the request, so a following sendReadCompleteRequest does nothing;
    // the missing-data error is shown instead.
    if (passportReadCompleteRequestKeys.isEmpty()) {
      passportReadCompleteRequest = null;
      resetState();
      mainThreadExecutor.execute(() -> {
        showIcChipDataMissingError();
      });
    } else {
      passportReadCompleteRequest.setRequestParametersByICChipReadSuccess(mrzModel, passportReadCompleteRequestKeys);
    }
  }

  /**
   * Prepares the completion request of a chip read that failed (IC read error, with the MRZ
   * strings); once the server has it, the error is shown as the other read errors are.
   */
  public void setQrFlowData(QRAPIFlowNeededData data, MRZStringsModel mrzModel, String errorMessage) {
    passportReadCompleteRequest = new QRPassportReadCompleteRequest(data,
        PassportDataStatus.IC_READ_ERROR.getStatusCode());
    // An empty map is passed because no chip data was read in the failure case.
    passportReadCompleteRequest.setRequestParametersByICChipReadError(mrzModel, new HashMap<>());
    readErrorMessage = errorMessage;
  }

  public void setTransitionType(TransitionType transitionType) {
    this.transitionType = transitionType;
  }

  /**
   * Read failures go through handleIcChipReadResult; a successful read resets the screen and posts
   * the key pair to passportDataLiveData.
   */
  public void startIcChipRead(IsoDep isoDep, String mrz) {
    getView().showProgress();

    passportReadRepository.readPassport(isoDep, mrz, new PassportReadRepository.PassportReadCallback() {
      @Override
      public void onError(String errorMessage) {
        handleIcChipReadResult(errorMessage);
      }

      @Override
      public void onSuccess(MrzKeyPair passportData) {
        resetState();
        passportDataLiveData.postValue(passportData);
      }
    });
  }

  public void disableNfcForeground() {
    icChipDetectRepository.disableNfcForeground();
  }

  /**
   * A data callback stops detection before posting the text, while a chip callback leaves
   * detection running and posts the IsoDep; getIsoDep holds the latest posted link.
   */
  public void startIcChipDetection() {
    icChipDetectRepository.startDetection(new PassportICChipDetectRepository.IcChipDetectCallback() {

      @Override
      public void onDataDetected(String text) {
        icChipDetectRepository.stopDetection();
        mrzDataLiveData.postValue(text);
      }

      @Override
      public void onChipDetected(IsoDep isoDep) {
        getView().showIcChipDetected();
        isoDepLiveData.postValue(isoDep);
      }
    });
  }

  /**
   * When TransitionType.isQRAPIFlowOrNot is true, the message goes straight to the view's QR
   * error. Otherwise postErrorMessage publishes it through errorMessageData.
   */
  public void handleIcChipReadResult(String errorMessage) {
    if (TransitionType.isQRAPIFlowOrNot(transitionType)) {
      getView().showQrFlowError(errorMessage);
    } else {
      postErrorMessage(errorMessage);
    }
  }

  public LiveData<MrzKeyPair> getPassportData() {
    return passportDataLiveData;
  }

  public LiveData<IsoDep> getIsoDep() {
    return isoDepLiveData;
  }
}
