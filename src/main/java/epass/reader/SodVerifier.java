/*
 * Selects elementary file 1D under secure messaging, reads it in chunks and parses it as SodData.
 * It then verifies the CMS signer signature with the certificate embedded in the same file. The
 * context holding the raw file bytes is returned; the parsed SodData is not.
 */
package epass.reader;

import android.nfc.tech.IsoDep;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.Arrays;

import jp.go.solletor.f_jla_eps.exception.EPassException;

import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignerDigestMismatchException;
import org.bouncycastle.cms.SignerInformationVerifier;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.OperatorCreationException;

import session.ApduContext;
import bytes.ByteUtils;
import provider.CryptoProviders;
import passport.ApduCommand;
import passport.SodData;
import params.ReadLimits;

public class SodVerifier extends EfFileReader {

  /**
   * Constructor.
   */
  public SodVerifier() {}

  /**
   * Read elementary file 1D and verify it.
   * 
   * @param nfcIsoDep IsoDep for managing the connection
   * @param apduContext ApduContext with the secure messaging session
   * @return ApduContext holding the read file
   */
  @Override
  public ApduContext read(final IsoDep nfcIsoDep, final ApduContext apduContext)
      throws EPassException {
    // All commands are wrapped, so session keys and counter are needed first.
    if (apduContext.ksEnc == null
        || apduContext.ksMac == null
        || apduContext.ssc == null) {
      throw new EPassException("", "");
    }

    ApduCommand efFileSelectCommandApduEf = ApduCommands.selectEf((byte) 0x1D);
    apduContext.command = efFileSelectCommandApduEf;

    byte[] responseApduEf;
    byte[] statusWordEf;

    try {
      responseApduEf = nfcIsoDep.transceive(new SecureMessaging().encodeCommand(apduContext).rawApdu);
      statusWordEf = Arrays.copyOfRange(responseApduEf,
          responseApduEf.length >= 2 ? responseApduEf.length - 2 : 0, responseApduEf.length);
      byte[] expectedSwEf = new byte[]{(byte) 0x90, 0x00};

      if (!Arrays.equals(expectedSwEf, statusWordEf)) {
        throw new EPassException("", ByteUtils.bytesToHex(statusWordEf));
      }
    } catch (IOException | SecurityException ex) {
      throw new EPassException("", "");
    }

    // The counter is stepped once after the select exchange, before readFile continues from it.
    apduContext.incrementSsc();

    // Uses the general ReadLimits bounds, not the chip-authentication ones used for file 0F.
    ApduContext bridgeWResponse = readFile(
        nfcIsoDep, apduContext, 1, ReadLimits.LOW_VOLUME_MAX, ReadLimits.MID_VOLUME_MAX,
        ReadLimits.UPPER_VOLUME_MAX);

    SodData sodData = new SodData(bridgeWResponse.command.data);

    try {
      // Both signer info and signer certificate are needed to build the verifier.
      if (sodData.signerInfo == null || sodData.signerCertificate == null) {
        throw new EPassException("", "");
      }

      // The verifier is built from the certificate carried inside the SOD itself and uses the
      // shared crypto provider.
      SignerInformationVerifier signerVerifier =
          new JcaSimpleSignerInfoVerifierBuilder()
              .setProvider(CryptoProviders.PROVIDER)
              .build(sodData.signerCertificate);

      // A false result, a digest mismatch, and builder, certificate or CMS failures all end in an
      // EPassException.
      if (!sodData.signerInfo.verify(signerVerifier)) {
        throw new EPassException("", "");
      }
    } catch (CMSSignerDigestMismatchException ess) {
      throw new EPassException("", "");
    } catch (OperatorCreationException | CertificateException | CMSException ex) {
      throw new EPassException("", "");
    }

    return bridgeWResponse;
  }
}
