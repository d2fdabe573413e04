package jp.go.fentaro.jpki.ui.base;

import app.common.Logger;
import app.util.ChromeLauncher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import jp.co.renriza.mnb.card.access.usecase.mnb.jpki.CardSignatureResult;
import jp.go.fentaro.jpki.constants.MpaDigitalCertType;
import jp.go.fentaro.jpki.model.BasicInfoEntity;

/**
 * Base for the screens of the app and browser cooperation flows (another app or a web page asks
 * for a login, a signature or the four basic items). Besides what JpkiBaseFragment offers, it hands
 * the outcome back to the caller: a result code and data for the calling app, or the returned URL
 * opened in the browser.
 */
public abstract class CooperationFragment extends JpkiBaseFragment {

    private static final String cooperationLogTag = CooperationFragment.class.getSimpleName();

    /**
     * Result code returned to the calling app when the requested data is attached.
     * Error results are the negative codes given to setErrorResult.
     */
    public static final int RESULT_COOPERATION_SUCCESS = Activity.RESULT_FIRST_USER;

    /** Result extras for the calling app. */
    public static final String RESULT_KEY_CERTIFICATE = "certificate";
    public static final String RESULT_KEY_SIGNATURE = "signature";
    public static final String RESULT_KEY_CERT_TYPE = "certType";
    public static final String RESULT_KEY_NONCE = "nonce";
    public static final String RESULT_KEY_NAME = "name";
    public static final String RESULT_KEY_ADDRESS = "address";
    public static final String RESULT_KEY_BIRTHDAY = "birthday";
    public static final String RESULT_KEY_GENDER = "gender";

    protected CooperationFragment(int screenId) {
        super(screenId);
    }

    /**
     * Sets the result code that the calling app receives when this activity finishes
     * (-1 error, -5 unsupported version, -8 canceled, -9 PIN/password blocked, ...).
     */
    protected void setErrorResult(int resultCode) {
        // Only sets the code; the activity is not finished here.
        Logger.logDebug(cooperationLogTag, "setErrorResult: " + resultCode);
        FragmentActivity activity = getActivity();
        // When detached, no code is set, and the caller gets whatever was set before
        // (RESULT_CANCELED by default).
        if (activity == null) {
            Logger.logInfo(cooperationLogTag, "activity not found");
            return;
        }
        activity.setResult(resultCode);
    }

    /**
     * App cooperation (signature / login): returns the certificate and the signatures to the
     * calling app and ends the activity.
     */
    protected void onSignatureResult(CardSignatureResult result, MpaDigitalCertType certType) {
        Logger.logDebug(cooperationLogTag, "return signature result to the calling app");
        Intent data = new Intent();
        if (result.getCert() != null) {
            // NO_WRAP keeps each value on one line without newlines.
            data.putExtra(RESULT_KEY_CERTIFICATE, Base64.encodeToString(result.getCert(), Base64.NO_WRAP));
        }
        byte[][] signatures = result.getSignatures();
        // One string per signature, in the same order as returned.
        if (signatures != null) {
            String[] encoded = new String[signatures.length];
            for (int i = 0; i < signatures.length; i++) {
                encoded[i] = Base64.encodeToString(signatures[i], Base64.NO_WRAP);
            }
            data.putExtra(RESULT_KEY_SIGNATURE, encoded);
        }
        if (certType != null) {
            data.putExtra(RESULT_KEY_CERT_TYPE, certType.getCode());
        }
        finishWithResult(data);
    }

    /**
     * App cooperation (four basic items): returns the items with the request's nonce to the
     * calling app and ends the activity.
     */
    protected void onBasicInfoResult(BasicInfoEntity basicInfo, String nonce) {
        Logger.logDebug(cooperationLogTag, "return basic info result to the calling app");
        Intent data = new Intent();
        // The nonce is always returned, even without basic items.
        data.putExtra(RESULT_KEY_NONCE, nonce);
        if (basicInfo != null) {
            data.putExtra(RESULT_KEY_NAME, basicInfo.getName());
            data.putExtra(RESULT_KEY_ADDRESS, basicInfo.getAddress());
            data.putExtra(RESULT_KEY_BIRTHDAY, basicInfo.getBirthday());
            data.putExtra(RESULT_KEY_GENDER, basicInfo.getGender());
        }
        finishWithResult(data);
    }

    private void finishWithResult(Intent data) {
        FragmentActivity activity = getActivity();
        // When detached, neither a result is set nor the activity finished.
        if (activity == null) {
            Logger.logInfo(cooperationLogTag, "activity not found");
            return;
        }
        activity.setResult(RESULT_COOPERATION_SUCCESS, data);
        // The result is set before finishing, as it is taken when the activity finishes.
        finishActivity();
    }

    /**
     * Browser cooperation: opens the URL returned by the server in the browser, which goes on with
     * the web service, and ends this activity.
     */
    protected void onBrowserCooperationResult(String url) {
        // Dismissed first, even when the activity is gone.
        dismissProgressDialog();
        Logger.logDebug(cooperationLogTag, "return to the browser: " + url);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Logger.logInfo(cooperationLogTag, "activity not found");
            return;
        }
        if (url != null) {
            boolean opened;
            try {
                // Chrome is tried first. A false return or either exception falls back to any app
                // that handles VIEW.
                opened = ChromeLauncher.openInChrome(url, activity);
            } catch (IllegalArgumentException | ActivityNotFoundException e) {
                opened = false;
            }
            if (!opened) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK keeps the browser out of this activity's task, which is finished below.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // With no browser the failure is only logged; the activity still finishes.
                    Logger.logError(cooperationLogTag, "exception:", e);
                }
            }
        } else {
            Logger.logInfo(cooperationLogTag, "browser cooperation url is null");
        }
        // Reached for a null URL and after a failed launch too.
        finishActivity();
    }

    /**
     * A cooperation started from the browser has failed or was canceled (the server has been told):
     * the app closes so that the user is back in the browser that started it.
     */
    protected void onCooperationFailed() {
        dismissProgressDialog();
        Logger.logDebug(cooperationLogTag, "cooperation failed: back to the browser");
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Logger.logInfo(cooperationLogTag, "activity not found");
            return;
        }
        // Removes the whole task, not just this activity.
        activity.finishAndRemoveTask();
    }
}
