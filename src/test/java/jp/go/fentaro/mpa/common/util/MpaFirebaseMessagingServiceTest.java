/*
 * Checks one push delivery end to end in Robolectric. A stored application record at "1" is
 * seeded, and a RemoteMessage built from a data bundle is handed to the messaging service. After
 * the main looper drains, exactly one notification must exist. It must show the push's Japanese
 * title and carry a content intent, and the record must have moved to "2". The shared reception
 * number "R0001" is what ties the message to the record.
 */
package jp.go.fentaro.mpa.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.cert.CertIssueTargetStatus;
import jp.go.fentaro.jpki.constants.IssueTargetType;
import jp.go.fentaro.jpki.constants.ReceptionType;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;

/**
 * The issuer's push about a pending certificate issue application, delivered to the app's
 * messaging service, becomes the notification the user taps to store the certificates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja-rJP")
public class MpaFirebaseMessagingServiceTest {

    @Test
    public void issuedPushPostsNotification() {
        Context app = RuntimeEnvironment.getApplication();
        // the application the user made earlier, waiting for the issuer
        CertIssueTargetStatus pending = new CertIssueTargetStatus("R0001");
        pending.setCertIssuedReceptionStatus("1");
        pending.setReceptionType(ReceptionType.ISSUE);
        pending.setIssueTargetType(IssueTargetType.BOTH);
        PreferencesRepositoryImpl.getInstance().getAuthTokens().add(pending);

        // The push carries only data fields; under the ja-rJP qualifier the Japanese title is the
        // one expected on the notification, while the en_ pair is also sent but not asserted.
        Bundle data = new Bundle();
        data.putString("pushType", "01");
        data.putString("digitalCertProcedureReceptNumber", "R0001");
        data.putString("digitalCertProcedureStatus", "01");
        data.putString("title", "電子証明書の発行");
        data.putString("body", "スマホ用電子証明書の発行準備ができました。");
        data.putString("en_title", "Certificate issue");
        data.putString("en_body", "Your certificate is ready.");
        Robolectric.setupService(MpaFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        // Drains posted work so the notification and the status update are both done before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("電子証明書の発行", notification.extras.getString(Notification.EXTRA_TITLE));
        // Only the presence of the intent the user taps is checked here, not its target.
        assertNotNull(notification.contentIntent);
        assertEquals("2", PreferencesRepositoryImpl.getInstance().getAuthTokens().findRecord("R0001").getCertIssuedReceptionStatus());
    }
}
