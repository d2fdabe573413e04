package jp.go.fentaro.passport.view.certificateforuser;

/**
 * Holds the fully qualified name of {@code CertificateForUserCardSetViewModel}.
 */
public final class CertificateForUserCardSetViewModelName {

  /** Returns the fully qualified name of {@code CertificateForUserCardSetViewModel}. */
  public static String getClassName() {
    // Must match the real class name exactly; a rename of the class without updating this breaks
    // the lookup.
    return "jp.go.fentaro.passport.view.certificateforuser.CertificateForUserCardSetViewModel";
  }
}
