/*
 * Defines a tree of ASN.1 object identifiers rooted at 0.4.0.127.0.7. Each constant is built with
 * branch() from an earlier one, so its dotted form is the parent's arcs followed by the suffix. As
 * interface fields they are implicitly public static final and shared by every user.
 */
package app.oid;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public interface OidConstants {

    ASN1ObjectIdentifier bsiTrOid = new ASN1ObjectIdentifier("0.4.0.127.0.7");
    ASN1ObjectIdentifier bsiProtocolOid = bsiTrOid.branch("1.1");
    ASN1ObjectIdentifier bsiPaceOid = bsiProtocolOid.branch("4.1");
    /**
     * Resolves to 0.4.0.127.0.7.1.1.4.1.1; the siblings below follow the same pattern, each with
     * its own last arc.
     */
    ASN1ObjectIdentifier paceDhGmOid = bsiPaceOid.branch("1");
    ASN1ObjectIdentifier paceEcdhGmOid = bsiPaceOid.branch("2");
    ASN1ObjectIdentifier paceDhImOid = bsiPaceOid.branch("3");
    ASN1ObjectIdentifier paceEcdhImOid = bsiPaceOid.branch("4");
    ASN1ObjectIdentifier chipAuthOid = bsiPaceOid.branch("5");
    ASN1ObjectIdentifier chipAuthDhOid = bsiPaceOid.branch("6");
    ASN1ObjectIdentifier chipAuthEcdhOid = bsiPaceOid.branch("8");
    ASN1ObjectIdentifier terminalAuthOid = bsiPaceOid.branch("9");
    ASN1ObjectIdentifier eidSecurityOid = bsiPaceOid.branch("10");
    ASN1ObjectIdentifier signatureOid = bsiPaceOid.branch("11");

    /**
     * At 0.4.0.127.0.7.1 this constant is the parent of bsiProtocolOid, not its sibling.
     */
    ASN1ObjectIdentifier bsiAlgorithmOid = bsiTrOid.branch("1");
    ASN1ObjectIdentifier bsiTr03110Oid = bsiProtocolOid.branch("5.1");
    ASN1ObjectIdentifier bsiKeyOid = bsiTr03110Oid.branch("1");
    ASN1ObjectIdentifier keyTypeOid = bsiKeyOid.branch("1");
    ASN1ObjectIdentifier keyAgreementOid = bsiKeyOid.branch("2");
    ASN1ObjectIdentifier keyEncryptionOid = bsiKeyOid.branch("3");
    ASN1ObjectIdentifier keyLengthOid = bsiKeyOid.branch("4");
    ASN1ObjectIdentifier keyHashOid = bsiKeyOid.branch("5");
    ASN1ObjectIdentifier keyCurveOid = bsiKeyOid.branch("6");

    ASN1ObjectIdentifier chipAuthInfoOid = bsiTr03110Oid.branch("2");

    ASN1ObjectIdentifier chipAuthDhInfoOid = chipAuthInfoOid.branch("1");
    ASN1ObjectIdentifier chipAuthEcdhInfoOid = chipAuthInfoOid.branch("2");
    ASN1ObjectIdentifier chipAuthVersionOid = chipAuthInfoOid.branch("3");
    /**
     * Sits four levels below bsiTr03110Oid, giving 0.4.0.127.0.7.1.1.5.1.2.4.
     */
    ASN1ObjectIdentifier chipAuthPubKeyOid = chipAuthInfoOid.branch("4");
}
