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

public final class StandInAndroidKeyStore extends Provider {

    public static final String NAME = "AndroidKeyStore";

    private static final Map<String, Object[]> ENTRIES = new ConcurrentHashMap<>();

    public StandInAndroidKeyStore() {
        super(NAME, "1.0", "stand-in for the device key store");
        put("KeyPairGenerator.RSA", RsaGenerator.class.getName());
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("Signature.SHA256withRSA", KeyStoreSignature.class.getName());
        put("Signature.SHA256withRSA SupportedKeyClasses", KeyHandle.class.getName());
    }

    /** A new finger is enrolled on the device: the keys bound to the enrolled biometrics are invalidated. */
    public static void enrollNewBiometric() {
        for (Object[] e : ENTRIES.values()) {
            if (e.length > 3 && Boolean.TRUE.equals(e[3])) {
                e[4] = Boolean.TRUE;
            }
        }
    }

    private static final java.util.Set<KeyStoreSignature> PENDING =
            java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /** The user authenticated for the operations begun with initSign and not yet used: they may sign once. */
    public static void authorizeOperations() {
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
        private boolean authorized = true;

        @Override
        protected void engineInitSign(PrivateKey key) throws InvalidKeyException {
            if (!(key instanceof KeyHandle)) {
                throw new InvalidKeyException("not a key of this key store");
            }
            Object[] e = ENTRIES.get(((KeyHandle) key).alias);
            if (e == null || e.length < 3) {
                throw new InvalidKeyException("key deleted");
            }
            if (e.length > 4 && Boolean.TRUE.equals(e[4])) {
                throw new KeyPermanentlyInvalidatedException();
            }
            try {
                inner = Signature.getInstance("SHA256withRSA");
            } catch (NoSuchAlgorithmException ex) {
                throw new InvalidKeyException(ex);
            }
            inner.initSign((PrivateKey) e[2]);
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

    /** Registers a fresh, empty stand-in in place of any earlier one. */
    public static void install() {
        Security.removeProvider(NAME);
        ENTRIES.clear();
        Security.addProvider(new StandInAndroidKeyStore());
    }

    public static final class RsaGenerator extends KeyPairGeneratorSpi {
        private String alias;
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
            invalidatedByEnrollment = spec.isUserAuthenticationRequired() && spec.isInvalidatedByBiometricEnrollment();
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
                X500Name name = new X500Name("CN=" + alias);
                Certificate cert = new JcaX509CertificateConverter().getCertificate(new X509v3CertificateBuilder(name,
                        BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000), name,
                        SubjectPublicKeyInfo.getInstance(pair.getPublic().getEncoded()))
                        .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
                KeyHandle handle = new KeyHandle(alias, ((RSAKey) pair.getPrivate()).getModulus());
                // handle, certificate, the key inside, invalidated by a new enrollment, invalidated, authentication per use
                ENTRIES.put(alias, new Object[]{handle, cert, pair.getPrivate(), invalidatedByEnrollment, false, authPerUse});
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
            return e == null ? null : (Key) e[0];
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Object[] e = ENTRIES.get(alias);
            return e == null ? null : new Certificate[]{(Certificate) e[1]};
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
            return e == null ? null : new java.security.KeyStore.PrivateKeyEntry((PrivateKey) e[0], new Certificate[]{(Certificate) e[1]});
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return ENTRIES.containsKey(alias) ? new Date() : null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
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
            return ENTRIES.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            for (Map.Entry<String, Object[]> e : ENTRIES.entrySet()) {
                if (e.getValue()[1].equals(cert)) {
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
