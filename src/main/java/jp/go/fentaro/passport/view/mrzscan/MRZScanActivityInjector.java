/*
 * Declares the single inject method that the activity's component is cast to in
 * MRZScanActivityBase.injectActivity.
 */
package jp.go.fentaro.passport.view.mrzscan;

public interface MRZScanActivityInjector {
    void inject(MRZScanActivity activity);
}
