/*
 * Declares five fixed ASN.1 object identifiers as Bouncy Castle ASN1ObjectIdentifier constants; as
 * interface fields they are implicitly public, static and final.
 */
package oid;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public interface OidConstants {
    ASN1ObjectIdentifier OID_1_4 = new ASN1ObjectIdentifier("1.2.410.200004.1.4");
    ASN1ObjectIdentifier OID_1_7 = new ASN1ObjectIdentifier("1.2.410.200004.1.7");
    ASN1ObjectIdentifier OID_1_15 = new ASN1ObjectIdentifier("1.2.410.200004.1.15");
    ASN1ObjectIdentifier OID_7_1_1_1 = new ASN1ObjectIdentifier("1.2.410.200004.7.1.1.1");
    ASN1ObjectIdentifier OID_PKCS9_16_0_24 = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.0.24");
}
