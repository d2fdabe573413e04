/*
 * Hilt casts its component to this to inject the card-set activity.
 */
package jp.go.fentaro.passport.view.certificateforuser;

public interface CertificateForUserCardSetActivityInjector {

  void inject(CertificateForUserCardSetActivity activity);
}
