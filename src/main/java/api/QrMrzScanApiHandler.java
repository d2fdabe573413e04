package api;

import jp.go.fentaro.passport.model.qr.request.QRMRZScanStartRequest;
import jp.go.fentaro.passport.model.qr.request.QRMRZScanCompleteRequest;
import jp.go.fentaro.passport.model.qr.response.QRMRZScanStartResponse;
import jp.go.fentaro.passport.model.qr.response.QRMRZScanCompleteResponse;

/**
 * QR API of the MRZ scan function: the start call (when the QR code is read) and the complete call (when the step is done),
 * each posted to the URL given and answered through its callback.
 */
public interface QrMrzScanApiHandler {

    /**
     * Start and complete take different callbacks, so each success type reaches only its own
     * method, while the error outcomes are shared.
     */
    void start(String apiUrl, QRMRZScanStartRequest requestData, QrMrzScanStartCallback callback);

    void complete(String apiUrl, QRMRZScanCompleteRequest requestData, QrMrzScanApiCallback callback);

    /**
     * Extending QrApiCallback means a start call ends in this success method or in one of the
     * shared error methods.
     */
    interface QrMrzScanStartCallback extends QrApiCallback {
        void onStartSuccess(QRMRZScanStartResponse response);
    }

    interface QrMrzScanApiCallback extends QrApiCallback {
        void onSuccess(QRMRZScanCompleteResponse response);
    }
}
