/*
 * Exercises the TSM client repository against stub SemClient and SecureElement objects that setUp
 * resets. checkEnvironment with an older client version must report LOW_VERSION_ERROR. After a
 * successful connect, a secure element set to refuse installs must make checkPermission fail with
 * SEMCLIENT_ERROR and leave no JPKI applet. Each callback counts down a latch that the test awaits
 * for up to 5 seconds.
 */
package jp.go.fentaro.jpki.data.repository.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import app.cert.TsmError;
import app.core.ResultCallback;

import com.felicanetworks.semc.SemClient;
import com.felicanetworks.semc.SemClientVersion;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import jp.go.fentaro.jpki.constants.TsmClientErrorType;
import jp.go.fentaro.stubs.se.SecureElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The FeliCa SE client on the device: an old client is refused, and a secure element that refuses
 * the applet install makes the TSM sequence fail.
 */
@RunWith(RobolectricTestRunner.class)
public class TsmClientRepositoryImplTest {

    private final TsmClientRepositoryImpl client = TsmClientRepositoryImpl.getInstance();

    @Before
    public void setUp() {
        SecureElement.reset();
        SemClient.reset();
    }

    @After
    public void tearDown() {
        // Restores version 33.23.12 after each test.
        SemClient.setVersion(new SemClientVersion(33, 23, 12));
    }

    @Test
    public void oldClientVersionIsRefused() throws Exception {
        // 33.23.11 differs from the restored 33.23.12 only in its last part, and even that one
        // step lower is expected to be refused.
        SemClient.setVersion(new SemClientVersion(33, 23, 11));
        TsmError error = connect();
        assertNotNull(error);
        assertEquals(TsmClientErrorType.LOW_VERSION_ERROR, error.getErrorType());
    }

    @Test
    public void refusedAppletInstallFailsTheSequence() throws Exception {
        // connect must succeed (a null error) before the refusal is switched on.
        assertNull(connect());
        SecureElement.get().setRefuseInstall(true);
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<TsmError> failure = new AtomicReference<>();
        // The permission is built as "install:" followed by the stub's JPKI AID.
        client.checkPermission("install:" + SecureElement.JPKI_AID, new ResultCallback<Boolean, TsmError>() {
            @Override
            public void onSuccess(Boolean result) {
                done.countDown();
            }

            @Override
            public void onFailure(TsmError error) {
                failure.set(error);
                done.countDown();
            }
        });
        // await returns false if neither callback ran within 5 seconds, failing the test there.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(TsmClientErrorType.SEMCLIENT_ERROR, failure.get().getErrorType());
        // The refused install must leave no applet on the secure element.
        assertNull(SecureElement.get().getJpkiApplet());
    }

    private TsmError connect() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<TsmError> failure = new AtomicReference<>();
        client.checkEnvironment(ApplicationProvider.getApplicationContext(), new ResultCallback<Boolean, TsmError>() {
            @Override
            public void onSuccess(Boolean result) {
                done.countDown();
            }

            @Override
            public void onFailure(TsmError error) {
                failure.set(error);
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Only onFailure sets the reference, so a successful check returns null.
        return failure.get();
    }
}
