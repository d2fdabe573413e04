/*
 * Base for settings screens: it adds header-back handling, button handlers that first log the
 * pressed button's text to analytics and then open their target, status texts for notifications
 * and version, and cancel/confirm option rows. Cancel and confirm set different activity results
 * (10000 and 10001) before finishing. Back press, header tap, cancel and confirm all finish the
 * activity with transitions turned off.
 */
package jp.go.fentaro.jpki.ui.base;

import app.common.AppSignatureReader;
import app.util.ChromeLauncher;
import app.ui.password.SelectPasswordFragment;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.app.NotificationManagerCompat;

import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.presentation.view.menu.LicenceActivity;
import jp.go.fentaro.mpa.presentation.view.password.SelectPasswordActivity;

public abstract class JpkiSettingsBaseFragment extends JpkiBaseFragment {

    private static final String settingsLogTag = JpkiSettingsBaseFragment.class.getSimpleName();

    protected JpkiSettingsBaseFragment(int screenId) {
        super(screenId);
    }

    /**
     * フラグメントの表示
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        // 設定画面をヘッダークリックしたときの処理
        setHeaderClickListener(v->{
            // The header view lives in the activity layout; if it is missing, no back listener is
            // attached.
            onBackClicked(v);
        });
    }

    //---------------------
    // Setting Buttons
    //---------------------

    protected void openAppSettings(CharSequence buttonText) {
        logEvent(buttonText);

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,Uri.parse("package:" + requireActivity().getPackageName()));
        // Opens this package's system settings page with request code 1000.
        startActivityForResult(intent, 1000);
    }

    protected void onLicenceButtonClicked(Button button) {
        logEvent(button.getText());

        startActivity(new Intent(requireActivity(), LicenceActivity.class));
        // The open_enter/open_leave transition replaces the default one for the licence screen.
        requireActivity().overridePendingTransition(R.anim.open_enter, R.anim.open_leave);
    }

    protected void onSelectPasswordButtonClicked(Button button) {
        logEvent(button.getText());

        Intent intent;
        Bundle arg = new Bundle();
        // An empty argument bundle is passed, so SelectPasswordFragment starts with no extra
        // arguments.
        intent = SelectPasswordActivity.createToolbarIntent(requireActivity(), SelectPasswordFragment.class, arg);

        startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
    }

    protected void onHelpButtonClicked(Button button) {
        logEvent(button.getText());

        ChromeLauncher.openChrome(
                getString(R.string.settings_help_url),
                requireActivity(),
                R.string.dialog_title_invalid_url,
                R.string.dialog_msg_chrome_open_error,
                true
        );
    }

    protected void onVersionButtonClicked(Button button) {
        logEvent(button.getText());

        ChromeLauncher.openChrome(
                getString(R.string.settings_version_url, ((MjpkiBaseActivity) requireActivity()).getLanguageCode()),
                requireActivity(),
                R.string.dialog_title_invalid_url,
                R.string.dialog_msg_version_open_error,
                true
        );

    }


    protected void setNotificationStatusText(MjpkiTextView textView) {
        boolean notificationStatusEnabled;

        // areNotificationsEnabled on NotificationManager exists from API 24; older releases ask
        // NotificationManagerCompat instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManager manager = requireActivity().getSystemService(NotificationManager.class);
            // A null NotificationManager counts as notifications being off.
            notificationStatusEnabled = manager != null && manager.areNotificationsEnabled();

        } else {
            notificationStatusEnabled = NotificationManagerCompat.from(requireActivity().getApplicationContext()).areNotificationsEnabled();
        }

        textView.setText(getString(notificationStatusEnabled ?
                R.string.settings_notification_on :
                R.string.settings_notification_off));

    }
    protected void setVersionText(MjpkiTextView textView) {
        try {
            // If the version name cannot be read, the exception is ignored and the text view keeps
            // its previous content.
            textView.setText(getString(R.string.settings_version_format, AppSignatureReader.getVersionName(requireActivity())));
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    //---------------------
    // Selection Buttons
    //---------------------

    protected void setupOptionLayout(LinearLayout itemlayoutView) {
        // A null layout is ignored, and each row is optional: only the rows found get a listener
        // or the selected state.
        if (itemlayoutView == null) {
            return;
        }

        LinearLayout cancelButton = (LinearLayout) itemlayoutView.findViewById(R.id.option_cancel_item);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(v->{
                onCancelClicked(v);
            });
        }
        LinearLayout confirmButton = (LinearLayout) itemlayoutView.findViewById(R.id.option_confirm_item);
        if (confirmButton != null) {
            confirmButton.setOnClickListener(v->{
                onConfirmClicked(v);
            });
        }

        // 選択状態
        LinearLayout defaultChecked = (LinearLayout) itemlayoutView.findViewById(R.id.option_default_item);
        if (defaultChecked != null) {
            // The default option row starts in the selected state.
            defaultChecked.setSelected(true);
        }
    }

    @Override
    protected boolean handleBackPress() {
        // Returns true so the press counts as handled after finishing without animation.
        finishWithAnimation();
        return true;
    }

    /**
     * 戻るS（ヘッダーのバックアイコンを押下時の処理）
     */
    private void onBackClicked(View view) {

        finishWithAnimation();
    }

    /**
     * キャンセルボタン押下時処理
     */
    private void onCancelClicked(View view) {
        logEventText(String.valueOf(getText(R.string.settings_option_cancel)));

        // The result is set before finishing so it goes back with this activity's finish.
        requireActivity().setResult(10000);
        finishActivity();
        // No-animation override applied right after finish; requireActivity() throws if the fragment is already
        // detached.
        requireActivity().overridePendingTransition(0, 0);
    }

    /**
     * 決定ボタン押下時処理
     */
    private void onConfirmClicked(View view) {
        logEventText(String.valueOf(getText(R.string.settings_option_confirm)));

        // Confirm sets 10001, which differs from cancel's 10000, so the two outcomes can be told
        // apart.
        requireActivity().setResult(10001);
        finishActivity();
        requireActivity().overridePendingTransition(0, 0);
    }
    /**
     * 戻る（アニメーション制御付き）
     */
    private void finishWithAnimation() {
        finishActivity();
        // Passing 0 for both transitions turns off the finish animation.
        requireActivity().overridePendingTransition(0, 0);
    }
}
