/*
 * Reads the chip-authentication public key file by passing the chip-authentication size limits
 * from ReadLimits to the inherited readFile, and returns the ApduContext that readFile gives back.
 */
package epass.reader;

import android.nfc.tech.IsoDep;

import jp.go.solletor.f_jla_eps.exception.EPassException;
import params.ReadLimits;
import session.ApduContext;

/**
 * Reads the chip-authentication public key file once ChipAuthenticator has selected it.
 */
public class ChipAuthReader extends EfFileReader {

  public ChipAuthReader() {}

  @Override
  public ApduContext read(final IsoDep nfcIsoDep, final ApduContext apduContext)
      throws EPassException {
    // How the three limits are used is up to readFile.
    return readFile(nfcIsoDep, apduContext, 1, ReadLimits.CA_LOW_VOLUME_MAX,
        ReadLimits.CA_MID_VOLUME_MAX, ReadLimits.CA_UPPER_VOLUME_MAX);
  }
}
