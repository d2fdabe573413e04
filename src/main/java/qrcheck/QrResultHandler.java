/*
 * Turns scanned QR text into a QRBusinessTicket or an error reported through ResultCallback. The
 * query is checked in order (accessKey, serviceId, then functionId), and the first failure ends
 * the call with a format error. A passport function gets its ticket at once. Any other function is
 * looked up through QrEndpointCheckerFactory, whose UrlSetCallback either builds the ticket from
 * the list's URL set or forwards the checker exception.
 */
package qrcheck;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import app.common.DevEnvironment;
import app.site.SiteUrlProvider;

import endpoint.QrEndpointCheckerFactory;

import jp.go.fentaro.mpa.domain.model.login.QRBusinessTicket;
import jp.go.fentaro.mpa.domain.model.login.constant.QRCodeFormatErrorType;
import jp.go.fentaro.mpa.domain.model.login.constant.QRFunctionID;
import jp.go.fentaro.mpa.domain.model.login.constant.QRServiceID;
import jp.go.fentaro.sptsmfiledl.usecase.qrendpoint.QrEndpointListCheckerException;

import resolver.QrEndpointResolver;

/**
 * Reads the text of a scanned QR code: a URL whose query names the access key ("accessKey"), the
 * service ("serviceId") and, except for a plain QR login, the function ("functionId"). The
 * service and function are checked against the downloaded endpoint list; a known pair gives a
 * ticket with that entry's URL set. The passport functions take their URL set from the app's
 * resources (QRServiceID).
 */
public final class QrResultHandler {

    public interface ResultCallback {
        void onSuccess(QRBusinessTicket ticket);

        void onEndpointError(QrEndpointListCheckerException e);

        void onFormatError(QRCodeFormatErrorType errorType);
    }

    private QrResultHandler() {
    }

    public static void handleResult(String text, Activity activity, ResultCallback callback) {
        Uri uri = Uri.parse(text);
        // Opaque URIs such as mailto forms, and URLs with an empty query, fail here before any
        // parameter is read.
        if (!uri.isHierarchical() || TextUtils.isEmpty(uri.getQuery())) {
            callback.onFormatError(QRCodeFormatErrorType.INVALID_PARAMETERS);
            return;
        }
        final String accessKey = uri.getQueryParameter("accessKey");
        // Checked before serviceId, so text missing both reports INVALID_ACCESS_KEY.
        if (TextUtils.isEmpty(accessKey)) {
            callback.onFormatError(QRCodeFormatErrorType.INVALID_ACCESS_KEY);
            return;
        }
        final String serviceId = uri.getQueryParameter("serviceId");
        if (TextUtils.isEmpty(serviceId)) {
            callback.onFormatError(QRCodeFormatErrorType.INVALID_PARAMETERS);
            return;
        }
        final String functionIdText = uri.getQueryParameter("functionId");
        // A missing functionId means QR login. A value that is present must be known to
        // QRFunctionID.find, otherwise the null result is reported below.
        final QRFunctionID functionId = functionIdText == null ? QRFunctionID.QRLogin : QRFunctionID.find(functionIdText);
        if (functionId == null) {
            callback.onFormatError(QRCodeFormatErrorType.INVALID_FUNCTION_ID);
            return;
        }
        // The passport functions (005/006/007) use the app's own URL sets (QRServiceID), not the list.
        final QRServiceID passportService = QRServiceID.find(functionId);
        if (passportService != null) {
            callback.onSuccess(new QRBusinessTicket(accessKey, functionId, serviceId, passportService.toUrlSet(activity)));
            return;
        }
        // The lookup needs the Application, taken from the activity. The environment passed is
        // what DevEnvironment returns when given "product".
        QrEndpointCheckerFactory.getInstance(activity.getApplication()).checkEndpoints(
                new DevEnvironment(activity).getEnvironment("product"), serviceId, functionId.getFunctionID(),
                new QrEndpointResolver.UrlSetCallback() {
                    @Override
                    public void onSuccess(SiteUrlProvider urlSet) {
                        // Same ticket shape as the passport case; only the source of the URL set
                        // differs.
                        callback.onSuccess(new QRBusinessTicket(accessKey, functionId, serviceId, urlSet));
                    }

                    @Override
                    public void onError(QrEndpointListCheckerException e) {
                        callback.onEndpointError(e);
                    }
                });
    }
}
