/*
 * Tests CardAccessReader and CardWriter directly against the IsoDep shadow, with no screens
 * involved. setUp installs a default IdCardStandIn in ShadowIdCardIsoDep, each test builds a fresh
 * IsoDep from a new tag, and tearDown clears the card again. readCard takes the PIN, a flag that
 * chooses whether the individual number is read, and the IsoDep. writeCard takes the current
 * password, the new one and the IsoDep.
 */
package app.nfc.card;

import static org.junit.Assert.assertEquals;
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

import jp.co.renriza.mnb.card.access.R;
import jp.co.renriza.mnb.card.access.exception.CardReadException;
import jp.go.fentaro.stubs.card.IdCardStandIn;
import jp.go.fentaro.stubs.card.ShadowIdCardIsoDep;

/**
 * The card side of form input support and of changing the signature password: the
 * input-support application's items read with its PIN, and the password change with the current
 * password, including a wrong PIN with tries left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIdCardIsoDep.class, application = Application.class)
public class CardAccessReaderTest {
    /**
     * Kept in a field so a test can read the card's state back after a write, as the
     * password-change test does.
     */
    private IdCardStandIn card;
    private Context context;

    @Before
    public void setUp() {
        card = IdCardStandIn.createDefault();
        // The card is installed before any IsoDep is built, so every IsoDep the tests create talks
        // to this card.
        ShadowIdCardIsoDep.setCard(card);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // setCard is a static call, so the card would outlive this test class unless it is cleared
        // here.
        ShadowIdCardIsoDep.setCard(null);
    }

    /**
     * Each call makes a new tag, so the two readCard calls in one test never share an IsoDep.
     */
    private static IsoDep isoDep() {
        return IsoDep.get(ShadowIdCardIsoDep.newTag());
    }

    @Test
    public void readsTheFourBasicItemsAndTheIndividualNumber() throws Exception {
        // With the flag false, only the four basic items are read, and each comes back as UTF-8
        // bytes through these four getters.
        CardData basic = new CardAccessReader(context).readCard("1234", false, isoDep());
        assertEquals("番号 花子", new String(basic.getCardId(), "UTF-8"));
        assertEquals("東京都千代田区永田町1-2-3", new String(basic.getSignature(), "UTF-8"));
        assertEquals("19800101", new String(basic.getCardSerial(), "UTF-8"));
        assertEquals("2", new String(basic.getExpiry(), "UTF-8"));

        // With the flag true, the same PIN also reads the individual number, which comes back
        // through getIssuerData.
        CardData myNumber = new CardAccessReader(context).readCard("1234", true, isoDep());
        assertEquals("123456789018", new String(myNumber.getIssuerData(), "UTF-8"));
    }

    @Test
    public void wrongInputSupportPinReportsTheTriesLeft() {
        try {
            // "9999" does not match the PIN "1234" that the default card accepts in the first
            // test.
            new CardAccessReader(context).readCard("9999", false, isoDep());
            fail("no error");
        } catch (CardReadException e) {
            // The error code is compared with the resolved resource text. getVerifyLast must
            // report 2 tries left after this single wrong try.
            assertEquals(context.getString(R.string.err_basic_info_pin_incorrect), e.getCode());
            assertEquals(2, e.getVerifyLast());
        }
    }

    @Test
    public void changesTheSignaturePasswordAfterTheCurrentOne() throws Exception {
        // The current password must match before the card accepts the new one; the test then reads
        // the new value back from the card.
        new CardWriter(context).writeCard("ABC123", "NEW456", isoDep());
        assertEquals("NEW456", card.getSignaturePassword().getValue());
    }
}
