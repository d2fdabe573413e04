/*
 * Lets the generated component inject dependencies into the front-side photo shoot activity.
 */
package jp.go.fentaro.passport.view.personalidentityphotoshoot;

public interface PersonalIdentityFrontSidePhotoShootInjector {

    public void inject(PersonalIdentityFrontSidePhotoShootActivity activity);

}
