package repositories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import jp.go.fentaro.passport.util.AppExecutors;
import jp.go.fentaro.stubs.passport.PassportChipStandIn;
import jp.go.fentaro.stubs.passport.ShadowPassportIsoDep;
import jp.go.solletor.f_jla_eps.AccessEPassport;
import model.MrzKeyPair;
import repository.PassportReadRepository;

/**
 * Chip read, fault: a passport opened with an MRZ key that is not its own. The reader's
 * failure reaches the screen as an error (onError), never as chip data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPassportIsoDep.class, application = Application.class)
public class PassportReadRepositoryImplTest {
    /**
     * The chip's two 44-character MRZ lines. The key passed below carries document number
     * TR9999999, not this line's TR1234567, so it cannot match the chip.
     */
    private static final String MRZ =
            "P<JPNPASSPORT<<HANAKO<<<<<<<<<<<<<<<<<<<<<<<"
            + "TR12345672JPN8001014F3001012<<<<<<<<<<<<<<00";

    @Test
    public void aWrongMrzKeyEndsInAnErrorNotInChipData() throws Exception {
        ShadowPassportIsoDep.setChip(new PassportChipStandIn(MRZ));
        // Atomic references, because the callbacks may run on a thread other than the test's.
        AtomicReference<String> error = new AtomicReference<>();
        AtomicReference<MrzKeyPair> data = new AtomicReference<>();

        new PassportReadRepositoryImpl(new AccessEPassport(), new AppExecutors()).readPassport(
                ShadowPassportIsoDep.newIsoDep(), "TR99999990800101430010120",
                new PassportReadRepository.PassportReadCallback() {
                    @Override
                    public void onError(String errorMessage) {
                        error.set(errorMessage);
                    }

                    @Override
                    public void onSuccess(MrzKeyPair passportData) {
                        data.set(passportData);
                    }
                });
        // At most 50 rounds of 100 ms, about 5 s, ending early once either callback has set its
        // value. Idling the main looper runs whatever the read has posted there.
        for (int i = 0; i < 50 && error.get() == null && data.get() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(error.get());
        assertEquals(null, data.get());
    }
}
