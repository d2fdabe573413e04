package jp.co.renriza.mnb.card.access.usecase.mnb.jpki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.nfc.tech.IsoDep;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.security.MessageDigest;
import java.security.Signature;

import jp.co.renriza.mnb.card.access.R;
import jp.co.renriza.mnb.card.access.exception.MNCardReaderException;
import jp.go.fentaro.stubs.card.IdCardStandIn;
import jp.go.fentaro.stubs.card.ShadowIdCardIsoDep;

/**
 * The user-authentication PIN rules of the card library: tries left on a wrong PIN, the locked
 * PIN, a card taken away during the read, and real signatures with the card's certificate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIdCardIsoDep.class, application = Application.class)
public class UserAuthUseCaseTest {
    private IdCardStandIn card;
    private Context context;
    private byte[][] challenges;

    @Before
    public void setUp() throws Exception {
        card = IdCardStandIn.createDefault();
        ShadowIdCardIsoDep.setCard(card);
        context = RuntimeEnvironment.getApplication();
        byte[] hash = MessageDigest.getInstance("SHA-256").digest("challenge".getBytes("UTF-8"));
        byte[] prefix = {0x30, 0x31, 0x30, 0x0d, 0x06, 0x09, 0x60, (byte) 0x86, 0x48, 0x01, 0x65, 0x03, 0x04, 0x02, 0x01, 0x05, 0x00, 0x04, 0x20};
        byte[] digestInfo = new byte[51];
        System.arraycopy(prefix, 0, digestInfo, 0, 19);
        System.arraycopy(hash, 0, digestInfo, 19, 32);
        challenges = new byte[][]{digestInfo};
    }

    @After
    public void tearDown() {
        ShadowIdCardIsoDep.setCard(null);
    }

    private CardSignatureResult authenticate(String pin) {
        IsoDep isoDep = IsoDep.get(ShadowIdCardIsoDep.newTag());
        return new UserAuthUseCase(context).authenticate(new IsoDepChannel(isoDep), pin, challenges);
    }

    private MNCardReaderException failure(String pin) {
        try {
            authenticate(pin);
        } catch (Exception e) {
            if (e instanceof MNCardReaderException) {
                return (MNCardReaderException) e;
            }
            throw new AssertionError(e);
        }
        fail("no error");
        return null;
    }

    @Test
    public void signsTheChallengeWithTheUserAuthenticationKey() throws Exception {
        CardSignatureResult result = authenticate("1234");
        assertTrue(java.util.Arrays.equals(card.getUserAuthCertificate().getEncoded(), result.getCert()));
        Signature verifier = Signature.getInstance("NONEwithRSA");
        verifier.initVerify(card.getUserAuthCertificate().getPublicKey());
        verifier.update(challenges[0]);
        assertTrue(verifier.verify(result.getSignatures()[0]));
    }

    @Test
    public void wrongPinReportsTheTriesLeft() {
        MNCardReaderException e = failure("9999");
        assertEquals(context.getString(R.string.err_auth_pin_incorrect), e.getCode());
        assertEquals(2, e.getVerifyLast());
    }

    @Test
    public void lockedPinIsReportedAsLocked() {
        card.setTriesLeft(card.getUserAuthPin(), 0);
        assertEquals(context.getString(R.string.err_auth_pin_locked), failure("1234").getCode());
    }

    @Test
    public void cardTakenAwayDuringTheReadIsAnIoError() {
        card.removeAfter(4);
        assertEquals(context.getString(R.string.err_card_io), failure("1234").getCode());
    }
}
