package jp.go.fentaro.passport.view.facephotoresult;

/**
 * Holds the fully qualified name of {@code FacePhotoResultViewModel}.
 */
public final class FacePhotoResultViewModelName {

  /** Returns the fully qualified name of {@code FacePhotoResultViewModel}. */
  public static String getClassName() {
    // Must equal the real class name; used as a lookup key.
    return "jp.go.fentaro.passport.view.facephotoresult.FacePhotoResultViewModel";
  }
}
