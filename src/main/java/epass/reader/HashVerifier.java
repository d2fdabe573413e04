/*
 * Checks one data group, or the security object itself, against the digest stored for it in the
 * SOD. The first byte of the input picks both what is hashed and which stored hash it is compared
 * with. The SOD's digest algorithm identifier picks the hash function.
 */
package epass.reader;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;

import jp.go.solletor.f_jla_eps.exception.EPassException;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;

import passport.SodData;

public class HashVerifier {
  public HashVerifier() {

  }

  /**
   * Extract values from SOD and DG and verify them.
   * @param input All data of DGs
   * @param sod SOD
   */
  public void verifyHash(final byte[] input, final SodData sod)
      throws EPassException {
    if (input == null) {
      throw new EPassException("", "");
    }

    String digestAlgOid =
        sod.securityObject.getDigestAlgorithmIdentifier().getAlgorithm().getId();
    byte[] calculatedHash;

    byte dgTag = input[0];
    byte[] dgHash = new byte[]{};

    // Tags 0x61, 0x75, 0x6D, 0x6E and 0x6F hash the input itself; 0x77 hashes the encoded security
    // object instead, and any other tag throws.
    switch (dgTag) {
      case 0x61:
      case 0x75:
        calculatedHash = digest(input, digestAlgOid);
        break;
      case 0x6D:
      case 0x6E:
      case 0x6f:
        calculatedHash = digest(input, digestAlgOid);
        break;
      case 0x77:
        byte[] encodedData;

        try {
          encodedData = sod.securityObject.getEncoded();
        } catch (IOException e) {
          throw new EPassException("", "");
        }

        calculatedHash = digest(encodedData, digestAlgOid);
        break;
      default:
        throw new EPassException("", "");
    }

    Map<Integer, byte[]> hashGroups = sod.dataGroupHashes;

    // Tag to group: 0x61 is 1, 0x75 is 2, 0x6D is 13, 0x6E is 14 and 0x6F is 15; 0x77 compares
    // with the first value of a signed attribute.
    switch (dgTag) {
      case 0x61:
        dgHash = hashGroups.get(1);
        break;
      case 0x6D:
        dgHash = hashGroups.get(13);
        break;
      case 0x6E:
        dgHash = hashGroups.get(14);
        break;
      case 0x6F:
        dgHash = hashGroups.get(15);
        break;
      case 0x75:
        dgHash = hashGroups.get(2);
        break;
      case 0x77:
        ASN1Set as = null;

        // Without signerInfo, dgHash stays empty and the comparison below fails.
        if (sod.signerInfo != null) {
          as = sod
              .signerInfo
              .getSignedAttributes()
              .get(new ASN1ObjectIdentifier(""))
              .getAttrValues();
        }

        if (as != null) {
          dgHash = ((DEROctetString) as.getObjectAt(0)).getOctets();
        }

        break;
      default:
        break;
    }

    // A group missing from the map gives null, which never equals the computed digest, so that
    // case throws too.
    if (!Arrays.equals(calculatedHash, dgHash)) {
      throw new EPassException("", "");
    }
  }

  /**
   * Compute the digest of the input with the algorithm given by its OID.
   * @param input All data of DGs
   * @param digestAlgOid The OID of the digest algorithm
   * @return byte[] of the digest.
   */
  public final byte[] digest(final byte[] input, final String digestAlgOid) {

    // SHA-256 is used only for the NIST SHA-256 identifier; every other identifier, known or not,
    // falls back to SHA-384.
    String digestAlgorithmName = "SHA-384";
    if (NISTObjectIdentifiers.id_sha256.getId().equals(digestAlgOid)) {
      digestAlgorithmName = "SHA-256";
    }

    MessageDigest digest;
    try {
      digest = MessageDigest.getInstance(digestAlgorithmName);
    } catch (NoSuchAlgorithmException e) {
      throw new RuntimeException();
    }

    return digest.digest(input);
  }
}
