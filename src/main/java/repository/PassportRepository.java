package repository;

import com.google.mlkit.vision.common.InputImage;

import jp.go.fentaro.passport.model.MRZStringsModel;
import model.Passport;

/**
 * Reads the MRZ of a passport's data page from a camera frame.
 */
public interface PassportRepository {

    /**
     * Each frame gives one of onMrzRead or onPassportRead, and then onFinished.
     */
    void readPassport(InputImage image, Callback callback);

    interface Callback {
        /** The frame is done with, whatever the outcome. */
        void onFinished();

        /** The MRZ was not read; the passport holds the error code instead. */
        void onPassportRead(Passport passport);

        void onMrzRead(MRZStringsModel mrzStringsModel);
    }
}
