/*
 * Supplies TextRecognitionFromImage by passing each request to
 * ProvidesModule.createTextRecognitionFromImage, which returns
 * TextRecognitionFromImage.getInstance, and rejecting a null result through Dagger's
 * Preconditions.
 */
package jp.go.fentaro.passport.di.providesmodule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.mrz.TextRecognitionFromImage;

/**
 * TextRecognitionFromImage を返すクラス
 */
public final class ProvidesModule_ProvideTextRecognitionFromImageFactory implements Factory<TextRecognitionFromImage> {

    private final ProvidesModule module;

    public ProvidesModule_ProvideTextRecognitionFromImageFactory(ProvidesModule module) {
        this.module = module;
    }

    @Override
    public TextRecognitionFromImage get() {
        // No instance is kept here, so any sharing between requests comes only from getInstance.
        return provideTextRecognitionFromImage(module);
    }

    public static ProvidesModule_ProvideTextRecognitionFromImageFactory create(
            ProvidesModule module) {
        return new ProvidesModule_ProvideTextRecognitionFromImageFactory(module);
    }

    public static TextRecognitionFromImage provideTextRecognitionFromImage(ProvidesModule instance) {
        // Static so the object can be provided without a factory instance; throws
        // NullPointerException on null.
        return Preconditions.checkNotNullFromProvides(instance.createTextRecognitionFromImage());
    }
}
