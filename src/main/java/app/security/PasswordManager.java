/*
 * Creates, stores and checks a random nonce kept in PreferencesStore. The init methods store 16
 * random bytes as Base64, and the verify methods take the nonce as hex, re-encode it to Base64 and
 * compare it with the stored string. Each verify and init method has a twin that reports through
 * showErrorDialog instead of showFatalDialog; otherwise the twins match.
 */
package app.security;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import app.util.ChromeLauncher;
import app.common.HexUtil;
import app.common.PreferencesStore;

import app.dialog.SimpleDialogFragment;

import java.security.SecureRandom;
import jp.go.fentaro.mpa.R;

/**
 * ノンスの生成と照合を行うクラス
 */
public class PasswordManager {

    private Context context;

    public PasswordManager(Context context) {
        this.context = context;
    }

    public boolean verifyPassword(String password, Activity activity) {
        int errorMessageId;
        String storedPassword = getStoredPassword();
        // With no stored nonce the check fails with code 468 before any decoding.
        if (storedPassword == null) {
            errorMessageId = R.string.card_error_code_468;
            SimpleDialogFragment.showFatalDialog(R.string.card_msg_nonce_mismatch, errorMessageId, activity);
            return false;
        }

        // The hex argument is turned back into bytes and then into Base64 without line wraps, so
        // it can match the stored form; 16 bytes are 32 hex characters and 24 Base64 characters.
        String receivedPassword = Base64.encodeToString(HexUtil.fromHexString(password), Base64.NO_WRAP);
        // Compared against a fresh read of the store; a mismatch fails with code 469.
        if(!receivedPassword.equals(getStoredPassword())) {
            errorMessageId = R.string.card_error_code_469;
            SimpleDialogFragment.showFatalDialog(R.string.card_msg_nonce_mismatch, errorMessageId, activity);
            return false;
        }

        return true;
    }

    public boolean verifyPasswordWithAlert(String password, Activity activity) {
        int errorMessageId;
        String storedPassword = getStoredPassword();
        if (storedPassword == null) {
            errorMessageId = R.string.card_error_code_468;
            SimpleDialogFragment.showErrorDialog(R.string.card_msg_nonce_mismatch, errorMessageId, activity);
            return false;
        }

        String receivedPassword = Base64.encodeToString(HexUtil.fromHexString(password), Base64.NO_WRAP);
        if(!receivedPassword.equals(getStoredPassword())) {
            errorMessageId = R.string.card_error_code_469;
            SimpleDialogFragment.showErrorDialog(R.string.card_msg_nonce_mismatch, errorMessageId, activity);
            return false;
        }

        return true;
    }

    public boolean initPassword() {
        // トークン生成
        byte[] bytes = new byte[16];
        // The message id tracks the step. It is 466 for failures while generating and encoding,
        // and it becomes 467 just before the save, so a failure while storing reports 467.
        int errorMessageId = R.string.card_error_code_466;

        try {
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            random.nextBytes(bytes);
            String nonce = Base64.encodeToString(bytes, Base64.NO_WRAP);

            errorMessageId = R.string.card_error_code_467;

            new PreferencesStore(this.context).setNonce(nonce);
        } catch (Exception e) {
            // The dialog needs the context to be an Activity; the cast is made only on this
            // failure path.
            SimpleDialogFragment.showFatalDialog(R.string.card_msg_random_failed, errorMessageId, (Activity) this.context);
            return false;
        }
        return true;
    }

    /**
     * Same steps and codes as initPassword; only the dialog method differs.
     */
    public boolean initPasswordWithAlert() {
        // トークン生成
        byte[] bytes = new byte[16];
        int errorMessageId = R.string.card_error_code_466;

        try {
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            random.nextBytes(bytes);
            String nonce = Base64.encodeToString(bytes, Base64.NO_WRAP);

            errorMessageId = R.string.card_error_code_467;

            new PreferencesStore(this.context).setNonce(nonce);
        } catch (Exception e) {
            SimpleDialogFragment.showErrorDialog(R.string.card_msg_random_failed, errorMessageId, (Activity) this.context);
            return false;
        }
        return true;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Reads the Base64 nonce through a new PreferencesStore on each call; the verify methods treat
     * null as no nonce stored.
     */
    public String getStoredPassword() {
        return new PreferencesStore(this.context).getNonce();
    }

    /**
     * Delegates to ChromeLauncher.openChrome, which shows a dialog with these ids if the page
     * can't be opened.
     */
    public void showDialog(String url, Activity activity, int titleId, int errorMsgId, boolean closeApp) {
        ChromeLauncher.openChrome(url, activity, titleId, errorMsgId, closeApp);
    }
}
