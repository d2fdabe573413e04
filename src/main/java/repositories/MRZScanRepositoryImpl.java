package repositories;

import com.google.mlkit.vision.common.InputImage;

import app.mrz.TextRecognitionFromImage;
import jp.go.fentaro.passport.model.MRZStringsModel;
import model.Passport;
import repository.PassportRepository;

/**
 * Reads the MRZ from a camera frame with the text recognizer.
 */
public class MRZScanRepositoryImpl implements PassportRepository {
    private final TextRecognitionFromImage textRecognitionFromImage;

    public MRZScanRepositoryImpl(TextRecognitionFromImage textRecognitionFromImage) {
        this.textRecognitionFromImage = textRecognitionFromImage;
    }

    /**
     * Both MRZ lines found: onMrzRead. Otherwise onPassportRead with the recognizer's error code
     * (empty when the frame held no MRZ). onFinished comes last either way.
     */
    @Override
    public void readPassport(InputImage image, Callback callback) {
        textRecognitionFromImage.scan(image, mrzResult -> {
            // Both lines must be non-empty. A frame with only one line counts as not read, and
            // line3 then carries the recognizer's error code.
            if (!mrzResult.getLine1().isEmpty() && !mrzResult.getLine2().isEmpty()) {
                callback.onMrzRead(new MRZStringsModel(mrzResult.getLine1(), mrzResult.getLine2()));
            } else {
                callback.onPassportRead(new Passport(mrzResult.getLine3()));
            }
            // Runs after either branch, so the caller always learns the frame is done.
            callback.onFinished();
        });
    }
}
