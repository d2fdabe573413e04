/*
 * A stand-in for the phone JPKI applet inside the secure element (AID D392F000260100000001). It answers
 * the APDUs the app and the SCP03 server stand-in send: it makes its RSA key pairs inside and never
 * gives out a private key, signs with them once the PIN or password is verified, stores the
 * certificates and files it is given, and keeps the user PIN (reference 98) and the signature password
 * (reference 9B) with retry counters.
 *
 * Commands (hex): 00A4020C02 fid select EF | 00200 0 ref [Lc data] verify | 002401 ref Lc data change
 * | 802400 ref Lc data set by the issuer (resets the counter) | 804600 ref 00 generate key pair, answers
 * the SubjectPublicKeyInfo | 80D6 sfi 00 00 LLLL data write file (CLA 90: more to follow) | 00B0 ...
 * read binary (P1 bit 8: short file id) | 802A00 00/97 Lc digestInfo 00 sign with the user key /
 * signature key | 0082009D / envelope 0082009D external authenticate with the registered biometric key's
 * signature of the challenge (stands in for the PIN) | 80E400 ref 00 delete the key pair and its certificate (on a revocation) | 00840000FF get challenge | 00CA00A500 get data (applet version) | 808A000000 commitment |
 * 80C2/90C2 envelope (last/more) carrying one of the above with a 3-byte length.
 */
package jp.go.fentaro.stubs.se;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public final class JpkiApplet {

    public static final int REF_USER_PIN = 0x98;
    public static final int REF_SIGN_PASSWORD = 0x9B;
    public static final int REF_DUMMY = 0x81;
    /** File holding the user-authentication certificate. */
    public static final int SFI_USER_CERT = 0x0A;
    /** File holding the signature certificate. */
    public static final int SFI_SIGN_CERT = 0x01;
    /** File holding whether each certificate can be used (3 bytes). */
    public static final int SFI_LOCK_STATE = 0x08;

    private static final int[] MAX_TRIES = new int[256];

    static {
        MAX_TRIES[REF_USER_PIN] = 3;
        MAX_TRIES[REF_SIGN_PASSWORD] = 5;
    }

    private final Map<Integer, byte[]> secrets = new HashMap<>();
    private final Map<Integer, Integer> triesLeft = new HashMap<>();
    private final Map<Integer, Boolean> verified = new HashMap<>();
    private final Map<Integer, KeyPair> keys = new HashMap<>();
    private final Map<Integer, byte[]> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int currentFile = -1;
    private ByteArrayOutputStream chain;
    private ByteArrayOutputStream envelope;
    /** The last GET CHALLENGE answer, used up by the next EXTERNAL AUTHENTICATE. */
    private byte[] challenge;

    /** Runs one command APDU and returns the response APDU (data + SW1SW2). */
    public synchronized byte[] process(byte[] apdu) {
        if (apdu.length < 4) {
            return sw(0x6700);
        }
        int cla = apdu[0] & 0xff;
        int ins = apdu[1] & 0xff;
        int p1 = apdu[2] & 0xff;
        int p2 = apdu[3] & 0xff;
        try {
            if (ins == 0xC2) {
                return envelope(cla, apdu);
            }
            switch (ins) {
                case 0xA4:
                    return select(data(apdu));
                case 0x20:
                    return verify(p2, apdu.length > 4 ? data(apdu) : null);
                case 0x24:
                    return changeReference(cla, p1, p2, data(apdu));
                case 0x46:
                    return generateKeyPair(p2);
                case 0xE4:
                    return deleteKeyPair(p2);
                case 0xD6:
                    return writeFile(cla, p1, extendedData(apdu));
                case 0xB0:
                    return readBinary(p1, p2, apdu.length > 4 ? apdu[4] & 0xff : 0);
                case 0x2A:
                    return sign(p2, data(apdu));
                case 0x84:
                    challenge = randomBytes(apdu.length > 4 && apdu[4] != 0 ? apdu[4] & 0xff : 256);
                    return ok(challenge);
                case 0xCA:
                    return ok(new byte[]{(byte) 0xA5, 0x02, 0x01, 0x00});
                case 0x8A:
                    // a fresh commitment value for the next application signed with the applet's keys
                    return ok(randomBytes(32));
                case 0x82:
                    return externalAuthenticate(p2, data(apdu));
                default:
                    return sw(0x6D00);
            }
        } catch (RuntimeException e) {
            return sw(0x6F00);
        }
    }

    /**
     * The applet is selected on a new logical channel: as on a card, the security status (PIN or
     * password verified, external authentication) and the last challenge do not carry over.
     */
    public synchronized void select() {
        verified.clear();
        challenge = null;
    }

    /** True when the key pair for the reference exists (for tests). */
    public synchronized boolean hasKey(int ref) {
        return keys.containsKey(ref);
    }

    /** The file stored under a short file id, or null (for tests). */
    public synchronized byte[] getFile(int sfi) {
        byte[] f = files.get(sfi);
        return f == null ? null : f.clone();
    }

    public synchronized int getTriesLeft(int ref) {
        Integer left = triesLeft.get(ref);
        return left == null ? MAX_TRIES[ref] : left;
    }

    private byte[] envelope(int cla, byte[] apdu) {
        if (envelope == null) {
            envelope = new ByteArrayOutputStream();
        }
        byte[] part = data(apdu);
        envelope.write(part, 0, part.length);
        if (cla == 0x90) {
            return sw(0x9000);
        }
        byte[] inner = envelope.toByteArray();
        envelope = null;
        // inner: CLA INS P1 P2, 3-byte length, data
        if (inner.length < 7) {
            return sw(0x6700);
        }
        int len = ((inner[4] & 0xff) << 16) | ((inner[5] & 0xff) << 8) | (inner[6] & 0xff);
        byte[] body = Arrays.copyOfRange(inner, 7, Math.min(inner.length, 7 + len));
        int ins = inner[1] & 0xff;
        int p2 = inner[3] & 0xff;
        if (ins == 0x24) {
            // the issuer's public key for the secure messaging that follows: kept as a file
            files.put(p2, body);
            return sw(0x9000);
        }
        if (ins == 0x82) {
            return externalAuthenticate(p2, body);
        }
        return sw(0x6D00);
    }

    /**
     * EXTERNAL AUTHENTICATE with the key registered under the reference (file 9D: tag 90 the public
     * exponent, tag 91 the modulus, as written with the envelope 0024019D): the data must be the
     * SHA256withRSA signature of the last challenge. It stands in for the PIN: the user key may then
     * sign. No key registered answers 6A88, no challenge 6985, a wrong signature 6300.
     */
    private byte[] externalAuthenticate(int ref, byte[] signature) {
        byte[] key = files.get(ref);
        byte[] chall = challenge;
        challenge = null;
        if (key == null) {
            return sw(0x6A88);
        }
        if (chall == null) {
            return sw(0x6985);
        }
        java.math.BigInteger exponent = null;
        java.math.BigInteger modulus = null;
        for (int i = 0; i + 1 < key.length; ) {
            int tag = key[i] & 0xff;
            int len = key[i + 1] & 0xff;
            int start = i + 2;
            if (len == 0x81) {
                len = key[start] & 0xff;
                start++;
            } else if (len == 0x82) {
                len = ((key[start] & 0xff) << 8) | (key[start + 1] & 0xff);
                start += 2;
            }
            java.math.BigInteger value = new java.math.BigInteger(1, Arrays.copyOfRange(key, start, start + len));
            if (tag == 0x90) {
                exponent = value;
            } else if (tag == 0x91) {
                modulus = value;
            }
            i = start + len;
        }
        try {
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initVerify(java.security.KeyFactory.getInstance("RSA")
                    .generatePublic(new java.security.spec.RSAPublicKeySpec(modulus, exponent)));
            s.update(chall);
            if (!s.verify(signature)) {
                return sw(0x6300);
            }
        } catch (Exception e) {
            return sw(0x6300);
        }
        verified.put(REF_USER_PIN, true);
        return sw(0x9000);
    }

    private byte[] select(byte[] fid) {
        if (fid.length != 2) {
            return sw(0x6A86);
        }
        // Only the second FID byte picks the file here, so two FIDs that differ only in their
        // first byte select the same file. An ISO 7816 card selects by the full two-byte FID.
        currentFile = fid[1] & 0xff;
        return sw(0x9000);
    }

    private byte[] verify(int ref, byte[] value) {
        if (ref == REF_DUMMY) {
            return sw(0x63C0);
        }
        byte[] secret = secrets.get(ref);
        if (secret == null) {
            return sw(0x6984);
        }
        int left = getTriesLeft(ref);
        if (value == null) {
            return left == 0 ? sw(0x6984) : sw(0x63C0 | left);
        }
        if (left == 0) {
            // locked: refused whatever is sent
            return sw(0x6984);
        }
        if (!Arrays.equals(secret, value)) {
            left--;
            triesLeft.put(ref, left);
            verified.put(ref, false);
            // the last wrong try answers 63C0, as a JPKI application does
            return sw(0x63C0 | left);
        }
        triesLeft.put(ref, MAX_TRIES[ref]);
        verified.put(ref, true);
        return sw(0x9000);
    }

    private byte[] changeReference(int cla, int p1, int p2, byte[] value) {
        if (cla == 0x80) {
            // set by the issuer through the SCP03 server: a new value with a full counter
            secrets.put(p2, value);
            triesLeft.put(p2, MAX_TRIES[p2]);
            verified.put(p2, false);
            return sw(0x9000);
        }
        if (secrets.containsKey(p2) && !Boolean.TRUE.equals(verified.get(p2))) {
            return sw(0x6982);
        }
        secrets.put(p2, value);
        triesLeft.put(p2, MAX_TRIES[p2]);
        verified.put(p2, false);
        return sw(0x9000);
    }

    private byte[] generateKeyPair(int ref) throws RuntimeException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048, random);
            KeyPair pair = generator.generateKeyPair();
            keys.put(ref, pair);
            return ok(pair.getPublic().getEncoded());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Deletes the key pair under the reference and the certificate file that goes with it. */
    private byte[] deleteKeyPair(int ref) {
        if (keys.remove(ref) == null) {
            return sw(0x6A88);
        }
        files.remove(ref == REF_SIGN_PASSWORD ? SFI_SIGN_CERT : SFI_USER_CERT);
        return sw(0x9000);
    }

    private byte[] writeFile(int cla, int sfi, byte[] content) {
        if (chain == null) {
            chain = new ByteArrayOutputStream();
        }
        chain.write(content, 0, content.length);
        if (cla == 0x90) {
            return sw(0x9000);
        }
        files.put(sfi & 0x1f, chain.toByteArray());
        chain = null;
        return sw(0x9000);
    }

    private byte[] readBinary(int p1, int p2, int le) {
        int offset;
        if ((p1 & 0x80) != 0) {
            currentFile = p1 & 0x1f;
            offset = p2;
        } else {
            offset = (p1 << 8) | p2;
        }
        byte[] file = currentFile == SFI_LOCK_STATE ? lockState() : files.get(currentFile);
        if (file == null) {
            return sw(0x6A82);
        }
        if (offset > file.length) {
            return sw(0x6B00);
        }
        int n = le == 0 ? Math.min(256, file.length - offset) : Math.min(le, file.length - offset);
        return ok(Arrays.copyOfRange(file, offset, offset + n));
    }

    /**
     * File 0008: whether each certificate can be used (high bit set), signature first, user second,
     * as the app reads it before signing: a key pair made inside, its certificate written and its
     * password or PIN not locked.
     */
    private byte[] lockState() {
        return new byte[]{
                (byte) (usable(REF_SIGN_PASSWORD, SFI_SIGN_CERT) ? 0x80 : 0x00),
                (byte) (usable(REF_USER_PIN, SFI_USER_CERT) ? 0x80 : 0x00),
                0x00};
    }

    private boolean usable(int ref, int sfi) {
        return keys.containsKey(ref) && files.containsKey(sfi) && getTriesLeft(ref) > 0;
    }

    private byte[] sign(int p2, byte[] digestInfo) {
        int ref = p2 == 0x97 ? REF_SIGN_PASSWORD : REF_USER_PIN;
        KeyPair pair = keys.get(ref);
        if (pair == null) {
            return sw(0x6A88);
        }
        if (!Boolean.TRUE.equals(verified.get(ref))) {
            return sw(0x6982);
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pair.getPrivate());
            return ok(cipher.doFinal(digestInfo));
        } catch (Exception e) {
            return sw(0x6F00);
        }
    }

    /** Verifies a signature made by sign (for tests): SHA256withRSA over the message. */
    public synchronized boolean verifySignature(int ref, byte[] message, byte[] signature) throws Exception {
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initVerify(keys.get(ref).getPublic());
        s.update(message);
        return s.verify(signature);
    }

    private byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private static byte[] data(byte[] apdu) {
        if (apdu.length <= 5) {
            return new byte[0];
        }
        int lc = apdu[4] & 0xff;
        return Arrays.copyOfRange(apdu, 5, Math.min(apdu.length, 5 + lc));
    }

    private static byte[] extendedData(byte[] apdu) {
        if (apdu.length > 7 && apdu[4] == 0) {
            int lc = ((apdu[5] & 0xff) << 8) | (apdu[6] & 0xff);
            return Arrays.copyOfRange(apdu, 7, Math.min(apdu.length, 7 + lc));
        }
        return data(apdu);
    }

    private static byte[] ok(byte[] data) {
        byte[] r = Arrays.copyOf(data, data.length + 2);
        r[data.length] = (byte) 0x90;
        r[data.length + 1] = 0x00;
        return r;
    }

    private static byte[] sw(int sw) {
        return new byte[]{(byte) (sw >> 8), (byte) sw};
    }
}
