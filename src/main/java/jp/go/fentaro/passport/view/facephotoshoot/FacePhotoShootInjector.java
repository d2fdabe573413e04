/*
 * Declares the injection entry point that BaseHiltActivity.inject casts the activity component to.
 */
package jp.go.fentaro.passport.view.facephotoshoot;

public interface FacePhotoShootInjector {
    void inject(FacePhotoShootActivity activity);
}
