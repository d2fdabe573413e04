package app.core;

import java.security.interfaces.RSAPublicKey;
import java.util.concurrent.ExecutorService;

import app.card.CardAuthData;
import app.card.ConnectionListener;

/**
 * Session operations, random bytes and a series of card data fetches that each return
 * CardAuthData.
 */
public interface CryptoService {
    void resetSession();

    void clearSession();

    byte[] getRandomBytes();

    byte[] getSessionKey();

    CardAuthData fetchCardInfo();

    CardAuthData fetchStatus();

    CardAuthData fetchPrimary();

    CardAuthData fetchSecondary();

    CardAuthData fetchTertiary();

    CardAuthData fetchDetails();

    CardAuthData fetchAccountInfo();

    CardAuthData fetchRemaining();

    CardAuthData fetchHistory();

    CardAuthData fetchQuota();

    /**
     * The card data is encrypted with the given RSA public key.
     */
    CardAuthData encryptWithKey(RSAPublicKey key);

    CardAuthData fetchByDigest(byte[] data);

    CardAuthData fetchByBytes(byte[] kekBytes);

    CardAuthData fetchByReference(String reference);

    CardAuthData fetchByName(String sequence);

    CardAuthData fetchByPayload(byte[] keyBytes);

    CardAuthData fetchByCode(String ivBase64);

    CardAuthData fetchByLabel(String ciphertextBase64);

    CardAuthData fetchWithFlag(String passphrase, boolean isEncrypt);

    CardAuthData fetchByToken(String passphrase);

    /**
     * The work is submitted to the given executor, and progress is reported to the listener.
     */
    void runAsync(ExecutorService executor, ConnectionListener listener);
}
