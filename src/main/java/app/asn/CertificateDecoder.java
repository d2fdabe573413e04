/*
 * Decodes DER certificate bytes into a shared list of display items and two digests, then builds
 * views from that shared state. decodeCertFile must run first. It parses the bytes with Asn1Node
 * and CertificateParser, then lets JpkiCertDecodeBasic and CertDecodeExtension append to the items
 * list, and finally computes a SHA digest and an MD5 digest. The view getters read items, the
 * digests and the two decoders, and getCertType and getCertVersion choose which view applies.
 * Failures are reported as -1 or null rather than thrown.
 */
package app.asn;

import app.R;
import app.common.Logger;
import app.detail.CertDetailInfo;
import java.util.ArrayList;
import java.util.List;

/* Decodes a certificate and assembles its items for display. */
public class CertificateDecoder {
    private static final String LOG_TAG = "c";

    /**
     * Set together with sha: 32780 when the signature item reads Sha-256WithRSAEncryption,
     * otherwise 32772. It keeps 32772 until decodeCertFile gets that far.
     */
    private int hashType = 32772;
    private JpkiCertDecodeBasic basicInfo = null;
    private CertDecodeExtension detail = null;
    /**
     * Filled by decodeBasicInfo and then decodeExtensions, in that order. The getters below read
     * fixed positions in it, so that order must not change.
     */
    private List items = null;
    private Asn1Node certAsn1 = null;
    private CertificateParser certificate = null;
    private String sha = null;
    private String md5 = null;
    private String hashLabel = null;

    public CertificateDecoder() {
        basicInfo = new JpkiCertDecodeBasic();
        detail = new CertDecodeExtension();
        items = new ArrayList();
    }

    /* Parses the certificate, sets basic info and extension info. Returns 0 if success.Returns -1 if
       failure.
       @param certByte Byte array with certificate DER data. */
    public int decodeCertFile(byte[] certByte) {
        // Any exception from parsing, such as a layout CertificateParser rejects, is caught below
        // and mapped to -1 like the explicit failures.
        try {
            certAsn1 = new Asn1Node(certByte);
            certificate = new CertificateParser(certAsn1);
            if (basicInfo.decodeBasicInfo(certificate, (ArrayList) items) < 0) {
                Logger.logInfo(LOG_TAG, "JPKICertDecode::decodeCertFile: Abnormal end");
                return -1;
            } else if (detail.decodeExtensions(certificate, (ArrayList) items) < 0) {
                Logger.logInfo(LOG_TAG, "JPKICertDecode::decodeCertFile: Abnormal end");
                return -1;
            } else {
                List extensionInfoArray = new ArrayList(1);
                extensionInfoArray.add(items.get(2));
                // Entry 2 of items is read as the signature algorithm. Only the exact string
                // Sha-256WithRSAEncryption selects SHA-256, and any other value falls back to
                // SHA-1.
                if (((ExtensionInfo) extensionInfoArray.get(0)).getValue().equals("Sha-256WithRSAEncryption")) {
                    hashType = 32780;
                    sha = JpkiCertDecodeCommon.computeDigest(certByte, "SHA-256");
                    hashLabel = "SHA256：";
                } else {
                    hashType = 32772;
                    sha = JpkiCertDecodeCommon.computeDigest(certByte, "SHA-1");
                    hashLabel = "SHA1：";
                }
                // MD5 is computed whatever the signature algorithm is.
                md5 = JpkiCertDecodeCommon.computeDigest(certByte, "MD5");
                return 0;
            }
        } catch (Exception e) {
            Logger.logInfo(LOG_TAG, "JPKICertDecode::decodeCertFile: Abnormal end");
            return -1;
        }
    }

    public int getHashType() {
        return hashType;
    }

    public int getCertVersion() {
        return basicInfo.getCertType();
    }

    public int getCertType() {
        // The CA check runs first, so a CA certificate reports 1 even when the JPKI flag is set. 0
        // means a non-CA with the flag set, and 2 covers the rest.
        if (detail.isCA()) {
            return 1;
        }
        if (basicInfo.isJpkiFlag()) {
            return 0;
        }
        return 2;
    }

    /* Returns the view object to display certificate items. */
    public CertNameValue getCertificateView() {
        CertNameValue certNameValue = null;
        try {
            ArrayList basicViewInfo = new ArrayList();
            int i = 6;
            // With fewer than six items, get throws and the catch below returns null.
            for (int i2 = 0; i2 < 6; i2++) {
                basicViewInfo.add(items.get(i2));
            }
            if (getCertType() == 0) {
                // Item 6 is replaced by the JPKI-specific items below
                i = 7;
                // A type 0 version other than 1, 2 or 3 inserts nothing here, but entry 6 is still
                // skipped because i is already 7.
                int certVersion = getCertVersion();
                if (certVersion == 3) {
                    basicViewInfo.add(new ExtensionInfo(R.string.cn_name, basicInfo.getCnName()));
                    basicViewInfo.add(new ExtensionInfo(R.string.cn_digits, basicInfo.getCnDigits()));
                    basicViewInfo.add(new ExtensionInfo(R.string.cn_code, basicInfo.getCnCode()));
                } else if (certVersion == 2) {
                    basicViewInfo.add(new ExtensionInfo(R.string.cn_number, basicInfo.getCnNumber()));
                    basicViewInfo.add(new ExtensionInfo(R.string.cn_code, basicInfo.getCnCode()));
                } else if (certVersion == 1) {
                    basicViewInfo.add(new ExtensionInfo(R.string.cn_name, basicInfo.getCnName()));
                    basicViewInfo.add(new ExtensionInfo(R.string.cn_code, basicInfo.getCnCode()));
                }
            }
            // Example: with 10 items, a type 0 certificate of version 2 yields items 0 to 5, the
            // two inserted entries and items 7 to 9, which is 11 entries. Other types get all 10
            // unchanged.
            for (; i < items.size(); i++) {
                basicViewInfo.add(items.get(i));
            }
            certNameValue = new CertNameValue(basicViewInfo, sha, md5);
            return certNameValue;
        } catch (Exception e) {
            return certNameValue;
        }
    }

    /* Returns the basic attribute items to be displayed. */
    public CertAttributes getOtherBasicViewInfo() {
        CertAttributes certAttributes = null;
        try {
            // The exact complement of the condition in getUserBasicViewInfo, so for any decoded
            // certificate only one of the two methods returns a value.
            if (getCertType() != 0 || (getCertVersion() != 3 && getCertVersion() != 1)) {
                String subjectAltName = detail.getSubjectAltName();
                // An empty alternative name falls back to the name from the basic info, and the
                // issuer follows the same rule below.
                String subject = subjectAltName.length() < 1 ? basicInfo.getSubject() : subjectAltName;
                String issuerAltName = detail.getIssuerAltName();
                if (issuerAltName.length() < 1) {
                    issuerAltName = basicInfo.getIssuer();
                }
                certAttributes = new CertAttributes(subject, basicInfo.getValidFrom(), basicInfo.getValidTo(), issuerAltName, sha, md5);
                return certAttributes;
            }
            Logger.logInfo(LOG_TAG, "JPKICertDecode::getOtherBasicViewInfo: Abnormal end");
            return null;
        } catch (Exception e) {
            return certAttributes;
        }
    }

    /* Returns the detail attribute items to be displayed. */
    public CertDetailInfo getDetailInfo() {
        // Only type 0 certificates get detail info, and every other type gets null.
        return getCertType() == 0 ? new CertDetailInfo(detail.getName(),
                detail.getBirthDate(),
                detail.getGender(),
                detail.getAddress(),
                detail.getNameSubstitute(),
                detail.getAddressSubstitute()) : null;
    }

    /* Returns view attribute items to be displayed. */
    public CertDetails getUserBasicViewInfo() {
        CertDetails certDetails = null;
        try {
            if (getCertType() == 0 && (getCertVersion() == 3 || getCertVersion() == 1)) {
                // Name and address are cut with substringSafe at 100 and 200.
                // describeSubstitutedChars receives the same limits, so its result matches the
                // shortened text.
                String substringSafe = JpkiCertDecodeCommon.substringSafe(detail.getName(), 0, 100);
                String substringSafe2 = JpkiCertDecodeCommon.substringSafe(detail.getAddress(), 0, 200);
                String organizationUnit = detail.getOrganizationUnit();
                String formatBirthDate = JpkiCertDecodeCommon.formatBirthDate(detail.getBirthDate());
                String genderName = JpkiCertDecodeCommon.genderName(detail.getGender());
                certDetails = new CertDetails(substringSafe,
                        substringSafe2, formatBirthDate, genderName,
                        JpkiCertDecodeCommon.describeSubstitutedChars(detail.getNameSubstitute(), detail.getName(), 100),
                        JpkiCertDecodeCommon.describeSubstitutedChars(detail.getAddressSubstitute(), detail.getAddress(), 200),
                        basicInfo.getValidFrom(),
                        basicInfo.getValidTo(), organizationUnit);
            } else {
                Logger.logInfo(LOG_TAG, "JPKICertDecode::getUserBasicViewInfo: Abnormal end");
                return certDetails;
            }
        } catch (Exception e) {
        }
        // An exception leaves certDetails null, so both failure paths return null.
        return certDetails;
    }
}
