/*
 * DER bit string copied from another bit string's bytes and pad bits, whose toString shows its
 * integer value in hexadecimal.
 */
package app.cert2;

import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.DERBitString;

public class NetscapeCertType
    extends DERBitString
{
    public NetscapeCertType(
        ASN1BitString    info)
    {
        super(info.getBytes(), info.getPadBits());
    }

    @Override
    public String toString()
    {
        return "NetscapeCertType: 0x"+Integer.toHexString(this.intValue());
    }
}
