/*
 * Declares the single call that injectActivity uses to fill the activity's injected members.
 */
package jp.go.fentaro.passport.view.signphotoshoot;

public interface SignPhotoShootActivityInjector {
  void injectSignPhotoShootActivity(SignPhotoShootActivity signPhotoShootActivity);
}
