/*
 * Contract for finding an X509Certificate from another certificate's issuer and signature.
 */
package certificate;

import java.security.cert.X509Certificate;

public interface CertificateFinder {
    public X509Certificate findByIssuerAndSignature(X509Certificate cert);
}
