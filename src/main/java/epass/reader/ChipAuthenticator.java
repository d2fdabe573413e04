/*
 * Authenticates the chip with a public key from elementary file 0F, reusing the secure messaging
 * session in the given ApduContext. If the SOD holds no hash for data group 15, the context is
 * returned untouched and nothing is sent. Otherwise the file is selected, read in chunks and
 * checked against the SOD. When a data group 14 hash exists, file 0E is read and checked too, and
 * its object identifier picks an elliptic curve key type; otherwise RSA is used. A random
 * eight-byte challenge then goes out in a protected command, and the chip's answer is verified
 * with the key. One context object is mutated and handed on, so its command, raw APDU and counter
 * must advance in the order shown.
 */
package epass.reader;

import android.nfc.tech.IsoDep;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import jp.go.solletor.f_jla_eps.exception.EPassException;

import params.KeyType;
import params.ReadLimits;
import session.ApduContext;
import bytes.ByteUtils;
import crypto.CryptoException;
import provider.CryptoProviders;
import passport.ApduCommand;
import passport.KeyEntry;
import passport.KeyInfo;
import passport.PublicKeyInfo;
import passport.SodData;

public class ChipAuthenticator {

  /**
   * Constructor.
   */
  public ChipAuthenticator() {}

  /**
   * Authenticate the chip with the public key read from elementary file 0F.
   * @param nfcIsoDep IsoDep for managing the connection
   * @param apduContext ApduContext which includes SecureMessagingSession
   * @param sod SOD
   * @return ApduContext after authentication, or the given one when file 0F is absent
   */
  public ApduContext performChipAuthentication(
      final IsoDep nfcIsoDep, final ApduContext apduContext, final SodData sod)
      throws EPassException {
    // Session keys and counter must come from an established session, and the SOD must have parsed
    // a security object.
    if (apduContext.ksEnc == null
        || apduContext.ksMac == null
        || apduContext.ssc == null
        || sod.securityObject == null) {
      throw new EPassException("", "");
    }

    Map<Integer,byte[]> sodDataGroups = sod.dataGroupHashes;

    // An absent or empty hash for group 15 leaves no chip key to check, so the session is returned
    // as it is.
    if (!sodDataGroups.containsKey(15) || sodDataGroups.get(15) == null
        || sodDataGroups.get(15).length == 0
    ) {
      return apduContext;
    }

    EfFileReader chipAuthenticationReader = new ChipAuthReader();

    if (apduContext.ksEnc == null
        || apduContext.ksMac == null
        || apduContext.ssc == null) {
      throw new EPassException("", "");
    }

    // selectEf hands back one shared command object and rewrites its data, so it is assigned and
    // encoded straight away.
    ApduCommand caFileSelectCommand = ApduCommands.selectEf((byte) 0x0F);
    apduContext.command = caFileSelectCommand;

    try {
      byte[] responseApduCaFile = nfcIsoDep.transceive(
          new SecureMessaging().encodeCommand(apduContext).rawApdu);
      // The status word is the last two bytes; a reply shorter than two bytes is taken whole and
      // cannot equal 90 00, so it fails.
      byte[] statusWordCaFile = Arrays.copyOfRange(responseApduCaFile,
          responseApduCaFile.length >= 2 ? responseApduCaFile.length - 2 : 0,
          responseApduCaFile.length);
      byte[] expectedSwCaFile = new byte[]{(byte) 0x90, 0x00};

      if (!Arrays.equals(expectedSwCaFile, statusWordCaFile)) {
        throw new EPassException("", ByteUtils.bytesToHex(statusWordCaFile));
      }
    } catch (IOException | SecurityException ex) {
      throw new EPassException("", "");
    }

    // The counter is stepped once after the select exchange, before readFile continues from it.
    apduContext.incrementSsc();

    // Reads file 0F from offset 1 within the chip-authentication limits; command.data of the
    // result holds the whole file, which is hashed and parsed below.
    ApduContext chipAuthenticationResponse = chipAuthenticationReader.readFile(
        nfcIsoDep, apduContext, 1, ReadLimits.CA_LOW_VOLUME_MAX, ReadLimits.CA_MID_VOLUME_MAX,
        ReadLimits.CA_UPPER_VOLUME_MAX);
    byte[] chipAuthFileData = chipAuthenticationResponse.command.data;

    HashVerifier hashVerifier = new HashVerifier();
    // HashVerifier picks the group from the first byte of the data, so 0F content starting with
    // 0x6F is compared with the group 15 hash.
    hashVerifier.verifyHash(
        chipAuthFileData,
        sod
    );

    KeyType keyType;

    PublicKeyInfo publicKeyInfoOfChipAuthentication = null;
    Boolean isPublicKeyInfoAvailable = false;

    if (sodDataGroups.containsKey(14) && sodDataGroups.get(14) != null
        && sodDataGroups.get(14).length > 0
    ) {
      if (chipAuthenticationResponse.ksEnc == null
          || chipAuthenticationResponse.ksMac == null
          || chipAuthenticationResponse.ssc == null) {
        throw new EPassException("", "");
      }

      isPublicKeyInfoAvailable = true;
      // Read elementary file 0E
      ApduCommand efFileSelectCommandApduEf = ApduCommands.selectEf((byte) 0x0E);
      chipAuthenticationResponse.command = efFileSelectCommandApduEf;

      byte[] responseApduEf;
      byte[] statusWordEf;

      try {
        responseApduEf = nfcIsoDep.transceive(
            new SecureMessaging().encodeCommand(chipAuthenticationResponse).rawApdu);
        statusWordEf = Arrays.copyOfRange(
            responseApduEf, responseApduEf.length >= 2 ? responseApduEf.length - 2 : 0,
            responseApduEf.length);
        byte[] expectedSwEf = new byte[]{(byte) 0x90, 0x00};

        if (!Arrays.equals(expectedSwEf, statusWordEf)) {
          throw new EPassException("", ByteUtils.bytesToHex(statusWordEf));
        }
      } catch (IOException | SecurityException ex) {
        throw new EPassException("", "");
      }

      // As with file 0F, the counter is stepped between the select exchange and the next encoded
      // command.
      ApduCommand readBinaryCommand = ApduCommands.readBinary("");
      chipAuthenticationResponse.command = readBinaryCommand;
      chipAuthenticationResponse.incrementSsc();

      byte[] responseApduRb;
      byte[] statusWordRb;

      try {
        responseApduRb = nfcIsoDep.transceive(
            new SecureMessaging().encodeCommand(chipAuthenticationResponse).rawApdu);
        statusWordRb = Arrays.copyOfRange(responseApduRb,
            responseApduRb.length >= 2 ? responseApduRb.length - 2 : 0, responseApduRb.length);
        byte[] expectedSwRb = new byte[]{(byte) 0x90, 0x00};

        if (!Arrays.equals(expectedSwRb, statusWordRb)) {
          throw new EPassException("", ByteUtils.bytesToHex(statusWordRb));
        }
      } catch (IOException | SecurityException ex) {
        throw new EPassException("", "");
      }

      SecureMessaging unwrapper = new SecureMessaging();
      chipAuthenticationResponse.rawApdu = responseApduRb;
      chipAuthenticationResponse = unwrapper.decodeResponse(chipAuthenticationResponse);

      // The decoded data still ends with two status bytes, which are cut off before hashing and
      // parsing; 300 bytes of data give 298 bytes of key info.
      byte[] publicKeyInfoWithoutDg14Data = Arrays.copyOfRange(
          chipAuthenticationResponse.command.data, 0,
          chipAuthenticationResponse.command.data.length - 2);

      hashVerifier.verifyHash(
          publicKeyInfoWithoutDg14Data,
          sod
      );

      publicKeyInfoOfChipAuthentication = new PublicKeyInfo(
          Arrays.copyOfRange(chipAuthenticationResponse.command.data, 0,
              chipAuthenticationResponse.command.data.length - 2));
    }

    // P_256 by default; an object identifier other than the first expected one switches to P_384,
    // and one that matches neither throws.
    if (isPublicKeyInfoAvailable) {
      keyType = KeyType.P_256;

      if (!"".equals(publicKeyInfoOfChipAuthentication.objectId)) {
        keyType = KeyType.P_384;

        if (!"".equals(publicKeyInfoOfChipAuthentication.objectId)) {
          throw new EPassException("", "");
        }
      }

    } else {
      keyType = KeyType.RSA;
    }

    KeyInfo keyInfo;

    try {
      // The key itself is parsed from file 0F, not 0E; the flag given to KeyEntry is the same one
      // that chose elliptic curve over RSA.
      keyInfo = new KeyInfo(chipAuthFileData, 1);
    } catch (CryptoException ex) {
      throw new EPassException("", "");
    }

    KeyEntry publicKeyEntry = new KeyEntry(keyInfo.value, isPublicKeyInfoAvailable);
    // A fresh eight-byte random challenge on each call; the chip's answer is checked against it
    // below.
    byte[] data = new byte[8];

    try {
      SecureRandom random = SecureRandom.getInstance("");
      random.nextBytes(data);
    } catch (NoSuchAlgorithmException e) {
      throw new RuntimeException();
    }

    // The challenge command is wrapped with the session state left by the last decoded response.
    ApduCommand ffasApduc = new ApduCommand(
        (byte) 0x0C, (byte) 0x88, (byte) 0x00, (byte) 0x00, new byte[]{0}, data);

    chipAuthenticationResponse.command = ffasApduc;
    ApduContext wrapped = new SecureMessaging().encodeCommand(chipAuthenticationResponse);

    byte[] responseCaApdu;
    byte[] statusWordefCa;

    try {
      responseCaApdu = nfcIsoDep.transceive(wrapped.rawApdu);
      statusWordefCa = Arrays.copyOfRange(responseCaApdu,
          responseCaApdu.length >= 2 ? responseCaApdu.length - 2 : 0, responseCaApdu.length);
      byte[] expectedSwCa = new byte[]{(byte) 0x90, 0x00};

      if (!Arrays.equals(expectedSwCa, statusWordefCa)) {
        throw new EPassException("", ByteUtils.bytesToHex(statusWordefCa));
      }
    } catch (IOException | SecurityException ex) {
      throw new EPassException("", "");
    }

    // The raw reply goes into the same context, so decodeResponse works with the current keys and
    // counter.
    wrapped.rawApdu = responseCaApdu;
    chipAuthenticationResponse = new SecureMessaging().decodeResponse(wrapped);

    try {
      if (keyType.equals(KeyType.P_256)
          || keyType.equals(KeyType.P_384)
      ) {
        // Elliptic curve case: the answer minus its two status bytes is a signature over the
        // challenge, checked with keyType.algorithm.
        Signature signatureInstance = Signature.getInstance(keyType.algorithm,
            CryptoProviders.PROVIDER);

        signatureInstance.initVerify(publicKeyEntry.publicKey);
        signatureInstance.update(data);

        if (!signatureInstance.verify(
            Arrays.copyOfRange(chipAuthenticationResponse.command.data, 0,
                chipAuthenticationResponse.command.data.length - 2))) {
          throw new EPassException("", "");
        }
      } else {
        Cipher cipher = Cipher.getInstance("", CryptoProviders.PROVIDER);
        cipher.init(Cipher.DECRYPT_MODE, publicKeyEntry.publicKey);

        // RSA case: the decrypted block holds a message at bytes 1-189 and a digest at bytes
        // 190-221. The message plus the challenge is hashed and must equal that 32-byte digest, so
        // a digest of any other length fails.
        byte[] decryptedData = cipher.doFinal(Arrays.copyOfRange(
            chipAuthenticationResponse.command.data, 0,
            chipAuthenticationResponse.command.data.length - 2));

        byte[] signatureMessage = ByteUtils.concat(Arrays.copyOfRange(decryptedData, 1, 190), data);
        byte[] hashedMessage = MessageDigest.getInstance(keyType.algorithm).digest(signatureMessage);
        byte[] truncatedHashedMessage = Arrays.copyOfRange(decryptedData, 190, 222);

        if (!Arrays.equals(hashedMessage, truncatedHashedMessage)) {
          throw new EPassException("", "");
        }
      }
    } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
        | IllegalBlockSizeException | BadPaddingException | SignatureException ex) {
      // Each listed crypto exception becomes the same EPassException.
      throw new EPassException("", "");
    }

    // The returned context carries the counter state after the challenge exchange, for later
    // protected commands.
    return chipAuthenticationResponse;
  }
}
