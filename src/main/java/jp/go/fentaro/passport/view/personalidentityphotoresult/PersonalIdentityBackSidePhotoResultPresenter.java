/*
 * Declares the six actions a back-side photo result presenter must handle, from dismiss and retry
 * through to the two shoot navigations.
 */
package jp.go.fentaro.passport.view.personalidentityphotoresult;

public interface PersonalIdentityBackSidePhotoResultPresenter {
    void onDismissed();
    void onRetry();
    void onCompleted();
    void onCancelled();
    void navigateToShoot();
    void navigateToQrShoot();
}
