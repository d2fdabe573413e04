package jp.go.fentaro.passport.view.facephotouploadresult;

/**
 * Provides the key under which {@link FacePhotoUploadResultViewModel} is bound.
 */
public final class ViewModelKeys {
    /**
     * Must match the fully qualified name of FacePhotoUploadResultViewModel; renaming or moving
     * that class without updating this string breaks the binding lookup.
     */
    public static String viewModelClassName() {
        return "jp.go.fentaro.passport.view.facephotouploadresult.FacePhotoUploadResultViewModel";
    }
}
