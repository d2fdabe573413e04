/*
 * Returns the fully qualified FacePhotoUploadViewModel class name, which the Hilt key factory
 * provides.
 */
package jp.go.fentaro.passport.view.facephotoupload;

/**
 * ViewModelクラス名を定数として提供
 */
public final class ViewModelClassName {

    public static String getViewModelClassName() {
        return "jp.go.fentaro.passport.view.facephotoupload.FacePhotoUploadViewModel";
    }
}
