/*
 * Lets the generated component inject dependencies into the back-side photo shoot activity.
 */
package jp.go.fentaro.passport.view.personalidentityphotoshoot;

public interface PersonalIdentityBackSidePhotoShootInjector {

    public void inject(PersonalIdentityBackSidePhotoShootActivity activity);

}
