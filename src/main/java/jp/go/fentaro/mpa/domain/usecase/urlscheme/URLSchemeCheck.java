/*
 * Checks the parameters that arrive in a launch Intent's Bundle through a URL scheme and returns
 * the parsed URLSchemeParameter when they pass, or null after a failure. Rules are looked up in a
 * static table keyed by mode and AP sequence, and each rule says which fields must be present.
 * Callers outside the class use three static entry points: two build an instance whose constructor
 * runs either the login-certification check or the general check, and the third runs a
 * WebView-specific check directly. On success the session ID is stored, compared or cleared in
 * PreferencesStore, and then the parameter is handed to DeviceSecurityUtil.storeParameter.
 */
package jp.go.fentaro.mpa.domain.usecase.urlscheme;

import app.common.Logger;
import app.common.PreferencesStore;
import app.common.UrlValidator;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.dialog.SimpleDialogFragment;

import java.util.HashMap;
import java.util.regex.Pattern;

import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.common.constant.URLSchemeApsequense;
import jp.go.fentaro.mpa.common.constant.URLSchemeMode;
import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;

import androidx.core.util.Pair;

import app.security.DeviceSecurityUtil;

/**
 * URLスキーマのパラメータをチェックするクラス.
 */
public class URLSchemeCheck {

    /**
     * Log tag used by the WebView check and by storeOrCompareSessionId.
     */
    private static final String TAG = URLSchemeCheck.class.getSimpleName();
    /**
     * Set only by the constructor, which either assigns a parameter built by a validator or
     * throws, so a constructed instance never holds null here.
     */
    private URLSchemeParameter parameter;

    /**
     * バリデーションのルール
     */
    private static final HashMap<Pair<URLSchemeMode, URLSchemeApsequense>, ValidationRules> RULES = new HashMap<>();

    static {

        // A mode and sequence pair that is missing from this table is rejected by both
        // validateGeneral and validateInsideWebview. Only the flags a rule enables are enforced;
        // the format checks still run on every field that is present.
        putRule(URLSchemeMode.LOGIN_CERTIFICATION, URLSchemeApsequense.ZERO,
                new ValidationRules());
        // Only validateInsideWebview consults the status flag. validateLoginCertification does not
        // read this table and hard-codes its own required fields.
        putRule(URLSchemeMode.LOGIN_CERTIFICATION, URLSchemeApsequense.SECOND,
                new ValidationRules().withSessionIdRequired().withHashRequired()
                        .withNonceRequired().withStatusRequired());

        // The session ID is not required by this rule, but validateGeneral still rejects a missing
        // session ID here when the spJpki value is "1".
        putRule(URLSchemeMode.SIGNATURE, URLSchemeApsequense.FIRST,
                new ValidationRules().withProcessUrlRequired());
        putRule(URLSchemeMode.SIGNATURE, URLSchemeApsequense.SECOND,
                new ValidationRules().withSessionIdRequired().withHashRequired()
                        .withNonceRequired().withProcessUrlRequired());

        putRule(URLSchemeMode.INPUT_SUPPORT_WITH_MY_NUMBER_AND_INFORMATION,
                URLSchemeApsequense.FIRST,
                new ValidationRules().withProcessUrlRequired());
        putRule(URLSchemeMode.INPUT_SUPPORT_WITH_MY_NUMBER_AND_INFORMATION,
                URLSchemeApsequense.SECOND,
                new ValidationRules().withSessionIdRequired().withNonceRequired()
                        .withProcessUrlRequired());

        // As with SIGNATURE FIRST, validateGeneral adds a session-ID condition for this key, here
        // triggered by any non-null spJpki value.
        putRule(URLSchemeMode.INPUT_SUPPORT_WITH_MY_NUMBER, URLSchemeApsequense.FIRST,
                new ValidationRules().withProcessUrlRequired());
        putRule(URLSchemeMode.INPUT_SUPPORT_WITH_MY_NUMBER, URLSchemeApsequense.SECOND,
                new ValidationRules().withSessionIdRequired().withNonceRequired()
                        .withProcessUrlRequired());

        // An empty rule: validateGeneral requires nothing beyond a mode and a sequence, and it
        // still format-checks any session ID, hash, nonce or URL that is present.
        putRule(URLSchemeMode.CHANGE_PASSWORD, URLSchemeApsequense.FIRST,
                new ValidationRules());

        // EXTERNAL_LOGIN_CERTIFICATION ZERO needs a session ID, because storeOrCompareSessionId
        // saves it for the later SECOND call.
        putRule(URLSchemeMode.EXTERNAL_LOGIN_CERTIFICATION, URLSchemeApsequense.ZERO,
                new ValidationRules().withSessionIdRequired().withProcessUrlRequired());
        putRule(URLSchemeMode.EXTERNAL_LOGIN_CERTIFICATION, URLSchemeApsequense.SECOND,
                new ValidationRules().withSessionIdRequired().withHashRequired()
                        .withNonceRequired().withProcessUrlRequired());

        // The one-time key and redirect screen ID flags are read only in validateGeneral, so this
        // key is enforced only on the non-JPKI path.
        putRule(URLSchemeMode.PASSPORT_APPLICATION, URLSchemeApsequense.ZERO,
                new ValidationRules().withOneTimeKeyRequired().withRedirectScreenIdRequired());

        // Both issue modes have empty rules, but storeOrCompareSessionId skips ISSUE_APPLICATION
        // and clears the stored session ID for ISSUE_APPLICATION_OLD.
        putRule(URLSchemeMode.ISSUE_APPLICATION_OLD, URLSchemeApsequense.FIRST,
                new ValidationRules());
        putRule(URLSchemeMode.ISSUE_APPLICATION, URLSchemeApsequense.FIRST,
                new ValidationRules());
    }

    /**
     * バリデーションのルールを登録する.
     *
     * @param mode           モード
     * @param apsequense     ap連番
     * @param validationRule ルール
     */
    private static void putRule(URLSchemeMode mode, URLSchemeApsequense apsequense,
            ValidationRules validationRule) {
        // Lookups in the validators build a fresh Pair from the parsed mode and sequence, so a
        // pair only matches if Pair compares by value. Registering the same pair twice keeps
        // only the last rule.
        RULES.put(new Pair<>(mode, apsequense), validationRule);
    }

    /**
     * URLスキーマのバリデーションエラー.
     */
    public static class ValidateException extends Exception {

        /**
         * String resource IDs, not text. The entry points pass them to SimpleDialogFragment to
         * build the error dialog.
         */
        private final int messageResId;
        private final int errorCodeResId;

        /**
         * コンストラクタ.
         *
         * @param messageResId   エラーメッセージ
         * @param errorCodeResId エラーコード
         */
        private ValidateException(int messageResId, int errorCodeResId) {
            // The constructor is private, so only this class raises these errors, either through
            // validationError() or with explicit resource pairs.
            this.messageResId = messageResId;
            this.errorCodeResId = errorCodeResId;
        }

        /**
         * エラーメッセージのリソースIDを取得する.
         *
         * @return エラーメッセージのリソースID
         */
        public int getMessageResId() {
            return this.messageResId;
        }

        /**
         * エラーコードのリソースIDを取得する.
         *
         * @return エラーコードのリソースID
         */
        public int getErrorCodeResId() {
            return this.errorCodeResId;
        }
    }

    /**
     * バリデーションエラーを生成する.
     *
     * @return エラー
     */
    private static ValidateException validationError() {
        // Shared error for any rule or format failure. Parse and hash-decode failures use the
        // AL104 code instead, and storeOrCompareSessionId has its own codes.
        return new ValidateException(R.string.message_system_error, R.string.error_code_AL105);
    }

    /**
     * URLスキーマからJPKIのAPを起動するか判断する.
     *
     * @param intentBundle Intentから取得したBundle
     * @param activity     利用するActivity
     * @return 判定結果
     */
    public static URLSchemeParameter validateJpki(Bundle intentBundle, Activity activity) {
        try {
            // The constructor with true runs validateLoginCertification. On success the parameter
            // is returned; on failure an error dialog is shown and null is returned, so callers
            // must handle null.
            URLSchemeCheck check = new URLSchemeCheck(intentBundle, activity, true);
            return check.getParameter();
        } catch (ValidateException e) {
            SimpleDialogFragment.showErrorDialog(e.getMessageResId(), e.getErrorCodeResId(), activity);
            return null;
        }
    }

    /**
     * URLスキーマとJPKI以外のAPを起動するか判断する.
     *
     * @param intentBundle Intentから取得したBundle
     * @param activity     利用するActivity
     * @return 判定結果
     */
    public static URLSchemeParameter validateNonJpki(Bundle intentBundle, Activity activity) {
        try {
            URLSchemeCheck check = new URLSchemeCheck(intentBundle, activity, false);
            return check.getParameter();
        } catch (ValidateException e) {
            // The non-JPKI path shows a fatal dialog rather than the error dialog used by
            // validateJpki.
            SimpleDialogFragment.showFatalDialog(e.getMessageResId(),
                    e.getErrorCodeResId(), activity);
            return null;
        }
    }

    /**
     * URLスキーマWebview処理からJPKIのAPを起動するか判断する.
     *
     * @param intentBundle Intentから取得したBundle
     * @param context      コンテキスト
     * @param screenFlow   スクリーンフロー
     * @return 判定結果
     */
    public static URLSchemeParameter validateInsideWebview(Bundle intentBundle, Context context,
            MjpkiScreenFlowType screenFlow) {
        try {
            URLSchemeParameter parameter;
            try {
                // Any RuntimeException from parsing the Bundle is turned into the generic AL105
                // error. The other two paths use AL104 here.
                parameter = new URLSchemeParameter(intentBundle);
            } catch (RuntimeException e) {
                Logger.logInfo(TAG, "jpkiValidateInsideWebview RuntimeException");
                throw validationError();
            }

            // Only the four modes mapped in isModeMatchingScreenFlow can pass, and each must match
            // the current screen flow.
            if (!isModeMatchingScreenFlow(parameter.getMode(), screenFlow)) {
                Logger.logInfo(TAG, "mode check failed");
                throw validationError();
            }

            // The WebView path accepts only the SECOND sequence, so only the SECOND rules in RULES
            // can be selected here.
            if (parameter.getApsequense() == null
                    || !URLSchemeApsequense.SECOND
                    .equals(parameter.getApsequense())) {
                Logger.logInfo(TAG, "ap sequence check failed");
                throw validationError();
            }

            Pair<URLSchemeMode, URLSchemeApsequense> rulesKey = new Pair<>(
                    parameter.getMode(), parameter.getApsequense());

            // With SECOND fixed, this fails only for a mode that has no SECOND rule.
            if (!RULES.containsKey(rulesKey)) {
                // ルールが未定義のAPシーケンス番号やモード
                Logger.logInfo(TAG, "RULES check failed");
                throw validationError();
            }

            ValidationRules rule = RULES.get(rulesKey);

            String status = parameter.getStatus();
            // A missing status fails when the rule requires it (LOGIN_CERTIFICATION) or when the
            // mode is SIGNATURE, INPUT_SUPPORT_WITH_MY_NUMBER or EXTERNAL_LOGIN_CERTIFICATION. All
            // four matchable modes reach SECOND here, so in practice every WebView launch with a
            // null status is rejected.
            if (status == null) {
                if (rule.isStatusRequired()) {
                    // ルール上status必須
                    Logger.logInfo(TAG, "status check failed");
                    throw validationError();
                } else if (URLSchemeMode.SIGNATURE.equals(parameter.getMode())
                        && URLSchemeApsequense.SECOND.equals(parameter.getApsequense())) {
                    // 署名利用の2回目はstatus必須
                    Logger.logInfo(TAG, "status check failed");
                    throw validationError();
                } else if (URLSchemeMode.INPUT_SUPPORT_WITH_MY_NUMBER.equals(parameter.getMode())
                        && URLSchemeApsequense.SECOND.equals(parameter.getApsequense())) {
                    // 4情報入力支援の2回目はstatus必須
                    Logger.logInfo(TAG, "status check failed");
                    throw validationError();
                } else if (URLSchemeMode.EXTERNAL_LOGIN_CERTIFICATION.equals(parameter.getMode())
                        && URLSchemeApsequense.SECOND.equals(parameter.getApsequense())) {
                    // 外部ログイン認証の2回目はstatus必須
                    Logger.logInfo(TAG, "status check failed");
                    throw validationError();
                }
            } else if (isValidStatus(status)) {

                String errCode = parameter.getErrCode();
                // status "1" reports an error from the calling side, so a four-character
                // alphanumeric errCode must come with it; for example, "E001" passes and "E1"
                // fails.
                if (status.equals("1")) {
                    if (errCode == null || !isValidErrCode(errCode)) {
                        // status=1の場合はerrCode必須
                        Logger.logInfo(TAG, "errCode check failed");
                        throw validationError();
                    }
                }
            } else {
                Logger.logInfo(TAG, "status check failed(validate)");
                throw validationError();
            }

            String sessionId = parameter.getSessionID();
            if (sessionId == null) {
                // Required-field checks for the session ID, hash and process URL apply only when
                // status is "0". With status "1", a missing value is accepted, while a present
                // value must still have a valid format.
                if ("0".equals(status) && rule.isSessionIdRequired()) {
                    Logger.logInfo(TAG, "sessionId check failed");
                    throw validationError();
                }
            } else if (!isValidSessionId(sessionId)) {
                Logger.logInfo(TAG, "sessionId check failed(validate)");
                throw validationError();
            }

            String[] hashValues = parameter.getBase64HashValues();
            if (hashValues == null) {
                if ("0".equals(status) && rule.isHashRequired()) {
                    Logger.logInfo(TAG, "hash check failed");
                    throw validationError();
                }
            } else if (!isValidHashValues(hashValues)) {
                Logger.logInfo(TAG, "hash check failed(validate)");
                throw validationError();
            } else if (!parameter.decodeHashValues()) {
                Logger.logInfo(TAG, "hash check failed(decode)");
                throw validationError();
            }

            String nonce = parameter.getNonce();
            // Unlike the other fields, the nonce is mandatory on this path whatever the rule or
            // status says.
            if (nonce == null || !isValidNonce(nonce)) {
                Logger.logInfo(TAG, "nonce check failed");
                throw validationError();
            }

            String processURL = parameter.getProcessURL();
            if (processURL == null) {
                if ("0".equals(status) && rule.isProcessUrlRequired()) {
                    Logger.logInfo(TAG, "processUrl check failed");
                    throw validationError();
                }
            } else if (!UrlValidator.isValidUrl(processURL)) {
                Logger.logInfo(TAG, "processUrl check failed(validate)");
                throw validationError();
            }

            // Session storage or comparison happens only for status "0". A status "1" launch
            // therefore never compares against, or clears, the stored session ID.
            if ("0".equals(status)) {
                storeOrCompareSessionId(parameter, context);
            }

            // Runs last, so a parameter that fails any earlier check, including a session
            // mismatch, is never stored.
            DeviceSecurityUtil.storeParameter(parameter);

            return parameter;
        } catch (ValidateException e) {
            // Failures here only log and return null, with no dialog, so the calling WebView code
            // must handle the null result itself.
            Logger.logInfo(TAG, "jpkiValidateInsideWebview ValidateException");
            return null;
        }
    }

    /**
     * モードとスクリーンフローが組み合わせとして正しいかチェックする.
     *
     * @param mode    モード
     * @param flowType スクリーンフロー
     * @return 判定結果
     */
    private static boolean isModeMatchingScreenFlow(URLSchemeMode mode,
            MjpkiScreenFlowType flowType) {
        // Checked before the switch so that a null mode returns false instead of reaching
        // mode.equals.
        if (mode == null) {
            // モードがnullは不正
            return false;
        }

        URLSchemeMode flowMode;
        // Maps each supported screen flow to the one mode it accepts. For example,
        // M05_02_BROWSER_COOPERATION_SIGNATURE accepts only SIGNATURE, and any unlisted flow
        // returns false.
        switch (flowType) {
            case M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
                // ログイン認証
                flowMode = URLSchemeMode.LOGIN_CERTIFICATION;
                break;
            case M05_02_BROWSER_COOPERATION_SIGNATURE:
                // 署名
                flowMode = URLSchemeMode.SIGNATURE;
                break;
            case M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
                // 外部ログイン認証
                flowMode = URLSchemeMode.EXTERNAL_LOGIN_CERTIFICATION;
                break;
            case M08_01_BROWSER_COOPERATION_GET_BASIC_FOUR_INFO:
                // 4情報入力支援
                flowMode = URLSchemeMode.INPUT_SUPPORT_WITH_MY_NUMBER;
                break;
            default:
                // その他のスクリーンフローは不正
                return false;
        }

        return mode.equals(flowMode);
    }

    /**
     * 一般的なモードの場合のチェック.
     *
     * @param intentBundle intentのbundle
     * @param context      コンテキスト
     * @return 判定結果
     * @throws ValidateException バリデーションエラー
     */
    private URLSchemeParameter validateGeneral(Bundle intentBundle, Context context)
            throws ValidateException {

        URLSchemeParameter parameter;
        try {
            // Parse failures get AL104, which separates an unreadable Bundle from a rule failure
            // (AL105).
            parameter = new URLSchemeParameter(intentBundle);
        } catch (RuntimeException e) {
            throw new ValidateException(R.string.message_system_error,
                    R.string.error_code_AL104);
        }

        // NONE is rejected explicitly, so it must never be given a rule entry to pass here.
        if (parameter.getMode() == null
                || parameter.getMode().equals(URLSchemeMode.NONE)) {
            throw validationError();
        }

        if (parameter.getApsequense() == null) {
            throw validationError();
        }

        Pair<URLSchemeMode, URLSchemeApsequense> rulesKey = new Pair<>(
                parameter.getMode(), parameter.getApsequense());

        if (!RULES.containsKey(rulesKey)) {
            // ルールが未定義のAPシーケンス番号やモード
            throw validationError();
        }

        ValidationRules rule = RULES.get(rulesKey);

        // A missing session ID fails when the rule requires it, and two FIRST-sequence cases add
        // conditions based on spJpki. A session ID that is present must match the format in every
        // case.
        String sessionID = parameter.getSessionID();
        if (sessionID == null) {
            if (rule.isSessionIdRequired()) {
                // セッションID必須だが存在しない
                throw validationError();
            } else if (URLSchemeMode.SIGNATURE.equals(parameter.getMode())
                    && URLSchemeApsequense.FIRST.equals(parameter.getApsequense())) {
                // 暗証用パラメータスイッチが"1"の場合のみ、署名の1回目はセッションID必須
                if ("1".equals(parameter.getSpJpki())) {
                    // Only the exact value "1" triggers this. A missing spJpki or any other value
                    // lets SIGNATURE FIRST proceed without a session ID.
                    throw validationError();
                }

            } else if (URLSchemeMode.INPUT_SUPPORT_WITH_MY_NUMBER.equals(parameter.getMode())
                    && URLSchemeApsequense.FIRST.equals(parameter.getApsequense())) {
                // 暗証用パラメータスイッチがある場合のみ、4情報入力支援の1回目はセッションID必須
                if (parameter.getSpJpki() != null) {
                    // Here any non-null spJpki, not only "1", makes the session ID required.
                    throw validationError();
                }
            }
        } else if (!isValidSessionId(sessionID)) {
            // セッションIDのフォーマットが不正
            throw validationError();
        }

        String[] hashValues = parameter.getBase64HashValues();
        if (hashValues == null) {
            if (rule.isHashRequired()) {
                throw validationError();
            }
        } else if (!isValidHashValues(hashValues)) {
            throw validationError();
        } else if (!parameter.decodeHashValues()) {
            // A decode failure reuses AL104, the code for a Bundle that cannot be parsed, instead
            // of the generic rule error.
            throw new ValidateException(R.string.message_system_error,
                    R.string.error_code_AL104);
        }

        String nonce = parameter.getNonce();
        // A missing nonce fails only when the rule requires it, while a present one must be 32 hex
        // characters. For SIGNATURE FIRST, a null nonce passes and "abc" fails.
        if (nonce == null ? rule.isNonceRequired() : !isValidNonce(nonce)) {
            throw validationError();
        }

        String url = parameter.getProcessURL();
        // The same pattern as the nonce check: the rule decides whether null is allowed, and
        // UrlValidator judges a URL that is present.
        if (url == null ? rule.isProcessUrlRequired() : !UrlValidator.isValidUrl(url)) {
            throw validationError();
        }

        String oneTimeKey = parameter.getOneTimeKey();
        // Only presence is checked for the one-time key; its content is not validated.
        if (rule.isOneTimeKeyRequired() && oneTimeKey == null) {
            throw validationError();
        }

        String redirectScreenId = parameter.getRedirectScreenId();
        if (rule.isRedirectScreenIdRequired() && redirectScreenId == null) { // 値のチェックはしない
            throw validationError();
        }

        // Runs for every mode on this path, so any mode other than EXTERNAL_LOGIN_CERTIFICATION or
        // ISSUE_APPLICATION clears the stored session ID.
        storeOrCompareSessionId(parameter, context);

        // パラメータ保持
        DeviceSecurityUtil.storeParameter(parameter);

        return parameter;
    }

    /**
     * ログイン認証専用のバリデーション
     *
     * @param intentBundle intentのbundle
     * @param context      コンテキスト
     * @return 判定結果
     * @throws ValidateException バリデーションエラー
     */
    private URLSchemeParameter validateLoginCertification(Bundle intentBundle, Context context)
            throws ValidateException {

        URLSchemeParameter parameter;
        try {
            parameter = new URLSchemeParameter(intentBundle);
        } catch (RuntimeException e) {
            throw new ValidateException(R.string.message_system_error,
                    R.string.error_code_AL104);
        }

        // This path accepts only LOGIN_CERTIFICATION with sequence SECOND and does not consult
        // RULES.
        if (parameter.getMode() == null
                || !parameter.getMode().equals(URLSchemeMode.LOGIN_CERTIFICATION)) {
            throw validationError();
        }

        if (parameter.getApsequense() == null
                || !URLSchemeApsequense.SECOND.equals(parameter.getApsequense())) {
            throw validationError();
        }

        // The session ID, hash, nonce and status are all mandatory here whatever the status value,
        // unlike the WebView path where some of them depend on status "0".
        String sessionId = parameter.getSessionID();
        if (sessionId == null || !isValidSessionId(sessionId)) {
            throw validationError();
        }

        String[] base64HashValues = parameter.getBase64HashValues();
        if (base64HashValues == null) {
            throw validationError();
        } else if (!isValidHashValues(base64HashValues)) {
            throw validationError();
        } else if (!parameter.decodeHashValues()) {
            throw new ValidateException(R.string.message_system_error,
                    R.string.error_code_AL104);
        }

        String nonce = parameter.getNonce();
        if (nonce == null || !isValidNonce(nonce)) {
            throw validationError();
        }

        // The status is checked after the hash is decoded, so a bad status fails only once the
        // earlier fields have passed.
        String status = parameter.getStatus();
        if (status == null || !isValidStatus(status)) {
            throw validationError();
        }

        String errCode = parameter.getErrCode();
        if (status.equals("1")) {
            if (errCode == null || !isValidErrCode(errCode)) {
                // status=1の場合はerrCode必須
                throw validationError();
            }
        }

        // LOGIN_CERTIFICATION is not EXTERNAL_LOGIN_CERTIFICATION, so this call always clears the
        // stored session ID.
        storeOrCompareSessionId(parameter, context);

        // パラメータ保持
        DeviceSecurityUtil.storeParameter(parameter);

        return parameter;
    }

    /**
     * セッションIDの保持・比較を行う.
     *
     * @param parameter バリデーション対象のパラメータ
     * @param context   コンテキスト
     * @throws ValidateException チェックエラー
     */
    static void storeOrCompareSessionId(URLSchemeParameter parameter, Context context)
            throws ValidateException {
        // Returns before the clear step, so an ISSUE_APPLICATION launch keeps any session ID saved
        // by an earlier external login.
        if (URLSchemeMode.ISSUE_APPLICATION.equals(parameter.getMode())) {
            // セッション処理をスキップ
            Logger.logDebug(TAG, "skip storeOrCompareSessionId(). URLSchemeMode=ISSUE_APPLICATION");
            return;
        }

        // セッションの保持/比較
        boolean clearSessionId = false;
        // EXTERNAL_LOGIN_CERTIFICATION is the only mode that keeps a session ID between launches.
        // ZERO saves it and SECOND must present the same value. For example, ZERO with "ABC"
        // followed by SECOND with "ABC" passes, while SECOND with "XYZ" fails with AL108.
        if (URLSchemeMode.EXTERNAL_LOGIN_CERTIFICATION.equals(parameter.getMode())) {
            // 外部ログイン認証

            if (URLSchemeApsequense.ZERO.equals(parameter.getApsequense())) {
                // 外部ログイン認証の1回目

                try {
                    // Any Throwable while saving, including an Error, becomes an AL107 validation
                    // failure.
                    PreferencesStore store = new PreferencesStore(context);
                    store.setSessionId(parameter.getSessionID());
                } catch (Throwable t) {
                    throw new ValidateException(R.string.card_msg_random_failed,
                            R.string.error_code_AL107);
                }
            } else if (URLSchemeApsequense.SECOND.equals(parameter.getApsequense())) {
                // 外部ログイン認証の2回目

                PreferencesStore store = new PreferencesStore(context);
                String storedSessionId = store.getSessionId();

                // AL109 means nothing is stored, for example because another mode's launch cleared
                // the value between ZERO and SECOND.
                if (storedSessionId == null) {
                    throw new ValidateException(R.string.card_msg_session_mismatch,
                            R.string.error_code_AL109);
                } else if (!storedSessionId.equals(parameter.getSessionID())) {
                    // The sessions differ, so this fails with AL108. The stored value is not
                    // cleared, so a later SECOND with the right ID can still match.
                    throw new ValidateException(R.string.card_msg_session_mismatch,
                            R.string.error_code_AL108);
                }

            } else {
                // 不正なAPシーケンス番号
                clearSessionId = true;
            }

        } else {
            // その他のモードの場合、保存しているセッションIDを除去
            clearSessionId = true;
        }

        // Setting null removes the saved ID, so a later EXTERNAL_LOGIN_CERTIFICATION SECOND would
        // then fail with AL109.
        if (clearSessionId) {
            PreferencesStore store = new PreferencesStore(context);
            store.setSessionId(null);
        }
    }


    /**
     * Returns the parameter set by the constructor; it is non-null for any instance that was built
     * successfully.
     */
    public URLSchemeParameter getParameter() {
        return this.parameter;
    }

    /**
     * コンストラクタ.
     *
     * @param intentBundle Intentから取得したBundle
     * @param context      コンテキスト
     * @param isJpkiAP     JPKI関連のAPか否か
     * @throws URLSchemeCheck.ValidateException バリデーションエラー
     */
    URLSchemeCheck(Bundle intentBundle, Context context, boolean isJpkiAP)
            throws URLSchemeCheck.ValidateException {
        // モード毎のチェックを実施
        if (isJpkiAP) {
            // The flag selects the whole check: true runs only the fixed LOGIN_CERTIFICATION
            // SECOND check, and false runs the table-driven check for all modes.
            this.parameter = validateLoginCertification(intentBundle, context);
        } else {
            this.parameter = validateGeneral(intentBundle, context);
        }
    }

    /**
     * エラー判定用のくくり値.
     */
    private static class ValidationRules {

        /**
         * Every flag starts false, so new ValidationRules() requires nothing. The with methods
         * only ever set flags to true and return this so calls can be chained.
         */
        private boolean sessionIdRequired = false;
        private boolean hashRequired = false;
        private boolean nonceRequired = false;
        private boolean processUrlRequired = false;
        private boolean oneTimeKeyRequired = false;
        private boolean redirectScreenIdRequired = false;
        private boolean statusRequired = false;

        public ValidationRules withHashRequired() {
            this.hashRequired = true;
            return this;
        }

        public boolean isHashRequired() {
            return hashRequired;
        }

        public boolean isNonceRequired() {
            return nonceRequired;
        }

        public boolean isOneTimeKeyRequired() {
            return oneTimeKeyRequired;
        }

        public boolean isProcessUrlRequired() {
            return processUrlRequired;
        }

        public boolean isRedirectScreenIdRequired() {
            return redirectScreenIdRequired;
        }

        public boolean isSessionIdRequired() {
            return sessionIdRequired;
        }

        public boolean isStatusRequired() {
            return statusRequired;
        }

        public ValidationRules withNonceRequired() {
            this.nonceRequired = true;
            return this;
        }

        public ValidationRules withOneTimeKeyRequired() {
            this.oneTimeKeyRequired = true;
            return this;
        }

        public ValidationRules withProcessUrlRequired() {
            this.processUrlRequired = true;
            return this;
        }

        public ValidationRules withRedirectScreenIdRequired() {
            this.redirectScreenIdRequired = true;
            return this;
        }

        public ValidationRules withSessionIdRequired() {
            this.sessionIdRequired = true;
            return this;
        }

        public ValidationRules withStatusRequired() {
            this.statusRequired = true;
            return this;
        }
    }

    /**
     * nonceがフォーマットに一致するかチェックする.
     *
     * @param nonce nonce
     * @return 判定結果
     */
    private static boolean isValidNonce(String nonce) {
        // find() with ^ and $ anchors requires the whole string to be exactly 32 hexadecimal
        // characters, in either case.
        return Pattern.compile("^[0-9A-Fa-f]{32}$").matcher(nonce).find();
    }

    /**
     * statusがフォーマットに一致するかチェックする.
     *
     * @param status status
     * @return 判定結果
     */
    private static boolean isValidStatus(String status) {
        // Accepts only "0" or "1". Callers must test for null first, because a null argument would
        // throw on equals.
        return status.equals("0") || status.equals("1");
    }

    /**
     * errCodeがフォーマットに一致するかチェックする.
     *
     * @param errCode errCode
     * @return 判定結果
     */
    private static boolean isValidErrCode(String errCode) {
        // Exactly four ASCII letters or digits.
        return Pattern.compile("^[0-9A-Za-z]{4}$").matcher(errCode).find();
    }

    /**
     * sessionIdがフォーマットに一致するかチェックする.
     *
     * @param sessionID sessionId
     * @return 判定結果
     */
    private static boolean isValidSessionId(String sessionID) {
        // Up to 64 ASCII letters or digits; any other character, or a longer value, fails.
        return Pattern.compile("^[0-9A-Za-z]{0,64}$").matcher(sessionID).find();
    }

    /**
     * hashがフォーマットに従ったものか否か検証する.
     *
     * <p>
     * 配列の各要素が68文字のB64文字だけで構成されているかを検証する。
     *
     * @param values hash値
     * @return 判定結果
     */
    private static boolean isValidHashValues(String[] values) {
        // Writes the element count and each hash value to the debug log before checking them.
        Logger.logDebug("hash", String.valueOf(values.length));
        // Stops at the first element that does not match. An empty array has no elements to check
        // and returns true.
        for (String id : values) {
            Logger.logDebug("hash", id);
            if (!Pattern
                        .compile("^[0-9A-Za-z+/=]{68}$")
                        .matcher(id)
                        .find()) {
                return false;
            }
        }
        return true;
    }
}
