/*
 * Checks that an Asn1Node tree has the layout of an X.509 certificate and keeps references to the
 * fields of its TBSCertificate. The constructor does all the work in one pass. It verifies the
 * outer SEQUENCE of three children, then walks the TBSCertificate children and matches each one to
 * its expected position. It calls parseExtensions when the extensions wrapper appears, and finally
 * checks the signatureAlgorithm and signatureValue tags. Any mismatch is logged and thrown as an
 * Exception, so every constructed instance has passed these checks. The getters then hand out the
 * stored nodes, the issuer and subject CertName objects, and the parallel extension name and node
 * lists.
 */
package app.asn;

import app.common.Logger;
import java.util.ArrayList;
import java.util.List;

/* Reads the fields of a certificate's ASN.1 structure. */
public class CertificateParser {
    private static final String LOG_TAG = "b";

    private Asn1Node certificate = null;
    private Asn1Node version = null;
    private Asn1Node serialNumber = null;
    private Asn1Node signature = null;
    private CertName issuer = null;
    private Asn1Node validity = null;
    private CertName subject = null;
    private Asn1Node subjectPublicKeyInfo = null;
    private Asn1Node issuerUniqueId = null;
    private Asn1Node subjectUniqueId = null;
    private Asn1Node extensions = null;
    /**
     * Parallel to extensionList: entry i names the extension node at entry i. Both stay null when
     * the certificate has no extensions field.
     */
    private List extensionNames = null;
    private List extensionList = null;

    public CertificateParser(Asn1Node node) throws Exception {
        certificate = node;

        // 48 is the DER SEQUENCE tag. The certificate must hold exactly three children:
        // tbsCertificate, signatureAlgorithm and signatureValue.
        if (node.getTagNumber() != 48) {
            Logger.logInfo(LOG_TAG, "JPKICertASN1:JPKICertASN1: Abnormal end");
            throw new Exception("error Format Certificate");
        } else if (node.getChildCount() != 3) {
            Logger.logInfo(LOG_TAG, "JPKICertASN1:JPKICertASN1: Abnormal end");
            throw new Exception("error Format under Certificate");
        } else {
            Asn1Node tbsCertificate = (Asn1Node) node.getChild(0);
            if (tbsCertificate.getTagNumber() != 48) {
                Logger.logInfo(LOG_TAG, "JPKICertASN1:JPKICertASN1: Abnormal end");
                throw new Exception("error Format TBSCertificate");
            }

            // Last optional field seen: 1 issuerUniqueID, 2 subjectUniqueID, 3 extensions
            int optionalPosition = 0;
            int index = 0;
            // 1 when the optional version field is absent, so later fields shift by one
            int offset = 0;
            // index walks the actual children, while index + offset gives the field position, so
            // an absent version shifts every later child one place. Example: without a version,
            // child 0 is the serial number (position 0, and offset becomes 1), and child 1 lands
            // on position 2, the signature. A TBSCertificate with fewer children leaves the later
            // fields null without an error.
            while (index < tbsCertificate.getChildCount()) {
                Asn1Node node2 = (Asn1Node) tbsCertificate.getChild(index);
                switch (index + offset) {
                    case 0:
                        // -96 is the explicit context tag [0] read as a signed byte and marks the
                        // version. An INTEGER (tag 2) here means the version was omitted, and that
                        // child is taken as the serial number.
                        if (node2.getTagNumber() != -96) {
                            if (node2.getTagNumber() != 2) {
                                Logger.logInfo(LOG_TAG, "JPKICertASN1:JPKICertASN1: Abnormal end");
                                throw new Exception("error format version or serialNumber");
                            }
                            serialNumber = node2;
                            offset = 1;
                            break;
                        } else {
                            version = node2;
                            break;
                        }
                    case 1:
                        if (node2.getTagNumber() != 2) {
                            Logger.logInfo(LOG_TAG, "JPKICertASN1:JPKICertASN1: Abnormal end");
                            throw new Exception("Not found serialNumber");
                        }
                        serialNumber = node2;
                        break;
                    case 2:
                        if (node2.getTagNumber() != 48) {
                            Logger.logInfo(LOG_TAG, "JPKICertASN1:JPKICertASN1: Abnormal end");
                            throw new Exception("Not found signature");
                        }
                        signature = node2;
                        break;
                    case 3:
                        if (node2.getTagNumber() != 48) {
                            Logger.logInfo(LOG_TAG, "JPKICertASN1:JPKICertASN1: Abnormal end");
                            throw new Exception("Not found issuer");
                        }
                        issuer = new CertName(node2, "issuer");
                        break;
                    case 4:
                        if (node2.getTagNumber() != 48) {
                            Logger.logInfo(LOG_TAG, "JPKICertASN1:JPKICertASN1: Abnormal end");
                            throw new Exception("Not found validity");
                        } else if (node2.getChildCount() != 2) {
                            Logger.logInfo(LOG_TAG, "JPKICertASN1:JPKICertASN1: Abnormal end");
                            throw new Exception("error format validity");
                        } else {
                            validity = node2;
                            Asn1Node notBefore = (Asn1Node) node2.getChild(0);
                            Asn1Node notAfter = (Asn1Node) node2.getChild(1);
                            break;
                        }
                    case 5:
                        if (node2.getTagNumber() != 48) {
                            Logger.logInfo(LOG_TAG, "JPKICertASN1:JPKICertASN1: Abnormal end");
                            throw new Exception("Not found subject");
                        }
                        subject = new CertName(node2, "subject");
                        break;
                    case 6:
                        if (node2.getTagNumber() != 48) {
                            Logger.logInfo(LOG_TAG, "JPKICertASN1:JPKICertASN1: Abnormal end");
                            throw new Exception("Not found subjectPublicKeyInfo");
                        }
                        subjectPublicKeyInfo = node2;
                        break;
                    default:
                        // Positions past subjectPublicKeyInfo are optional fields told apart by
                        // tag. -127, -126 and -93 are the signed-byte forms of context tags [1],
                        // [2] and the explicit [3]. optionalPosition only grows, so each field may
                        // appear at most once and only in this order. For example, a
                        // subjectUniqueID followed by an issuerUniqueID throws, as does a second
                        // extensions field. Any other tag also throws.
                        switch (node2.getTagNumber()) {
                            case -127:
                                if (optionalPosition < 1) {
                                    issuerUniqueId = node2;
                                    optionalPosition = 1;
                                    break;
                                } else {
                                    Logger.logInfo(LOG_TAG, "JPKICertASN1:JPKICertASN1: Abnormal end");
                                    throw new Exception("Invalid position issuerUniqueID");
                                }
                            case -126:
                                if (optionalPosition < 2) {
                                    subjectUniqueId = node2;
                                    optionalPosition = 2;
                                    break;
                                } else {
                                    Logger.logInfo(LOG_TAG, "JPKICertASN1:JPKICertASN1: Abnormal end");
                                    throw new Exception("Invalid position subjectUniqueID");
                                }
                            case -93:
                                if (optionalPosition < 3) {
                                    // The [3] wrapper must hold exactly one child, the Extensions
                                    // SEQUENCE.
                                    if (node2.getChildCount() != 1) {
                                        Logger.logInfo(LOG_TAG, "JPKICertASN1:JPKICertASN1: Abnormal end");
                                        throw new Exception("error Format Extensions");
                                    }
                                    // Must be assigned before parseExtensions runs, because that
                                    // method reads this field rather than taking a parameter.
                                    extensions = (Asn1Node) node2.getChild(0);
                                    if (parseExtensions() != 0) {
                                        Logger.logInfo(LOG_TAG, "JPKICertASN1:JPKICertASN1: Abnormal end");
                                        throw new Exception("error Format Extensions");
                                    }
                                    optionalPosition = 3;
                                    break;
                                } else {
                                    Logger.logInfo(LOG_TAG, "JPKICertASN1:JPKICertASN1: Abnormal end");
                                    throw new Exception("Invalid position extensions");
                                }
                            default:
                                Logger.logInfo(LOG_TAG, "JPKICertASN1:JPKICertASN1: Abnormal end");
                                throw new Exception("error Format under TBSCertificate");
                        }
                        break;
                }
                index++;
            }
            // The signatureAlgorithm and signatureValue are checked only after the TBSCertificate
            // walk, so an error in the TBSCertificate is reported first. Tag 3 is the DER BIT
            // STRING tag.
            if (((Asn1Node) node.getChild(1)).getTagNumber() != 48) {
                Logger.logInfo(LOG_TAG, "JPKICertASN1:JPKICertASN1: Abnormal end");
                throw new Exception("error Format signatureAlgorithm");
            } else if (((Asn1Node) node.getChild(2)).getTagNumber() != 3) {
                Logger.logInfo(LOG_TAG, "JPKICertASN1:JPKICertASN1: Abnormal end");
                throw new Exception("error Format signatureValue");
            }
        }
    }

    /* Builds extension names/Asn1Node list from extensions. Returns 0 on success or -1 on error. */
    private int parseExtensions() {
        // Fresh lists are made on each call, so even an empty Extensions SEQUENCE yields two empty
        // lists and a return of 0.
        extensionNames = new ArrayList();
        extensionList = new ArrayList();
        int i = 0;
        while (i < extensions.getChildCount()) {
            Asn1Node extension = (Asn1Node) extensions.getChild(i);
            // Every extension needs at least one child, and the first must carry tag 6, the DER
            // OBJECT IDENTIFIER tag. Otherwise -1 is returned and the constructor throws.
            if (extension.getChildCount() < 1 || ((Asn1Node) extension.getChild(0)).getTagNumber() != 6) {
                Logger.logInfo(LOG_TAG, "JPKICertASN1:certExtensionsInfo: cert error end");
                return -1;
            }
            String oid = ((Asn1Node) extension.getChild(0)).getOid();
            if (oid.equals("2.5.29.35")) {
                extensionNames.add("authorityKeyIdentifier");
            } else if (oid.equals("2.5.29.15")) {
                extensionNames.add("keyUsage");
            } else if (oid.equals("2.5.29.17")) {
                extensionNames.add("subjectAltName");
            } else if (oid.equals("2.5.29.18")) {
                extensionNames.add("issuerAltName");
            } else if (oid.equals("2.5.29.19")) {
                extensionNames.add("basicConstraints");
            } else if (oid.equals("2.5.29.31")) {
                extensionNames.add("cRLDistributionPoints");
            } else if (oid.equals("2.5.29.32")) {
                extensionNames.add("certificatePolicies");
            } else if (oid.equals("2.5.29.14")) {
                extensionNames.add("subjectKeyIdentifier");
            } else if (oid.equals("2.5.29.37")) {
                extensionNames.add("extendedKeyUsage");
            } else if (oid.equals("1.3.6.1.5.5.7.1.1")) {
                extensionNames.add("authorityInfoAccess");
            } else {
                // Unrecognised OIDs are kept as unknown rather than rejected, so the two lists
                // always grow together with one entry per extension.
                extensionNames.add("unknown");
            }
            extensionList.add(extension);
            i++;
        }
        return 0;
    }

    /**
     * Returns the field itself cast to ArrayList, or null when no extensions field was parsed. The
     * same holds for getExtensions.
     */
    public ArrayList getExtensionNames() {
        return (ArrayList) extensionNames;
    }

    public ArrayList getExtensions() {
        return (ArrayList) extensionList;
    }

    /**
     * Issuer and subject are wrapped in CertName during parsing. The other getters return raw
     * Asn1Node fields, and any of those is null when its field was absent, such as version when
     * omitted.
     */
    public CertName getIssuer() {
        return issuer;
    }

    public Asn1Node getIssuerUniqueId() {
        return issuerUniqueId;
    }

    public Asn1Node getSerialNumber() {
        return serialNumber;
    }

    public CertName getSubject() {
        return subject;
    }

    public Asn1Node getPublicKeyInfo() {
        return subjectPublicKeyInfo;
    }

    public Asn1Node getSubjectUniqueId() {
        return subjectUniqueId;
    }

    public Asn1Node getSignature() {
        return signature;
    }

    public Asn1Node getValidity() {
        return validity;
    }

    public Asn1Node getVersion() {
        return version;
    }

    @Override
    public String toString() {
        // Returns a fixed label and includes none of the parsed fields.
        return "Certificate";
    }
}
