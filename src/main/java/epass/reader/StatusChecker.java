/*
 * Makes sure the IsoDep link is open, then selects the application with a plain, unprotected
 * SELECT and checks for status 90 00.
 */
package epass.reader;

import android.nfc.tech.IsoDep;

import java.io.IOException;
import java.util.Arrays;

import jp.go.solletor.f_jla_eps.exception.EPassException;

import lombok.SneakyThrows;
import session.ApduContext;
import bytes.ByteUtils;
import crypto.CryptoException;
import passport.ApduCommand;

public class StatusChecker {
  /**
   * Constructor.
   */
  public StatusChecker() {}

  /** Establish the connection and select the application. */
  @SneakyThrows
  public void transmitAndCheck(final IsoDep nfcIsoDep,
                               final boolean passportReading, final ApduContext apduContext)
      {
    // A true passportReading flag fails at once, before any connection attempt.
    if (passportReading) {
      throw new EPassException("", "");
    }

    try {
      // Connects only when not already connected; I/O and security errors both become
      // EPassException, which @SneakyThrows lets escape without a throws clause.
      if (!nfcIsoDep.isConnected()) {
        try {
          nfcIsoDep.connect();
        } catch (IOException ex) {
          throw new EPassException("", "");
        }
      }
    } catch (SecurityException e) {
      throw new EPassException("", "");
    }

    ApduCommand commandApdu = ApduCommands.selectApplet;

    byte[] responseApdu;

    if (passportReading) {
      throw null;
    }

    try {
      // Sent with toBytes rather than through SecureMessaging; the status is the last two bytes of
      // the reply.
      responseApdu = nfcIsoDep.transceive(commandApdu.toBytes());
      byte[] statusWord = Arrays.copyOfRange(responseApdu,
          responseApdu.length >= 2 ? responseApdu.length - 2 : 0, responseApdu.length);
      byte[] expectedSw = new byte[]{(byte) 0x90, 0x00};

      if (!Arrays.equals(expectedSw, statusWord)) {
        throw new EPassException("", ByteUtils.bytesToHex(statusWord));
      }
    } catch (CryptoException ex) {
      throw new EPassException("", "");
    } catch (IOException | SecurityException ex) {
      throw new EPassException("", "");
    }
  }
}
