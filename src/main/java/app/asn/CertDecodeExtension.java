/*
 * Turns the extensions of a parsed X.509 certificate into display text, and on the way pulls out
 * personal attributes and CA status. decodeExtensions walks the parallel name and node lists from
 * a CertificateParser and sends each extension by name to a decodeExt method that writes into a
 * fresh StringBuffer. When that method fails, it falls back to a hex dump through
 * decodeExtUnknown, then adds one ExtensionInfo per extension to the caller's list. Most decoders
 * share one opening: criticalLabel, pick the OCTET STRING at index 1 or 2, and reparse its content
 * as a new Asn1Node. GeneralNames handling is shared by the alt-name, authority key, CRL and
 * access decoders, and its otherName branch fills the name, address, birth date, gender and
 * substitute fields. Nothing resets those fields, so the getters are meaningful only after
 * decodeExtensions, and a reused instance keeps earlier values that a later certificate lacks.
 */
package app.asn;

import app.R;
import app.common.Logger;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Holds state for one decoding run, and decodeExtensions is the only public entry. The
 * int-returning decoders use 0 for success and negative values for failure; -2 is returned by the
 * top-level ones when they catch an exception.
 */
public class CertDecodeExtension {
    // ログ出力用TAG
    private static final String logTag = CertDecodeExtension.class.getSimpleName();
    /**
     * Holds only the directoryName text collected from the subject alternative name, not its full
     * display text, and is set only when that extension decodes without error.
     */
    private String subjectAltName = "";
    /**
     * Filled the same way as subjectAltName, and it is also the text that parseOrganizationUnit
     * searches.
     */
    private String issuerAltName = "";
    /**
     * Filled by decodeSubjectAttribute from otherName entries with matching type OIDs. Any
     * GeneralNames list can set these fields, including the alternative names and CRL issuers, and
     * a later match overwrites an earlier one.
     */
    private String name = "";
    private String address = "";
    private String birthDate = "";
    private String gender = "";
    private String nameSubstitute = "";
    private String addressSubstitute = "";
    /**
     * Derived from the issuer alternative name's directory labels; stays empty when no line begins
     * with OU=.
     */
    private String organizationUnit = "";
    /**
     * Set to true only by decodeExtBasicConstraints when the cA flag reads TRUE; nothing sets it
     * back to false.
     */
    private boolean isCA = false;

    ////////////////////////
    // getter
    ////////////////////////
    public String getName() { return this.name; }
    public String getAddress() { return this.address; }
    public String getBirthDate() { return this.birthDate; }
    public String getGender() { return this.gender; }
    public String getNameSubstitute() { return this.nameSubstitute; }
    public String getAddressSubstitute() { return this.addressSubstitute; }
    public String getOrganizationUnit() { return this.organizationUnit; }
    public boolean isCA() { return this.isCA; }
    public String getSubjectAltName() {
        return subjectAltName;
    }
    public String getIssuerAltName() {
        return this.issuerAltName;
    }

    /**
     * Maps a dotted extension OID to a string resource id for the label shown beside the value,
     * returning defaultValue for any OID not listed. The label follows the OID in the node,
     * independent of the name-based dispatch in decodeExtensions, so an extension shown through
     * the hex fallback can still get a known label.
     */
    private int resourceIdFor(String ext_oid, int defaultValue) {
        int result = defaultValue;
        if (ext_oid.equals("2.5.29.35")){
            result = R.string.cert_inf_ext_aki;
        } else if (ext_oid.equals("2.5.29.15")){
            result = R.string.cert_inf_ext_key_usage;
        } else if (ext_oid.equals("2.5.29.17")){
            result = R.string.cert_inf_ext_san;
        } else if (ext_oid.equals("2.5.29.18")){
            result = R.string.cert_inf_ext_ian;
        } else if (ext_oid.equals("2.5.29.19")) {
            result = R.string.cert_inf_ext_basic_constrains;
        } else if (ext_oid.equals("2.5.29.31")){
            result = R.string.cert_inf_ext_crl_dp;
        } else if (ext_oid.equals("2.5.29.32")) {
            result = R.string.cert_inf_ext_cert_policies;
        } else if (ext_oid.equals("2.5.29.14")) {
            result = R.string.cert_inf_ext_skid;
        } else if (ext_oid.equals("2.5.29.37")) {
            result = R.string.cert_inf_ext_ext_key_usage;
        } else if (ext_oid.equals("1.3.6.1.5.5.7.1.1")) {
            result = R.string.cert_inf_ext_aia;
        }

        return result;
    }

    /**
     * 証明書Issuer Alternative NameのフィールドからOUの値を取得
     *
     * @param ian 証明書のIssuer Alternative Name
     * @return OUの値（見つからない場合は空文字）
     */
    private String parseOrganizationUnit(String ian) {
        String organizationUnit = "";
        try {
            // Splits on the platform line separator, so OU lines are found only if the labels in
            // ian are separated that way. Example: with lines C=JP and OU=Sales, the second line
            // passes both checks and Sales is returned. A bare OU= line is skipped by the length
            // test, and the first matching line wins.
            StringTokenizer st = new StringTokenizer(ian, System.getProperty("line.separator"));
            while (st.hasMoreTokens()) {
                String oneLine = st.nextToken();
                if (oneLine.length() > 3) {
                    if (oneLine.substring(0, 3).equals("OU=")) {
                        organizationUnit = oneLine.substring(3);
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            // 例外時もそのまま処理継続する
        }

        return organizationUnit;
    }

    ////////////////////////
    // decode処理
    ////////////////////////

    /*
     * 拡張情報のデコード処理
     * extListに拡張情報を格納する
     */
    public int decodeExtensions(CertificateParser clf, ArrayList extList) {
        // Returns 0 when every non-null extension became an ExtensionInfo, -1 when even the hex
        // fallback could not read one, and -2 on any exception, such as the two lists differing in
        // length. Entries already added to extList stay there when it returns early.
        try {
            StringBuffer valueBuffer;
            // flg marks an extension whose own decoder failed or whose name has no decoder; it is
            // reset for each extension.
            boolean flg = false;

            ArrayList extensionNames = clf.getExtensionNames();
            ArrayList extensions = clf.getExtensions();
            if (extensionNames != null && extensions != null){
                // Entry i of extensionNames names entry i of extensions. A null node is skipped
                // without adding anything to extList.
                for (int i = 0; i < extensionNames.size(); i++) {
                    // A fresh buffer per extension keeps one extension's text out of the next.
                    valueBuffer = new StringBuffer();
                    flg = false;
                    Asn1Node extensionNode = (Asn1Node)extensions.get(i);
                    if (extensionNode != null) {
                        String extension_name = (String) extensionNames.get(i);

                        // 拡張情報毎に処理
                        if (extension_name.equals("authorityKeyIdentifier")) {
                            // Each decoder writes into valueBuffer; any nonzero result, -1 or -2,
                            // sends the extension to the hex fallback.
                            if (decodeExtAuthorityKeyIdentifier(extensionNode, valueBuffer) != 0) {
                                flg = true;
                            }
                        } else if (extension_name.equals("keyUsage")) {
                            if (decodeExtKeyUsage(extensionNode, valueBuffer) != 0) {
                                flg = true;
                            }
                        } else if (extension_name.equals("subjectAltName")) {
                            // name receives only directoryName labels. Because subjectAltName is
                            // assigned only on success, a failed decode leaves the previous value
                            // in place.
                            StringBuffer name = new StringBuffer("");
                            if (decodeExtAlternativeName(extensionNode, valueBuffer, name) != 0) {
                                flg = true;
                            } else {
                                subjectAltName = name.toString();
                            }
                        } else if (extension_name.equals("issuerAltName")) {
                            StringBuffer name = new StringBuffer("");
                            if (decodeExtAlternativeName(extensionNode, valueBuffer, name) != 0) {
                                flg = true;
                            } else {
                                issuerAltName = name.toString();

                                // The OU is searched in the issuer alternative name's directory
                                // labels, not in the issuer DN.
                                organizationUnit =  this.parseOrganizationUnit(name.toString());
                            }
                        } else if (extension_name.equals("basicConstraints")) {
                            if (decodeExtBasicConstraints(extensionNode, valueBuffer) != 0) {
                                flg = true;
                            }
                        } else if (extension_name.equals("cRLDistributionPoints")) {
                            if (decodeExtCRLDistributionPoints(extensionNode, valueBuffer) != 0) {
                                flg = true;
                            }
                        } else if (extension_name.equals("certificatePolicies")) {
                            if (decodeExtCertificatePolicies(extensionNode, valueBuffer) != 0) {
                                flg = true;
                            }
                        } else if (extension_name.equals("subjectKeyIdentifier")) {
                            if (decodeExtSubjectKeyIdentifier(extensionNode, valueBuffer) != 0) {
                                flg = true;
                            }
                        } else if (extension_name.equals("extendedKeyUsage")) {
                            if (decodeExtExtendedKeyUsage(extensionNode, valueBuffer) != 0) {
                                flg = true;
                            }
                        } else if (extension_name.equals("authorityInfoAccess")) {
                            if (decodeExtAuthorityInfoAccess(extensionNode, valueBuffer) != 0) {
                                flg = true;
                            }
                        } else {
                            // Names without a decoder go straight to the hex fallback.
                            flg = true;
                        }

                        if (flg) {
                            // デコードできなかった場合は未知の拡張とする
                            valueBuffer = new StringBuffer();
                            if (decodeExtUnknown(extensionNode, valueBuffer) < 0) {
                                Logger.logInfo(logTag, "JPKICertDecodeExtension::decodeExtensionInfo: end(-1)");
                                return -1;
                            }
                        }

                        // Child 0 of every extension node is taken as the extnID OID. It supplies
                        // the label and, for unlisted OIDs, the raw OID string attached to the
                        // entry.
                        String oidString = OidDecoder.decodeOid(
                            ((Asn1Node) extensionNode.getChild(0)).getContent());

                        int nameId = resourceIdFor(oidString, -1);
                        ExtensionInfo info;
                        // -1 from resourceIdFor means there is no label resource, so the OID
                        // string is passed along for display instead.
                        if (nameId == -1) {
                            info = new ExtensionInfo(nameId, valueBuffer.toString(), oidString);
                        } else {
                            info = new ExtensionInfo(nameId, valueBuffer.toString());
                        }
                        extList.add(info);
                    }
                }
            } else {
                // 拡張情報がない場合は成功とする
            }
        } catch (Exception e) {
            Logger.logInfo(logTag, "JPKICertDecodeExtension::decodeExtensionInfo: end(-2)");
            return -2;
        }

        return 0;
    }

    /*
     * 認証局公開鍵識別子拡張情報のdecode
     */
    private int decodeExtAuthorityKeyIdentifier(Asn1Node extensionNode, StringBuffer buffer) {

        try {
            // An empty critical label means the node shape is wrong; otherwise the label opens
            // this extension's text.
            String crit = criticalLabel(extensionNode);
            if (crit.equals("")) {
                return -1;
            }
            buffer.append(crit);

            int wix;
            // An Extension is extnID, an optional critical BOOLEAN, then extnValue. The OCTET
            // STRING holding the value therefore sits at index 2 when the flag is present and at
            // index 1 otherwise; for example, three children give wix 2.
            if (extensionNode.getChildCount() <= 2) { //optional
                wix = 1;
            } else {
                wix = 2;
            }

            Asn1Node tempctf1 = ((Asn1Node) extensionNode.getChild(wix));
            if (!tempctf1.getTag().equals("OCTETSTRING")) {
                return -1;
            }

            // The OCTET STRING content is itself DER and is reparsed as a new node;
            // AuthorityKeyIdentifier must be a SEQUENCE.
            Asn1Node actf1Obj = new Asn1Node(tempctf1.getContent());
            Asn1Node actf1 = null;
            if (!actf1Obj.getTag().equals("SEQUENCE")) {
                return -1;
            }
            actf1 = actf1Obj;

            // Children are identified by context tag. [0] keyIdentifier and [2] serial number are
            // shown as hex, [1] issuer is expanded as GeneralNames, and other tags are passed over
            // silently.
            for (int ix = 0; ix < actf1.getChildCount(); ix++) {

                Asn1Node temptbs = ((Asn1Node) actf1.getChild(ix));
                Asn1Node childbs = null;
                if (temptbs.getTag().equals("[0]")) {
                    childbs = temptbs;

                    String kval = "keyIdentifier=";
                    kval += childbs.getHexValue();

                    JpkiCertDecodeCommon.appendWithSeparator(buffer, kval);
                } else if (temptbs.getTag().equals("[1]")) {
                    childbs = temptbs;

                    String dval = "authorityCertIssuer:";
                    JpkiCertDecodeCommon.appendWithSeparator(buffer, dval);

                    // decodeGeneralNames requires dName, but its directory-name text is not used
                    // here.
                    StringBuffer dName = new StringBuffer();
                    if (this.decodeGeneralNames(childbs, buffer, dName) < 0) {
                        return -1;
                    }
                } else if (temptbs.getTag().equals("[2]")) {
                    childbs = temptbs;

                    String sval = "authorityCertSerialNumber=";
                    sval += childbs.getHexValue();

                    JpkiCertDecodeCommon.appendWithSeparator(buffer, sval);
                }
            }
        } catch (Exception e) {
            Logger.logInfo(logTag, "JPKICertDecodeExtension::decodeExtAuthorityKeyIdentifier: end(-2)");
            return -2;
        }

        return 0;
    }

    /*
     * AltName拡張情報のdecode
     */
    private int decodeExtAlternativeName(Asn1Node extensionNode, StringBuffer buffer, StringBuffer directoryNameBuf) {
        try {
            String crit = criticalLabel(extensionNode);
            if (crit.equals("")) {
                return -1;
            }
            buffer.append(crit);

            int wix;
            if (extensionNode.getChildCount() > 2) { //optional
                wix = 2;
            } else {
                wix = 1;
            }

            Asn1Node temptf1 = ((Asn1Node) extensionNode.getChild(wix));
            if (!temptf1.getTag().equals("OCTETSTRING")) {
                return -1;
            }

            // The inner value must be a GeneralNames SEQUENCE. Its directoryName labels go into
            // directoryNameBuf, which decodeExtensions turns into subjectAltName or issuerAltName.
            Asn1Node tf1Obj = new Asn1Node(temptf1.getContent());
            Asn1Node tf1 = null;
            if (!tf1Obj.getTag().equals("SEQUENCE")) {
                return -1;
            }
            tf1 = tf1Obj;

            int rc = this.decodeGeneralNames(tf1, buffer, directoryNameBuf);
            if (rc < 0) {
                return -1;
            }
        } catch (Exception e) {
            Logger.logInfo(logTag, "JPKICertDecodeExtension::decodeExtAlternativeName: end(-2)");
            return -2;
        }

        return 0;
    }

    /*
     * 基本制限拡張情報のdecode
     */
    private int decodeExtBasicConstraints(Asn1Node extensionNode, StringBuffer buffer) {
        try {
            String crit = criticalLabel(extensionNode);
            if (crit.equals("")) {
                return -1;
            }
            buffer.append(crit);

            int wix;
            if (extensionNode.getChildCount() > 2) { //optional
                wix = 2;
            } else {
                wix = 1;
            }

            Asn1Node temptf1 = ((Asn1Node) extensionNode.getChild(wix));
            if (!temptf1.getTag().equals("OCTETSTRING")) {
                return -1;
            }

            Asn1Node tf1Obj = new Asn1Node(temptf1.getContent());
            Asn1Node tf1 = null;
            if (!tf1Obj.getTag().equals("SEQUENCE")) {
                return -1;
            }
            tf1 = tf1Obj;

            // The defaults describe an empty SEQUENCE: End Entity with no path length. Example: a
            // body whose only child reads TRUE gives Subject Type=CA and Path Length
            // Constraint=None.
            StringBuffer typeBuf = new StringBuffer("Subject Type=");
            StringBuffer lenBuf = new StringBuffer("Path Length Constraint=");

            // 初期値
            String type = "End Entity";
            String len = "None";

            // オプショナルなので、設定があるだけ処理実施
            for (int ix = 0; ix < tf1.getChildCount(); ix++) {
                Asn1Node tempctf1 = ((Asn1Node) tf1.getChild(ix));
                Asn1Node childbs1 = null;
                if (ix == 0) {
                    childbs1 = tempctf1;
                    if (childbs1.getString().equals("TRUE")) {
                        // CA Cert
                        type = "CA";
                        // This side effect is read through isCA().
                        isCA = true;
                    }
                } else if (ix == 1) {
                    childbs1 = tempctf1;
                    len = childbs1.getString();
                }
            }

            JpkiCertDecodeCommon.appendWithSeparator(buffer, typeBuf.toString() + type);
            JpkiCertDecodeCommon.appendWithSeparator(buffer, lenBuf.toString() + len);
        } catch (Exception e) {
            Logger.logInfo(logTag, "JPKICertDecodeExtension::decodeExtBasicConstraints: end(-2)");
            return -2;
        }

        return 0;
    }

    /*
     * CA情報アクセス拡張情報のdecode
     */
    private int decodeExtAuthorityInfoAccess(Asn1Node extensionNode, StringBuffer buffer) {
        try {
            String crit = criticalLabel(extensionNode);
            if (crit.equals("")) {
                return -1;
            }
            buffer.append(crit);

            int wix;
            if (extensionNode.getChildCount() <= 2) { //optional
                wix = 1;
            } else {
                wix = 2;
            }

            Asn1Node tempctf1 = ((Asn1Node) extensionNode.getChild(wix));
            if (!tempctf1.getTag().equals("OCTETSTRING")) {
                return -1;
            }

            Asn1Node actf1Obj = new Asn1Node(tempctf1.getContent());
            Asn1Node actf1 = null;
            if (!actf1Obj.getTag().equals("SEQUENCE")) {
                return -1;
            }
            actf1 = actf1Obj;

            // Each AccessDescription gets a 1-based heading; for example, the second one is
            // announced as [2]authorityInfoAccess:. The first one that fails to decode stops the
            // whole extension with -1.
            for (int ix = 0; ix < actf1.getChildCount(); ix++) {

                String sval = "[";
                sval += (ix + 1);
                sval += "]authorityInfoAccess:";

                JpkiCertDecodeCommon.appendWithSeparator(buffer, sval);

                Asn1Node tempctf2 = (Asn1Node) actf1.getChild(ix);
                if (decodeAccessDescription(tempctf2, buffer) != 0) {
                    return -1;
                }
            }
        } catch (Exception e) {
            Logger.logInfo(logTag, "JPKICertDecodeExtension::decodeExtAuthorityInfoAccess: end(-2)");
            return -2;
        }

        return 0;
    }

    /*
     * AccessDescription情報のdecode
     */
    private int decodeAccessDescription(Asn1Node actnf2wk, StringBuffer buffer) {
        // An AccessDescription must be exactly an accessMethod OID plus an accessLocation; any
        // other child count fails.
        if (actnf2wk.getChildCount() != 2) {
            return -1;
        }

        Asn1Node ctnwk1 = null;
        ctnwk1 = ((Asn1Node) actnf2wk.getChild(0));

        String oid = OidDecoder.decodeOid(ctnwk1.getContent());
        // The OCSP access method gets a readable name; any other method, caIssuers included, is
        // shown as its dotted OID.
        if (oid.equals("1.3.6.1.5.5.7.48.1")) {
            oid = "accessMethod=ocsp";
        }else{
            oid = "accessMethod=" + oid;
        }

        JpkiCertDecodeCommon.appendWithSeparator(buffer, oid);

        // 後段はGeneralNameを展開
        actnf2wk.removeChildAt(0);

        // After the removal just above, decodeGeneralNames walks the node's remaining child, so
        // accessLocation is handled as a one-element GeneralNames list.
        StringBuffer dName = new StringBuffer("");
        if (this.decodeGeneralNames(actnf2wk, buffer, dName) != 0) {
            return -1;
        }

        return 0;
    }

    /*
     * CRL配布点拡張情報のdecode
     */
    private int decodeExtCRLDistributionPoints(Asn1Node extensionNode, StringBuffer buffer) {
        try {
            String crit = criticalLabel(extensionNode);
            if (crit.equals("")) {
                return -1;
            }
            buffer.append(crit);

            int wix;
            if (extensionNode.getChildCount() > 2) { //optional
                wix = 2;
            } else {
                wix = 1;
            }

            Asn1Node tempctf1 = ((Asn1Node) extensionNode.getChild(wix));
            if (!tempctf1.getTag().equals("OCTETSTRING")) {
                return -1;
            }

            Asn1Node actf1Obj = new Asn1Node(tempctf1.getContent());
            Asn1Node actf1 = null;
            if (!actf1Obj.getTag().equals("SEQUENCE")) {
                return -1;
            }
            actf1 = actf1Obj;

            // Each DistributionPoint is numbered from 1, as in [1]cRLDistributionPoints:, and any
            // failing point ends the extension with -1.
            for (int ix = 0; ix < actf1.getChildCount(); ix++) {

                String sval = "[";
                sval += (ix + 1);
                sval += "]cRLDistributionPoints:";

                JpkiCertDecodeCommon.appendWithSeparator(buffer, sval);

                Asn1Node tempctf2 = (Asn1Node) actf1.getChild(ix);
                if (this.decodeDistributionPoint(tempctf2, buffer) != 0) {
                    return -1;
                }
            }
        } catch (Exception e) {
            Logger.logInfo(logTag, "JPKICertDecodeExtension::decodeExtCRLDistributionPoints: end(-2)");
            return -2;
        }

        return 0;
    }

    /*
     * DistributionPoint情報のdecode
     */
    private int decodeDistributionPoint(Asn1Node dpnf2wk, StringBuffer buffer) {
        if (!dpnf2wk.getTag().equals("SEQUENCE")) {
            return -1;
        }

        Asn1Node osnwk1 = null;
        String otagwk;
        // Optional fields are matched by context tag; unrecognised tags are skipped rather than
        // treated as errors.
        for (int ix = 0; ix < dpnf2wk.getChildCount(); ix++) {
            osnwk1 = (Asn1Node) dpnf2wk.getChild(ix);

            otagwk = osnwk1.getTag();

            if (otagwk.equals("[0]")) {
                // An empty [0] is ignored. Only the first choice inside it is read, and that
                // choice must be [0] fullName; a nameRelativeToCRLIssuer [1] fails the point.
                if (osnwk1.getChildCount() > 0) {

                    String dval = "DistributionPointName:";
                    JpkiCertDecodeCommon.appendWithSeparator(buffer, dval);

                    // 初めの要素のみ対応
                    Asn1Node ctnwk1 = ((Asn1Node) osnwk1.getChild(0));

                    if (!ctnwk1.getTag().equals("[0]")) {
                        return -1;
                    }

                    dval = "fullName:";
                    JpkiCertDecodeCommon.appendWithSeparator(buffer, dval);

                    StringBuffer dName = new StringBuffer("");
                    if (decodeGeneralNames(ctnwk1, buffer, dName) < 0) {
                        return -1;
                    }
                }
            } else if (otagwk.equals("[1]")) {
                // The reasons BIT STRING needs at least its unused-bits byte plus one data byte,
                // which decodeBitNames assumes when it reads carry[0].
                if (osnwk1.getContent().length < 2) {
                    return -1;
                }

                String rval = "reasons=";

                // 取得した値をセット
                String[] wkrt = new String[7];
                wkrt[0] = "unused";
                wkrt[1] = "keyCompromise";
                wkrt[2] = "cACompromise";
                wkrt[3] = "affiliationChanged";
                wkrt[4] = "superseded";
                wkrt[5] = "cessationOfOperation";
                wkrt[6] = "certificateHold";

                rval += this.decodeBitNames(osnwk1, wkrt);

                JpkiCertDecodeCommon.appendWithSeparator(buffer, rval);
            } else if (otagwk.equals("[2]")) {
                String dval = "cRLIssuer:";
                JpkiCertDecodeCommon.appendWithSeparator(buffer, dval);

                StringBuffer dName = new StringBuffer("");
                if (this.decodeGeneralNames(osnwk1, buffer, dName) < 0) {
                    return -1;
                }
            }
        }

        return 0;
    }

    /*
     * 証明書ポリシー拡張情報のdecode
     */
    private int decodeExtCertificatePolicies(Asn1Node extensionNode, StringBuffer buffer) {
        try {
            String crit = criticalLabel(extensionNode);
            if (crit.equals("")) {
                return -1;
            }
            buffer.append(crit);

            int wix;
            if (extensionNode.getChildCount() > 2) { //optional
                wix = 2;
            } else {
                wix = 1;
            }

            Asn1Node tempctf1 = ((Asn1Node) extensionNode.getChild(wix));
            if (!tempctf1.getTag().equals("OCTETSTRING")) {
                return -1;
            }

            Asn1Node actf1Obj = new Asn1Node(tempctf1.getContent());
            Asn1Node actf1 = null;
            if (!actf1Obj.getTag().equals("SEQUENCE")) {
                return -1;
            }
            actf1 = actf1Obj;

            // Each PolicyInformation is numbered from 1 and must be a SEQUENCE; the number is
            // passed down to label its qualifiers.
            for (int ix = 0; ix < actf1.getChildCount(); ix++) {

                String sval = "[";
                sval += (ix + 1);
                sval += "]certificatePolicies:";
                JpkiCertDecodeCommon.appendWithSeparator(buffer, sval);

                Asn1Node tempctf2 = (Asn1Node) actf1.getChild(ix);
                if (!tempctf2.getTag().equals("SEQUENCE")) {
                    return -1;
                }
                if (this.decodePolicyInformation(tempctf2, ix + 1, buffer) != 0) {
                    return -1;
                }
            }
        } catch (Exception e) {
            Logger.logInfo(logTag, "JPKICertDecodeExtension::decodeExtCertificatePolicies: end(-2)");
            return -2;
        }

        return 0;
    }

    /*
     * ポリシー情報のdecode
     */
    private int decodePolicyInformation(Asn1Node pinf2wk, int index, StringBuffer buffer) {
        Asn1Node ctnwk1 = null;
        // An empty PolicyInformation writes nothing and still counts as success.
        if (pinf2wk.getChildCount() < 1) {
            return 0;
        }

        ctnwk1 = ((Asn1Node) pinf2wk.getChild(0));
        String oid = OidDecoder.decodeOid(ctnwk1.getContent());

        String pival = "policyIdentifier=";
        pival += oid;

        JpkiCertDecodeCommon.appendWithSeparator(buffer, pival);

        // A second child holds the qualifiers SEQUENCE. Each qualifier is labelled with its policy
        // and qualifier numbers; for example, the first qualifier of policy 2 becomes
        // [2,1]policyQualifiers:.
        if (pinf2wk.getChildCount() > 1) {
            ctnwk1 = ((Asn1Node) pinf2wk.getChild(1));
            if (!ctnwk1.getTag().equals("SEQUENCE")) {
                return -1;
            }

            for (int ix = 0; ix < ctnwk1.getChildCount(); ix++) {
                String sval = "[";
                sval += index;
                sval += ",";
                sval += (ix + 1);
                sval += "]policyQualifiers:";
                JpkiCertDecodeCommon.appendWithSeparator(buffer, sval);

                Asn1Node ctnwk2 = (Asn1Node) ctnwk1.getChild(ix);
                if (!ctnwk2.getTag().equals("SEQUENCE")) {
                    return -1;
                }
                if (decodePolicyQualifier(ctnwk2, buffer) < 0) {
                    return -1;
                }
            }
        }
        return 0;
    }

    /*
     * ポリシー補足のdecode
     */
    private int decodePolicyQualifier(Asn1Node inf3wk, StringBuffer buffer) {
        String pqval;
        if (inf3wk.getChildCount() < 1) {
            return 0;
        }

        Asn1Node ctnwk1 = ((Asn1Node) inf3wk.getChild(0));

        String oid = OidDecoder.decodeOid(ctnwk1.getContent());
        pqval = "policyQualifierId=";
        // qualifierIdName yields an empty name for ids other than CPS and UserNotice. Such a
        // qualifier then fails below unless it carries no qualifier value.
        pqval += qualifierIdName(oid);
        JpkiCertDecodeCommon.appendWithSeparator(buffer, pqval);

        if (inf3wk.getChildCount() == 1) {
            // qualifierが省略されている
            return 0;
        }

        // The CPS qualifier is a single string, shown as is.
        if (oid.equals("1.3.6.1.5.5.7.2.1")) {
            // CPS URI String
            ctnwk1 = ((Asn1Node) inf3wk.getChild(1));

            pqval = "qualifier=";
            pqval += ctnwk1.getString();

            JpkiCertDecodeCommon.appendWithSeparator(buffer, pqval); ;
        } else if (oid.equals("1.3.6.1.5.5.7.2.2")) {
            // UserNotice
            pqval = "qualifier:";

            Asn1Node ctnwk2 = (Asn1Node) inf3wk.getChild(1);
            Asn1Node ctnwk3;

            JpkiCertDecodeCommon.appendWithSeparator(buffer, pqval);

            // UserNotice holds at most a NoticeReference and then explicitText, so more than two
            // children fail. With two children, the reference is written first and explicitText is
            // appended at the end.
            if (ctnwk2.getChildCount() > 2) {
                return -1;
            } else if (ctnwk2.getChildCount() == 2) {
                // 第一引数にはNoticeReferenceが来る
                ctnwk3 = (Asn1Node) ctnwk2.getChild(0);
                if (!ctnwk3.getTag().equals("SEQUENCE")) {
                    return -1;
                }

                if (decodeUserNotice(ctnwk3, buffer) < 0) {
                    return -1;
                }

                ctnwk2 = (Asn1Node) ctnwk2.getChild(1);

                pqval = "explicitText=";
                pqval += ctnwk2.getString();

            } else if (ctnwk2.getChildCount() == 1) {
                ctnwk2 = (Asn1Node) ctnwk2.getChild(0);

                // A lone child is told apart by tag: a SEQUENCE is a NoticeReference and returns
                // after it is written; anything else is explicitText.
                if (ctnwk2.getTag().equals("SEQUENCE")) {
                    // NoticeReference
                    if (decodeUserNotice(ctnwk2, buffer) < 0) {
                        return -1;
                    }
                    return 0;
                } else {
                    pqval = "explicitText=";
                    pqval += ctnwk2.getString();
                }
            } else {
                // NoticeReference、explicitText、共に省略されている場合はここに来る
                return 0;
            }

            JpkiCertDecodeCommon.appendWithSeparator(buffer, pqval);
        } else {
            return -1;
        }

        return 0;
    }

    /**
     * Returns an empty string for unknown ids. decodePolicyQualifier chooses how to parse the
     * value from the OID itself, not from this name.
     */
    private String qualifierIdName(String oid) {
        if (oid.equals("1.3.6.1.5.5.7.2.1")) {
            return "CPS";
        } else if (oid.equals("1.3.6.1.5.5.7.2.2")) {
            return "UserNotice";
        }

        return "";
    }

    /*
     * ユーザ通知のdecode
     */
    private int decodeUserNotice(Asn1Node inf4wk, StringBuffer buffer) {
        String oval;
        // A NoticeReference must have exactly an organization and a SEQUENCE of noticeNumbers.
        if (inf4wk.getChildCount() != 2) {
            return -1;
        }

        Asn1Node ctnwk1 = ((Asn1Node) inf4wk.getChild(0));
        oval = "organization=";
        oval += ctnwk1.getString();

        JpkiCertDecodeCommon.appendWithSeparator(buffer, oval);

        ctnwk1 = ((Asn1Node) inf4wk.getChild(1));
        if (!ctnwk1.getTag().equals("SEQUENCE")) {
            return -1;
        }

        // Numbers are joined with appendComma; for example, numbers 1 and 3 give noticeNumber=1,
        // the comma separator, then 3. An empty list writes no noticeNumber line.
        if (ctnwk1.getChildCount() > 0) {
            StringBuffer dName = new StringBuffer("noticeNumber=");

            Asn1Node ctnwk2 = null;
            ctnwk2 = (Asn1Node) ctnwk1.getChild(0);
            dName.append(ctnwk2.getString());

            for (int ix = 1; ix < ctnwk1.getChildCount(); ix++) {
                ctnwk2 = (Asn1Node) ctnwk1.getChild(ix);

                JpkiCertDecodeCommon.appendComma(dName);
                dName.append(ctnwk2.getString());
            }

            JpkiCertDecodeCommon.appendWithSeparator(buffer, dName.toString());
        }

        return 0;
    }

    /*
     * DirectoryName情報のdecode
     * DNを示す文字列をdNameに追加する
     */
    private int decodeDirectoryName(Asn1Node gnCtf, StringBuffer buffer, StringBuffer dName) {
        // The [4] node must wrap exactly one SEQUENCE, the Name; anything else fails the
        // GeneralNames walk.
        if (gnCtf.getChildCount() != 1) {
            return -1;
        }

        if (!((Asn1Node) gnCtf.getChild(0)).getTag().equals("SEQUENCE")) {
            return -1;
        }

        Asn1Node tempCtf = ((Asn1Node) gnCtf.getChild(0));
        // An empty Name writes nothing and returns 0. Labels from CertName are written in reverse
        // order to both the display buffer and dName, so dName keeps the displayed order.
        if (tempCtf.getChildCount() > 0) {
            String dval = "directoryName:";
            JpkiCertDecodeCommon.appendWithSeparator(buffer, dval);
            CertName certName = new CertName(tempCtf, "");
            ArrayList nc = certName.getLabels();
            // 逆順に追加する
            for (int wk = (nc.size() - 1); wk >= 0; wk--) {
                JpkiCertDecodeCommon.appendWithSeparator(buffer, (String)nc.get(wk));
                JpkiCertDecodeCommon.appendWithSeparator(dName, (String)nc.get(wk));
            }
        }
        return 0;
    }

    /*
     * GeneralName情報のdecode
     * DNを示す文字列をdNameに追加する（DirectoryNameを含む場合のみ）
     */
    private int decodeGeneralNames(Asn1Node gnCtf, StringBuffer buffer,
                                            StringBuffer dName) {
        String giwk;
        // Entries are collected in lwk and dwk first, so a failing entry returns -1 before
        // anything reaches buffer or dName.
        StringBuffer lwk = new StringBuffer("");
        StringBuffer dwk = new StringBuffer("");

        // rc changes only in the otherName and directoryName branches. Because it is checked after
        // every entry, it is 0 whenever the loop finishes.
        int rc = 0;

        Asn1Node tempCtf = null;
        Asn1Node childCtf1 = null;
        for (int ix = 0; ix < gnCtf.getChildCount(); ix++) {
            tempCtf = (Asn1Node) gnCtf.getChild(ix);

            giwk = tempCtf.getTag();

            // The tags [3] x400Address and [5] ediPartyName, and any other tag not listed here,
            // have no branch and fail the whole list.
            if (giwk.equals("[0]")) {
                // otherName ... [0]
                rc = this.decodeSubjectAttribute(tempCtf, lwk);
            } else if (giwk.equals("[1]")) {
                // rfc822Name ... [1]
                childCtf1 = tempCtf;

                giwk = "rfc822Name=";
                giwk += childCtf1.getString();

                JpkiCertDecodeCommon.appendWithSeparator(lwk, giwk);

            } else if (giwk.equals("[2]")) {
                // dNSName ... [2]
                childCtf1 = tempCtf;

                giwk = "dNSName=";
                giwk += childCtf1.getString();

                JpkiCertDecodeCommon.appendWithSeparator(lwk, giwk);
            } else if (giwk.equals("[4]")) {
                // directoryName ... [4]
                rc = this.decodeDirectoryName(tempCtf, lwk, dwk);
            } else if (giwk.equals("[6]")) {
                // uniformResourceIdentifier ... [6]
                childCtf1 = tempCtf;

                giwk = "uniformResourceIdentifier=";
                giwk += childCtf1.getString();

                JpkiCertDecodeCommon.appendWithSeparator(lwk, giwk);
            } else if (giwk.equals("[7]")) {
                // iPAddress ... [7]
                childCtf1 = tempCtf;

                // The address bytes are shown as hex rather than in dotted form.
                giwk = "iPAddress=";
                giwk += childCtf1.getHexValue();

                JpkiCertDecodeCommon.appendWithSeparator(lwk, giwk);
            } else if (giwk.equals("[8]")) {
                // registeredID ... [8]
                childCtf1 = tempCtf;
                String oid = OidDecoder.decodeOid(childCtf1.getContent());

                giwk = "registeredID=";
                giwk += oid;

                JpkiCertDecodeCommon.appendWithSeparator(lwk, giwk);

            } else {
                // 未知
                return -1;
            }
            if (rc != 0) {
                return -1;
            }
        }

        // lwk is placed after a newline only when buffer already holds text. Every caller here
        // writes a critical label or heading first, so the names are appended.
        if (buffer.length() > 0) {
            JpkiCertDecodeCommon.appendNewline(buffer);
            buffer.append(lwk);
        }

        if (dwk.length() > 0) {
            dName.append(dwk);
        }

        return rc;
    }

    /*
     * SubjectAttribute情報のdecode
     * 名前、住所、生年月日、性別、名前特記事項、住所特記事項の場合はフィールドに値をセット
     * 証明書情報画面に描画するための文字列をbufferに追加する
     */
    private int decodeSubjectAttribute(Asn1Node temptf3, StringBuffer buffer) {
        String oval = "";
        String oct;
        String value;
        // otherName needs a type-id and a value; fewer than two children fails the GeneralNames
        // walk.
        if (temptf3.getChildCount() < 2) {
            // サブジェクト属性が0件の場合
            return -1;
        }

        // 特定のOIDが来るはずなのでそれを取得
        Asn1Node ctf4 = (Asn1Node) temptf3.getChild(0);
        oct = OidDecoder.decodeOid(ctf4.getContent());

        // どのoidか区別
        int oidType = 0;
        // Each known type-id selects both the field to fill and the Japanese label printed before
        // the value.
        if (oct.equals("1.2.392.200149.8.5.5.1")) {
            // NAME
            oidType = 1;
            oval = "氏名 = ";
        } else if (oct.equals("1.2.392.200149.8.5.5.5")) {
            // ADDRESS
            oidType = 2;
            oval = "住所 = ";
        } else if (oct.equals("1.2.392.200149.8.5.5.4")) {
            // BIRTH DATE
            oidType = 3;
            oval = "生年月日 = ";
        } else if (oct.equals("1.2.392.200149.8.5.5.3")) {
            // GENDER
            oidType = 4;
            oval = "性別 = ";
        } else if (oct.equals("1.2.392.200149.8.5.5.2")) {
            // NAME SUBSTITUTE
            oidType = 5;
            oval = "氏名代替文字の使用 = ";
        } else if (oct.equals("1.2.392.200149.8.5.5.6")) {
            // ADDRESS SUBSTITUTE
            oidType = 6;
            oval = "住所代替文字の使用 = ";
        } else {
            // 未知
            oidType = 99;
            JpkiCertDecodeCommon.appendWithSeparator(buffer, "otherName:");
            oval = "";
        }
        // oidType is nonzero on every branch above, so this block always runs.
        if (oidType > 0) {
            final Asn1Node obj = (Asn1Node) temptf3.getChild(1);
            // The value must sit inside an explicit [0] with at least one child. Otherwise nothing
            // past the label is written, and the attribute still counts as success.
            if (obj.getTag().equals("[0]")) {
                if (obj.getChildCount() > 0) {
                    value = ((Asn1Node) obj.getChild(0)).getString();
                    if (oidType == 99) { // 未知
                        value = oct + " = " + Asn1Node.toHexString(obj.getRawValue());
                    } else {
                        switch (oidType) {
                            case 1: // NAME
                                name = value;
                                break;
                            case 2: // ADDRESS
                                address = value;
                                break;
                            case 3: // BIRTH DATE
                                birthDate = value;
                                // The fields keep the raw birth date and gender, while the display
                                // text uses the forms produced by JpkiCertDecodeCommon.
                                value = JpkiCertDecodeCommon.formatBirthDate(value);
                                break;
                            case 4: // GENDER
                                gender = value;
                                value = JpkiCertDecodeCommon.genderName(value);
                                break;
                            case 5: // NAME SUBSTITUTE
                                nameSubstitute = value;
                                break;
                            case 6: // ADDRESS SUBSTITUTE
                                addressSubstitute = value;
                                break;
                        }
                    }
                    JpkiCertDecodeCommon.appendNewline(buffer);
                    buffer.append(oval);
                    buffer.append(value);
                }
            }
        }
        return 0;
    }

    /*
     * エクステンションのクリティカル表記を行う
     */
    private String criticalLabel(Asn1Node extensionNode) {
        // Returns critical TRUE, critical FALSE, or an empty string for a node that cannot be an
        // Extension. Example: two children give critical FALSE because no flag means not critical.
        // Three children with a BOOLEAN reading TRUE give critical TRUE, and three whose second
        // child is not a BOOLEAN give the empty string.
        StringBuffer criticalLabel = new StringBuffer("");
        // サイズを評価
        if (extensionNode.getChildCount() < 2) {
            return criticalLabel.toString();
        }

        // クリティカルかどうかを評価
        boolean crit = false;   // 不明な場合を含み、クリティカルでない場合は、falseで描画
        if (extensionNode.getChildCount() > 2) {
            Asn1Node tmpCrit = ((Asn1Node) extensionNode.getChild(1));
            if (!tmpCrit.getTag().equals("BOOLEAN")) {
                return criticalLabel.toString();
            }
            crit = tmpCrit.getString().equals("TRUE");
        }

        criticalLabel.append("critical ");
        // Booleanの値を表記
        if (crit) {
            criticalLabel.append("TRUE");
        } else {
            criticalLabel.append("FALSE");
        }
        return criticalLabel.toString();
    }

    /*
     * 鍵用途拡張情報のdecode
     */
    private int decodeExtKeyUsage(Asn1Node extensionNode, StringBuffer buffer) {
        try {
            String crit = criticalLabel(extensionNode);
            if (crit.equals("")) {
                return -1;
            }
            buffer.append(crit);

            int wix;
            if (extensionNode.getChildCount() > 2) { //optional
                wix = 2;
            } else {
                wix = 1;
            }

            Asn1Node tempctf1 = ((Asn1Node) extensionNode.getChild(wix));
            if (!tempctf1.getTag().equals("OCTETSTRING")) {
                return -1;
            }

            // KeyUsage is a BIT STRING inside the OCTET STRING. It needs at least the unused-bits
            // byte and one data byte, which decodeBitNames relies on.
            Asn1Node actbsObj = new Asn1Node(tempctf1.getContent());
            Asn1Node actbs = null;
            if (!actbsObj.getTag().equals("BITSTRING")) {
                return -1;
            }
            actbs = actbsObj;

            if (actbs.getContent().length < 2) {
                return -1;
            }

            // The names follow KeyUsage bit order 0 to 8; decipherOnly is bit 8, the top bit of
            // the second data byte.
            String sval = decodeBitNames(actbs, new String[]{"digitalSignature", "nonRepudiation", "keyEncipherment", "dataEncipherment",
                "keyAgreement", "keyCertSign", "cRLSign", "encipherOnly", "decipherOnly"});

            JpkiCertDecodeCommon.appendWithSeparator(buffer, sval);
        } catch (Exception e) {
            Logger.logInfo(logTag, "JPKICertDecodeExtension::decodeExtKeyUsage: end(-2)");
            return -2;
        }

        return 0;
    }

    /*
     * ビット名のdecode
     */
    private String decodeBitNames(Asn1Node actnf2wk, String[] rst) {
        // bitStringを取得
        byte[] actwk = actnf2wk.getContent();
        byte[] carry;
        byte cbt1;
        int val1 = 0;
        // Byte 0 of the content is the unused-bit count, so bmax is the number of meaningful bits.
        // Example: content 05 A0 gives bmax 8 - 5 = 3; bits 0 and 2 of A0 are set, which gives
        // digitalSignature and keyEncipherment for KeyUsage.
        int bmax = ((actwk.length - 1) * 8) - actwk[0];

        carry = new byte[actwk.length - 1];
        System.arraycopy(actwk, 1, carry, 0, actwk.length - 1);

        // cbt1 is shifted left once per bit so that its top bit (0x80) is always the current one.
        // From index 8 onward the second data byte is read instead.
        cbt1 = carry[0];
        StringBuffer sval;
        sval = new StringBuffer("");
        for (int val0 = 0; val0 < bmax; val0++) {
            if (val0 > 7) {
                cbt1 = carry[1];
            }
            // Bits beyond the supplied names are ignored.
            if (val0 >= rst.length) {
                break;
            } // ここに当たった場合、異常値だが無視
            val1 = cbt1 & 0x80;
            cbt1 = (byte) (cbt1 << 1);
            if (val1 != 0) {
                JpkiCertDecodeCommon.appendComma(sval);
                sval.append(rst[val0]);
            }
        }

        return sval.toString();
    }

    /*
     * サブジェクト鍵識別子拡張情報のdecode
     */
    private int decodeExtSubjectKeyIdentifier(Asn1Node extensionNode, StringBuffer buffer) {
        try {
            String crit = criticalLabel(extensionNode);
            if (crit.equals("")) {
                return -1;
            }
            buffer.append(crit);

            int wix;
            if (extensionNode.getChildCount() > 2) { //optional
                wix = 2;
            } else {
                wix = 1;
            }

            Asn1Node temptf1 = ((Asn1Node) extensionNode.getChild(wix));
            if (!temptf1.getTag().equals("OCTETSTRING")) {
                return -1;
            }

            // The inner node's tag is not checked; its hex value is written as the identifier.
            Asn1Node ctosObj = new Asn1Node(temptf1.getContent());
            Asn1Node ctos = null;
            ctos = ctosObj;

            JpkiCertDecodeCommon.appendWithSeparator(buffer, ctos.getHexValue());
        } catch (Exception e) {
            Logger.logInfo(logTag, "JPKICertDecodeExtension::decodeExtSubjectKeyIdentifier: end(-2)");
            return -2;
        }

        return 0;
    }

    /*
     * 拡張鍵用途機能拡張情報のdecode
     */
    private int decodeExtExtendedKeyUsage(Asn1Node extensionNode, StringBuffer buffer) {
        try {
            String crit = criticalLabel(extensionNode);
            if (crit.equals("")) {
                return -1;
            }
            buffer.append(crit);

            int wix;
            if (extensionNode.getChildCount() > 2) { //optional
                wix = 2;
            } else {
                wix = 1;
            }

            Asn1Node tempctf1 = ((Asn1Node) extensionNode.getChild(wix));
            if (!tempctf1.getTag().equals("OCTETSTRING")) {
                return -1;
            }

            Asn1Node ekuyObj = new Asn1Node(tempctf1.getContent());
            Asn1Node ekuy = null;
            if (!ekuyObj.getTag().equals("SEQUENCE")) {
                return -1;
            }
            ekuy = ekuyObj;

            StringBuffer val1 = new StringBuffer("");
            Asn1Node ctos;
            String oido;
            // Known KeyPurposeId OIDs are shown by name and others as dotted OIDs, all joined with
            // appendComma. An empty SEQUENCE writes nothing after the critical label.
            for (int val0 = 0; val0 < ekuy.getChildCount(); val0++) {
                ctos = (Asn1Node) ekuy.getChild(val0);
                oido = OidDecoder.decodeOid(ctos.getContent());

                if (oido.equals("1.3.6.1.5.5.7.3.1")) {
                    oido = "serverAuth";
                } else if (oido.equals("1.3.6.1.5.5.7.3.2")) {
                    oido = "clientAuth";
                } else if (oido.equals("1.3.6.1.5.5.7.3.3")) {
                    oido = "codeSigning";
                } else if (oido.equals("1.3.6.1.5.5.7.3.4")) {
                    oido = "emailProtection";
                } else if (oido.equals("1.3.6.1.5.5.7.3.5")) {
                    oido = "ipsecEndSystem";
                } else if (oido.equals("1.3.6.1.5.5.7.3.6")) {
                    oido = "ipsecTunnel";
                } else if (oido.equals("1.3.6.1.5.5.7.3.7")) {
                    oido = "ipsecUser";
                } else if (oido.equals("1.3.6.1.5.5.7.3.8")) {
                    oido = "timeStamping";
                }
                JpkiCertDecodeCommon.appendComma(val1);
                val1.append(oido);
            }
            if (val1.length() > 0) {
                JpkiCertDecodeCommon.appendWithSeparator(buffer, val1.toString());
            }
        } catch (Exception e) {
            Logger.logInfo(logTag, "JPKICertDecodeExtension::decodeExtExtendedKeyUsage: end(-2)");
            return -2;
        }

        return 0;
    }

    /*
     * 未知の拡張情報のdecode
     */
    private int decodeExtUnknown(Asn1Node extensionNode, StringBuffer buffer) {
        try {
            String crit = criticalLabel(extensionNode);
            if (crit.equals("")) {
                return -1;
            }
            buffer.append(crit);

            int wix;
            if (extensionNode.getChildCount() > 2) { //optional
                wix = 2;
            } else {
                wix = 1;
            }

            // The value is not parsed further: the whole OCTET STRING is dumped as hex, so any
            // well-formed Extension can be shown even when its own decoder failed.
            Asn1Node temptf1 = ((Asn1Node) extensionNode.getChild(wix));
            if (!temptf1.getTag().equals("OCTETSTRING")) {
                return -1;
            }

            JpkiCertDecodeCommon.appendWithSeparator(buffer, temptf1.getHexValue());
        } catch (Exception e) {
            Logger.logInfo(logTag, "JPKICertDecodeExtension::decodeExtUnknown: end(-2)");
            return -2;
        }

        return 0;
    }
}
