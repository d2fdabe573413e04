package passport;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

import jp.go.solletor.f_jla_eps.exception.EPassException;

import codes.EcCurve;
import crypto.CryptoException;

import selector.CertificateSelector;

import org.bouncycastle.asn1.icao.DataGroupHash;
import org.bouncycastle.asn1.icao.LDSSecurityObject;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.j_2;
import org.bouncycastle.cms.s_2;

/**
 * Parsed security object: the data group hashes, the first signer and its matching certificate.
 */
public class SodData {
    public final ConcurrentHashMap<Integer, byte[]> dataGroupHashes;
    public X509CertificateHolder certificate = null;
    public s_2 signerInfo;
    public j_2 signedData;
    public LDSSecurityObject securityObject;

    /**
     * The input is unwrapped from a TLV with a one-byte tag before CMS parsing.
     */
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
        // Resetting first means a signer-less parse leaves these null instead of holding earlier
        // results.
        signerInfo = null;
        certificate = null;
        signedData = new j_2(data);
        Object asn1 = signedData.b().a();
        securityObject = LDSSecurityObject.getInstance(asn1);
        // Hashes are keyed by data group number, and a repeated number keeps the last hash.
        for (DataGroupHash dataGroupHash : securityObject.getDatagroupHash()) {
            dataGroupHashes.put(dataGroupHash.getDataGroupNumber(), dataGroupHash.getDataGroupHashValue().getOctets());
        }

        Collection collection = signedData.d().a();
        // Only the first signer is used. With no signers, signerInfo and certificate stay null.
        if (collection != null && collection.size() > 0) {
            signerInfo = (s_2) collection.iterator().next();
            CertificateSelector certSelector = new CertificateSelector(signerInfo.d().b(), signerInfo.d().c());
            Collection certificates = signedData.a().getMatches(certSelector);
            // No matching certificate leaves certificate null without failing.
            if (certificates != null && certificates.size() > 0) {
                certificate = (X509CertificateHolder) certificates.iterator().next();
            }
        }
    }
}
