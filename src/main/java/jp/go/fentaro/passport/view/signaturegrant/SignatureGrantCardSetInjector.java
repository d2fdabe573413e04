/*
 * Injection entry point for SignatureGrantCardSetActivity, called from its Hilt base activity.
 */
package jp.go.fentaro.passport.view.signaturegrant;

public interface SignatureGrantCardSetInjector {
  void inject(SignatureGrantCardSetActivity activity);
}
