/*
 * Builds a Java PublicKey from DER bytes of an X.509 SubjectPublicKeyInfo, as an EC key when isEc
 * is true or an RSA key otherwise, using the key factory of CryptoProviders.PROVIDER. The
 * constructor turns any exception from parsing into an EPassException with one fixed code. That
 * includes a failed cast and an unknown algorithm, so callers see a single failure type.
 */
package passport;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import jp.go.solletor.f_jla_eps.exception.EPassException;

import codes.EcCurve;
import provider.CryptoProviders;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

public class KeyEntry {
    public PublicKey publicKey;

    public KeyEntry(byte[] value, boolean isEc) throws EPassException {
        try {
            parse(value, isEc);
        } catch (Exception e) {
            throw new EPassException(EcCurve.EA815_49Z0.getCode(), "");
        }
    }

    public final void parse(byte[] value, boolean isEc) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {
        ASN1InputStream asn1 = new ASN1InputStream(value);
        // Only the first ASN.1 object is read, and one that is not a sequence throws
        // ClassCastException.
        ASN1Sequence asn1Sequence = (ASN1Sequence)asn1.readObject();
        SubjectPublicKeyInfo subjectPublicKeyInfo = SubjectPublicKeyInfo.getInstance(asn1Sequence);

        // Re-encoding passes the key spec exactly that one DER element, without any bytes after it
        // in value.
        byte[] publicKeyInfo = subjectPublicKeyInfo.toASN1Primitive().getEncoded();
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyInfo);

        String type = isEc ? "EC" : "RSA";
        KeyFactory keyFactory = KeyFactory.getInstance(type, CryptoProviders.PROVIDER);
        publicKey = keyFactory.generatePublic(keySpec);
    }
}
