package jp.go.fentaro.jpki.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static jp.go.fentaro.jpki.ui.ManageMobileCertJobTest.await;
import static jp.go.fentaro.jpki.ui.ManageMobileCertJobTest.click;
import static jp.go.fentaro.jpki.ui.ManageMobileCertJobTest.current;
import static jp.go.fentaro.jpki.ui.ManageMobileCertJobTest.hex;
import static jp.go.fentaro.jpki.ui.ManageMobileCertJobTest.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.time.Duration;

import com.felicanetworks.semc.SemClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNfcAdapter;

import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.ui.ProcessComplete.M0101FA10ProcessCompleteFragment;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.presentation.view.login.QrJobTestSupport;
import jp.go.fentaro.sptsmfiledl.constants.ShadowSpTsmFlavors;
import jp.go.fentaro.stubs.card.IdCardStandIn;
import jp.go.fentaro.stubs.card.ShadowIdCardIsoDep;
import jp.go.fentaro.stubs.fcm.ShadowFirebaseMessaging;
import jp.go.fentaro.stubs.integrity.ShadowIntegrityManagerFactory;
import jp.go.fentaro.stubs.keystore.StandInAndroidKeyStore;
import jp.go.fentaro.stubs.lists.ListServer;
import jp.go.fentaro.stubs.se.JpkiApplet;
import jp.go.fentaro.stubs.se.SecureElement;
import jp.go.fentaro.stubs.se.ShadowChannel;
import jp.go.fentaro.stubs.se.ShadowReader;
import jp.go.fentaro.stubs.se.ShadowSEService;
import jp.go.fentaro.stubs.se.ShadowSession;
import jp.go.fentaro.stubs.sptsm.SpTsmServer;

/**
 * Issuing the card's certificates into the phone's secure element from the phone certificate's
 * settings screen, with the ID card, the secure element, SP-TSM and Play Integrity stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSEService.class, ShadowReader.class, ShadowSession.class, ShadowChannel.class,
        ShadowIdCardIsoDep.class, ShadowIntegrityManagerFactory.class, ShadowFirebaseMessaging.class, ShadowSpTsmFlavors.class},
        instrumentedPackages = {"com.google.android.play.core.integrity", "com.google.firebase.messaging", "jp.go.fentaro.sptsmfiledl.constants"})
public class IssueMobileCertJobTest {

    // Started fresh for each test in setUp; tests script its decisions and failures and read back
    // the calls it received.
    private SpTsmServer server;
    // Holds its own signature password and try counter, which wrongCardPassword reads after a
    // failed read.
    private IdCardStandIn card;
    private ListServer lists;

    @Before
    public void setUp() throws Exception {
        // The secure element and SemClient are shared static state, so they are reset first;
        // otherwise files written by a store test would break the assertNull checks in later
        // tests.
        SecureElement.reset();
        SemClient.reset();
        // the device key store, which keeps the encrypted preferences' master key
        StandInAndroidKeyStore.install();
        card = IdCardStandIn.createDefault();
        server = SpTsmServer.start();
        // the phone has NFC, switched on
        ShadowNfcAdapter.setNfcHardwareExists(true);
        // Both the system feature and an enabled adapter are set, so that checks for NFC hardware
        // and checks that NFC is switched on both pass.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        // and an embedded secure element reached over OMAPI
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_SE_OMAPI_ESE, true);
        // the published lists the start's device check reads
        lists = new ListServer().start();
        // The flavor's list base URL is pointed at the local list server, so the start's device
        // check downloads from it.
        ShadowSpTsmFlavors.setBaseUrl(lists.listBaseUrl());
        // Every restriction array is empty, so the device check finds nothing that blocks this
        // phone.
        lists.publish("android_usageRestrictionList_data.json",
                "{\"version\":1,\"all\":[],\"smartphoneCertificate\":[],\"biometric\":[],\"timestamp\":\"20240401000000\"}");
    }

    @After
    public void tearDown() {
        SpTsmServer.stop();
        lists.stop();
    }

    @Test
    public void issueFromSettings() throws Exception {
        // apply returns the activity only after the application-sent completion screen has been
        // awaited, so assertApplied checks a finished application.
        assertApplied(apply(card, "PASS123", "5678"));
    }

    /** The issue application page's link (mpa://eventcontrol mode 09) runs on through the card to the new password and PIN. */
    @Test
    public void issueFromLink() throws Exception {
        // The URI form carries mode, apsequence and language as string extras, the way a browser
        // would hand them over.
        Intent link = Intent.parseUri("intent://eventcontrol#Intent;scheme=mpa;S.mode=09;S.apsequence=01;S.language=ja;end",
                Intent.URI_INTENT_SCHEME);
        // The BROWSABLE category is added to match what a tapped web link delivers.
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        // The link's first activity starts another, and that one starts the activity that hosts
        // the fragments; each following call waits for the next start and then opens it.
        FragmentActivity activity = (FragmentActivity) following(following(QrJobTestSupport.start(link)));
        // Up to 20 settle rounds, each about a second of real time. If the start screen never
        // appears, the await inside readCard fails.
        for (int i = 0; i < 20 && !(current(activity) instanceof StartCardSignatureCertIssueFragment); i++) {
            settle();
        }
        // This overload begins at the start screen that the link already opened, so it skips the
        // settings page's confirm button.
        assertApplied(setPasswordAndPin(readCard(activity, card, card.getSignaturePassword().getValue()), "PASS123", "5678"));
    }

    /** The issuer's push that the certificates are ready, tapped: they are stored and the completion screen shows. */
    @Test
    public void storeFromNotificationTap() throws Exception {
        // The test builds on a full application, so the auth tokens already hold a reception
        // number.
        issueFromSettings();
        String number = jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl.getInstance().getAuthTokens().getFirstReceptionNumber();
        server.decide(number, "2");
        // The bundle stands in for the issuer's push payload: push type, reception number,
        // procedure status and the visible title and body.
        android.os.Bundle data = new android.os.Bundle();
        data.putString("pushType", "01");
        data.putString("digitalCertProcedureReceptNumber", number);
        data.putString("digitalCertProcedureStatus", "01");
        data.putString("title", "電子証明書の発行");
        data.putString("body", "スマホ用電子証明書の発行準備ができました。");
        // The service is created through Robolectric and handed the message directly, so no
        // delivery path is involved.
        Robolectric.setupService(jp.go.fentaro.mpa.common.util.MpaFirebaseMessagingService.class)
                .onMessageReceived(new com.google.firebase.messaging.RemoteMessage(data));
        settle();
        android.app.NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class);
        // The first posted notification's PendingIntent keeps the intent it would fire, which is
        // what a tap would open.
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        FragmentActivity activity = (FragmentActivity) following(following(QrJobTestSupport.start(tap)));
        // The notification's activity chain leads on to the storage flow, which ends on the
        // store-completion screen.
        for (int i = 0; i < 20 && !(current(activity) instanceof jp.go.fentaro.jpki.ui.ProcessComplete.M0101FA13ProcessCompleteFragment); i++) {
            settle();
        }
        assertEquals(jp.go.fentaro.jpki.ui.ProcessComplete.M0101FA13ProcessCompleteFragment.class, current(activity).getClass());
        // The stored flag is checked as well as the screen, so both the certificates and the
        // recorded state are covered.
        assertTrue(jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl.getInstance().isBothCertificatesIssued());
    }

    /**
     * The issue from the settings screen with the card (its own signature password), up to the screen that
     * says the application is made: the phone's signature password and user PIN given.
     */
    static FragmentActivity apply(IdCardStandIn card, String password, String pin) throws Exception {
        // The card's own signature password is used, so the card read succeeds.
        return setPasswordAndPin(readCard(card, card.getSignaturePassword().getValue()), password, pin);
    }

    /** The card read, the password and PIN for the phone set: the application is sent. */
    private static FragmentActivity setPasswordAndPin(FragmentActivity activity, String password, String pin) throws Exception {
        // The new password and PIN screens are only offered once the card read has finished.
        await(activity, FinishReadCardFragment.class);
        click(activity, "actionBtn");
        // the signature certificate's password for the phone, then the user certificate's PIN
        type(activity, "firstEdit", password);
        // The same password goes into both fields, as entry and confirmation.
        type(activity, "secondEdit", password);
        click(activity, "submitButton");
        // Eight single-digit fields are filled with digit i % 4. With pin "5678", pinEdit,
        // thirdEdit, fifthEdit and seventhEdit get 5, 6, 7 and 8, and secondEdit, fourthEdit,
        // sixthEdit and eighthEdit get 5, 6, 7 and 8 again. The pin must have at least four
        // characters.
        String[] digits = {"pinEdit", "thirdEdit", "fifthEdit", "seventhEdit", "secondEdit", "fourthEdit", "sixthEdit", "eighthEdit"};
        for (int i = 0; i < digits.length; i++) {
            type(activity, digits[i], String.valueOf(pin.charAt(i % 4)));
        }
        click(activity, "actionButton");
        // The wait ends on the screen shown once the application is sent.
        await(activity, M0101FA10ProcessCompleteFragment.class);
        return activity;
    }

    /** The application sent: the key pairs made behind the new PIN 5678 and password PASS123. */
    private void assertApplied(FragmentActivity activity) throws Exception {
        // Fails if the flow stopped on an error or a different screen.
        assertEquals(M0101FA10ProcessCompleteFragment.class, current(activity).getClass());
        // the card certificate's expiry date waits, encrypted, for the certificates to be stored (the settings screen shows it then)
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.JAPAN);
        // The day is formatted in Tokyo time, so the expected string does not depend on the
        // machine's time zone.
        day.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Tokyo"));
        // The stored protected value is compared with the card signature certificate's expiry day,
        // as yyyyMMdd.
        assertEquals(day.format(card.getSignatureCertificate().getNotAfter()),
                jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl.getInstance().getProtectedValue());

        // the key pairs are made in the secure element, behind the new PIN and password; the certificates
        // come when the user stores them
        JpkiApplet applet = SecureElement.get().getJpkiApplet();
        // The certificates are not stored yet at this point.
        assertNull(applet.getFile(JpkiApplet.SFI_SIGN_CERT));
        // ISO 7816 VERIFY commands sent to the applet with the new user PIN and signature
        // password; status 90 00 means both are accepted, which proves the flow set them.
        assertArrayEquals(new byte[]{(byte) 0x90, 0}, applet.process(hex("0020009804" + "35363738")));
        assertArrayEquals(new byte[]{(byte) 0x90, 0}, applet.process(hex("0020009B07" + "50415353313233")));
    }

    /**
     * Storing the issued certificates: after the application the issuer decides, the settings screen
     * offers "証明書を格納する", the registration guide's OK stores them and the completion screen shows.
     */
    @Test
    public void storeFromSettings() throws Exception {
        // storeFromSettings and checkOperationAfterStore reuse the whole issue flow and then the
        // store helper.
        issueFromSettings();
        FragmentActivity activity = store(server);
        assertEquals(jp.go.fentaro.jpki.ui.ProcessComplete.M0101FA13ProcessCompleteFragment.class, current(activity).getClass());
        // the completion screen says what was done, and its buttons what they do
        String shown = ManageMobileCertJobTest.texts(activity.getWindow().getDecorView());
        // The text is passed as the failure message, so a mismatch shows what the screen actually
        // said.
        assertTrue(shown, shown.contains("スマホ用電子証明書の格納が完了しました") && shown.contains("動作確認をする"));
        assertTrue(jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl.getInstance().isBothCertificatesIssued());
        // both certificates now sit in the secure element, over the key pairs made there
        JpkiApplet applet = SecureElement.get().getJpkiApplet();
        // generateCertificate throws unless the file parses as an X.509 certificate, so the loop
        // proves that both files are real certificates and not just present.
        CertificateFactory x509 = CertificateFactory.getInstance("X.509");
        for (int sfi : new int[]{JpkiApplet.SFI_USER_CERT, JpkiApplet.SFI_SIGN_CERT}) {
            assertNotNull(x509.generateCertificate(new ByteArrayInputStream(applet.getFile(sfi))));
        }
        // the settings, opened again, show both certificates' expiry (the card certificate's)
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy年MM月dd日", java.util.Locale.JAPAN);
        // Tokyo time again, with the date shown in Japanese as the settings rows display it.
        day.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Tokyo"));
        // The page is opened again so the rows are read from stored state rather than from the
        // previous screen.
        activity = start();
        for (String row : new String[]{"userCertificateStatus", "signatureCertificateStatus"}) {
            shown = ManageMobileCertJobTest.texts(view(activity, row));
            // Both rows are expected to show the card signature certificate's expiry, including
            // the user certificate row.
            assertTrue(row + ": " + shown, shown.contains("有効期限：" + day.format(card.getSignatureCertificate().getNotAfter())));
        }
    }

    /**
     * The operation check from the store's completion screen ("動作確認をする"): the phone's signature
     * password, the dialog's "次へ" to the user certificate's PIN (a wrong one is told, with the tries
     * left), the done screen, and its close back to the settings screen.
     */
    @Test
    public void checkOperationAfterStore() throws Exception {
        issueFromSettings();
        FragmentActivity activity = store(server);
        // On the store-completion screen, firstButton starts the operation check.
        click(activity, "firstButton");
        await(activity, InputMobileSignatureCertPasswordForCheckOperationFragment.class);
        type(activity, "passwordInput", "PASS123");
        click(activity, "submitButton");
        // The password check runs off the main thread, so up to five settle rounds are allowed for
        // the follow-on dialog.
        for (int i = 0; i < 5 && ManageMobileCertJobTest.shownDialog(current(activity)) == null; i++) {
            settle();
        }
        android.app.Dialog next = ManageMobileCertJobTest.shownDialog(current(activity)).getDialog();
        assertTrue(ManageMobileCertJobTest.texts(next.getWindow().getDecorView()).contains("続けて利用者証明用電子証明書の動作確認を行います"));
        // The dialog's main button leads to the user certificate's PIN screen.
        next.findViewById(R.id.btJpkiCommonDialogMain).performClick();
        settle();
        await(activity, InputMobileUserCertPinForCheckOperationFragment.class);
        String[] told = {"もう一度入力してください", "あと1回間違えると"};
        String[] fields = {"pinEditText", "confirmEditText", "extraEditText", "lastEditText"};
        // Two wrong PINs, then the right one. After the first 9999 the applet reports 2 tries
        // left, so told[2 - 2] is expected. After the second it reports 1, so told[1] is expected.
        // After 5678 the count must be back to at least 3, so no dialog is checked.
        for (String pin : new String[]{"9999", "9999", "5678"}) {
            for (int i = 0; i < 4; i++) {
                type(activity, fields[i], String.valueOf(pin.charAt(i)));
            }
            // The settle lets the input fields' listeners enable nextButton, which is asserted
            // next.
            settle();
            assertTrue(view(activity, "nextButton").isEnabled());
            click(activity, "nextButton");
            // The loop stops once the screen changes on success or a dialog appears on a wrong
            // PIN.
            for (int i = 0; i < 5 && current(activity) instanceof InputMobileUserCertPinForCheckOperationFragment
                    && ManageMobileCertJobTest.shownDialog(current(activity)) == null; i++) {
                settle();
            }
            // The tries left are read from the applet itself, not from the screen.
            int left = SecureElement.get().getJpkiApplet().getTriesLeft(JpkiApplet.REF_USER_PIN);
            if (left < 3) {
                androidx.fragment.app.DialogFragment dialog = ManageMobileCertJobTest.shownDialog(current(activity));
                String shown = ManageMobileCertJobTest.texts(dialog.getDialog().getWindow().getDecorView());
                assertTrue(shown, shown.contains(told[2 - left]));
                // The dialog is dismissed so the next round types into the PIN screen again.
                dialog.dismiss();
                // the user reads the message before tapping again
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
        }
        // Reached only after the third, correct PIN.
        assertEquals(jp.go.fentaro.jpki.ui.ProcessComplete.CertVerificationSuccessProcessCompleteFragment.class, current(activity).getClass());
        assertTrue(ManageMobileCertJobTest.texts(activity.getWindow().getDecorView()).contains("電子証明書の動作確認が完了しました"));
        // The done screen's action button closes the flow back to the settings screen.
        click(activity, "actionButton");
        await(activity, SettingForMobileCertFragment.class);
    }

    /** Once the issuer decided the application: the settings screen's "証明書を格納する" and the guide's OK. */
    static FragmentActivity store(SpTsmServer server) throws Exception {
        // The first reception number is the one recorded when apply sent the application.
        String number = jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl.getInstance().getAuthTokens().getFirstReceptionNumber();
        // the issuer decides the application; the status poll the app scheduled runs when the job scheduler starts it
        server.decide(number, "2");
        // The poll is read as the scheduler's pending job with id 0, and its JobInfo builds the
        // parameters for a manual start.
        android.app.job.JobInfo poll = RuntimeEnvironment.getApplication().getSystemService(android.app.job.JobScheduler.class).getPendingJob(0);
        // The job service is created and started by hand, since nothing else runs scheduled jobs
        // here.
        Robolectric.setupService(jp.go.fentaro.jpki.usecase.m0101.UserNotificationAfterApplyIssueJobService.class)
                .onStartJob(jp.go.fentaro.jpki.usecase.m0101.UserNotificationAfterApplyIssueJobServiceTest.params(poll));
        // The poll updates the local record asynchronously, so the test waits until that record
        // shows status "2".
        QrJobTestSupport.waitFor(() -> "2".equals(jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl.getInstance()
                .getAuthTokens().findRecord(number).getCertIssuedReceptionStatus()));
        FragmentActivity activity = start();
        // signatureDetailButton is where the settings page offers to store the certificates once
        // status "2" is recorded.
        click(activity, "signatureDetailButton");
        await(activity, GuidanceRegisterMobileCertFlowFragment.class);
        click(activity, "nextButton");
        // the secure element's relay run takes a while
        for (int i = 0; i < 10 && current(activity) instanceof GuidanceRegisterMobileCertFlowFragment && errorCode(activity) == null; i++) {
            settle();
        }
        return activity;
    }

    /** A wrong signature password of the card: the card counts the try, and nothing is issued. */
    @Test
    public void wrongCardPassword() throws Exception {
        // A password that does not match the card's own fails during the card read.
        FragmentActivity activity = readCard("WRONG9");
        assertEquals(ErrorCodeMessage.EA0040_0023, errorCode(activity));
        // the dialog's message ends with the entry's error code, read from the app's resources
        android.widget.TextView message = ((androidx.fragment.app.DialogFragment) current(activity).getParentFragmentManager()
                .findFragmentByTag("TAG_JPKI_ERROR_DIALOG_FRAGMENT")).requireDialog().findViewById(android.R.id.message);
        org.junit.Assert.assertTrue(message.getText().toString(), message.getText().toString().endsWith("EA0040-0023"));
        assertEquals(4, card.getSignaturePassword().getTriesLeft());
        // The call log shows that the issue request never reached SP-TSM.
        assertFalse(server.getCalls().contains("issue"));
        assertNull(SecureElement.get().getJpkiApplet().getFile(JpkiApplet.SFI_SIGN_CERT));
    }

    /** The SP-TSM refuses the issue application: its error is shown, and nothing is issued. */
    @Test
    public void issueRefusedBySpTsm() throws Exception {
        // The issue endpoint answers 409 with the given SP-TSM code, which the app shows as
        // EA0022_0081.
        server.failWith("issue", 409, "w.sp.bc.8045");
        FragmentActivity activity = readCard(card.getSignaturePassword().getValue());
        assertEquals(ErrorCodeMessage.EA0022_0081, errorCode(activity));
        assertNull(SecureElement.get().getJpkiApplet().getFile(JpkiApplet.SFI_SIGN_CERT));
    }

    /** The code of the error dialog the shown screen put up, or null. */
    private static ErrorCodeMessage errorCode(FragmentActivity activity) {
        // Error dialogs are found by this tag among the current fragment's siblings.
        Fragment dialog = current(activity).getParentFragmentManager().findFragmentByTag("TAG_JPKI_ERROR_DIALOG_FRAGMENT");
        if (dialog == null) {
            return null;
        }
        // The dialog carries its UsecaseErrorResponse as a serializable argument, and its usecase
        // code is returned.
        return ((UsecaseErrorResponse) dialog.getArguments().getSerializable("ARG_ERROR_CODE_MESSAGE")).getUsecaseErrorCode();
    }

    /**
     * From the phone certificate's settings screen: the issue button, the certificates to issue, the
     * card's signature password, then the card held to the phone and taken away.
     */
    private FragmentActivity readCard(String cardPassword) throws Exception {
        return readCard(card, cardPassword);
    }

    // Begins at the settings page, where confirmButton opens the issue start screen.
    private static FragmentActivity readCard(IdCardStandIn card, String cardPassword) throws Exception {
        FragmentActivity activity = start();
        click(activity, "confirmButton");
        return readCard(activity, card, cardPassword);
    }

    // Shared by every entry path once the start screen is showing.
    private static FragmentActivity readCard(FragmentActivity activity, IdCardStandIn card, String cardPassword) throws Exception {
        await(activity, StartCardSignatureCertIssueFragment.class);
        click(activity, "agreeCheckBox");     // the notes read
        click(activity, "nextButton");
        type(activity, "inputField", cardPassword);
        click(activity, "submitButton");
        await(activity, PutCardFragment.class);
        // The card is set before the tap, so the simulated NFC discovery finds it.
        ShadowIdCardIsoDep.setCard(card);
        ShadowIdCardIsoDep.tap(activity);
        settle();
        // The card is taken away after the read, as a user would remove it.
        card.remove();
        // Advancing the looper clock three seconds runs the delayed steps after the card read, and
        // the settle after it runs whatever those steps posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        return activity;
    }

    // Opening MyPage is delegated to the job test this class imports its view helpers from.
    private static FragmentActivity start() throws Exception {
        return ManageMobileCertJobTest.openMyPage();
    }

    /** Opens the screen the activity started, once it has started one. */
    private static android.app.Activity following(android.app.Activity from) throws Exception {
        // Waits until the shadow records a started activity, then opens that activity.
        QrJobTestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return QrJobTestSupport.next(from);
    }

    // Twenty rounds of idle and a 50 ms sleep, about a second of real time, let background threads
    // post their results to the main looper.
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A last idle runs whatever was posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Sets the text directly on the field, which runs the field's text listeners just as typing
    // would.
    private static void type(FragmentActivity activity, String field, String text) throws Exception {
        ((EditText) view(activity, field)).setText(text);
    }
}
