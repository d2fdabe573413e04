/*
 * Injection entry point for SignatureGrantInputPasswordActivity.
 */
package jp.go.fentaro.passport.view.signaturegrant;

public interface SignatureGrantInputPasswordInjector {
  void inject(SignatureGrantInputPasswordActivity activity);
}
