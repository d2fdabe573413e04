/*
 * A stand-in for the Play Integrity verdict: the token the Play Integrity stand-in hands the app and the
 * check the SP-TSM stand-in makes on it. A token is "STANDIN." + base64url(nonce) + "." + an HMAC of the
 * nonce under a key only the stand-ins share, so a token made for another nonce, or altered, is refused.
 */
package jp.go.fentaro.stubs.sptsm;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class IntegrityTokens {

    private static final byte[] KEY = "stand-in play integrity verdict key".getBytes(StandardCharsets.UTF_8);

    private IntegrityTokens() {
    }

    public static String issue(String nonce) {
        return "STANDIN." + Base64.getUrlEncoder().withoutPadding().encodeToString(nonce.getBytes(StandardCharsets.UTF_8))
                + "." + mac(nonce);
    }

    /**
     * Checked by recomputing the token; a real Play Integrity token is an encrypted, signed
     * verdict.
     */
    public static boolean verify(String token, String nonce) {
        return token != null && nonce != null && token.equals(issue(nonce));
    }

    private static String mac(String nonce) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(nonce.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
