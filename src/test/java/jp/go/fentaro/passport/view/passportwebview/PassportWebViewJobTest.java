/*
 * Runs the passport application flow end to end under Robolectric, from a browser intent through
 * the WebView form and each native step the form can start. openForm resolves the mpa VIEW intent
 * through the manifest, builds the event-control screen, and then builds the
 * PassportWebViewActivity it starts. hook feeds a URL on the FORM host to the WebView's client and
 * returns the intent of the native screen that opens. Each test builds that screen and plays the
 * user's part; handBack then passes every finished screen's result to its starter, innermost
 * first, so the form can evaluate postPassportData. Posted main-looper work runs only when idle or
 * idleFor is called, so the tests call one after each action.
 */
package jp.go.fentaro.passport.view.passportwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;
import jp.go.fentaro.passport.view.facephotoupload.FacePhotoUploadActivity;
import jp.go.fentaro.passport.view.signphotoupload.SignPhotoUploadActivity;
import jp.go.fentaro.passport.view.signphotouploadresult.SignPhotoUploadResultActivity;
import jp.go.fentaro.passport.view.passportset.PassportSetActivity;
import jp.go.fentaro.passport.view.basicfourinformation.BasicFourInformationCardSetActivity;
import jp.go.fentaro.passport.view.basicfourinformation.BasicFourInformationInputPasswordActivity;
import jp.go.fentaro.passport.view.certificateforuser.CertificateForUserCardSetActivity;
import jp.go.fentaro.passport.view.certificateforuser.CertificateForUserInputPasswordActivity;
import jp.go.fentaro.passport.view.signaturegrant.SignatureGrantCardSetActivity;
import jp.go.fentaro.passport.view.signaturegrant.SignatureGrantInputPasswordActivity;
import jp.go.fentaro.stubs.card.IdCardStandIn;
import jp.go.fentaro.stubs.card.ShadowIdCardIsoDep;
import jp.go.fentaro.stubs.passport.PassportChipStandIn;
import jp.go.fentaro.stubs.passport.ShadowFileOs;
import jp.go.fentaro.stubs.passport.ShadowPassportIsoDep;
import jp.go.fentaro.passport.view.facephotouploadresult.FacePhotoUploadResultActivity;
import jp.go.fentaro.passport.view.mrzscan.MRZScanActivity;
import jp.go.fentaro.stubs.camera.CameraXStandIn;
import jp.go.fentaro.stubs.camera.ShadowFrameImageReader;
import jp.go.fentaro.stubs.mrz.MrzPageImage;
import jp.go.fentaro.stubs.mrz.ShadowTextRecognition;

/**
 * The online passport application as the user goes through it: the browser's URL scheme
 * with mode 08 opens the event-control screen, which opens the application form; the form's hook
 * URLs start the native steps, and each step's result is handed back to the form's script.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFileOs.class)
public class PassportWebViewJobTest {

    /** Where the tests play the form's part: on the allow-list of the "internal" environment (assets/passportWhiteList.json). */
    private static final String FORM = "http://localhost:18080/";

    /**
     * Application context set in setUp; the tests read string resources from it to build the
     * expected dialog messages.
     */
    private Context ctx;

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from the same preferences, NFC state and
        // session values.
        ctx = prepare();
    }

    /** The phone and the app as the form needs them (shared by the sibling job tests). */
    static Context prepare() {
        // commit writes the preference synchronously, so the developer environment is in place
        // before any screen reads it.
        Context ctx = RuntimeEnvironment.getApplication();
        // The developer menu's environment that points the form at this machine.
        ctx.getSharedPreferences("dev", Context.MODE_PRIVATE).edit().putString("dev_environment", "internal").commit();
        // The phone has NFC, switched on, and its storage is mounted.
        shadowOf(ctx.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        // The package-manager feature and the shadow NFC flag are both set, so NFC hardware is
        // reported either way, and the adapter fetched below can be switched on.
        org.robolectric.shadows.ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(android.nfc.NfcAdapter.getDefaultAdapter(ctx)).setEnabled(true);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The tokens the portal login leaves behind (signature, session, nonce).
        ApplicationState state = (ApplicationState) ctx;
        // The cast fails unless the application class implements ApplicationState; the three
        // values are set before any screen opens, so every screen that reads them finds them set.
        state.setSignature("c2lnbmF0dXJl");
        state.setSessionId("session-1");
        state.setNonce2("0a0b0c0d");
        return ctx;
    }

    @Test
    public void facePhotoUploadHandsPhotoToForm() throws Exception {
        PassportWebViewActivity form = openForm();
        Intent step = hook(form, "native/facePhotoUpload");
        assertEquals(FacePhotoUploadActivity.class.getName(), step.getComponent().getClassName());

        Activity upload = Robolectric.buildActivity(FacePhotoUploadActivity.class, step).setup().get();
        view(upload, "selectPhotoButton").performClick();
        Intent pick = shadowOf(upload).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // receiveResult delivers the file's URI as if the system picker had returned it; 600 by
        // 800 passes the size check that 300 by 365 fails in a later test.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(600, 800))));
        // idle lets the upload screen process the picked photo and start the review screen, which
        // is then taken from the queue.
        idle();

        Intent review = shadowOf(upload).getNextStartedActivity();
        assertEquals(FacePhotoUploadResultActivity.class.getName(), review.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(FacePhotoUploadResultActivity.class, review).setup().get();
        view(result, "submitButton").performClick();
        // The upload screen gets the review screen's result before the form gets the upload
        // screen's; handBack asserts that the screen handed back is finishing, and the upload
        // screen is expected to be finishing only after the review result reaches it.
        handBack(upload, review, result);
        handBack(form, step, upload);

        // Only the last evaluated script is checked, and only its prefix; the payload is not
        // inspected here.
        String script = shadowOf(webView(form)).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("javascript:postPassportData("));
    }

    /**
     * Follows the face-photo path with the signature screens and a 1576 by 568 image; the picker
     * is reached through the closeButton binding, the review screen is left with cancelButton, and
     * the form must still receive a postPassportData call.
     */
    @Test
    public void signPhotoUploadHandsSignatureToForm() throws Exception {
        PassportWebViewActivity form = openForm();
        Intent step = hook(form, "native/signPhotoUpload");
        assertEquals(SignPhotoUploadActivity.class.getName(), step.getComponent().getClassName());

        Activity upload = Robolectric.buildActivity(SignPhotoUploadActivity.class, step).setup().get();
        view(upload, "closeButton").performClick();
        Intent pick = shadowOf(upload).getNextStartedActivity();
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(1576, 568))));
        idle();

        Intent review = shadowOf(upload).getNextStartedActivity();
        assertEquals(SignPhotoUploadResultActivity.class.getName(), review.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(SignPhotoUploadResultActivity.class, review).setup().get();
        view(result, "cancelButton").performClick();
        handBack(upload, review, result);
        handBack(form, step, upload);

        String script = shadowOf(webView(form)).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("javascript:postPassportData("));
    }

    /** A picked photo smaller than the form needs: the upload screen refuses it, nothing reaches the form. */
    @Test
    public void tooSmallPhotoIsRefusedAndNothingSent() throws Exception {
        PassportWebViewActivity form = openForm();
        Intent step = hook(form, "native/facePhotoUpload");
        Activity upload = Robolectric.buildActivity(FacePhotoUploadActivity.class, step).setup().get();
        view(upload, "selectPhotoButton").performClick();
        Intent pick = shadowOf(upload).getNextStartedActivity();
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(300, 365))));
        idle();

        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(ctx.getString(R.string.passport_dialog_msg_face_pixel_size),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The picker intent was already taken from the queue, so null here means no review screen
        // was started after the refusal.
        assertEquals(null, shadowOf(upload).getNextStartedActivity());
        // Null means the form's WebView never evaluated any script.
        assertEquals(null, shadowOf(webView(form)).getLastEvaluatedJavascript());
    }

    /**
     * The form hands over an MRZ lower line that is not the passport's own (a wrong BAC key): the
     * chip screen opens with it, the passport is held to the phone, and the read ends in an error
     * the user sees; no chip data goes back to the form.
     */
    @Test
    @Config(shadows = ShadowPassportIsoDep.class)
    public void chipReadWithWrongMrzKeyEndsInErrorNotChipData() throws Exception {
        PassportWebViewActivity form = openForm();
        // A 44-character lower line whose document number differs from the one in PASSPORT_MRZ, so
        // access keys derived from it do not match the chip built below.
        String otherLine = "TR99999990JPN8001014F3001012<<<<<<<<<<<<<<00";
        // URL_SAFE with NO_WRAP keeps '+', '/' and line breaks out of the value, so it can sit in
        // the query string without escaping.
        String mrz2 = android.util.Base64.encodeToString(otherLine.getBytes(), android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);
        Intent step = hook(form, "native/mrzScan?mrz2=" + mrz2);
        assertEquals(PassportSetActivity.class.getName(), step.getComponent().getClassName());

        Activity chipScreen = Robolectric.buildActivity(PassportSetActivity.class, step).setup().get();
        // The screen starts looking for the chip one second after it opens.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The chip is built from the passport's own two lines joined, so only the line the form
        // passed is wrong.
        ShadowPassportIsoDep.setChip(new PassportChipStandIn(PASSPORT_MRZ));
        // The tag is delivered through the shadow adapter, as if the passport had touched the
        // phone.
        shadowOf(android.nfc.NfcAdapter.getDefaultAdapter(chipScreen)).dispatchTagDiscovered(ShadowPassportIsoDep.newIsoDep().getTag());
        // Polls up to 50 times at 100 ms, about 5 seconds of real time, until the latest dialog is
        // an AlertDialog; the real sleeps give time to any work that does not run on the main
        // looper.
        for (int i = 0; i < 50 && !(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog); i++) {
            Thread.sleep(100);
            idle();
        }
        // The reader's error dialog; closing it leaves the chip screen with no chip data.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button must carry the OK text resource before it is pressed.
        assertEquals(ctx.getString(R.string.passport_dialog_ok), dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The chip screen is handed back only if it finished; in either case the form must not
        // have received a script.
        if (chipScreen.isFinishing()) {
            handBack(form, step, chipScreen);
        }
        assertEquals(null, shadowOf(webView(form)).getLastEvaluatedJavascript());
    }

    /** The ID card's four basic items, read with its input-support PIN, go back to the form. */
    @Test
    @Config(shadows = ShadowIdCardIsoDep.class)
    public void basicFourInformationHandsCardItemsToForm() throws Exception {
        PassportWebViewActivity form = openForm();
        IdCardStandIn card = IdCardStandIn.createDefault();
        cardStep(form, "native/basicFourInformation", BasicFourInformationInputPasswordActivity.class, "passwordField", "1234", "nextButton", BasicFourInformationCardSetActivity.class, card);

        String script = shadowOf(webView(form)).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("javascript:postPassportData("));
        // Each item in its own field (UTF-8, hex), as the card holds them.
        assertTrue(script, script.contains("\"address\":\"" + hex("東京都千代田区永田町1-2-3") + "\""));
        assertTrue(script, script.contains("\"sex\":\"" + hex("2") + "\""));
        assertTrue(script, script.contains("\"birthday\":\"" + hex("19800101") + "\""));
    }

    /** The user certificate: the form's hash is signed by the ID card with its user PIN, and goes back. */
    @Test
    @Config(shadows = ShadowIdCardIsoDep.class)
    public void certificateForUserHandsCardResultToForm() throws Exception {
        PassportWebViewActivity form = openForm();
        // 51 random bytes are 17 groups of three, so the Base64 text is 68 characters with no '='
        // padding; Uri.encode then escapes any '+' or '/' for the query string.
        byte[] value = new byte[51];
        new java.security.SecureRandom().nextBytes(value);
        String hash = android.util.Base64.encodeToString(value, android.util.Base64.NO_WRAP);
        IdCardStandIn card = IdCardStandIn.createDefault();
        cardStep(form, "native/certificateforuser?hash=" + Uri.encode(hash), CertificateForUserInputPasswordActivity.class, "passwordInput", "1234", "actionButton", CertificateForUserCardSetActivity.class, card);

        String script = shadowOf(webView(form)).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("javascript:postPassportData("));
        // The card's user certificate, and its signature over the form's value.
        org.json.JSONObject sent = new org.json.JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')));
        byte[] certificate = android.util.Base64.decode(sent.getString("certificate"), android.util.Base64.DEFAULT);
        // The certificate sent must be byte for byte the card's user-authentication certificate.
        assertTrue(java.util.Arrays.equals(card.getUserAuthCertificate().getEncoded(), certificate));
        // Decrypting the signature with the certificate's public key under PKCS#1 v1.5 padding
        // recovers the signed bytes; matching them to the 51 random bytes shows the form's value
        // was signed as given.
        javax.crypto.Cipher rsa = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(javax.crypto.Cipher.DECRYPT_MODE, card.getUserAuthCertificate().getPublicKey());
        byte[] signed = rsa.doFinal(android.util.Base64.decode(sent.getString("signature"), android.util.Base64.DEFAULT));
        assertTrue(java.util.Arrays.equals(value, signed));
    }

    /** The signature grant: each of the form's values is signed with the card's signature password. */
    @Test
    @Config(shadows = ShadowIdCardIsoDep.class)
    public void signatureGrantHandsSignaturesToForm() throws Exception {
        PassportWebViewActivity form = openForm();
        byte[] value = new byte[51];
        new java.security.SecureRandom().nextBytes(value);
        String hash = android.util.Base64.encodeToString(value, android.util.Base64.NO_WRAP);
        IdCardStandIn card = IdCardStandIn.createDefault();
        // The signature password here is alphanumeric, unlike the four-digit PINs used by the
        // other card steps.
        cardStep(form, "native/signatureGrant?hash=" + Uri.encode(hash), SignatureGrantInputPasswordActivity.class, "passwordEditText", "ABC123", "nextButton", SignatureGrantCardSetActivity.class, card);

        String script = shadowOf(webView(form)).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("javascript:postPassportData("));
        org.json.JSONObject sent = new org.json.JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')));
        byte[] certificate = android.util.Base64.decode(sent.getString("certificate"), android.util.Base64.DEFAULT);
        // Only the certificate is compared in this test; the signature field is not checked.
        assertTrue(java.util.Arrays.equals(card.getSignatureCertificate().getEncoded(), certificate));
    }

    /**
     * A card step from the form's hook: the PIN typed and confirmed, the card held to the card screen
     * until it has been read and taken away, each screen's result handed back to the one that started it.
     */
    private void cardStep(PassportWebViewActivity form, String hookPath, Class<? extends Activity> pinScreen, String pinField,
                          String pinValue, String button, Class<? extends Activity> cardScreenClass, IdCardStandIn card) throws Exception {
        Intent step = hook(form, hookPath);
        assertEquals(pinScreen.getName(), step.getComponent().getClassName());

        Activity pin = Robolectric.buildActivity(pinScreen, step).setup().get();
        ((android.widget.EditText) view(pin, pinField)).setText(pinValue);
        // The value is set before the click; idle then runs the work the click posts.
        view(pin, button).performClick();
        idle();
        // Some PIN screens ask for confirmation in an AlertDialog; when one is showing, its
        // positive button is pressed, otherwise the flow goes straight on.
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (confirm instanceof androidx.appcompat.app.AlertDialog && confirm.isShowing()) {
            ((androidx.appcompat.app.AlertDialog) confirm).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        Intent cardSet = shadowOf(pin).getNextStartedActivity();
        assertEquals(cardScreenClass.getName(), cardSet.getComponent().getClassName());

        // The idle after setup lets the card screen finish starting before the card is tapped.
        Activity cardScreen = Robolectric.buildActivity(cardScreenClass, cardSet).setup().get();
        idle();
        // setCard stores the card statically in ShadowIdCardIsoDep, and tap presents it to the
        // screen; it stays present until remove is called.
        ShadowIdCardIsoDep.setCard(card);
        ShadowIdCardIsoDep.tap(cardScreen);
        // The card is read, then the screen waits for it to be taken away.
        for (int i = 0; i < 100 && !cardScreen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            if (i == 40) {
                card.remove();
            }
        }
        // The PIN screen gets the card screen's result before the form gets the PIN screen's, the
        // reverse of the order in which they were started.
        handBack(pin, cardSet, cardScreen);
        handBack(form, step, pin);
    }

    /** A wrong input-support PIN: the card refuses it, the user is told, nothing reaches the form. */
    @Test
    @Config(shadows = ShadowIdCardIsoDep.class)
    public void basicFourInformationWithWrongPinTellsUserAndSendsNothing() throws Exception {
        PassportWebViewActivity form = openForm();
        IdCardStandIn card = IdCardStandIn.createDefault();
        // 9999 is not the card's input-support PIN; the expected message is the password-trials
        // text, and the counter afterwards must stand at 2.
        assertEquals(ctx.getString(R.string.passport_dialog_msg_password_trials), wrongPin(form, "native/basicFourInformation",
                BasicFourInformationInputPasswordActivity.class, "passwordField", "9999", "nextButton",
                BasicFourInformationCardSetActivity.class, card, card.getInputSupportPin()));
        assertEquals(2, card.getInputSupportPin().getTriesLeft());
    }

    /**
     * A wrong PIN on the user-certificate step and a wrong password on the signature-grant step:
     * the card counts the try, the user is told the PIN/password is wrong (tries are left), nothing
     * reaches the form.
     */
    @Test
    @Config(shadows = ShadowIdCardIsoDep.class)
    public void certificateStepsWithWrongPinTellUserAndSendNothing() throws Exception {
        String hash = Uri.encode(android.util.Base64.encodeToString(new byte[51], android.util.Base64.NO_WRAP));
        PassportWebViewActivity form = openForm();
        IdCardStandIn card = IdCardStandIn.createDefault();
        assertEquals(ctx.getString(R.string.passport_certificate_for_user_card_set_msg_password_trials), wrongPin(form,
                "native/certificateforuser?hash=" + hash, CertificateForUserInputPasswordActivity.class, "passwordInput", "9999",
                "actionButton", CertificateForUserCardSetActivity.class, card, card.getUserAuthPin()));
        assertEquals(2, card.getUserAuthPin().getTriesLeft());

        // A new form and card for the second step, so the first step's screens and counters do not
        // carry over.
        form = openForm();
        card = IdCardStandIn.createDefault();
        assertEquals(ctx.getString(R.string.passport_signature_grant_card_set_msg_password_trials), wrongPin(form,
                "native/signatureGrant?hash=" + hash, SignatureGrantInputPasswordActivity.class, "passwordEditText", "XYZ999",
                "nextButton", SignatureGrantCardSetActivity.class, card, card.getSignaturePassword()));
        // The signature password is left with 4 tries after its wrong try, against 2 for the user
        // PIN above.
        assertEquals(4, card.getSignaturePassword().getTriesLeft());
    }

    /**
     * A card step with a wrong PIN: typed and confirmed, the card held to the card screen until it
     * has counted the try; returns the message the user is shown (the screen stays, nothing is sent).
     */
    private String wrongPin(PassportWebViewActivity form, String hookPath, Class<? extends Activity> pinScreen, String pinField,
                            String pinValue, String button, Class<? extends Activity> cardScreenClass, IdCardStandIn card,
                            IdCardStandIn.Pin pin) throws Exception {
        Intent step = hook(form, hookPath);
        Activity input = Robolectric.buildActivity(pinScreen, step).setup().get();
        ((android.widget.EditText) view(input, pinField)).setText(pinValue);
        view(input, button).performClick();
        idle();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (confirm instanceof androidx.appcompat.app.AlertDialog && confirm.isShowing()) {
            ((androidx.appcompat.app.AlertDialog) confirm).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        Intent cardSet = shadowOf(input).getNextStartedActivity();
        Activity cardScreen = Robolectric.buildActivity(cardScreenClass, cardSet).setup().get();
        idle();
        // The count is read before the tap, so the loop below can tell when the card has counted
        // the wrong try.
        int tries = pin.getTriesLeft();
        ShadowIdCardIsoDep.setCard(card);
        ShadowIdCardIsoDep.tap(cardScreen);
        // Polls up to 60 times at 50 ms, about 3 seconds, until the count changes; the extra 100
        // ms and idle afterwards let the screen show its message.
        for (int i = 0; i < 60 && pin.getTriesLeft() == tries; i++) {
            Thread.sleep(50);
            idle();
        }
        Thread.sleep(100);
        idle();

        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The card screen must still be open, with the message dialog on top of it.
        assertTrue(!cardScreen.isFinishing());
        assertEquals(null, shadowOf(webView(form)).getLastEvaluatedJavascript());
        // The message is read from the dialog's standard android.R.id.message text view.
        return ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The form's MRZ step: the data page is held to the camera and the user presses the capture
     * button; the two lines read from the frame go back to the form.
     */
    @Test
    @Config(shadows = {ShadowFrameImageReader.class, ShadowTextRecognition.class})
    public void mrzScanHandsTheReadLinesToForm() throws Exception {
        PassportWebViewActivity form = openForm();
        Intent step = hook(form, "native/mrzPassportScan");
        // The mrzPassportScan path opens MRZScanActivity, whereas mrzScan with an mrz2 parameter
        // opens the chip screen.
        assertEquals(MRZScanActivity.class.getName(), step.getComponent().getClassName());

        Activity scan = openMrzScan(step);
        showPage(scan, MRZ1, MRZ2);
        handBack(form, step, scan);

        // The whole script is compared: the two lines as a JSON object with keys mrz1 and mrz2,
        // and nothing else.
        assertEquals("javascript:postPassportData({\"mrz1\":\"" + MRZ1 + "\",\"mrz2\":\"" + MRZ2 + "\"})",
                shadowOf(webView(form)).getLastEvaluatedJavascript());
    }

    /**
     * A page whose lower line has a wrong check digit (passport number): its lines are not taken,
     * the screen goes on reading, and only the next page, read right, reaches the form.
     */
    @Test
    @Config(shadows = {ShadowFrameImageReader.class, ShadowTextRecognition.class})
    public void mrzWithWrongCheckDigitIsNotTaken() throws Exception {
        PassportWebViewActivity form = openForm();
        Intent step = hook(form, "native/mrzPassportScan");
        Activity scan = openMrzScan(step);

        // Only the tenth character changes. With weights 7, 3, 1 and letters counted from 10 (T is
        // 29, R is 27), TR1234567 sums to 372, so its check digit is 2, as in MRZ2; 9 fails.
        String wrong = "TR12345679" + MRZ2.substring(10);
        showPage(scan, MRZ1, wrong);
        // The screen did not finish, so showPage waited its full 30 rounds; the screen is still
        // open and no script was sent.
        assertTrue(!scan.isFinishing());
        assertEquals(null, shadowOf(webView(form)).getLastEvaluatedJavascript());

        // The same screen then reads the correct page and finishes.
        showPage(scan, MRZ1, MRZ2);
        handBack(form, step, scan);
        assertTrue(shadowOf(webView(form)).getLastEvaluatedJavascript().contains(MRZ2));
    }

    /** The camera fails while the MRZ screen is open: the user is told, and the screen closes with nothing for the form. */
    @Test
    @Config(shadows = {ShadowFrameImageReader.class, ShadowTextRecognition.class})
    public void mrzScanCameraErrorIsShownAndNothingSent() throws Exception {
        PassportWebViewActivity form = openForm();
        Intent step = hook(form, "native/mrzPassportScan");
        Activity scan = openMrzScan(step);

        // The camera is broken after the screen is already capturing, so the failure reaches a
        // running session rather than its startup.
        CameraXStandIn.breakCamera();
        idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Only containment of the error text is checked, so extra wording in the message does not
        // fail the test.
        assertTrue(((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .contains(ctx.getString(R.string.passport_m_r_z_scan_error_string_mrz_scan)));
        // Pressing OK closes the dialog, after which handBack requires the scan screen to be
        // finishing.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        handBack(form, step, scan);
        assertEquals(null, shadowOf(webView(form)).getLastEvaluatedJavascript());
    }

    /**
     * The form links to a page off the allow-list: the WebView does not load it, Chrome opens it
     * instead and the form stays; with Chrome switched off the user is told the browser failed.
     */
    @Test
    public void urlOffAllowListOpensInChromeNotInForm() throws Exception {
        // Installing a package under this name makes it visible to the package manager, so the
        // form can address it.
        android.content.pm.PackageInfo chrome = new android.content.pm.PackageInfo();
        chrome.packageName = "com.android.chrome";
        shadowOf(ctx.getPackageManager()).installPackage(chrome);
        PassportWebViewActivity form = openForm();
        WebView web = webView(form);
        String outside = "https://elsewhere.example/apply/top";

        // True means the WebView does not load the URL itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, outside));
        idle();
        Intent opened = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The view intent names the browser package directly and carries the URL as its data.
        assertEquals("com.android.chrome", opened.getPackage());
        assertEquals(outside, opened.getDataString());
        assertTrue(!form.isFinishing());
        assertEquals(null, shadowOf(web).getLastEvaluatedJavascript());

        // The package stays installed but is disabled by the user; the next navigation must start
        // no activity and show the browser-failed message.
        ctx.getPackageManager().setApplicationEnabledSetting("com.android.chrome",
                android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, outside));
        idle();
        assertEquals(null, shadowOf(form).getNextStartedActivity());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .contains(ctx.getString(R.string.passport_dialog_msg_browser_failed)));
    }

    /**
     * The two 44-character lines of the data page the MRZ tests show to the camera; MRZ2's
     * document number TR1234567 carries its correct check digit, 2.
     */
    private static final String MRZ1 = "P<JPNPASSPORT<<HANAKO<<<<<<<<<<<<<<<<<<<<<<<";
    private static final String MRZ2 = "TR12345672JPN8001014F3001019<<<<<<<<<<<<<<08";

    /**
     * The chip's MRZ as two lines joined, 88 characters; its lower line differs from MRZ2 after
     * the document number.
     */
    private static final String PASSPORT_MRZ = "P<JPNPASSPORT<<HANAKO<<<<<<<<<<<<<<<<<<<<<<<"
            + "TR12345672JPN8001014F3001012<<<<<<<<<<<<<<00";

    // ---- helpers: the user's path ----

    /** The browser's URL scheme (mode 08) resolved through the manifest, up to the form. */
    static PassportWebViewActivity openForm() throws Exception {
        // With URI_INTENT_SCHEME, parseUri turns the intent: URI into a VIEW intent on scheme mpa
        // and host eventcontrol, with each S. entry as a string extra, such as mode "08".
        Context ctx = RuntimeEnvironment.getApplication();
        Intent view = Intent.parseUri("intent://eventcontrol#Intent;scheme=mpa;action=android.intent.action.VIEW;"
                + "category=android.intent.category.BROWSABLE;S.mode=08;S.apsequence=00;S.language=ja;"
                + "S.oneTimeKey=otk-1;S.redirectScreenId=SCR01;end", Intent.URI_INTENT_SCHEME);
        // Resolution goes through the manifest's intent filters; the first match is taken as the
        // event-control screen, and its class is loaded by name.
        List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(view, 0);
        view.setClassName(ctx, found.get(0).activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        Activity eventControl = Robolectric.buildActivity(cls, view).setup().get();
        idle();
        // Started intents come back in the order they were started: the form first, then the login
        // screen.
        Intent next = shadowOf(eventControl).getNextStartedActivity();
        assertEquals(PassportWebViewActivity.class.getName(), next.getComponent().getClassName());
        // Below it the login screen was started too (the form opens over it).
        assertEquals("jp.go.fentaro.mpa.presentation.view.login.LoginActivity",
                shadowOf(eventControl).getNextStartedActivity().getComponent().getClassName());
        // The form is built with the exact intent the event-control screen started.
        PassportWebViewActivity form = Robolectric.buildActivity(PassportWebViewActivity.class, next).setup().get();
        idle();
        return form;
    }

    /** The form navigates to a hook URL; returns the native screen the form started. */
    static Intent hook(PassportWebViewActivity form, String path) {
        WebView web = webView(form);
        // The client is called directly and its return value is ignored; idle lets any activity
        // start be queued before it is read.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, FORM + path);
        idle();
        Intent started = shadowOf(form).getNextStartedActivity();
        // A null intent means the form did not treat the path as a hook.
        assertNotNull("no native step started for " + path, started);
        return started;
    }

    /** The MRZ screen opened on the phone's camera (the CameraX stand-in), its capture button pressed. */
    private Activity openMrzScan(Intent step) {
        // The camera permission is granted before the screen is built, so the screen does not have
        // to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        CameraXStandIn.install(ctx);
        Activity scan = Robolectric.buildActivity(MRZScanActivity.class, step).setup().get();
        idle();
        // The capture button is pressed once here; showPage only feeds frames.
        view(scan, "captureButton").performClick();
        idle();
        return scan;
    }

    /** Holds the data page with the two lines to the camera: one frame reaches the screen's analysis. */
    private void showPage(Activity scan, String line1, String line2) throws Exception {
        // The page image is written to the cache directory and fed as one frame; the loop waits up
        // to 30 rounds of 100 ms and stops early once the screen finishes.
        CameraXStandIn.feedFrame(MrzPageImage.write(ctx.getCacheDir(), line1, line2));
        for (int i = 0; i < 30 && !scan.isFinishing(); i++) {
            Thread.sleep(100);
            idle();
        }
    }

    @After
    public void tearDown() {
        // CameraXStandIn keeps static state, so it is removed after every test, including tests
        // that never opened the camera.
        CameraXStandIn.uninstall();
    }

    /** Hands the finished screen's result to the screen that started it. */
    static void handBack(Activity caller, Intent started, Activity finished) {
        // idle first runs any pending finish or result work on the finished screen.
        idle();
        ShadowActivity done = shadowOf(finished);
        assertTrue(finished.isFinishing());
        // receiveResult calls the caller's onActivityResult for the request it made with the
        // started intent, passing the finished screen's code and data.
        shadowOf(caller).receiveResult(started, done.getResultCode(), done.getResultIntent());
        idle();
    }

    private static String hex(String text) {
        StringBuilder out = new StringBuilder();
        for (byte b : text.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            // Each UTF-8 byte becomes two uppercase hex digits; a kanji takes three bytes, so it
            // gives six digits.
            out.append(String.format("%02X", b));
        }
        return out.toString();
    }

    static WebView webView(PassportWebViewActivity form) {
        // The WebView is taken from the binding's webView field.
        return (WebView) view(form, "webView");
    }

    /** A view of the screen, as its data binding names it. */
    static android.view.View view(Activity screen, String name) {
        try {
            java.lang.reflect.Field b = null;
            // Walks from the screen's class up through its superclasses and stops after the first
            // class that declares a data-binding field; if that class declares several, the last
            // one listed is used.
            for (Class<?> c = screen.getClass(); b == null && c != null; c = c.getSuperclass()) {
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    if (androidx.databinding.ViewDataBinding.class.isAssignableFrom(f.getType())) {
                        b = f;
                    }
                }
            }
            b.setAccessible(true);
            Object binding = b.get(screen);
            // The named view is read as a public field of the binding object; reflection failures
            // become AssertionError, so a wrong name fails the test directly.
            return (android.view.View) binding.getClass().getField(name).get(binding);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static File photo(int w, int h) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // A single-colour ARGB_8888 bitmap of the given size; only its dimensions differ between
        // the tests.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 180, 160));
        // Every call overwrites the same pick.jpg in the cache directory, so no earlier photo
        // survives.
        File file = new File(ctx.getCacheDir(), "pick.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    static void idle() {
        // Runs only the main-looper tasks already due and never moves the clock; idleFor is used
        // where time has to pass.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
