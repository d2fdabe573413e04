/*
 * A stand-in for the Firebase messaging token: Firebase cannot start here (no FirebaseApp, no Google
 * servers), so this shadow of FirebaseMessaging hands out a fixed device token at once. Tests that reach
 * FirebaseMessaging add it with instrumentedPackages = "com.google.firebase.messaging".
 */
package jp.go.fentaro.stubs.fcm;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FirebaseMessaging.class)
public class ShadowFirebaseMessaging {

    /** The token every device of this stand-in reports. */
    public static final String TOKEN = "stand-in-fcm-token";

    /**
     * One instance for the whole process; it is never cleared between tests.
     */
    private static FirebaseMessaging instance;

    @Implementation
    protected static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            // no FirebaseApp here: the instance is made without running its constructor; every
            // member the app calls is shadowed
            try {
                // Unsafe.allocateInstance makes the object with every field at its default and no
                // constructor run.
                java.lang.reflect.Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
                f.setAccessible(true);
                instance = (FirebaseMessaging) ((sun.misc.Unsafe) f.get(null)).allocateInstance(FirebaseMessaging.class);
                // the skipped constructor would have attached the shadow that its members run on
                org.robolectric.util.ReflectionHelpers.setField(instance, "__robo_data__", new ShadowFirebaseMessaging());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    @Implementation
    protected Task<String> getToken() {
        // Tasks.forResult gives a task that has already succeeded, so the app's listeners get the
        // token without any waiting.
        return Tasks.forResult(TOKEN);
    }
}
