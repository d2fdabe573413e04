/*
 * Runs the start call of one of three QR reading flows and turns its outcome into view calls and
 * LiveData updates. startFlow picks the handler by TransitionType, builds a request from the flow
 * data's access key and sign value, shows loading and starts the call. Each callback hides loading
 * and posts a response, an error or a retry resource id to a LiveData field. observeRequests later
 * reads the stored error and routes it through showErrorCode or showHttpError. Those pick per-flow
 * string resources from the get…Res lookups and call the matching LoadingView method.
 */
package jp.go.fentaro.passport.view.loading;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.util.MaybeValue;
import app.util.Pair;
import app.util.StringUtils;

import api.QrMrzScanApiHandler;
import api.QrPassportReadApiCallHandler;
import api.QrReadApiCallHandler;

import base.BaseViewModel;
import jp.go.fentaro.mpa.R;

import jp.go.fentaro.passport.constants.HTTPStatusCode;
import jp.go.fentaro.passport.constants.QRAPIErrorCode;
import jp.go.fentaro.passport.constants.TransitionType;
import jp.go.fentaro.passport.model.qr.QRAPIFlowNeededData;
import jp.go.fentaro.passport.model.qr.request.QRCardSurfaceAPReadStartRequest;
import jp.go.fentaro.passport.model.qr.request.QRMRZScanStartRequest;
import jp.go.fentaro.passport.model.qr.request.QRPassportReadStartRequest;
import jp.go.fentaro.passport.model.qr.response.QRCardSurfaceAPReadStartResponse;
import jp.go.fentaro.passport.model.qr.response.QRMRZScanStartResponse;
import jp.go.fentaro.passport.model.qr.response.QRPassportReadStartResponse;
import jp.go.fentaro.passport.util.Combine;

public class LoadingViewModel extends BaseViewModel<LoadingView> {

    /**
     * One handler per flow; startFlow decides which one is called.
     */
    private final QrMrzScanApiHandler qrMrzScanHandler;
    private final QrPassportReadApiCallHandler passportReadHandler;
    private final QrReadApiCallHandler cardSurfaceHandler;

    /**
     * Each success LiveData holds the last start response of its flow, set through postValue from
     * the handler callbacks.
     */
    private final MutableLiveData<QRMRZScanStartResponse> mrzScanResult = new MutableLiveData<>();
    private final MutableLiveData<QRPassportReadStartResponse> passportReadResult = new MutableLiveData<>();
    private final MutableLiveData<QRCardSurfaceAPReadStartResponse> cardSurfaceResult = new MutableLiveData<>();
    /**
     * Shared by all three flows: holds an API error code built with Combine.ofFirst or an (HTTP
     * status enum, numeric status) pair built with Combine.ofSecond; handleAccessKey also posts
     * UNDEFINED here.
     */
    private final MutableLiveData<Combine<QRAPIErrorCode, Pair<HTTPStatusCode, Integer>>> errorResult = new MutableLiveData<>();
    /**
     * Receives the retry message resource on a network error, while messageId receives the retry
     * title resource on a timeout.
     */
    private final MutableLiveData<Integer> titleId = new MutableLiveData<>();
    private final MutableLiveData<Integer> messageId = new MutableLiveData<>();

    /**
     * Handlers arrive from LoadingViewModel_Factory.newInstance in this same order.
     */
    public LoadingViewModel(QrMrzScanApiHandler qrmrzScanAPICallHandler, QrPassportReadApiCallHandler passportReadAPICallHandler, QrReadApiCallHandler cardSurfaceAPReadAPICallHandler) {
        this.qrMrzScanHandler = qrmrzScanAPICallHandler;
        this.passportReadHandler = passportReadAPICallHandler;
        this.cardSurfaceHandler = cardSurfaceAPReadAPICallHandler;
    }

    private void handleErrorCode(TransitionType screen, QRAPIErrorCode errorCode) {
        showErrorCode(errorCode, screen);
    }

    private void handleHttpError(TransitionType screen, Pair<HTTPStatusCode, Integer> httpError) {
        showHttpError(httpError, screen);
    }

    /**
     * Dispatches a stored error: an error code goes to showErrorCode and an HTTP pair to
     * showHttpError, both with the same screen.
     */
    private void bindResult(TransitionType screen, Combine<QRAPIErrorCode, Pair<HTTPStatusCode, Integer>> val) {
        val.ifFirst((androidx.core.util.Consumer<QRAPIErrorCode>) errCode -> handleErrorCode(screen, errCode))
                .ifSecond(httpResp -> handleHttpError(screen, httpResp));
    }

    private Pair<Integer, Integer> intPair(final int i1, final int i2) {
        return Pair.of(i1, i2);
    }

    private Pair<Integer, String> intStringPair(final int i1, final String s2) {
        return Pair.of(i1, s2);
    }

    /**
     * All three request builders pass the access key, the fixed value "1" and the sign value, in
     * that order.
     */
    private QRCardSurfaceAPReadStartRequest createCardSurfaceRequest(final String accessKey, final String signValue) {
        return new QRCardSurfaceAPReadStartRequest(accessKey, "1", signValue);
    }

    private QRMRZScanStartRequest createMrzScanRequest(final String accessKey, final String signValue) {
        return new QRMRZScanStartRequest(accessKey, "1", signValue);
    }

    private QRPassportReadStartRequest createPassportReadRequest(final String accessKey, final String signValue) {
        return new QRPassportReadStartRequest(accessKey, "1", signValue);
    }

    public LiveData<Integer> getMessageId() {
        return messageId;
    }

    /**
     * Each per-screen lookup maps the three QR flows to their own string resource and returns -1
     * for any other TransitionType. Callers pass that -1 straight to the view. A null screen
     * throws from the switch.
     */
    int getGeneralErrorRes(TransitionType screen) {
        switch (screen) {
            case QR_CODE_MRZ_SCAN:
                return R.string.passport_loading_general_error_qr_mrz_scan;
            case QR_CODE_MRZ_PASSPORT_SCAN:
                return R.string.passport_loading_general_error_qr_mrz_passport_scan;
            case QR_CODE_CARD_SURFACE_INFORMATION:
                return R.string.passport_loading_general_error_qr_card_surface_information;
            default:
                return -1;
        }
    }

    /**
     * Message resource for both HTTP error dialogs in showHttpError.
     */
    int getHttpErrorRes(TransitionType screen) {
        switch (screen) {
            case QR_CODE_MRZ_SCAN:
                return R.string.passport_loading_http_error_qr_mrz_scan;
            case QR_CODE_MRZ_PASSPORT_SCAN:
                return R.string.passport_loading_http_error_qr_mrz_passport_scan;
            case QR_CODE_CARD_SURFACE_INFORMATION:
                return R.string.passport_loading_http_error_qr_card_surface_information;
            default:
                return -1;
        }
    }

    /**
     * Message resource for INTERNAL_ERROR in showErrorCode.
     */
    int getInternalErrorRes(TransitionType screen) {
        switch (screen) {
            case QR_CODE_MRZ_SCAN:
                return R.string.passport_loading_internal_error_qr_mrz_scan;
            case QR_CODE_MRZ_PASSPORT_SCAN:
                return R.string.passport_loading_internal_error_qr_mrz_passport_scan;
            case QR_CODE_CARD_SURFACE_INFORMATION:
                return R.string.passport_loading_internal_error_qr_card_surface_information;
            default:
                return -1;
        }
    }

    /**
     * Message resource for INVALID_ACCESS_KEY, shown with the type title.
     */
    int getInvalidAccessKeyRes(TransitionType screen) {
        switch (screen) {
            case QR_CODE_MRZ_SCAN:
                return R.string.passport_loading_invalid_access_key_qr_mrz_scan;
            case QR_CODE_MRZ_PASSPORT_SCAN:
                return R.string.passport_loading_invalid_access_key_qr_mrz_passport_scan;
            case QR_CODE_CARD_SURFACE_INFORMATION:
                return R.string.passport_loading_invalid_access_key_qr_card_surface_information;
            default:
                return -1;
        }
    }

    /**
     * Message resource for INVALID_REQUEST, shown with the type title.
     */
    int getInvalidRequestRes(TransitionType screen) {
        switch (screen) {
            case QR_CODE_MRZ_SCAN:
                return R.string.passport_loading_invalid_request_qr_mrz_scan;
            case QR_CODE_MRZ_PASSPORT_SCAN:
                return R.string.passport_loading_invalid_request_qr_mrz_passport_scan;
            case QR_CODE_CARD_SURFACE_INFORMATION:
                return R.string.passport_loading_invalid_request_qr_card_surface_information;
            default:
                return -1;
        }
    }

    /**
     * Message resource for INVALID_SIGN_VALUE, shown with the type title.
     */
    int getInvalidSignRes(TransitionType screen) {
        switch (screen) {
            case QR_CODE_MRZ_SCAN:
                return R.string.passport_loading_invalid_sign_qr_mrz_scan;
            case QR_CODE_MRZ_PASSPORT_SCAN:
                return R.string.passport_loading_invalid_sign_qr_mrz_passport_scan;
            case QR_CODE_CARD_SURFACE_INFORMATION:
                return R.string.passport_loading_invalid_sign_qr_card_surface_information;
            default:
                return -1;
        }
    }

    /**
     * Message resource for INVALID_VERSION_INFO, shown with the type title.
     */
    int getInvalidVersionRes(TransitionType screen) {
        switch (screen) {
            case QR_CODE_MRZ_SCAN:
                return R.string.passport_loading_invalid_version_qr_mrz_scan;
            case QR_CODE_MRZ_PASSPORT_SCAN:
                return R.string.passport_loading_invalid_version_qr_mrz_passport_scan;
            case QR_CODE_CARD_SURFACE_INFORMATION:
                return R.string.passport_loading_invalid_version_qr_card_surface_information;
            default:
                return -1;
        }
    }

    public LiveData<QRCardSurfaceAPReadStartResponse> getCardSurfaceResult() {
        return cardSurfaceResult;
    }

    public LiveData<Combine<QRAPIErrorCode, Pair<HTTPStatusCode, Integer>>> getErrorResult() {
        return errorResult;
    }

    public LiveData<QRMRZScanStartResponse> getMrzScanResult() {
        return mrzScanResult;
    }

    public LiveData<QRPassportReadStartResponse> getPassportReadResult() {
        return passportReadResult;
    }

    /**
     * Message resource for QR_REUSE_ERROR, which is shown without a title.
     */
    int getReuseErrorRes(TransitionType screen) {
        switch (screen) {
            case QR_CODE_MRZ_SCAN:
                return R.string.passport_loading_reuse_error_qr_mrz_scan;
            case QR_CODE_MRZ_PASSPORT_SCAN:
                return R.string.passport_loading_reuse_error_qr_mrz_passport_scan;
            case QR_CODE_CARD_SURFACE_INFORMATION:
                return R.string.passport_loading_reuse_error_qr_card_surface_information;
            default:
                return -1;
        }
    }

    /**
     * Posted to titleId when a start call reports a network error.
     */
    int getRetryMessageRes(TransitionType screen) {
        switch (screen) {
            case QR_CODE_MRZ_SCAN:
                return R.string.passport_loading_retry_message_qr_mrz_scan;
            case QR_CODE_MRZ_PASSPORT_SCAN:
                return R.string.passport_loading_retry_message_qr_mrz_passport_scan;
            case QR_CODE_CARD_SURFACE_INFORMATION:
                return R.string.passport_loading_retry_message_qr_card_surface_information;
            default:
                return -1;
        }
    }

    public LiveData<Integer> getTitleId() {
        return titleId;
    }

    /**
     * Fallback message for any error code showErrorCode has no case for, such as UNDEFINED posted
     * by handleAccessKey.
     */
    int getDefaultErrorRes(TransitionType screen) {
        switch (screen) {
            case QR_CODE_MRZ_SCAN:
                return R.string.passport_loading_default_error_qr_mrz_scan;
            case QR_CODE_MRZ_PASSPORT_SCAN:
                return R.string.passport_loading_default_error_qr_mrz_passport_scan;
            case QR_CODE_CARD_SURFACE_INFORMATION:
                return R.string.passport_loading_default_error_qr_card_surface_information;
            default:
                return -1;
        }
    }

    /**
     * Title shared by every titled error dialog in showErrorCode.
     */
    int getTypeTitleRes(TransitionType screen) {
        switch (screen) {
            case QR_CODE_MRZ_SCAN:
                return R.string.passport_loading_type_title_qr_mrz_scan;
            case QR_CODE_MRZ_PASSPORT_SCAN:
                return R.string.passport_loading_type_title_qr_mrz_passport_scan;
            case QR_CODE_CARD_SURFACE_INFORMATION:
                return R.string.passport_loading_type_title_qr_card_surface_information;
            default:
                return -1;
        }
    }

    /**
     * The title is looked up once and paired as the second value. For example, INVALID_SIGN_VALUE
     * on QR_CODE_MRZ_SCAN calls showSignError with (invalid_sign_qr_mrz_scan,
     * type_title_qr_mrz_scan). GENERAL_ERROR and QR_REUSE_ERROR pass only a message resource, and
     * a null errorCode throws from the switch.
     */
    public void showErrorCode(QRAPIErrorCode errorCode, TransitionType flow) {
        int errorTitle = getTypeTitleRes(flow);
        switch (errorCode) {
            case INVALID_ACCESS_KEY:
                getView().showAccessKeyError(intPair(getInvalidAccessKeyRes(flow), errorTitle));
                break;
            case ACCESS_KEY_EXPIRED_ERROR:
                getView().showExpiredError(intPair(getAccessKeyExpiredRes(flow), errorTitle));
                break;
            case INVALID_REQUEST:
                getView().showInvalidRequest(intPair(getInvalidRequestRes(flow), errorTitle));
                break;
            case INVALID_VERSION_INFO:
                getView().showVersionError(intPair(getInvalidVersionRes(flow), errorTitle));
                break;
            case INVALID_SIGN_VALUE:
                getView().showSignError(intPair(getInvalidSignRes(flow), errorTitle));
                break;
            case GENERAL_ERROR:
                getView().showGeneralError(getGeneralErrorRes(flow));
                break;
            case QR_REUSE_ERROR:
                getView().showReuseError(getReuseErrorRes(flow));
                break;
            case INTERNAL_ERROR:
                getView().showIntError(intPair(getInternalErrorRes(flow), errorTitle));
                break;
            // INTERNAL_ERROR and every unlisted code both reach showIntError, differing only in
            // the message resource.
            default:
                getView().showIntError(intPair(getDefaultErrorRes(flow), errorTitle));

        }
    }

    /**
     * Reads only the value errorResult holds right now, and does nothing if no error was stored.
     * postValue applies its value on the main thread later, so an error posted moments earlier may
     * not be visible yet.
     */
    public void observeRequests(TransitionType screen) {
        MaybeValue.ofNullable(errorResult.getValue())
                .whenPresent(val -> bindResult(screen, val));
    }

    public void showHttpError(Pair<HTTPStatusCode, Integer> pair, TransitionType screen) {
        final HTTPStatusCode statusCode = pair.first;
        // The numeric status becomes text, so 503 becomes "503"; a null Integer would become
        // "null".
        final String res = String.valueOf(pair.second);
        // 503 and 504 get the retryable dialog, HTTP_STATUS_OTHER gets the plain one, and any
        // other status enum value shows nothing.
        switch (statusCode) {
            case HTTP_STATUS_503:
            case HTTP_STATUS_504:
                getView().showHttpRetryError(intStringPair(getHttpErrorRes(screen), res));
                break;
            case HTTP_STATUS_OTHER:
                getView().showOtherHttpError(intStringPair(getHttpErrorRes(screen), res));
                break;
            default:
                break;
        }
    }

    /**
     * Accepts the lower MRZ string only when it is non-null and exactly 44 characters long. With
     * 43 or 45 characters, or an empty string, the MRZ error is shown instead.
     */
    public void handlePassportResponse(QRPassportReadStartResponse response) {
        final String lowerString = response.getMRZLowerString();

        if (StringUtils.isNotNull(lowerString) && lowerString.length() == 44) {
            getView().showMrzLower(lowerString);
        } else {
            getView().showMrzError();
        }
    }

    /**
     * Only status 3 offers a retry; every other value, including 0 or a negative one, just
     * dismisses the dialog.
     */
    public void handleStatusCode(int statusCode) {
        if (3 == statusCode) {
            getView().showRetry();
        } else {
            getView().dismissDialog();
        }
    }

    /**
     * Accepts only a non-null 16-character key, which goes through StringUtils.hexToString before
     * display. Otherwise UNDEFINED is posted to errorResult, and observeRequests later shows it
     * through the default branch of showErrorCode.
     */
    public void handleAccessKey(String accessKey) {
        if (accessKey != null && 16 == accessKey.length()) {
            final String hex = StringUtils.hexToString(accessKey);
            getView().showAccessKey(hex);
        } else {
            errorResult.postValue(Combine.ofFirst(QRAPIErrorCode.UNDEFINED));
        }

    }

    /**
     * Loading is shown before the call, and each callback hides it before posting its outcome.
     */
    void startCardSurfaceRead(QRAPIFlowNeededData data, TransitionType type) {
        final String url = data.getUrlSet().getStartUrl();
        final QRCardSurfaceAPReadStartRequest request = createCardSurfaceRequest(data.getAccessKey(), data.getSignValue());
        getView().showLoading();
        cardSurfaceHandler.start(url, request, new QrReadApiCallHandler.QrReadStartCallback() {
            @Override
            public void onError(QRAPIErrorCode code) {
                getView().hideLoading();
                // Error codes and HTTP failures share errorResult, so a newer outcome from any
                // flow replaces the older one.
                errorResult.postValue(Combine.ofFirst(code));
            }

            @Override
            public void onNetworkError() {
                getView().hideLoading();
                // Network errors post the retry message resource to titleId, while timeouts post
                // the retry title resource to messageId.
                titleId.postValue(getRetryMessageRes(type));
            }

            @Override
            public void onTimeout() {
                getView().hideLoading();
                messageId.postValue(getRetryTitleRes(type));
            }

            @Override
            public void onStartSuccess(QRCardSurfaceAPReadStartResponse response) {
                getView().hideLoading();
                cardSurfaceResult.postValue(response);
            }

            @Override
            public void onHttpError(HTTPStatusCode code, int status) {
                getView().hideLoading();
                errorResult.postValue(Combine.ofSecond(Pair.of(code, status)));
            }
        });
    }

    /**
     * Same sequence as startCardSurfaceRead, using the MRZ scan handler and publishing success to
     * mrzScanResult.
     */
    void startMrzScanRead(QRAPIFlowNeededData data, TransitionType type) {
        final String url = data.getUrlSet().getStartUrl();
        final QRMRZScanStartRequest request = createMrzScanRequest(data.getAccessKey(), data.getSignValue());
        getView().showLoading();
        qrMrzScanHandler.start(url, request, new QrMrzScanApiHandler.QrMrzScanStartCallback() {
            @Override
            public void onError(QRAPIErrorCode code) {
                getView().hideLoading();
                errorResult.postValue(Combine.ofFirst(code));
            }

            @Override
            public void onNetworkError() {
                getView().hideLoading();
                titleId.postValue(getRetryMessageRes(type));
            }

            @Override
            public void onTimeout() {
                getView().hideLoading();
                messageId.postValue(getRetryTitleRes(type));
            }

            @Override
            public void onStartSuccess(QRMRZScanStartResponse response) {
                getView().hideLoading();
                mrzScanResult.postValue(response);
            }

            @Override
            public void onHttpError(HTTPStatusCode code, int status) {
                getView().hideLoading();
                errorResult.postValue(Combine.ofSecond(Pair.of(code, status)));
            }
        });
    }

    /**
     * Same sequence with the passport read handler; its response type is the one
     * handlePassportResponse checks.
     */
    void startPassportRead(QRAPIFlowNeededData data, TransitionType type) {
        final String url = data.getUrlSet().getStartUrl();
        final QRPassportReadStartRequest request = createPassportReadRequest(data.getAccessKey(), data.getSignValue());
        getView().showLoading();
        passportReadHandler.start(url, request, new QrPassportReadApiCallHandler.QrPassportReadStartCallback() {
            @Override
            public void onError(QRAPIErrorCode code) {
                getView().hideLoading();
                errorResult.postValue(Combine.ofFirst(code));
            }

            @Override
            public void onStartSuccess(QRPassportReadStartResponse response) {
                getView().hideLoading();
                passportReadResult.postValue(response);
            }

            @Override
            public void onNetworkError() {
                getView().hideLoading();
                titleId.postValue(getRetryMessageRes(type));
            }

            @Override
            public void onTimeout() {
                getView().hideLoading();
                messageId.postValue(getRetryTitleRes(type));
            }

            @Override
            public void onHttpError(HTTPStatusCode code, int status) {
                getView().hideLoading();
                errorResult.postValue(Combine.ofSecond(Pair.of(code, status)));
            }
        });
    }

    /**
     * Unlisted screens fall to default, so no request, loading indicator or LiveData update
     * happens.
     */
    public void startFlow(QRAPIFlowNeededData data, TransitionType screen) {
        switch (screen) {
            case QR_CODE_MRZ_SCAN:
                startMrzScanRead(data, screen);
                break;
            case QR_CODE_MRZ_PASSPORT_SCAN:
                startPassportRead(data, screen);
                break;
            case QR_CODE_CARD_SURFACE_INFORMATION:
                startCardSurfaceRead(data, screen);
                break;
            default:
                break;
        }

    }

    /**
     * Message resource for ACCESS_KEY_EXPIRED_ERROR, shown with the type title.
     */
    int getAccessKeyExpiredRes(TransitionType screen) {
        switch (screen) {
            case QR_CODE_MRZ_SCAN:
                return R.string.passport_loading_access_key_expired_qr_mrz_scan;
            case QR_CODE_MRZ_PASSPORT_SCAN:
                return R.string.passport_loading_access_key_expired_qr_mrz_passport_scan;
            case QR_CODE_CARD_SURFACE_INFORMATION:
                return R.string.passport_loading_access_key_expired_qr_card_surface_information;
            default:
                return -1;
        }
    }

    /**
     * Posted to messageId when a start call times out.
     */
    int getRetryTitleRes(TransitionType type) {
        switch (type) {
            case QR_CODE_MRZ_SCAN:
                return R.string.passport_loading_retry_title_qr_mrz_scan;
            case QR_CODE_MRZ_PASSPORT_SCAN:
                return R.string.passport_loading_retry_title_qr_mrz_passport_scan;
            case QR_CODE_CARD_SURFACE_INFORMATION:
                return R.string.passport_loading_retry_title_qr_card_surface_information;
            default:
                return -1;
        }
    }
}
