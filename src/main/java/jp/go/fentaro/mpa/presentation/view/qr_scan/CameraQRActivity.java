/*
 * Hosts the QR scan fragment and asks for confirmation before leaving on the back key.
 * attachBaseContext applies the language stored in ApplicationState before any resources load. A
 * singleton cache is saved as a string in onSaveInstanceState and restored in onCreate only if the
 * singleton is not yet marked initialized. As a ProgressHost, it tracks every progress dialog it
 * shows so that one dismissProgress call closes them all.
 */
package jp.go.fentaro.mpa.presentation.view.qr_scan;

import app.common.Logger;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.go.fentaro.jpki.data.repository.impl.CacheRepositoryImpl;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

import app.dialog.ProgressDialogFragment;
import app.qr.scan.QrScanFragment;
import progress.ProgressHost;

/**
 * QRコード読み取り画面アクティビティクラス
 */
public class CameraQRActivity extends AppCompatActivity implements ProgressHost {

    /**
     * Every dialog shown successfully is added here, so overlapping showProgress calls are all
     * closed by the next dismissProgress.
     */
    @NonNull
    private final List<ProgressDialogFragment> progressDialogs = new ArrayList<>();
    /**
     * The most recently created dialog. It is never reset to null, so after the first showProgress
     * the guard in dismissProgress always passes.
     */
    private ProgressDialogFragment progressDialog;

    /**
     * Cleared on dismiss so the next showProgress creates a new dialog even if the old one still
     * reports itself visible.
     */
    private boolean progressShowing = false;

    // QR読み取り fragment
    private QrScanFragment qrScanFragment;

    /**
     * QR読み取り fragment 設定
     *
     * @param qrScanFragment インスタンス QrScanFragment
     */
    public void setQrScanFragment(QrScanFragment qrScanFragment){
        this.qrScanFragment = qrScanFragment;
    }

    @Override
    public void dismissProgress() {
        // Before the first showProgress there is nothing to close, so the method does nothing.
        if (this.progressDialog != null) {
            this.progressShowing = false;

            for (@NonNull DialogFragment dialog : progressDialogs) {
                try {
                    // dismiss commits a fragment transaction and can throw IllegalStateException,
                    // for example after state is saved. The error is logged and the loop goes on,
                    // so the remaining dialogs are still dismissed.
                    dialog.dismiss();
                } catch (IllegalStateException e) {
                    Logger.logDebug("Progress", e.toString());
                }
            }

            // The list is emptied even for dialogs whose dismiss failed, so those are never
            // retried.
            progressDialogs.clear();
        }
    }

    @Override
    protected void attachBaseContext(@NonNull Context base) {
        // Assumes the application object is ApplicationState. Any other Application class causes a
        // ClassCastException here.
        ApplicationState applicationState = (ApplicationState) base.getApplicationContext();
        String languageCode = applicationState.getLanguage();
        if (languageCode != null) {
            Configuration configuration = base.getResources().getConfiguration();
            // A two-letter code such as "ja" becomes a plain language locale. A longer one such as
            // "en-US" is parsed as a BCP 47 tag, so its region is kept.
            if (languageCode.length() == 2) {
                configuration.setLocale(new Locale(languageCode));
            } else {
                configuration.setLocale(Locale.forLanguageTag(languageCode));
            }
            // A null language code skips this, leaving the device configuration in force.
            base = base.createConfigurationContext(configuration);
        }
        super.attachBaseContext(base);
    }

    @Override
    public void showProgress() {

        // A new dialog is created unless the current one is both visible and flagged as showing. A
        // repeated call while one is up therefore does nothing.
        if (this.progressDialog == null || !this.progressDialog.isVisible() || !this.progressShowing) {
            this.progressShowing = true;
            this.progressDialog = new ProgressDialogFragment();
            try {
                // If show throws, the dialog is not added to the list, but progressDialog still
                // refers to it.
                this.progressDialog.show(getFragmentManager(), "Progress");
                progressDialogs.add(progressDialog);
            } catch (IllegalStateException e) {
                Logger.logDebug("Progress", e.toString());
            }
        }
    }

    /**
     * アクティビティロード後処理
     *
     * @param savedInstanceState バンドル
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Read before the flag is set. If true, the singleton already holds data, and the saved
        // copy must not overwrite it.
        boolean isRestored = CacheRepositoryImpl.getInstance().isInitialized();
        // 以降の再生成でキャッシュを二重に復元しないよう印を付ける
        CacheRepositoryImpl.getInstance().setInitialized(true);

        if (savedInstanceState != null) {
            if (isRestored) {
                Logger.logDebug("CameraQRActivity", "CameraQRActivity skip restore cache becasuse already restored");
            } else {
                Logger.logDebug("CameraQRActivity", "CameraQRActivity restore cache");
                // The key must match the one written in onSaveInstanceState.
                String cache = savedInstanceState.getString("BUNDLE_KEY_MJPKI_CACHE");
                CacheRepositoryImpl.getInstance().restoreCache(cache);
            }
        }

        setContentView(R.layout.activity_smartphone_confirmation);

        // Embed the fragment once
        if (savedInstanceState == null) {
            // On recreation the fragment manager restores the fragment itself, so this field is
            // then set only through setQrScanFragment.
            qrScanFragment = new QrScanFragment();
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragmentContainer, qrScanFragment)
                    .commit();
        }
    }

    /**
     * 戻るボタン抑止
     *
     * @param keyCode int
     * @param event   KeyEvent
     * @return boolean
     */
    @Override
    public boolean onKeyDown(final int keyCode, @NonNull final KeyEvent event) {
        // Only the back key's down event opens the confirmation. Every key, including back,
        // returns false.
        if (((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN)) {
            // QR読み取り停止
            qrScanFragment.onPause();

            // The dialog cannot be cancelled and offers only OK, which closes the activity with no
            // exit animation.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
            builder.setMessage(getString(R.string.cancel_qr_scan));
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                    finish();
                    overridePendingTransition(0, 0);
                }
            });
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();

            // Buttons are styled after show() because AlertDialog creates its button views only
            // then.
            Button buttonOK = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            buttonOK.setBackgroundColor(ContextCompat.getColor(this, R.color.browser_actions_bg_grey));
            Button buttonCancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            buttonCancel.setBackgroundColor(ContextCompat.getColor(this, R.color.browser_actions_bg_grey));
            buttonOK.setTextColor(ContextCompat.getColor(this, R.color.black));
            buttonCancel.setTextColor(ContextCompat.getColor(this, R.color.black));

            // Gives screen readers a separate spoken text for the message.
            TextView message = dialog.findViewById(android.R.id.message);
            if (message != null) {
                message.setContentDescription(getString(R.string.cancel_qr_scan_talkback));
            }

            // A focused event on OK makes accessibility services announce that button once the
            // dialog opens.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        Logger.logDebug("CameraQRActivity", "CameraQRActivity backup cache");
        // Stores the cache as a string so onCreate can rebuild it when the activity is recreated.
        outState.putString("BUNDLE_KEY_MJPKI_CACHE", CacheRepositoryImpl.getInstance().backupCache());
        super.onSaveInstanceState(outState);
    }
}
