package provider;

import java.security.Provider;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * The JCA provider used for the passport chip's cryptography (ISO9797Alg3Mac, EC keys, CMS
 * signature checks), which the platform's default providers do not all offer.
 */
public final class CryptoProviders {

    /**
     * The instance is shared; this class does not register it with java.security.Security.
     */
    public static final Provider PROVIDER = new BouncyCastleProvider();

    private CryptoProviders() {
    }
}
