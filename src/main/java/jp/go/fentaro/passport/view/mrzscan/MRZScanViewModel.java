/*
 * Holds the MRZ scan screen's state and turns camera frames, activity results and QR API responses
 * into calls on MRZScanView. Frames go to PassportRepository.readPassport, whose callbacks publish
 * passport and MRZ events as LiveData. A QR flow stores a complete request with setCompleteRequest
 * and then sends it with submitQrMrz. Successes, timeouts and network failures of that call reach
 * the view through the main-thread executor, while HTTP and API errors are held in errorEvent
 * until observeErrorEvent dispatches them.
 */
package jp.go.fentaro.passport.view.mrzscan;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.camera.core.ImageProxy;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import api.QrMrzScanApiHandler;

import app.util.MaybeValue;
import app.util.Pair;
import app.util.StringUtils;

import base.BaseViewModel;
import jp.go.fentaro.jpki.ui.base.ConsumableEvent;
import jp.go.fentaro.mpa.R;

import jp.go.fentaro.passport.constants.HTTPStatusCode;
import jp.go.fentaro.passport.constants.QRAPIErrorCode;
import jp.go.fentaro.passport.constants.TransitionType;
import jp.go.fentaro.passport.errortype.MRZScanViewErrorType;
import jp.go.fentaro.passport.model.MRZStringsModel;
import jp.go.fentaro.passport.model.qr.QRAPIFlowNeededData;
import jp.go.fentaro.passport.model.qr.request.QRMRZScanCompleteRequest;
import jp.go.fentaro.passport.model.qr.response.QRMRZScanCompleteResponse;
import jp.go.fentaro.passport.util.AppExecutors;
import jp.go.fentaro.passport.util.Combine;

import model.Passport;

import repository.PassportRepository;

public class MRZScanViewModel extends BaseViewModel<MRZScanView> {
    /**
     * Starts true; refreshLoadingState flips it, and clearLoadingState can only ever write false.
     */
    public final MutableLiveData<Boolean> loading = new MutableLiveData<Boolean>(true);
    private final PassportRepository repository;
    /**
     * Set by the onMrzRead callback in readPassport and exposed through getMrzStringsLiveData.
     */
    private final MutableLiveData<ConsumableEvent<MRZStringsModel>> mrzStringsEvent = new MutableLiveData<>();
    private final MutableLiveData<ConsumableEvent<Passport>> passportEvent = new MutableLiveData<>();
    /**
     * Holds either an API error code (first) or an HTTP status with its numeric code (second);
     * filled by the error callbacks of submitQrMrz and read back by observeErrorEvent.
     */
    private final MutableLiveData<Combine<QRAPIErrorCode, Pair<HTTPStatusCode, Integer>>> errorEvent = new MutableLiveData<>();
    /**
     * Starts false; markCameraError sets it to true, and it returns to false when a launched
     * screen comes back canceled or with code 3.
     */
    private final MutableLiveData<Boolean> cameraErrorShown = new MutableLiveData<>(false);
    private final QrMrzScanApiHandler qrMrzScanApiHandler;
    /**
     * Cleared by the first startCameraIfFirst call, so the preview starts once per view model
     * instance.
     */
    private boolean firstStart = true;
    /**
     * Last message accepted by handleMrzError; stays empty until one is.
     */
    private String errorMessage = "";
    /**
     * Null until setCompleteRequest is called; submitQrMrz checks it before sending anything.
     */
    private QRMRZScanCompleteRequest completeRequest;
    /**
     * Moves the success, timeout and network-error callbacks of submitQrMrz onto the main thread.
     */
    public final AppExecutors.MainThreadExecutor mainThreadExecutor = new AppExecutors.MainThreadExecutor();

    MRZScanViewModel(PassportRepository repository, QrMrzScanApiHandler qrMrzScanApiHandler) {
        this.repository = repository;
        this.qrMrzScanApiHandler = qrMrzScanApiHandler;
    }

    public void onActivityResult(ActivityResult result) {
        // Result codes 2 to 5 are set by the screens launched from here
        switch (result.getResultCode()) {
            case Activity.RESULT_OK:
                // A null result intent is dropped by MaybeValue, so the view only sees a present
                // intent.
                handleScanIntent(result.getData());
                break;
            case Activity.RESULT_CANCELED:
            // Both codes clear the camera error flag and flip loading, for example from true to
            // false.
            case 3:
                cameraErrorShown.setValue(false);
                refreshLoadingState();
                break;
            case 2:
                getView().navigateBack();
                break;
            case 4:
                getView().closeScreen();
                break;
            case 5:
                getView().navigateToPassportSet();
                break;
            default:
                break;
        }
    }

    private void handleScanIntent(Intent intent) {
        MaybeValue.ofNullable(intent)
                .whenPresent(this::forwardScanResult);
    }

    /**
     * Routes the API-code side to handleApiError and the HTTP side to handleHttpError.
     */
    private void handleCombinedError(Combine<QRAPIErrorCode, Pair<HTTPStatusCode, Integer>> error) {
        error.ifFirst(this::handleApiError)
                .ifSecond(this::handleHttpError);
    }

    private void forwardScanResult(final Intent intent) {
        getView().handleScanResult(intent);
    }

    /**
     * Writes the inverse of the given value: true gives false, and false gives true.
     */
    private void updateLoading(Boolean isLoading) {
        loading.setValue(!isLoading);
    }

    private void resetLoading(Boolean isLoading) {
        if (!isLoading) {
            loading.setValue(false);
        }
    }

    /**
     * markCameraError uses postValue, so the flag changes on a later main-thread pass, after
     * clearMessages has already run.
     */
    private void resetState() {
        markCameraError();
        getView().clearMessages();
    }

    /**
     * The transition type picks both the view method that shows the error and its string resource;
     * error types other than the two listed show nothing.
     */
    public void handleCameraError(TransitionType transitionType) {
        MRZScanViewErrorType type = MRZScanViewErrorType.getCameraErrorTypeByTransitionType(transitionType);
        int errorStringRes = getErrorStringRes(transitionType);
        switch (type) {
            case PASSPORT_SET_VIEW_CAMERA_ERROR:
                getView().showPassportSetCameraError(errorStringRes);
                break;
            case MRZ_SCAN_VIEW_CAMERA_ERROR:
                getView().showMrzCameraError(errorStringRes);
                break;
            default:
                break;
        }
    }

    /**
     * The message is the numeric code as text, so a pair of HTTP_STATUS_503 and 503 shows a server
     * error with "503"; status values not listed are ignored.
     */
    public void handleHttpError(Pair<HTTPStatusCode, Integer> errorPair) {
        HTTPStatusCode httpStatusCode = errorPair.first;
        String message = String.valueOf(errorPair.second);
        switch (httpStatusCode) {
            case HTTP_STATUS_503:
            case HTTP_STATUS_504:
                getView().showServerError(message);
                break;
            case HTTP_STATUS_OTHER:
                getView().showHttpError(message);
                break;
            default:
                break;
        }
    }

    /**
     * Only parameter and other errors are handled: they reset state, keep the message for
     * getErrorMessage and show it, while any other type leaves errorMessage unchanged.
     */
    public void handleMrzError(String errorMessage) {
        MRZScanViewErrorType type = MRZScanViewErrorType.getMRZScanViewErrorType(errorMessage);
        switch (type) {
            case PARAMETER_ERROR:
            case OTHER_ERROR:
                resetState();
                this.errorMessage = errorMessage;
                getView().showErrorMessage(this.errorMessage);
                break;
            default:
                break;
        }
    }

    /**
     * MRZ_SCAN only shows the two lines; the other three known transitions reset state first and
     * then show the result, and unlisted transitions do nothing.
     */
    public void handleMrzResult(MRZStringsModel mrzStringsModel, TransitionType transitionType) {
        switch (transitionType) {
            case MRZ_SCAN:
                getView().showMrzStrings(mrzStringsModel.getMRZUpperString(), mrzStringsModel.getMRZLowerString());
                break;
            case MRZ_PASSPORT_SCAN:
                resetState();
                getView().showPassportScanResult(mrzStringsModel);
                break;
            case QR_CODE_MRZ_SCAN:
                resetState();
                getView().showQrMrzResult(mrzStringsModel);
                break;
            case QR_CODE_MRZ_PASSPORT_SCAN:
                resetState();
                getView().showQrPassportResult(mrzStringsModel);
                break;
            default:
                break;
        }
    }

    public LiveData<Boolean> getCameraErrorShown() {
        return cameraErrorShown;
    }

    public void startCameraIfFirst() {
        if (firstStart) {
            getView().startCameraPreview();
            firstStart = false;
        }
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public void refreshLoadingState() {
        // Does nothing while loading holds null.
        MaybeValue.ofNullable(loading.getValue()).ifPresent(this::updateLoading);
    }

    /**
     * The frame is closed only when the repository calls onFinished, not when this method returns.
     */
    public void readPassport(com.google.mlkit.vision.common.InputImage appletStateStore, ImageProxy imageProxy) {
        repository.readPassport(appletStateStore, new PassportRepository.Callback() {
            @Override
            public void onFinished() {
                imageProxy.close();
            }

            @Override
            public void onPassportRead(Passport passport) {
                // Posted with postValue, presumably because the repository may call back off the
                // main thread, while the MRZ event below is set with setValue.
                passportEvent.postValue(new ConsumableEvent<>(passport));
            }

            @Override
            public void onMrzRead(MRZStringsModel mrzStringsModel) {
                // setValue throws if called off the main thread, so this relies on the repository
                // invoking onMrzRead on the main thread.
                mrzStringsEvent.setValue(new ConsumableEvent<MRZStringsModel>(mrzStringsModel));
            }
        });
    }

    public void clearLoadingState() {
        MaybeValue.ofNullable(loading.getValue()).ifPresent(this::resetLoading);
    }

    /**
     * Requires setCompleteRequest first; sends the access key and the stored request, and each
     * callback hides the progress shown here.
     */
    public void submitQrMrz(String accessKey) {
        if (StringUtils.isNull(completeRequest))
            return;

        getView().showProgress();

        qrMrzScanApiHandler.complete(accessKey, completeRequest, new QrMrzScanApiHandler.QrMrzScanApiCallback() {
            @Override
            public void onSuccess(QRMRZScanCompleteResponse response) {
                // hideProgress runs directly on the callback's thread, while showReadSuccess is
                // queued to the main thread.
                mainThreadExecutor.execute(() -> postReadSuccess());
                getView().hideProgress();
            }

            @Override
            public void onTimeout() {
                mainThreadExecutor.execute(() -> postTimeoutError());
                getView().hideProgress();
            }

            @Override
            public void onNetworkError() {
                mainThreadExecutor.execute(() -> postRetryDialog());
                getView().hideProgress();
            }

            @Override
            public void onHttpError(HTTPStatusCode httpStatusCode, int statusCode) {
                // HTTP and API errors are not shown here; they are stored in errorEvent for
                // observeErrorEvent to dispatch.
                errorEvent.postValue(Combine.ofSecond(Pair.of(httpStatusCode, statusCode)));
                getView().hideProgress();
            }

            @Override
            public void onError(QRAPIErrorCode error) {
                errorEvent.postValue(Combine.ofFirst(error));
                getView().hideProgress();
            }

            private void postRetryDialog() {
                getView().showRetryDialog();
            }

            private void postTimeoutError() {
                getView().showTimeoutError();
            }

            private void postReadSuccess() {
                getView().showReadSuccess();
            }
        });
    }

    public void setCompleteRequest(QRAPIFlowNeededData data, MRZStringsModel mrzStringsModel) {
        // Builds a new request on each call, replacing the earlier one, so submitQrMrz sends
        // whichever was stored last.
        this.completeRequest = new QRMRZScanCompleteRequest(data, mrzStringsModel);
    }

    public void markCameraError() {
        // postValue may be called from any thread; the new value is applied later on the main
        // thread.
        cameraErrorShown.postValue(true);
    }

    /**
     * Maps each of the four known transitions to its camera error text; any other value gives -1.
     */
    int getErrorStringRes(TransitionType transitionType) {
        switch (transitionType) {
            case QR_CODE_MRZ_SCAN:
                return R.string.passport_m_r_z_scan_error_string_qr_mrz_scan;
            case QR_CODE_MRZ_PASSPORT_SCAN:
                return R.string.passport_m_r_z_scan_error_string_qr_mrz_passport_scan;
            case MRZ_SCAN:
                return R.string.passport_m_r_z_scan_error_string_mrz_scan;
            case MRZ_PASSPORT_SCAN:
                return R.string.passport_m_r_z_scan_error_string_mrz_passport_scan;
            default:
                return -1;
        }
    }

    public LiveData<ConsumableEvent<Passport>> getPassportLiveData() {
        return passportEvent;
    }

    public LiveData<ConsumableEvent<MRZStringsModel>> getMrzStringsLiveData() {
        return mrzStringsEvent;
    }

    public LiveData<Combine<QRAPIErrorCode, Pair<HTTPStatusCode, Integer>>> getErrorLiveData() {
        return errorEvent;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Five codes have their own view method; INTERNAL_ERROR shows the internal-error string, and
     * any unlisted code falls through to the QR reuse error string.
     */
    public void handleApiError(QRAPIErrorCode error) {
        int errorMessageId;
        switch (error) {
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
                errorMessageId = R.string.passport_m_r_z_scan_api_error_internal_error;
                break;
            case GENERAL_ERROR:
                getView().showGeneralError();
                return;
            case QR_REUSE_ERROR:
                getView().showQrReusedError();
                return;
            default:
                errorMessageId = R.string.passport_m_r_z_scan_api_error_qr_reuse_error;
        }
        getView().showErrorResource(errorMessageId);
    }

    public void observeErrorEvent() {
        // Reads the current errorEvent value once instead of observing it; a null value does
        // nothing, and because the stored error is not cleared, a repeat call shows it again.
        MaybeValue.ofNullable(errorEvent.getValue())
                .whenPresent(this::handleCombinedError);
    }

}
