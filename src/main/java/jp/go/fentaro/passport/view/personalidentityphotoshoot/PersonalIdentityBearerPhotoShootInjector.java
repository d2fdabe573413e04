/*
 * Lets the generated component inject dependencies into the bearer photo shoot activity.
 */
package jp.go.fentaro.passport.view.personalidentityphotoshoot;

public interface PersonalIdentityBearerPhotoShootInjector {

    public void inject(PersonalIdentityBearerPhotoShootActivity activity);

}
