/*
 * Runs QRPassportReadAPICallHandlerImpl against a PassportApplicationServer started on the test's
 * machine. Each test issues a QR code on the server and calls the handler with URLs the server
 * gives out. It then blocks on a latch until one of the asynchronous callbacks fires. Outcome
 * folds whichever callback arrives into one string, with a prefix such as ok:, error: or http:, so
 * each case is a single equality check. A fresh server is made before each test and stopped after
 * it, so issued codes and recorded bodies never carry over.
 */
package jp.go.fentaro.passport.usecase.qr.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.squareup.moshi.Moshi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import api.QrPassportReadApiCallHandler;
import jp.go.fentaro.passport.constants.HTTPStatusCode;
import jp.go.fentaro.passport.constants.QRAPIErrorCode;
import jp.go.fentaro.passport.model.qr.request.QRPassportReadStartRequest;
import jp.go.fentaro.passport.model.qr.response.QRPassportReadCompleteResponse;
import jp.go.fentaro.passport.model.qr.response.QRPassportReadStartResponse;
import jp.go.fentaro.passport.repository.qr.impl.QRAPICallRepositoryImpl;
import jp.go.fentaro.stubs.passport.PassportApplicationServer;
import okhttp3.OkHttpClient;

/**
 * QR function 006 (passport read started from a PC's QR code): the start call that
 * LoadingActivity makes, answered by the application-server stand-in, and the faults the handler
 * maps (a QR code used twice, a server that answers 503). The OkHttp client is a plain one: the
 * app's own client speaks TLS 1.2 only (webapi_connection_unrestricted is false).
 */
@RunWith(RobolectricTestRunner.class)
public class QRPassportReadAPICallHandlerImplTest {
    /**
     * The lower line the server is issued with; a successful start must hand it back unchanged.
     */
    private static final String MRZ2 = "TR12345672JPN8001014F3001012<<<<<<<<<<<<<<00";
    private PassportApplicationServer server;
    private QRPassportReadAPICallHandlerImpl handler;

    @Before
    public void setUp() throws Exception {
        server = new PassportApplicationServer();
        // The handler is built over a plain OkHttpClient and a default Moshi, so JSON is mapped
        // without extra adapters.
        handler = new QRPassportReadAPICallHandlerImpl(
                new QRAPICallRepositoryImpl(new OkHttpClient()), new Moshi.Builder().build());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What one call ended in. */
    private static final class Outcome implements QrPassportReadApiCallHandler.QrPassportReadStartCallback {
        /**
         * One count: the first callback to arrive releases await, and later ones change nothing
         * the test reads.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Written by a callback on the HTTP client's thread and read on the test thread in await.
         */
        volatile String result;

        @Override
        public void onStartSuccess(QRPassportReadStartResponse response) {
            result = "ok:" + response.getMRZLowerString();
            done.countDown();
        }

        @Override
        public void onError(QRAPIErrorCode errorCode) {
            result = "error:" + errorCode;
            done.countDown();
        }

        @Override
        public void onTimeout() {
            result = "timeout";
            done.countDown();
        }

        @Override
        public void onNetworkError() {
            result = "network";
            done.countDown();
        }

        @Override
        public void onHttpError(HTTPStatusCode statusCode, int httpStatusCode) {
            // Both the mapped enum and the raw number are kept, so a test catches a wrong mapping
            // as well as a wrong code.
            result = "http:" + statusCode + ":" + httpStatusCode;
            done.countDown();
        }

        String await() throws InterruptedException {
            // Fails after ten seconds if no callback ever fires, instead of hanging the run.
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return result;
        }
    }

    private String start(String url, PassportApplicationServer.QrCode code) throws InterruptedException {
        Outcome outcome = new Outcome();
        // The request carries the code's access key and sign value with the fixed second field
        // "1"; the result arrives only through outcome.
        handler.start(url, new QRPassportReadStartRequest(code.accessKey, "1", code.signValue), outcome);
        return outcome.await();
    }

    @Test
    public void startHandsOverTheMrzLowerLineAndCompleteUsesTheCode() throws Exception {
        PassportApplicationServer.QrCode code = server.issue("passportread", MRZ2);

        // A successful start hands back the very lower line the code was issued with.
        assertEquals("ok:" + MRZ2, start(server.startUrl("passportread"), code));

        // A one-element array serves as a holder, because the anonymous callback cannot assign a
        // local variable.
        CountDownLatch completed = new CountDownLatch(1);
        String[] completion = new String[1];
        // The completion request rebuilds the flow data from the issued code, with the server's
        // three URLs, a fixed uuid and the SUCCESS status code.
        handler.complete(server.completeUrl("passportread"),
                new jp.go.fentaro.passport.model.qr.request.QRPassportReadCompleteRequest(
                        new jp.go.fentaro.passport.model.qr.QRAPIFlowNeededData(code.accessKey,
                                new jp.go.fentaro.passport.model.qr.QRPassportUrlSet(server.baseUrl(),
                                        server.startUrl("passportread"), server.completeUrl("passportread")),
                                "uuid-1", code.signValue),
                        jp.go.fentaro.passport.constants.PassportDataStatus.SUCCESS.getStatusCode()),
                new QrPassportReadApiCallHandler.QrPassportReadApiCallback() {
                    @Override
                    public void onSuccess(QRPassportReadCompleteResponse response) {
                        completion[0] = "ok";
                        completed.countDown();
                    }

                    @Override
                    public void onError(QRAPIErrorCode errorCode) {
                        completion[0] = "error:" + errorCode;
                        completed.countDown();
                    }

                    @Override
                    public void onTimeout() {
                        completion[0] = "timeout";
                        completed.countDown();
                    }

                    @Override
                    public void onNetworkError() {
                        completion[0] = "network";
                        completed.countDown();
                    }

                    @Override
                    public void onHttpError(HTTPStatusCode statusCode, int httpStatusCode) {
                        completion[0] = "http:" + httpStatusCode;
                        completed.countDown();
                    }
                });
        assertTrue(completed.await(10, TimeUnit.SECONDS));
        assertEquals("ok", completion[0]);
        // The first body the server recorded for completion must carry the code's access key,
        // which ties the completion to this code.
        assertTrue(server.received.get(0).contains(code.accessKey));
    }

    @Test
    public void aQrCodeUsedTwiceIsReportedAsReused() throws Exception {
        PassportApplicationServer.QrCode code = server.issue("passportread", MRZ2);
        // Marked used before the start call, so the server answers as it would for a second scan,
        // and the handler maps that answer to QR_REUSE_ERROR.
        code.used = true;

        assertEquals("error:" + QRAPIErrorCode.QR_REUSE_ERROR, start(server.startUrl("passportread"), code));
    }

    @Test
    public void aServerAnswering503IsReportedAsServiceUnavailable() throws Exception {
        PassportApplicationServer.QrCode code = server.issue("passportread", MRZ2);

        // The fail path under the server's base URL answers 503, which the handler reports through
        // onHttpError as HTTP_STATUS_503 together with the raw 503.
        assertEquals("http:" + HTTPStatusCode.HTTP_STATUS_503 + ":503", start(server.baseUrl() + "fail", code));
    }
}
