/*
 * Reads an object identifier from a TLV-wrapped ASN.1 set that must hold exactly two sequences of
 * three elements each. The identifier is the third element of the second sequence. I/O, structure
 * and cast errors become an EPassException with a fixed code; other exception types propagate
 * unchanged.
 */
package passport;

import java.io.IOException;

import jp.go.solletor.f_jla_eps.exception.EPassException;

import codes.EcCurve;
import crypto.CryptoException;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;

public class PublicKeyInfo {

    public String objectId;

    public PublicKeyInfo(byte[] value) throws EPassException {
        try {
            parse(value);
        } catch (IOException | CryptoException | ClassCastException e) {
            throw new EPassException(EcCurve.EA815_4960.getCode(), "");
        }
    }

    public final void parse(byte[] value) throws CryptoException, IOException {
        KeyInfo keyInfo = new KeyInfo(value, 1);
        // Only the first ASN.1 object in the TLV value is read, and any bytes after it are
        // ignored.
        ASN1InputStream asn1Input = new ASN1InputStream(keyInfo.value);

        // A wrong element type throws ClassCastException, which the constructor maps to the error code.
        ASN1Set asn1 = (ASN1Set) asn1Input.readObject();
        if (asn1.size() != 2) {
            throw new CryptoException();
        }

        ASN1Sequence s0 = (ASN1Sequence) asn1.getObjectAt(0);
        if (s0.size() != 3) {
            throw new CryptoException();
        }

        byte[] v0 = s0.getObjectAt(2).toASN1Primitive().getEncoded();
        // Only validates the TLV structure of the first entry.
        new KeyInfo(v0, 1);

        ASN1Sequence s1 = (ASN1Sequence) asn1.getObjectAt(1);
        if (s1.size() != 3) {
            throw new CryptoException();
        }

        // The third element must itself be an object identifier, or the cast fails.
        ASN1ObjectIdentifier v1 = (ASN1ObjectIdentifier) s1.getObjectAt(2);
        objectId = v1.getId();
    }
}
