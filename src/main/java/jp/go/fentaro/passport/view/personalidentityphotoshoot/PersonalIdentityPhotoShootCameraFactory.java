package jp.go.fentaro.passport.view.personalidentityphotoshoot;

import android.util.Rational;

import androidx.camera.core.Preview;
import androidx.camera.core.UseCaseGroup;
import androidx.camera.core.ViewPort;
import androidx.camera.core.e1_2;
import androidx.camera.core.t_2;
import androidx.camera.view.PreviewView;

/**
 * Builds the camera use cases for the identity photo screens. Preview and capture share one 3:4
 * viewport so the captured image matches what is shown.
 */
public class PersonalIdentityPhotoShootCameraFactory {

    public static e1_2 createImageCapture() {
        return new e1_2.b_2()
                .f(0)
                .m(0)
                .p(0)
                .i(2)
                .c();
    }

    /**
     * Builds an image analysis use case. It is never added to the group built by
     * createUseCaseGroup.
     */
    public static t_2 createImageAnalysis() {
        return new t_2.a_2()
                .b(1)
                .a();
    }

    /**
     * The preview view must already be attached to provide a surface. The returned group contains
     * only the preview and the given capture use case.
     */
    public static UseCaseGroup createUseCaseGroup(PreviewView previewView, e1_2 imageCapture) {
        // FIT_CENTER shows the whole frame without cropping, so the visible preview agrees with
        // the viewport crop.
        previewView.setScaleType(PreviewView.ScaleType.FIT_CENTER);
        Preview.SurfaceProvider surfaceProvider = previewView.getSurfaceProvider();
        Preview preview =
                new Preview.Builder()
                        .j(0)
                        .c();
        preview.setSurfaceProvider(surfaceProvider);
        // A width-to-height ratio of 3:4 is portrait. For example, a 3000-pixel-high frame is
        // cropped to 2250 pixels wide.
        Rational rational = new Rational(3, 4);
        // The viewport takes the preview's value as its second argument alongside the ratio. Both
        // use cases in the group are cropped to this viewport.
        ViewPort viewPort =
                new ViewPort.Builder(rational,
                        preview.f0()).a();
        return new UseCaseGroup.Builder()
                .addUseCase(preview)
                .addUseCase(imageCapture)
                .setViewPort(viewPort)
                .b();
    }
}
