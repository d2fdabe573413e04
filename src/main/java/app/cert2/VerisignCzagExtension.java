/*
 * IA5 string copied from another string's text, whose toString prefixes the value with a
 * VerisignCzagExtension label.
 */
package app.cert2;

import org.bouncycastle.asn1.ASN1IA5String;
import org.bouncycastle.asn1.DERIA5String;

public class VerisignCzagExtension
    extends DERIA5String
{
    public VerisignCzagExtension(
        ASN1IA5String  str)
    {
        super(str.getString());
    }
    
    @Override
    public String toString()
    {
        return "VerisignCzagExtension: " + this.getString();
    }
}
