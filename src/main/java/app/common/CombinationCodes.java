package app.common;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import combination.CombinationInput;

/**
 * The combination code: ties a login or card step to this installation and to the card, by
 * hashing the installation's UUID (or the codes already held) together with a value read from
 * the card. It is sent in request bodies under "combinationCode"; servers say whether they want
 * it through "combinationCodeFlag".
 */
public final class CombinationCodes {

    static final String KEY_COMBINATION_CODE = "combinationCode";
    static final String KEY_COMBINATION_CODE_FLAG = "combinationCodeFlag";

    private CombinationCodes() {
    }

    /** SHA-256 over the UTF-8 bytes of key followed by the value bytes, as uppercase hex. */
    public static String computeCombinationCode(String key, byte[] value) {
        // A null key, such as a missing UUID, or a null value returns null, and
        // putCombinationCodeString then leaves the field out of the request.
        if (key == null || value == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Key bytes are hashed before value bytes; reversing the order gives a different code,
            // so the server must hash in the same order.
            digest.update(key.getBytes(StandardCharsets.UTF_8));
            digest.update(value);
            return HexUtil.toHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected in practice.
            throw new IllegalStateException(e);
        }
    }

    /** Same as {@link #computeCombinationCode(String, byte[])} with the value's UTF-8 bytes. */
    public static String computeCombinationCode(String key, String value) {
        return value == null ? null : computeCombinationCode(key, value.getBytes(StandardCharsets.UTF_8));
    }

    /** The server's "combinationCodeFlag", or null when the response has none. */
    public static String getCombinationCodeFlag(JSONObject response) {
        // A flag sent as a number or boolean is returned in its text form by optString.
        if (response == null || !response.has(KEY_COMBINATION_CODE_FLAG)) {
            return null;
        }
        return response.optString(KEY_COMBINATION_CODE_FLAG, null);
    }

    /** Adds the code to the request body; a null code adds nothing. */
    public static void putCombinationCodeString(JSONObject request, String combinationCode) throws JSONException {
        if (combinationCode != null) {
            request.put(KEY_COMBINATION_CODE, combinationCode);
        }
    }

    /** Adds the code computed from this installation's UUID and the value read from the card. */
    public static void putCombinationCode(JSONObject request, CombinationInput input, Context context) throws JSONException {
        // Without card input the request gets no combination code at all.
        if (input == null) {
            return;
        }
        // The installation UUID is the key and the card value the message, matching the order in
        // computeCombinationCode.
        putCombinationCodeString(request, computeCombinationCode(UuidStore.getUuid(context), input.getValue()));
    }
}
