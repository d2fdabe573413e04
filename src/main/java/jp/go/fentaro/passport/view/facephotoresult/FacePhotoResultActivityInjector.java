/*
 * Hilt casts its component to this to inject the face-photo activity.
 */
package jp.go.fentaro.passport.view.facephotoresult;

public interface FacePhotoResultActivityInjector {

  void inject(FacePhotoResultActivity activity);
}
