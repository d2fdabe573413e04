/*
 * Single injection method that LoadingActivityBase.injectOnce calls on the cast activity
 * component.
 */
package jp.go.fentaro.passport.view.loading;

public interface LoadingActivityInjector {
    void injectActivity(LoadingActivity activity);
}
