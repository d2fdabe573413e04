/*
 * Camera image analyzer that hands every frame it receives, unchanged, to the static
 * MRZScanActivity.forwardImage together with the activity it was built with.
 */
package jp.go.fentaro.passport.view.mrzscan;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

/**
 * Forwards each camera frame to the activity.
 */
public final class MRZScanImageAnalyzer implements ImageAnalysis.Analyzer {
    public final MRZScanActivity activity;

    public MRZScanImageAnalyzer(MRZScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void analyze(ImageProxy imageProxy) {
        MRZScanActivity.forwardImage(activity, imageProxy);
    }
}
