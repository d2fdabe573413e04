/*
 * Joins the Play Integrity stand-in: a shadow of IntegrityManagerFactory that hands the app the
 * StandInIntegrityManager (the real one asks the Play Store). Tests add it with
 * instrumentedPackages = "com.google.android.play.core.integrity".
 */
package jp.go.fentaro.stubs.integrity;

import android.content.Context;

import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityManagerFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(IntegrityManagerFactory.class)
public class ShadowIntegrityManagerFactory {

    @Implementation
    protected static IntegrityManager create(Context context) {
        return new StandInIntegrityManager();
    }
}
