package jp.go.fentaro.passport.view.facephotouploadresult;

/**
 * Injects the dependencies of {@link FacePhotoUploadResultActivity}.
 */
public interface ActivityInjector {
    /**
     * Called once per activity by HiltBaseActivity.injectOnce to fill its injected fields.
     */
    void inject(FacePhotoUploadResultActivity activity);
}
