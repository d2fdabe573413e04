/*
 * Declares the hook through which the activity component injects a back-side photo result
 * activity.
 */
package jp.go.fentaro.passport.view.personalidentityphotoresult;

public interface PersonalIdentityBackSidePhotoResultBinder {
  void bindActivity(PersonalIdentityBackSidePhotoResultActivity activity);
}
