/*
 * Reads elementary file 01 through the secure messaging session: a protected SELECT, then one
 * protected READ BINARY, whose response is decoded and returned.
 */
package epass.reader;

import android.nfc.tech.IsoDep;

import java.io.IOException;
import java.util.Arrays;

import jp.go.solletor.f_jla_eps.exception.EPassException;

import session.ApduContext;
import bytes.ByteUtils;
import passport.ApduCommand;

public class DataGroupReader extends EfFileReader {

  /**
   * Constructor.
   */
  public DataGroupReader() {}

  /**
   * Select elementary file 01 and read it.
   * @param nfcIsoDep IsoDep
   * @param apduContext ApduContext
   * @return ApduContext holding the decoded response
   */
  @Override
  public ApduContext read(final IsoDep nfcIsoDep, final ApduContext apduContext)
      throws EPassException {
    // Session keys and counter must already exist, since every command here is wrapped by
    // SecureMessaging.
    if (apduContext.ksEnc == null
        || apduContext.ksMac == null
        || apduContext.ssc == null) {
      throw new EPassException("", "");
    }

    // selectEf returns a shared object, so it is stored in the context right before encoding.
    ApduCommand efFileSelectCommandApduEf = ApduCommands.selectEf((byte) 0x01);
    apduContext.command = efFileSelectCommandApduEf;

    byte[] responseApduEf;
    byte[] statusWordEf;

    try {
      responseApduEf = nfcIsoDep.transceive(new SecureMessaging().encodeCommand(apduContext).rawApdu);
      // The status word is the last two bytes; anything but 90 00, including a reply under two
      // bytes, throws with those bytes in hex.
      statusWordEf = Arrays.copyOfRange(responseApduEf,
          responseApduEf.length >= 2 ? responseApduEf.length - 2 : 0, responseApduEf.length);
      byte[] expectedSwEf = new byte[]{(byte) 0x90, 0x00};

      if (!Arrays.equals(expectedSwEf, statusWordEf)) {
        throw new EPassException("", ByteUtils.bytesToHex(statusWordEf));
      }
    } catch (IOException | SecurityException ex) {
      throw new EPassException("", "");
    }

    ApduCommand readBinaryCommand = ApduCommands.readBinary("");
    apduContext.command = readBinaryCommand;
    // The counter is stepped between the select exchange and the read, so the read is encoded with
    // the next value.
    apduContext.incrementSsc();

    byte[] responseApduRb;
    byte[] statusWordRb;

    try {
      responseApduRb = nfcIsoDep.transceive(new SecureMessaging().encodeCommand(apduContext).rawApdu);
      statusWordRb = Arrays.copyOfRange(
          responseApduRb, responseApduRb.length >= 2 ? responseApduRb.length - 2 : 0,
          responseApduRb.length);
      byte[] expectedSwRb = new byte[]{(byte) 0x90, 0x00};

      if (!Arrays.equals(expectedSwRb, statusWordRb)) {
        throw new EPassException("", ByteUtils.bytesToHex(statusWordRb));
      }
    } catch (IOException | SecurityException ex) {
      throw new EPassException("", "");
    }

    SecureMessaging unwrapper = new SecureMessaging();
    apduContext.rawApdu = responseApduRb;

    // The data read ends up in command.data of the returned context; only one READ BINARY is sent,
    // not the chunked readFile used for files 0F and 1D.
    return unwrapper.decodeResponse(apduContext);
  }
}
