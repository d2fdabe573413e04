/*
 * Besides the card commands, connectService is the only member that takes an ExecutorService and
 * reports through a ConnectionListener. Every other member gives its result as a return value or
 * returns void. resetSession and keepSessionOpen return nothing, and the two cached getters return
 * raw bytes instead of a CardAuthData.
 */
package app.core;

import java.security.interfaces.RSAPublicKey;
import java.util.concurrent.ExecutorService;

import app.card.CardAuthData;
import app.card.ConnectionListener;

/**
 * Session operations, the cached challenge and commitment, and the JPKI applet commands, each
 * returning CardAuthData.
 */
public interface CryptoService {
    void resetSession();

    void keepSessionOpen();

    byte[] getCachedCommitment();

    byte[] getCachedChallenge();

    CardAuthData readFile0002();

    CardAuthData readFile000A();

    CardAuthData getCommitment();

    CardAuthData readFile0001();

    CardAuthData openChannel();

    CardAuthData readFile0008();

    CardAuthData getChallenge();

    CardAuthData readFile000B();

    CardAuthData readFile0006();

    CardAuthData getAppletVersion();

    /**
     * CHANGE REFERENCE DATA 9D: registers the RSA public key that EXTERNAL AUTHENTICATE checks.
     */
    CardAuthData changeExternalAuthenticationKey(RSAPublicKey publicKey);

    /**
     * The signature passed here is checked against the key that changeExternalAuthenticationKey
     * registers.
     */
    CardAuthData externalAuthenticate(byte[] signature);

    CardAuthData signWithUserKey(byte[] digestInfo);

    CardAuthData verifyUserPin(String pin);

    CardAuthData transmit(String command);

    CardAuthData signWithSignatureKey(byte[] digestInfo);

    CardAuthData changeUserPin(String newPin);

    CardAuthData changeSignaturePassword(String newPassword);

    /**
     * keepCase is the only extra flag among the PIN and password calls; the other verify and
     * change methods take just the string.
     */
    CardAuthData verifySignaturePassword(String password, boolean keepCase);

    CardAuthData selectFile(String fileId);

    void connectService(ExecutorService executor, ConnectionListener listener);
}
