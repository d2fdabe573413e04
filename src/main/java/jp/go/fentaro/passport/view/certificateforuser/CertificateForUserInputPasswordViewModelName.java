package jp.go.fentaro.passport.view.certificateforuser;

/**
 * Holds the fully qualified name of {@code CertificateForUserInputPasswordViewModel}.
 */
public final class CertificateForUserInputPasswordViewModelName {

  /** Returns the fully qualified name of {@code CertificateForUserInputPasswordViewModel}. */
  public static String getClassName() {
    // Must track the real class name; it is used as a key string.
    return "jp.go.fentaro.passport.view.certificateforuser.CertificateForUserInputPasswordViewModel";
  }
}
