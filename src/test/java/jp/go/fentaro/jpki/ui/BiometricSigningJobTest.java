package jp.go.fentaro.jpki.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricManager;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.binding.PinInputFragmentBinding;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.sptsmfiledl.constants.ShadowSpTsmFlavors;
import jp.go.fentaro.stubs.biometric.ShadowFingerBiometricPrompt;
import jp.go.fentaro.stubs.card.ShadowIdCardIsoDep;
import jp.go.fentaro.stubs.integrity.ShadowIntegrityManagerFactory;
import jp.go.fentaro.stubs.keystore.StandInAndroidKeyStore;
import jp.go.fentaro.stubs.se.JpkiApplet;
import jp.go.fentaro.stubs.se.ShadowChannel;
import jp.go.fentaro.stubs.se.ShadowReader;
import jp.go.fentaro.stubs.se.ShadowSEService;
import jp.go.fentaro.stubs.se.ShadowSession;

/**
 * With biometrics registered for the phone certificate, another app's login request (mpa://jpki)
 * is signed with the finger in place of the PIN: the key-store key signs the secure element's
 * challenge behind the biometric prompt, the applet checks that signature with the public key
 * registered to it (EXTERNAL AUTHENTICATE) and then signs the caller's hash with the user key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSEService.class, ShadowReader.class, ShadowSession.class, ShadowChannel.class,
        ShadowSpTsmFlavors.class, ShadowIdCardIsoDep.class, ShadowIntegrityManagerFactory.class,
        ShadowFingerBiometricPrompt.class, jp.go.fentaro.stubs.fcm.ShadowFirebaseMessaging.class},
        instrumentedPackages = {"jp.go.fentaro.sptsmfiledl.constants", "com.google.android.play.core.integrity", "com.google.firebase.messaging"})
public class BiometricSigningJobTest {

    private final ExternalCooperationTest outside = new ExternalCooperationTest();
    private JpkiApplet applet;

    @Before
    public void setUp() throws Exception {
        outside.setUp();
        Context app = RuntimeEnvironment.getApplication();
        // a screen lock and an enrolled finger
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        ((org.robolectric.shadows.ShadowBiometricManager) org.robolectric.shadow.api.Shadow.extract(
                app.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        applet = ExternalCooperationTest.phoneWithCertificates();
        // the user registers the finger from the phone certificate's settings (as BiometricsJobTest)
        FragmentActivity settings = ManageMobileCertJobTest.start();
        ManageMobileCertJobTest.click(settings, "signatureButton");
        ManageMobileCertJobTest.click(settings, "acceptButton");
        ManageMobileCertJobTest.type(settings, "1234", "pinFirstInput", "pinSecondInput", "pinThirdInput", "pinFourthInput");
        ManageMobileCertJobTest.click(settings, "submitButton");
        ShadowFingerBiometricPrompt.touchMatchingFinger();
        ManageMobileCertJobTest.settle();
        ManageMobileCertJobTest.await(settings, ProcessCompleteForRegisterBiometricsFragment.class);
        settings.finish();
    }

    @After
    public void tearDown() {
        outside.tearDown();
    }

    /** The login request opens the biometric guide; "use biometrics" shows the prompt. */
    private FragmentActivity promptForLogin() throws Exception {
        FragmentActivity activity = outside.startWithPhone("07", "00");
        assertEquals(R.id.guidanceBiometricsFlowForExternalFragment,
                ExternalCooperationTest.nav(activity).getCurrentDestination().getId());
        PinInputFragmentBinding guide = DataBindingUtil.findBinding(ExternalCooperationTest.current(activity).getView());
        guide.nextButton.performClick();
        ExternalCooperationTest.idle(1500);
        return activity;
    }

    /** M05_01_A with the finger: the caller gets the phone's user certificate and its signature over the hash. */
    @Test
    public void appLogin_withFinger_returnsResult() throws Exception {
        FragmentActivity activity = promptForLogin();
        assertTrue(ShadowFingerBiometricPrompt.isShowing());
        ShadowFingerBiometricPrompt.touchMatchingFinger();
        ExternalCooperationTest.idle(3000);
        ExternalCooperationTest.assertReturned(activity, applet, JpkiApplet.SFI_USER_CERT);
        assertEquals(3, applet.getTriesLeft(JpkiApplet.REF_USER_PIN));
    }

    /** After the user stops biometrics in the settings, the next login is not offered the finger: the PIN is asked. */
    @Test
    public void afterStop_appLoginAsksPin() throws Exception {
        FragmentActivity settings = ManageMobileCertJobTest.start();
        ManageMobileCertJobTest.click(settings, "signatureButton");   // 生体認証の利用停止
        ManageMobileCertJobTest.click(settings, "confirmButton");
        ManageMobileCertJobTest.await(settings, ProcessCompleteForSetupStopBiometricsFragment.class);
        settings.finish();

        FragmentActivity activity = outside.startWithPhone("07", "00");
        assertFalse(ShadowFingerBiometricPrompt.isShowing());
        ExternalCooperationTest.enterPhonePin(activity, "1234");
        ExternalCooperationTest.assertReturned(activity, applet, JpkiApplet.SFI_USER_CERT);
    }

    /** M04 with the finger: from the settings, the user certificate's details are shown after the finger, no PIN typed. */
    @Test
    public void userCertDetails_withFinger() throws Exception {
        FragmentActivity activity = ManageMobileCertJobTest.start();
        ManageMobileCertJobTest.click(activity, "closeButton");       // 証明書情報の確認
        ManageMobileCertJobTest.click(activity, "firstButton");       // 自分の証明書
        ManageMobileCertJobTest.click(activity, "secondaryButton");   // 利用者証明用電子証明書
        ManageMobileCertJobTest.await(activity, GuidanceBiometricsFlowFragment.class);
        ManageMobileCertJobTest.click(activity, "backButton");        // 生体認証を使う
        ShadowFingerBiometricPrompt.touchMatchingFinger();
        ManageMobileCertJobTest.settle();
        ManageMobileCertJobTest.await(activity, DisplayMobileCertInfoFragment.class);
        String shown = ManageMobileCertJobTest.texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("CN=user"));
    }

    /** Another finger leaves the prompt open; the user then closes it: the caller gets -4 (biometrics failed). */
    @Test
    public void otherFingerThenCancel_returnsBiometricError() throws Exception {
        FragmentActivity activity = promptForLogin();
        ShadowFingerBiometricPrompt.touchOtherFinger();
        ExternalCooperationTest.idle(300);
        assertTrue(ShadowFingerBiometricPrompt.isShowing());
        ShadowFingerBiometricPrompt.cancelByUser();
        ExternalCooperationTest.idle(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ExternalCooperationTest.idle(300);
        assertEquals(-4, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /**
     * The key-store key is no longer the one the applet holds (a later registration made a new key and
     * stopped at a wrong PIN): the applet refuses the signature of its challenge, the caller gets -1.
     */
    @Test
    public void keyNotRegisteredToApplet_isRefused() throws Exception {
        app.biometric.BiometricsRepository.create().generateKeyPair(
                new app.core.ResultCallback<java.security.KeyPair, jp.go.fentaro.jpki.model.UsecaseErrorResponse>() {
                    @Override
                    public void onSuccess(java.security.KeyPair data) {
                    }

                    @Override
                    public void onFailure(jp.go.fentaro.jpki.model.UsecaseErrorResponse error) {
                        throw new AssertionError(error);
                    }
                });
        FragmentActivity activity = promptForLogin();
        ShadowFingerBiometricPrompt.touchMatchingFinger();
        ExternalCooperationTest.idle(3000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ExternalCooperationTest.idle(300);
        assertEquals(-1, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /** A new finger enrolled since the registration invalidates the key: biometrics are dropped, the PIN is asked. */
    @Test
    public void keyInvalidatedByNewFinger_fallsBackToPin() throws Exception {
        StandInAndroidKeyStore.enrollNewBiometric();
        FragmentActivity activity = promptForLogin();
        assertFalse(ShadowFingerBiometricPrompt.isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ExternalCooperationTest.idle(500);
        assertFalse(PreferencesRepositoryImpl.getInstance().isBiometricsRegistered());
        assertEquals(R.id.inputMobileUserCertPinForExternalFragment,
                ExternalCooperationTest.nav(activity).getCurrentDestination().getId());
    }
}
