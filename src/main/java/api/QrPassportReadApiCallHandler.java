package api;

import jp.go.fentaro.passport.model.qr.request.QRPassportReadStartRequest;
import jp.go.fentaro.passport.model.qr.request.QRPassportReadCompleteRequest;
import jp.go.fentaro.passport.model.qr.response.QRPassportReadStartResponse;
import jp.go.fentaro.passport.model.qr.response.QRPassportReadCompleteResponse;

/**
 * QR API of the passport read function: the start call (when the QR code is read) and the complete call (when the step is done),
 * each posted to the URL given and answered through its callback.
 */
public interface QrPassportReadApiCallHandler {

    /**
     * Start and complete take different callbacks, so each success type reaches only its own
     * method, while the error outcomes are shared through QrApiCallback.
     */
    void start(String apiUrl, QRPassportReadStartRequest requestData, QrPassportReadStartCallback callback);

    void complete(String apiUrl, QRPassportReadCompleteRequest requestData, QrPassportReadApiCallback callback);

    /**
     * Extending QrApiCallback means a start call ends in this success method or in one of the
     * shared error methods.
     */
    interface QrPassportReadStartCallback extends QrApiCallback {
        void onStartSuccess(QRPassportReadStartResponse response);
    }

    interface QrPassportReadApiCallback extends QrApiCallback {
        void onSuccess(QRPassportReadCompleteResponse response);
    }
}
