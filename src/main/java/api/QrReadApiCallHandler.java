package api;

import jp.go.fentaro.passport.model.qr.request.QRCardSurfaceAPReadStartRequest;
import jp.go.fentaro.passport.model.qr.request.QRCardSurfaceAPReadCompleteRequest;
import jp.go.fentaro.passport.model.qr.response.QRCardSurfaceAPReadStartResponse;
import jp.go.fentaro.passport.model.qr.response.QRCardSurfaceAPReadCompleteResponse;

/**
 * QR API of the card-face (card surface AP) read function: the start call (when the QR code is read) and the complete call (when the step is done),
 * each posted to the URL given and answered through its callback.
 */
public interface QrReadApiCallHandler {

    /**
     * Start and complete take different callbacks, so each success type reaches only its own
     * method, while the error outcomes are shared through QrApiCallback.
     */
    void start(String apiUrl, QRCardSurfaceAPReadStartRequest requestData, QrReadStartCallback callback);

    void complete(String apiUrl, QRCardSurfaceAPReadCompleteRequest requestData, QrReadCallback callback);

    /**
     * Extending QrApiCallback means a start call ends in this success method or in one of the
     * shared error methods, never in both kinds.
     */
    interface QrReadStartCallback extends QrApiCallback {
        void onStartSuccess(QRCardSurfaceAPReadStartResponse response);
    }

    interface QrReadCallback extends QrApiCallback {
        void onSuccess(QRCardSurfaceAPReadCompleteResponse response);
    }
}
