package jp.go.fentaro.passport.view.mrzscan;

// Key under which the view model is provided by the key module factory
public final class MRZScanViewModelKey {
    /**
     * Must match the view model's fully qualified class name to find the right binding.
     */
    public static String getViewModelClassName() {
        return "jp.go.fentaro.passport.view.mrzscan.MRZScanViewModel";
    }
}
