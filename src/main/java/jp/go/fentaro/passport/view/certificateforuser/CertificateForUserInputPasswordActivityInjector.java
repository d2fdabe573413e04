/*
 * Hilt casts its component to this to inject the password activity.
 */
package jp.go.fentaro.passport.view.certificateforuser;

public interface CertificateForUserInputPasswordActivityInjector {

  void inject(CertificateForUserInputPasswordActivity activity);
}
