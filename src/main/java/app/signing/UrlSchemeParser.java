/*
 * Builds a URLSchemeParameter from intent extras and accepts it only if its mode and sequence pair
 * is registered. Its hash values, available version and nonce must also pass that pair's rule and
 * the format checks. Any failure, including an exception from the constructor, makes parse return
 * null instead of a partly checked object.
 */
package app.signing;

import app.common.Logger;

import android.os.Bundle;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.go.fentaro.mpa.common.constant.URLSchemeApsequense;
import jp.go.fentaro.mpa.common.constant.URLSchemeMode;
import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;

import androidx.core.util.Pair;

public class UrlSchemeParser {
    /**
     * Its flags are set through the chaining methods. No method sets nonceRequired, so it stays
     * false and a nonce is checked only when one is present.
     */
    private static class ValidationRule {
        private boolean hashRequired = false;
        private boolean versionRequired = false;
        private boolean nonceRequired = false;

        public ValidationRule requireHashValues() {
            this.hashRequired = true;
            return this;
        }

        public ValidationRule requireVersion() {
            this.versionRequired = true;
            return this;
        }

        public boolean isVersionRequired() {
            return this.versionRequired;
        }

        public boolean isHashRequired() {
            return this.hashRequired;
        }

        public boolean isNonceRequired() {
            return this.nonceRequired;
        }
    }

    /**
     * Keyed by mode and sequence through androidx Pair, whose equals and hashCode compare both
     * elements. It is filled once in the static block and only read afterwards.
     */
    private static final HashMap<Pair<URLSchemeMode, URLSchemeApsequense>, ValidationRule> rulesByMode = new HashMap<>();

    static {
        // SIGNATURE with FIRST and EXTERNAL_LOGIN_CERTIFICATION with ZERO need hashes and a
        // version; INPUT_SUPPORT_WITH_MY_NUMBER with FIRST needs only a version.
        register(URLSchemeMode.SIGNATURE, URLSchemeApsequense.FIRST, new ValidationRule().requireHashValues().requireVersion());
        register(URLSchemeMode.EXTERNAL_LOGIN_CERTIFICATION, URLSchemeApsequense.ZERO, new ValidationRule().requireHashValues().requireVersion());
        register(URLSchemeMode.INPUT_SUPPORT_WITH_MY_NUMBER, URLSchemeApsequense.FIRST, new ValidationRule().requireVersion());
    }

    private static void register(final URLSchemeMode mode, final URLSchemeApsequense apsequense, final ValidationRule rule) {
        rulesByMode.put(new Pair<>(mode, apsequense), rule);
    }

    public static URLSchemeParameter parse(final Bundle extras) {
        URLSchemeParameter schemeParameter;
        try {
            schemeParameter = new URLSchemeParameter(extras);
            final Pair<URLSchemeMode, URLSchemeApsequense> key = new Pair<>(schemeParameter.getMode(), schemeParameter.getApsequense());
            // An unregistered pair throws and is caught below, so for example SIGNATURE with
            // sequence ZERO yields null.
            if (!rulesByMode.containsKey(key)) {
                throw new Exception();
            }
            ValidationRule rule = rulesByMode.get(key);

            // ハッシュ値リストの検証
            final String[] base64HashValues = schemeParameter.getBase64HashValues();
            if (base64HashValues == null) {
                if (rule.isHashRequired()) {
                    throw new Exception();
                }
            } else {
                // Absent hashes are allowed when the rule does not require them. Present hashes
                // must all match the format. decodeHashValues runs only after they do, because ||
                // stops early, and a false result from it also rejects the parameter.
                if (!isValidHashValues(base64HashValues) || !schemeParameter.decodeHashValues()) {
                    throw new Exception();
                }
            }

            // version の検証
            final String availableVersion = schemeParameter.getAvailableVersion();
            // A present version is always format-checked, even when the rule does not require one.
            final boolean availableVersionOK = availableVersion != null
                    ? isValidAvailableVersion(availableVersion)
                    : !rule.isVersionRequired();
            if (!availableVersionOK) {
                throw new Exception();
            }

            // nonce の検証
            final String nonce = schemeParameter.getNonce();
            final boolean nonceOK = nonce != null
                    ? isValidNonce(nonce)
                    : !rule.isNonceRequired();
            if (!nonceOK) {
                throw new Exception();
            }

        } catch (final Exception e) {
            // 不正_NG判定
            schemeParameter = null;
        }
        return schemeParameter;
    }

    private static boolean isValidAvailableVersion(final String availableVersion) {
        // Allows one to three hex digits in either case: "1A" passes, while "1000" and "" fail.
        final Pattern pattern = Pattern.compile("^[0-9A-Fa-f]{1,3}$");
        final Matcher matcher = pattern.matcher(availableVersion);
        return matcher.find();
    }

    private static boolean isValidHashValues(final String[] base64HashValues) {
        Logger.logDebug("hash", String.valueOf(base64HashValues.length));
        for (final String Value : base64HashValues) {
            Logger.logDebug("hash", Value);
            // Each value must be exactly 68 characters from the Base64 alphabet, padding included.
            // One bad entry rejects the whole array, while an empty array passes.
            final Pattern pattern = Pattern.compile("^[0-9A-Za-z+/=]{68}$");
            final Matcher matcher = pattern.matcher(Value);
            if (!matcher.find()) {
                return false;
            }
        }
        return true;
    }

    private static boolean isValidNonce(final String nonce) {
        // Requires exactly 32 hex digits, in either case.
        final Pattern pattern = Pattern.compile("^[0-9A-Fa-f]{32}$");
        final Matcher matcher = pattern.matcher(nonce);
        return matcher.find();
    }
}
