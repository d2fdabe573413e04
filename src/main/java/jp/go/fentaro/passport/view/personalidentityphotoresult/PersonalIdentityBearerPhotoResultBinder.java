/*
 * Declares the hook through which the activity component injects a bearer photo result activity.
 */
package jp.go.fentaro.passport.view.personalidentityphotoresult;

public interface PersonalIdentityBearerPhotoResultBinder {
  void bindActivity(PersonalIdentityBearerPhotoResultActivity activity);
}
