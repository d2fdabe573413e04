/*
 * Returns the fully qualified name of FacePhotoShootViewModel as a string key for that ViewModel.
 */
package jp.go.fentaro.passport.view.facephotoshoot;

public final class FacePhotoShootViewModelKeys {
  public static String viewModelClassName() {
    return "jp.go.fentaro.passport.view.facephotoshoot.FacePhotoShootViewModel";
  }
}
