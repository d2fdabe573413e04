/*
 * Parses a TLV-wrapped CMS signed-data structure whose signed content is an LDS security object.
 * It keeps the parsed CMSSignedData, the security object, a map from data group number to hash
 * bytes, and the first signer with its matching certificate. Construction strips one TLV layer
 * with a one-byte tag and parses its value. A CMS or TLV error becomes an EPassException with a
 * fixed code.
 */
package passport;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

import jp.go.solletor.f_jla_eps.exception.EPassException;

import codes.EcCurve;
import crypto.CryptoException;

import org.bouncycastle.cert.selector.X509CertificateHolderSelector;

import org.bouncycastle.asn1.icao.DataGroupHash;
import org.bouncycastle.asn1.icao.LDSSecurityObject;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;

public class SodData {
    /**
     * Entries are added only by parse and never cleared there, so a second parse call adds to or
     * overwrites earlier entries.
     */
    public final ConcurrentHashMap<Integer, byte[]> dataGroupHashes;
    public X509CertificateHolder signerCertificate = null;
    public SignerInformation signerInfo;
    public CMSSignedData signedData;
    public LDSSecurityObject securityObject;

    public SodData(byte[] data) throws EPassException {
        dataGroupHashes = new ConcurrentHashMap<>();
        try {
            KeyInfo keyInfo = new KeyInfo(data, 1);
            parse(keyInfo.getValue());
        } catch (CMSException | CryptoException e) {
            throw new EPassException(EcCurve.EA815_4950.getCode(), "");
        }
    }

    public final void parse(byte[] data) throws CMSException {
        // The signer fields are reset first, so a repeated parse with no signer does not keep one
        // from earlier input.
        signerInfo = null;
        signerCertificate = null;
        signedData = new CMSSignedData(data);
        Object asn1 = signedData.getSignedContent().getContent();
        securityObject = LDSSecurityObject.getInstance(asn1);
        for (DataGroupHash dataGroupHash : securityObject.getDatagroupHash()) {
            // When a data group number repeats, the last hash listed wins.
            dataGroupHashes.put(dataGroupHash.getDataGroupNumber(), dataGroupHash.getDataGroupHashValue().getOctets());
        }

        Collection collection = signedData.getSignerInfos().getSigners();
        // Only the first signer is used. With no signers, signerInfo and signerCertificate stay null.
        if (collection != null && collection.size() > 0) {
            signerInfo = (SignerInformation) collection.iterator().next();
            // The signer's certificate is looked up by the issuer and serial number taken from its
            // signer identifier.
            X509CertificateHolderSelector certSelector = new X509CertificateHolderSelector(signerInfo.getSID().getIssuer(), signerInfo.getSID().getSerialNumber());
            Collection certificates = signedData.getCertificates().getMatches(certSelector);
            // No matching certificate leaves signerCertificate null without failing.
            if (certificates != null && certificates.size() > 0) {
                signerCertificate = (X509CertificateHolder) certificates.iterator().next();
            }
        }
    }
}
