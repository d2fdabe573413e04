/*
 * Immutable holder for nine text fields of a decoded certificate, filled once through a
 * package-private constructor and read through getters.
 */
package app.asn;

public class CertDetails
{
  private String serial;
  private String subject;
  private String notBefore;
  private String notAfter;
  private String issuer;
  private String algorithm;
  private String publicKey;
  private String keyAlgorithm;
  private String signature;

  /**
   * The argument order differs from the field order: issuer is second and subject sixth, so
   * callers in the package must pass values by position as listed here.
   */
  CertDetails(String serial, String issuer, String notBefore,
      String notAfter, String algorithm, String subject, String keyAlgorithm,
      String publicKey, String signature)
  {
    this.serial = serial;
    this.notBefore = notBefore;
    this.issuer = issuer;
    this.subject = subject;
    this.algorithm = algorithm;
    this.notAfter = notAfter;
    this.keyAlgorithm = keyAlgorithm;
    this.publicKey = publicKey;
    this.signature = signature;
  }

  public String getNotBefore()
  {
    return notBefore;
  }

  public String getSerial()
  {
    return serial;
  }

  public String getIssuer()
  {
    return issuer;
  }

  public String getSubject()
  {
    return subject;
  }

  public String getSignature()
  {
    return signature;
  }

  public String getPublicKey()
  {
    return publicKey;
  }

  public String getKeyAlgorithm()
  {
    return keyAlgorithm;
  }

  public String getNotAfter()
  {
    return notAfter;
  }

  public String getAlgorithm()
  {
    return algorithm;
  }

  /**
   * CertificateDecoder.getUserBasicViewInfo fills the first slot with the holder's name.
   */
  public String getSubjectName()
  {
    // Returns the serial field, which is the constructor's first argument, so this always agrees
    // with getSerial.
    return serial;
  }

  /**
   * CertificateDecoder.getUserBasicViewInfo fills the eighth slot with the end of validity, as
   * Japanese-era date text.
   */
  public String getExpiryDate()
  {
    // Returns the publicKey field, the constructor's eighth argument, which is the same value
    // getPublicKey returns.
    return publicKey;
  }
}
