/*
 * ASN.1 value wrapping an optional IV octet string, encoded as a DER SEQUENCE with zero or one
 * element.
 */
package app.cert2;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.util.Arrays;

public class IvParameters
    extends ASN1Object
{
    ASN1OctetString iv;

    private IvParameters(ASN1Sequence seq)
    {
        // Only a one-element sequence sets iv; any other size leaves it null, so getIV returns
        // null and encoding gives an empty sequence.
        if (seq.size() == 1)
        {
            this.iv = (ASN1OctetString)seq.getObjectAt(0);
        }
    }

    public IvParameters(byte[] iv)
    {
        // Cloned on input and again by getIV, so the stored octets stay independent of caller
        // arrays.
        this.iv = new DEROctetString(Arrays.clone(iv));
    }

    /**
     * Null in gives null out.
     */
    public static IvParameters getInstance(Object obj)
    {
        if (obj instanceof IvParameters)
        {
            return (IvParameters)obj;
        }
        else if (obj != null)
        {
            return new IvParameters(ASN1Sequence.getInstance(obj));
        }

        return null;
    }

    public byte[] getIV()
    {
        return (iv != null) ? Arrays.clone(iv.getOctets()) : null;
    }

    @Override
    public ASN1Primitive toASN1Primitive()
    {
        ASN1EncodableVector v = new ASN1EncodableVector(1);

        if (iv != null)
        {
            v.add(iv);
        }

        return new DERSequence(v);
    }
}
