/*
 * A stand-in for the device's "AndroidKeyStore" JCA provider, which Robolectric does not have. Tests
 * register it with install(): KeyPairGenerator "RSA" takes the app's KeyGenParameterSpec (alias and key
 * size), makes a real RSA key pair with the JDK and keeps it under the alias; KeyStore "AndroidKeyStore"
 * gives the stored private key back (with a self-signed certificate for its public key), as the device
 * key store does. Keys are kept for the process, like the device keeps them across app runs.
 * As on the device, the private key is a handle to the key kept inside (its material never leaves):
 * Signature "SHA256withRSA" signs with it; a key made with setInvalidatedByBiometricEnrollment(true)
 * becomes unusable once a new finger is enrolled (enrollNewBiometric()), and initSign then throws
 * KeyPermanentlyInvalidatedException. A key that needs the user's authentication for every use
 * (setUserAuthenticationRequired(true) with no validity time) signs only after the biometric prompt
 * authorized the operation begun with initSign (authorizeOperations(), called by the prompt's shadow
 * when a matching finger touches and the app passed the Signature in a CryptoObject); otherwise sign()
 * fails as on the device.
 * Secret keys: KeyGenerator "AES" takes a KeyGenParameterSpec (alias and key size) and keeps a real JDK
 * AES key under the alias; KeyStore gives back a handle to it (a SecretKeyEntry), and Cipher
 * "AES/GCM/NoPadding" en- and decrypts with the key the handle names (the IV made at encryption, as
 * the device does), as MasterKeys and Tink's Android keystore AEAD (EncryptedSharedPreferences) use it.
 */
package jp.go.fentaro.stubs.keystore;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.interfaces.RSAKey;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.GCMParameterSpec;

public final class StandInAndroidKeyStore extends Provider {

    public static final String NAME = "AndroidKeyStore";

    /**
     * alias -> slots: [0] the handle handed out (or the key given to setKeyEntry), [1] the
     * certificate or null, [2] the key material kept inside. RSA keys add [3] invalidated by a new
     * enrollment, [4] invalidated and [5] authentication per use. Static, so the map is shared by
     * every provider instance; install() empties it.
     */
    private static final Map<String, Object[]> ENTRIES = new ConcurrentHashMap<>();

    public StandInAndroidKeyStore() {
        super(NAME, "1.0", "stand-in for the device key store");
        // JCA makes these classes by name through their no-argument constructors, so they must
        // stay public static classes.
        put("KeyPairGenerator.RSA", RsaGenerator.class.getName());
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("Signature.SHA256withRSA", KeyStoreSignature.class.getName());
        // SupportedKeyClasses lets JCA pick this provider only for handles of this store. The real
        // keys used inside therefore resolve to the JDK's providers, not back to this one.
        put("Signature.SHA256withRSA SupportedKeyClasses", KeyHandle.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
        put("Cipher.AES/GCM/NoPadding", KeyStoreAesGcm.class.getName());
        put("Cipher.AES/GCM/NoPadding SupportedKeyClasses", SecretKeyHandle.class.getName());
    }

    /** A new finger is enrolled on the device: the keys bound to the enrolled biometrics are invalidated. */
    public static void enrollNewBiometric() {
        // Only six-slot RSA entries carry the enrollment flags; length > 3 skips AES entries and
        // two-slot entries. Nothing clears [4] short of install().
        for (Object[] e : ENTRIES.values()) {
            if (e.length > 3 && Boolean.TRUE.equals(e[3])) {
                e[4] = Boolean.TRUE;
            }
        }
    }

    /**
     * Signatures between initSign and authorizeOperations. Held weakly, so operations the app
     * dropped do not stay; guarded by the set itself.
     */
    private static final java.util.Set<KeyStoreSignature> PENDING =
            java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /** The user authenticated for the operations begun with initSign and not yet used: they may sign once. */
    public static void authorizeOperations() {
        // Authorizes every pending operation, not only the one the prompt was given. The set is
        // emptied, so a later initSign needs a new authorization.
        synchronized (PENDING) {
            for (KeyStoreSignature op : PENDING) {
                op.authorized = true;
            }
            PENDING.clear();
        }
    }

    /** The private key as the device key store hands it out: a handle naming the key kept inside. */
    public static final class KeyHandle implements PrivateKey, RSAKey {
        private final String alias;
        private final BigInteger modulus;

        KeyHandle(String alias, BigInteger modulus) {
            this.alias = alias;
            this.modulus = modulus;
        }

        @Override
        public String getAlgorithm() {
            return "RSA";
        }

        @Override
        public String getFormat() {
            return null;
        }

        @Override
        public byte[] getEncoded() {
            // No encoding: the key material stays inside, and JDK providers cannot use the handle.
            return null;
        }

        @Override
        public BigInteger getModulus() {
            return modulus;
        }
    }

    /** SHA256withRSA with a key-store key: signs inside with the key the handle names. */
    public static final class KeyStoreSignature extends SignatureSpi {
        private Signature inner;
        /**
         * Stays true except from an initSign with a per-use key until authorizeOperations.
         */
        private boolean authorized = true;

        @Override
        protected void engineInitSign(PrivateKey key) throws InvalidKeyException {
            if (!(key instanceof KeyHandle)) {
                throw new InvalidKeyException("not a key of this key store");
            }
            Object[] e = ENTRIES.get(((KeyHandle) key).alias);
            // Two-slot entries from engineSetKeyEntry hold no key material and are refused like a
            // deleted key.
            if (e == null || e.length < 3) {
                throw new InvalidKeyException("key deleted");
            }
            // Checked before anything else, so an invalidated key never starts an operation.
            if (e.length > 4 && Boolean.TRUE.equals(e[4])) {
                throw new KeyPermanentlyInvalidatedException();
            }
            try {
                inner = Signature.getInstance("SHA256withRSA");
            } catch (NoSuchAlgorithmException ex) {
                throw new InvalidKeyException(ex);
            }
            // The real key is not a KeyHandle, so inner resolves to a JDK provider.
            inner.initSign((PrivateKey) e[2]);
            // A new initSign resets authorization. An operation already authorized must be
            // authorized again after it is re-initialized.
            authorized = !(e.length > 5 && Boolean.TRUE.equals(e[5]));
            synchronized (PENDING) {
                if (authorized) {
                    PENDING.remove(this);
                } else {
                    PENDING.add(this);
                }
            }
        }

        @Override
        protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException {
            // Verifying needs nothing from the store: any public key is passed straight to the
            // JDK.
            try {
                inner = Signature.getInstance("SHA256withRSA");
            } catch (NoSuchAlgorithmException ex) {
                throw new InvalidKeyException(ex);
            }
            inner.initVerify(publicKey);
        }

        @Override
        protected void engineUpdate(byte b) throws SignatureException {
            inner.update(b);
        }

        @Override
        protected void engineUpdate(byte[] b, int off, int len) throws SignatureException {
            inner.update(b, off, len);
        }

        @Override
        protected byte[] engineSign() throws SignatureException {
            if (!authorized) {
                // The cause is the device's exception type, so app code that inspects getCause()
                // reacts as on the device.
                throw new SignatureException("Key user not authenticated",
                        new android.security.keystore.UserNotAuthenticatedException());
            }
            return inner.sign();
        }

        @Override
        protected boolean engineVerify(byte[] sigBytes) throws SignatureException {
            return inner.verify(sigBytes);
        }

        @Override
        @Deprecated
        protected void engineSetParameter(String param, Object value) {
            throw new UnsupportedOperationException();
        }

        @Override
        @Deprecated
        protected Object engineGetParameter(String param) {
            throw new UnsupportedOperationException();
        }
    }

    /** A secret key as the device key store hands it out: a handle naming the key kept inside. */
    public static final class SecretKeyHandle implements SecretKey {
        private final String alias;

        SecretKeyHandle(String alias) {
            this.alias = alias;
        }

        @Override
        public String getAlgorithm() {
            return "AES";
        }

        @Override
        public String getFormat() {
            return null;
        }

        @Override
        public byte[] getEncoded() {
            return null;
        }
    }

    /** KeyGenerator "AES": a real JDK AES key kept under the spec's alias. */
    public static final class AesGenerator extends KeyGeneratorSpi {
        private String alias;
        /**
         * Used when the spec gives no size; sizes of 0 or below keep it.
         */
        private int keySize = 256;

        @Override
        protected void engineInit(SecureRandom random) {
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("KeyGenParameterSpec required");
            }
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
            if (((KeyGenParameterSpec) params).getKeySize() > 0) {
                keySize = ((KeyGenParameterSpec) params).getKeySize();
            }
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            this.keySize = keysize;
        }

        @Override
        protected SecretKey engineGenerateKey() {
            try {
                KeyGenerator g = KeyGenerator.getInstance("AES");
                g.init(keySize);
                SecretKeyHandle handle = new SecretKeyHandle(alias);
                // handle, no certificate, the key inside
                ENTRIES.put(alias, new Object[]{handle, null, g.generateKey()});
                return handle;
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** AES/GCM/NoPadding with a key-store key: en- and decrypts inside with the key the handle names. */
    public static final class KeyStoreAesGcm extends CipherSpi {
        private Cipher inner;

        private void init(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            // Only handles of this store are accepted. A raw AES key goes to another provider, by
            // the SupportedKeyClasses entry.
            if (!(key instanceof SecretKeyHandle)) {
                throw new InvalidKeyException("not a key of this key store");
            }
            Object[] e = ENTRIES.get(((SecretKeyHandle) key).alias);
            if (e == null) {
                throw new InvalidKeyException("key deleted");
            }
            try {
                inner = Cipher.getInstance("AES/GCM/NoPadding");
            } catch (GeneralSecurityException ex) {
                throw new InvalidKeyException(ex);
            }
            // Without parameters, encryption gets a random IV from the JDK cipher, read back
            // through getIV or getParameters. The JDK refuses decryption without a
            // GCMParameterSpec.
            if (params == null) {
                inner.init(opmode, (SecretKey) e[2], random);
            } else {
                inner.init(opmode, (SecretKey) e[2], params, random);
            }
        }

        @Override
        protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
            try {
                init(opmode, key, null, random);
            } catch (InvalidAlgorithmParameterException ex) {
                throw new InvalidKeyException(ex);
            }
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            init(opmode, key, params, random);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            try {
                // Only GCM parameters convert; any other kind fails as
                // InvalidAlgorithmParameterException.
                init(opmode, key, params == null ? null : params.getParameterSpec(GCMParameterSpec.class), random);
            } catch (java.security.spec.InvalidParameterSpecException ex) {
                throw new InvalidAlgorithmParameterException(ex);
            }
        }

        @Override
        protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
            // Mode and padding are fixed by the registered name "AES/GCM/NoPadding"; any change is
            // refused.
            throw new NoSuchAlgorithmException(mode);
        }

        @Override
        protected void engineSetPadding(String padding) throws NoSuchPaddingException {
            throw new NoSuchPaddingException(padding);
        }

        @Override
        protected int engineGetBlockSize() {
            // The AES block size in bytes.
            return 16;
        }

        @Override
        protected int engineGetOutputSize(int inputLen) {
            // This and the engine methods below pass straight to inner, which exists only after an
            // init.
            return inner.getOutputSize(inputLen);
        }

        @Override
        protected byte[] engineGetIV() {
            return inner.getIV();
        }

        @Override
        protected AlgorithmParameters engineGetParameters() {
            return inner.getParameters();
        }

        @Override
        protected void engineUpdateAAD(byte[] src, int offset, int len) {
            inner.updateAAD(src, offset, len);
        }

        @Override
        protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
            return inner.update(input, inputOffset, inputLen);
        }

        @Override
        protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
                throws ShortBufferException {
            return inner.update(input, inputOffset, inputLen, output, outputOffset);
        }

        @Override
        protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
                throws IllegalBlockSizeException, BadPaddingException {
            return inner.doFinal(input, inputOffset, inputLen);
        }

        @Override
        protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
                throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
            return inner.doFinal(input, inputOffset, inputLen, output, outputOffset);
        }
    }

    /** Registers a fresh, empty stand-in in place of any earlier one. */
    public static void install() {
        // Remove comes first: addProvider leaves an already-registered name in place, so the fresh
        // instance would not be used. The static entries outlive the old provider and are cleared
        // too. addProvider appends, so the JDK's providers keep precedence for ordinary keys.
        Security.removeProvider(NAME);
        ENTRIES.clear();
        Security.addProvider(new StandInAndroidKeyStore());
    }

    public static final class RsaGenerator extends KeyPairGeneratorSpi {
        private String alias;
        /**
         * Used when neither the spec nor initialize(int) gives a size.
         */
        private int keySize = 2048;
        private boolean invalidatedByEnrollment;
        private boolean authPerUse;

        @Override
        public void initialize(int keysize, SecureRandom random) {
            this.keySize = keysize;
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("KeyGenParameterSpec required");
            }
            KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
            alias = spec.getKeystoreAlias();
            // A key that needs no user authentication is never invalidated by enrollment, whatever
            // its enrollment flag.
            invalidatedByEnrollment = spec.isUserAuthenticationRequired() && spec.isInvalidatedByBiometricEnrollment();
            // A validity of 0 or less means every use needs the prompt. With a validity of 30
            // seconds, authPerUse is false and the key signs without authorization.
            authPerUse = spec.isUserAuthenticationRequired() && spec.getUserAuthenticationValidityDurationSeconds() <= 0;
            if (spec.getKeySize() > 0) {
                keySize = spec.getKeySize();
            }
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(keySize);
                KeyPair pair = g.generateKeyPair();
                // Self-signed: issuer and subject are both CN=<alias>, serial 1, valid for 365
                // days from now. 365 * 24 * 3600 * 1000 = 31,536,000,000 ms, beyond int range,
                // hence the long literal.
                X500Name name = new X500Name("CN=" + alias);
                Certificate cert = new JcaX509CertificateConverter().getCertificate(new X509v3CertificateBuilder(name,
                        BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000), name,
                        SubjectPublicKeyInfo.getInstance(pair.getPublic().getEncoded()))
                        .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
                // The handle carries the modulus, so RSAKey callers can read the key size
                // (bitLength 2048 by default) without the private key.
                KeyHandle handle = new KeyHandle(alias, ((RSAKey) pair.getPrivate()).getModulus());
                // handle, certificate, the key inside, invalidated by a new enrollment, invalidated, authentication per use
                ENTRIES.put(alias, new Object[]{handle, cert, pair.getPrivate(), invalidatedByEnrollment, false, authPerUse});
                // The public key is the real one; only the private half is a handle.
                return new KeyPair(pair.getPublic(), handle);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            Object[] e = ENTRIES.get(alias);
            // The password is ignored, as on the device.
            return e == null ? null : (Key) e[0];
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Object[] e = ENTRIES.get(alias);
            // AES entries have no certificate and give no chain.
            return e == null || e[1] == null ? null : new Certificate[]{(Certificate) e[1]};
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            Object[] e = ENTRIES.get(alias);
            return e == null ? null : (Certificate) e[1];
        }

        /** As the device key store: a key entry is given without a password. */
        @Override
        public java.security.KeyStore.Entry engineGetEntry(String alias, java.security.KeyStore.ProtectionParameter protParam) {
            Object[] e = ENTRIES.get(alias);
            if (e != null && e[0] instanceof SecretKey) {
                return new java.security.KeyStore.SecretKeyEntry((SecretKey) e[0]);
            }
            // The protection parameter is ignored. RSA entries come back with a chain of their one
            // self-signed certificate.
            return e == null ? null : new java.security.KeyStore.PrivateKeyEntry((PrivateKey) e[0], new Certificate[]{(Certificate) e[1]});
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // No creation time is kept: an existing alias reports the time of the call.
            return ENTRIES.containsKey(alias) ? new Date() : null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Keeps the key as given and only the first certificate, with no key material slot, so
            // initSign refuses it.
            ENTRIES.put(alias, new Object[]{key, chain[0]});
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            ENTRIES.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            // A view of the live concurrent key set: it may miss concurrent changes but never
            // throws for them.
            return Collections.enumeration(ENTRIES.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return ENTRIES.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every entry is a key entry; certificate-only entries cannot be made, since
            // engineSetCertificateEntry refuses.
            return ENTRIES.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            for (Map.Entry<String, Object[]> e : ENTRIES.entrySet()) {
                // AES entries hold null at [1], which equals no certificate.
                if (cert.equals(e.getValue()[1])) {
                    return e.getKey();
                }
            }
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
