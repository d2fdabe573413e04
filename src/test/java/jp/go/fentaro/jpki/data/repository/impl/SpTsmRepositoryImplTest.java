/*
 * Exercises the SP-TSM repository against a stub server that setUp starts and tearDown resets
 * after each test. One test makes the server refuse the applet setup call with status 409 and a
 * detail code. The other stops the server so the call cannot connect, then restarts it and runs
 * the retry that the resulting error offers. Callbacks store their result in AtomicReferences, and
 * waitFor polls those while draining Robolectric's main looper, so callbacks posted there get to
 * run.
 */
package jp.go.fentaro.jpki.data.repository.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import api.response.AppletInitialSettingResponse;
import api.response.ChallengeResponse;
import app.cert.SpTsmApiError;
import app.http.ApiCallback;
import app.request2.SeIdentityOnly;
import app.request2.SeIdentityRecord;

import java.util.concurrent.atomic.AtomicReference;

import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.SpTsmErrorCode;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.stubs.sptsm.SpTsmServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * SP-TSM calls made over the app's URL setting: a refusal from the server is mapped to the
 * message the code picks for its status and detail code; a connection failure is offered for retry.
 */
@RunWith(RobolectricTestRunner.class)
public class SpTsmRepositoryImplTest {

    private SpTsmServer server;

    @Before
    public void setUp() throws Exception {
        server = SpTsmServer.start();
    }

    @After
    public void tearDown() {
        server.reset();
    }

    @Test
    public void refusalWithDetailCodeMapsToItsMessage() {
        // The detail code sent with the 409 is what decides the message checked further down.
        server.failWith("applet/setup", 409, "w.sp.bc.8045");
        AtomicReference<SpTsmApiError> failure = new AtomicReference<>();
        SpTsmRepositoryImpl.getInstance().requestCardLock(new SeIdentityRecord("1", "SEID"),
                new ApiCallback<AppletInitialSettingResponse>() {
                    @Override
                    public void onSuccess(AppletInitialSettingResponse result) {
                    }

                    @Override
                    public void onFailure(SpTsmApiError error) {
                        failure.set(error);
                    }
                });
        waitFor(failure);
        SpTsmApiError error = failure.get();
        assertEquals(SpTsmErrorCode.SERVER_ERROR, error.getErrorCode());
        assertEquals(409, error.getHttpStatus());
        // EA0122_013A is passed in, yet EA0022_0081 is expected back, so the server's detail code
        // takes precedence over the argument here.
        assertEquals(ErrorCodeMessage.EA0022_0081,
                error.toUsecaseErrorResponse(ErrorCodeMessage.EA0122_013A).getUsecaseErrorCode());
        assertTrue(server.getCalls().contains("applet/setup"));
    }

    @Test
    public void connectionFailureIsRetryableAndTheRetryGoesThrough() throws Exception {
        // Stopped before the call so it fails with CONNECTION_ERROR instead of reaching a server.
        SpTsmServer.stop();
        AtomicReference<SpTsmApiError> failure = new AtomicReference<>();
        AtomicReference<ChallengeResponse> challenge = new AtomicReference<>();
        SpTsmRepositoryImpl.getInstance().requestCardMeta(new SeIdentityOnly("1", "SEID"),
                new ApiCallback<ChallengeResponse>() {
                    @Override
                    public void onSuccess(ChallengeResponse result) {
                        challenge.set(result);
                    }

                    @Override
                    public void onFailure(SpTsmApiError error) {
                        failure.set(error);
                    }
                });
        waitFor(failure);
        assertEquals(SpTsmErrorCode.CONNECTION_ERROR, failure.get().getErrorCode());
        UsecaseErrorResponse message = failure.get().toUsecaseErrorResponse(ErrorCodeMessage.EA0122_013A);
        assertEquals(ErrorCodeMessage.EA0022_0003, message.getUsecaseErrorCode());
        assertNotNull(message.getRetryFunction());

        // The server must be up again before retry() runs, or the retried call would fail the same
        // way and challenge would stay null.
        server = SpTsmServer.start();
        message.getRetryFunction().retry();
        waitFor(challenge);
        // The retry goes to the onSuccess of the original callback, which is why challenge fills
        // in without a new request.
        assertEquals(64, challenge.get().getChallenge().length());
    }

    /**
     * Polls for at most 10000 ms; if the callback never fires, ref is still null after 10 s and
     * the assertNotNull fails the test.
     */
    private static void waitFor(AtomicReference<?> ref) {
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            // Callbacks posted to the main looper only run when it is idled, so the loop never
            // ends early without this.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertNotNull(ref.get());
    }
}
