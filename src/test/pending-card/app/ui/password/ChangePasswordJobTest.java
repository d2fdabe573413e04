package app.ui.password;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.util.function.BooleanSupplier;

import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.presentation.view.card.InputChangePasswordActivity;
import jp.go.fentaro.stubs.card.IdCardStandIn;
import jp.go.fentaro.stubs.card.ShadowIdCardIsoDep;

/**
 * F5, change the card's signature password: the change form opened from the settings list, the card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIdCardIsoDep.class)
public class ChangePasswordJobTest {

    @After
    public void tearDown() {
        ShadowIdCardIsoDep.setCard(null);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void changesTheSignaturePasswordOnTheCard() throws Exception {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(android.nfc.NfcAdapter.getDefaultAdapter(org.robolectric.RuntimeEnvironment.getApplication())).setEnabled(true);
        // The intent the settings list (SelectPasswordFragment) sends for the signature password.
        android.os.Bundle args = new android.os.Bundle();
        args.putString("ARG_BTN_ID", "sign_button");
        Intent next = InputChangePasswordActivity.createToolbarIntent(org.robolectric.RuntimeEnvironment.getApplication(),
                app.nfc.ui.ChangePasswordFragment.class, args);
        Activity form = Robolectric.buildActivity(InputChangePasswordActivity.class, next).setup().get();
        ((EditText) form.findViewById(R.id.name_input)).setText("ABC123");
        ((EditText) form.findViewById(R.id.number_input)).setText("NEW456");
        ((EditText) form.findViewById(R.id.code_input)).setText("NEW456");
        form.findViewById(R.id.back_button_4).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        IdCardStandIn card = IdCardStandIn.createDefault();
        ShadowIdCardIsoDep.setCard(card);
        ShadowIdCardIsoDep.tap(form);
        waitFor(() -> "NEW456".equals(card.getSignaturePassword().getValue()));
        card.remove();
        waitFor(form::isFinishing);

        assertEquals("NEW456", card.getSignaturePassword().getValue());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }
}
