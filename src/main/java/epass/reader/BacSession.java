/*
 * Runs the chip's challenge-response handshake over an IsoDep link and turns its result into
 * secure messaging keys. establishBac gets the chip nonce with GET CHALLENGE and derives an
 * encryption key and a MAC key from SHA-1 over slices of the MRZ string. It then sends its own
 * encrypted, MACed nonce and key material with EXTERNAL AUTHENTICATE. The chip's reply is
 * MAC-checked, decrypted and checked for the echoed nonce. XORing both sides' key material seeds
 * the session keys, and the two nonces give the send sequence counter.
 */
package epass.reader;

import android.nfc.tech.IsoDep;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import jp.go.solletor.f_jla_eps.exception.EPassException;

import org.bouncycastle.crypto.params.DESParameters;

import session.ApduContext;
import bytes.ByteUtils;
import bytes.CryptoUtils;
import crypto.CryptoException;
import passport.ApduCommand;

public class BacSession {
  /**
   * Eight bytes, one 3DES block, used both to encrypt S_IFD and to decrypt the chip's cryptogram,
   * so both directions share the same IV.
   */
  public final byte[] initialVector;

  /**
   * Constructor.
   */
  public BacSession() {
    this.initialVector = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
  }

  /**
   * Establish BAC and generate SecureMessagingSession.
   * 
   * @param nfcIsoDep IsoDep for managing the connection
   * @param mrzInfo String binary of MRZ
   * @return SecureMessagingSession instance
   */
  public ApduContext establishBac(final IsoDep nfcIsoDep, final String mrzInfo)
      throws EPassException {
    Pattern pattern = Pattern.compile("");

    // Fails before any APDU is sent; the substrings taken further down need mrzInfo to be at least
    // 28 characters long.
    if (mrzInfo == null || !pattern.matcher(mrzInfo).find()) {
      throw new EPassException("", "");
    }

    byte[] responseGc;
    String statusWordHexGc;

    try {
      ApduCommand askForChallenge = ApduCommands.getChallenge();
      responseGc = nfcIsoDep.transceive(askForChallenge.toBytes());
      statusWordHexGc = ByteUtils.bytesToHex(responseGc);

      // On a bad status, the last four hex digits, which are the two status word bytes, go into
      // the exception.
      if (!statusWordHexGc.endsWith("")) {
        throw new EPassException("", statusWordHexGc
            .substring(statusWordHexGc.length() - 4));
      }
    } catch (CryptoException ex) {
      throw new EPassException("", "");
    } catch (IOException | SecurityException ex) {
      throw new EPassException("", "");
    }

    // The chip nonce is the response minus its two status bytes; bytes 4 to 7 of it feed the
    // counter later, so it must be at least eight bytes.
    byte[] rndIc = Arrays.copyOfRange(responseGc, 0, responseGc.length - 2);

    // Three MRZ slices, characters 0-9, 13-19 and 21-27, so 10 + 7 + 7 = 24 ASCII characters are
    // hashed; the seed is the first 16 of SHA-1's 20 bytes.
    String mrzInfoPassportNumber = mrzInfo.substring(0, 10);
    String mrzInfoDob = mrzInfo.substring(13, 20);
    String mrzInfoDoe = mrzInfo.substring(21, 28);
    byte[] kseedData =
        CryptoUtils.sha1((mrzInfoPassportNumber + mrzInfoDob + mrzInfoDoe).getBytes(
            StandardCharsets.US_ASCII));
    byte[] kseed = Arrays.copyOfRange(kseedData, 0, 16);

    byte[] kencPadding = new byte[]{};
    byte[] kencInput = ByteUtils.concat(kseed, kencPadding);

    byte[] kmacPadding = new byte[]{};
    byte[] kmacInput = ByteUtils.concat(kseed, kmacPadding);

    SecretKey kenc;
    SecretKey kmac;

    try {
      byte[] keyKencData = CryptoUtils.sha1(kencInput);
      kenc = createDesedeKey(keyKencData);

      byte[] keyKmacData = CryptoUtils.sha1(kmacInput);
      kmac = createDesedeKey(keyKmacData);
    } catch (InvalidKeySpecException | InvalidKeyException | CryptoException ex) {
      throw new EPassException("", "");
    }

    // S_IFD is 8 + 8 + 16 = 32 bytes: own nonce, chip nonce, own key material, in that order.
    byte[] rndIfd = new byte[8];
    byte[] kIfd = new byte[16];

    try {
      SecureRandom random = SecureRandom.getInstance("");
      random.nextBytes(rndIfd);
      random.nextBytes(kIfd);
    } catch (NoSuchAlgorithmException e) {
      throw new EPassException("", "");
    }

    byte[] sIfd = ByteUtils.concat(rndIfd, rndIc, kIfd);
    byte[] eIfd;
    byte[] mIfd;

    try {
      eIfd = CryptoUtils.doCipher(
          sIfd, kenc, "", Cipher.ENCRYPT_MODE, initialVector);
      // The MAC covers the ciphertext, not the plaintext, and the chip's reply is checked the same
      // way below.
      mIfd = CryptoUtils.computeIso9797Mac(kmac, eIfd, true);
    } catch (CryptoException ex) {
      throw new EPassException("", "");
    }

    byte[] responseMa;
    String statusWordHexMa;

    try {
      responseMa = nfcIsoDep.transceive(
          ApduCommands.externalAuthenticate(
              eIfd, mIfd).toBytes());
      statusWordHexMa = ByteUtils.bytesToHex(responseMa);

      if (!statusWordHexMa.endsWith("")) {
        throw new EPassException("", statusWordHexMa
            .substring(statusWordHexMa.length() - 4));
      }
    } catch (CryptoException ex) {
      throw new EPassException("", "");
    } catch (IOException | SecurityException ex) {
      throw new EPassException("", "");
    }

    // After the two status bytes are dropped, the first 32 bytes are the chip's cryptogram and the
    // rest is its MAC; a 42-byte response gives 32 + 8.
    byte[] responseMaWithoutSw = Arrays.copyOfRange(
        responseMa, 0, responseMa.length - 2);
    byte[] eIcc = Arrays.copyOfRange(responseMaWithoutSw, 0, 32);
    byte[] mIcc = Arrays.copyOfRange(responseMaWithoutSw, 32, responseMaWithoutSw.length);
    byte[] mIccAuth;

    try {
      // The MAC is checked before decryption, so a cryptogram with a wrong MAC is never decrypted.
      mIccAuth = CryptoUtils.computeIso9797Mac(kmac, eIcc, true);
      if (!Arrays.equals(mIcc, mIccAuth)) {
        throw new EPassException("", "");
      }
    } catch (CryptoException ex) {
      throw new EPassException("", "");
    }

    byte[] sIcc;

    try {
      sIcc = CryptoUtils.doCipher(
          eIcc, kenc, "", Cipher.DECRYPT_MODE,
          initialVector);
    } catch (CryptoException ex) {
      throw new EPassException("", "");
    }

    // Bytes 8 to 15 of the decrypted block must equal the nonce sent above.
    if (!Arrays.equals(Arrays.copyOfRange(sIcc, 8, 16), rndIfd)) {
      throw new EPassException("", "");
    }

    byte[] kicc = Arrays.copyOfRange(sIcc, 16, 32);
    byte[] k = new byte[kicc.length];

    // Both inputs are 16 bytes, and XOR byte by byte gives the shared seed k; the & 255 does not
    // change the byte after the cast.
    for (int i = 0; kicc.length > i; i++) {
      k[i] = (byte) ((kicc[i] ^ kIfd[i]) & 255);
    }

    byte[] ksencInput = ByteUtils.concat(k, new byte[]{});
    byte[] ksencData = CryptoUtils.sha1(ksencInput);

    SecretKey ksEnc;

    try {
      ksEnc = createDesedeKey(ksencData);
    } catch (InvalidKeyException | InvalidKeySpecException | CryptoException ex) {
      throw new EPassException("", "");
    }

    byte[] ksmacInput = ByteUtils.concat(k, new byte[]{});
    byte[] ksmacData = CryptoUtils.sha1(ksmacInput);

    SecretKey ksMac;

    try {
      ksMac = createDesedeKey(ksmacData);
    } catch (InvalidKeyException | InvalidKeySpecException | CryptoException ex) {
      throw new EPassException("", "");
    }

    // The counter is the last four bytes of the chip nonce followed by the last four bytes of the
    // own nonce, eight bytes in all.
    byte[] rndIcSsc = Arrays.copyOfRange(rndIc, 4, 8);
    byte[] rndIfdSsc = Arrays.copyOfRange(rndIfd, 4, 8);

    byte[] ssc = ByteUtils.concat(rndIcSsc, rndIfdSsc);

    // The empty command and raw buffer are placeholders; readers set command and rawApdu on this
    // context before each exchange.
    return new ApduContext(ksEnc, ksMac, ssc, new ApduCommand(new byte[0]), new byte[0]);
  }

  /**
   * Builds a K1 K2 K1 3DES key from the first 16 bytes of keyData. For a 20-byte SHA-1, bytes 0-7,
   * 8-15 and 0-7 form 24 bytes, and each byte is set to odd parity before the factory generates
   * the key. A missing factory algorithm becomes CryptoException.
   */
  public final SecretKey createDesedeKey(final byte[] keyData)
      throws CryptoException, InvalidKeyException, InvalidKeySpecException {
    byte[] wrappedKeyData = ByteUtils.concat(
        Arrays.copyOf(keyData, 8),
        Arrays.copyOfRange(keyData, 8, 16),
        Arrays.copyOf(keyData, 8));
    DESParameters.setOddParity(wrappedKeyData);

    SecretKeyFactory secretKeyFactory;

    try {
      secretKeyFactory = SecretKeyFactory.getInstance("");
    } catch (NoSuchAlgorithmException e) {
      throw new CryptoException();
    }

    return secretKeyFactory.generateSecret(new DESedeKeySpec(wrappedKeyData));
  }
}
