/*
 * Joins the MRZ recognizer stand-in: a shadow of ML Kit's TextRecognition whose getClient hands the
 * app MrzTextRecognizer (the real client loads Google's native recognizer). On a phone, ML Kit's
 * init provider (manifest) sets up its context when the app starts; Robolectric starts providers
 * only when asked, so the join starts it here the first time. Tests add it with
 * @Config(shadows = ShadowTextRecognition.class).
 */
package jp.go.fentaro.stubs.mrz;

import com.google.mlkit.common.internal.MlKitInitProvider;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(TextRecognition.class)
public class ShadowTextRecognition {

    @Implementation
    protected static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
        // The provider starts only while MlKitContext isn't set up yet, so later getClient calls
        // don't start it again.
        try {
            MlKitContext.getInstance();
        } catch (IllegalStateException notStarted) {
            // Starts ML Kit's init provider under this authority, as app start would on a phone.
            Robolectric.setupContentProvider(MlKitInitProvider.class, "jp.go.fentaro.mpa.mlkitinitprovider");
        }
        // A new recognizer on every call. The options are not read.
        return new MrzTextRecognizer();
    }
}
