/*
 * ASN.1 value holding an IV octet string and an integer key length, encoded as a DER SEQUENCE in
 * that order.
 */
package app.cert2;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.util.Arrays;

public class EncryptionParameters
    extends ASN1Object
{
    ASN1OctetString iv;
    ASN1Integer keyLength;

    /**
     * Casts elements 0 and 1 directly, so a sequence with other element types or fewer than two
     * elements throws.
     */
    private EncryptionParameters(ASN1Sequence seq)
    {
        this.iv = (ASN1OctetString)seq.getObjectAt(0);
        this.keyLength = (ASN1Integer)seq.getObjectAt(1);
    }

    public EncryptionParameters(byte[] iv, int keyLength)
    {
        // The array is cloned here and again in getIV, so callers cannot change the stored IV
        // through their own arrays.
        this.iv = new DEROctetString(Arrays.clone(iv));
        this.keyLength = new ASN1Integer(keyLength);
    }

    /**
     * Returns an existing instance unchanged, parses anything ASN1Sequence.getInstance accepts,
     * and maps null to null.
     */
    public static EncryptionParameters getInstance(Object obj)
    {
        if (obj instanceof EncryptionParameters)
        {
            return (EncryptionParameters)obj;
        }
        else if (obj != null)
        {
            return new EncryptionParameters(ASN1Sequence.getInstance(obj));
        }

        return null;
    }

    public byte[] getIV()
    {
        return Arrays.clone(iv.getOctets());
    }

    public int getKeyLength()
    {
        // Throws ArithmeticException when the encoded integer does not fit in an int.
        return keyLength.intValueExact();
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector v = new ASN1EncodableVector(2);

        v.add(iv);
        v.add(keyLength);

        return new DERSequence(v);
    }
}
