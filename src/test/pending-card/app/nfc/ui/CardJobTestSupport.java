package app.nfc.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.util.function.BooleanSupplier;

import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;
import jp.go.fentaro.mpa.domain.usecase.mnbcard.CardProcess;
import jp.go.fentaro.mpa.presentation.view.base.ToolbarActivity;
import jp.go.fentaro.stubs.card.IdCardStandIn;
import jp.go.fentaro.stubs.card.ShadowIdCardIsoDep;
import jp.go.fentaro.stubs.portal.PortalServerStandIn;

/**
 * What the card job tests share: the URL scheme's parameters as the browser sends them, the PIN
 * screen started the way the event-control screen starts it, the card tapped, and waiting for
 * the card and the server.
 */
final class CardJobTestSupport {
    private CardJobTestSupport() {
    }

    /** The URL scheme's parameters for a portal session, as the intent's extras carry them. */
    static URLSchemeParameter urlScheme(String mode, PortalServerStandIn.Session session, String processUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(URLSchemeParameter.INTENT_KEY_MODE, mode);
        bundle.putString(URLSchemeParameter.INTENT_KEY_APSEQUENSE, "01");
        bundle.putString(URLSchemeParameter.INTENT_KEY_SESSION_ID, session.id);
        bundle.putString(URLSchemeParameter.INTENT_KEY_LANGUAGE, "ja");
        bundle.putString(URLSchemeParameter.INTENT_KEY_HASH, session.getHashParameter());
        bundle.putString(URLSchemeParameter.INTENT_KEY_NONCE, session.getNonceHex());
        bundle.putString(URLSchemeParameter.INTENT_KEY_PROCESS_URL, processUrl);
        return new URLSchemeParameter(bundle);
    }

    /** The phone has NFC, switched on. */
    static void enableNfc() {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(android.nfc.NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
    }

    /** Starts the PIN screen with a card process, as the event-control screen does. */
    static Activity startPinInput(CardProcess process) {
        enableNfc();
        Bundle args = new Bundle();
        args.putSerializable("ARG_CARD_PROCESS", process);
        Intent intent = ToolbarActivity.createToolbarIntent(RuntimeEnvironment.getApplication(), PinInputFragment.class, args);
        Activity activity = Robolectric.buildActivity(ToolbarActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Places the card on the phone. */
    static void tap(Activity activity, IdCardStandIn card) {
        ShadowIdCardIsoDep.setCard(card);
        ShadowIdCardIsoDep.tap(activity);
    }

    /** Presses a button of the error dialog the card screen shows. */
    static void pressDialogButton(Activity activity, int which) {
        android.app.DialogFragment dialog = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("SIMPLE_DIALOG_FRAGMENT_TAG");
        ((android.app.AlertDialog) dialog.getDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the card and the server work off it). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
