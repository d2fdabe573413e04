/*
 * Completion screen whose single button checks whether the app's notifications are enabled before
 * returning to the mobile certificate settings screen. When they are off it shows a guide dialog,
 * and onDialogShown and onDialogDismissed recognise that dialog by the title resource read back
 * from its arguments. Dismissing the dialog opens the system app-details settings page with
 * request code 1, and returning with that code goes back to the settings screen. The binding from
 * onCreateView is used by onViewCreated and the click handler.
 */
package jp.go.fentaro.jpki.ui.ProcessComplete;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import app.binding.ImageTextFormBinding;

import jp.go.fentaro.jpki.R;
import jp.go.fentaro.jpki.ui.base.JpkiBaseFragment;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;

import jpki.app.NotificationEnabledChecker;

/**
 * M0101_FA10_処理完了画面
 */
public class M0101FA10ProcessCompleteFragment extends JpkiBaseFragment {

    private ImageTextFormBinding binding;

    private static final String tag = M0101FA10ProcessCompleteFragment.class.getSimpleName();


    public M0101FA10ProcessCompleteFragment() {
        super(R.string.screen_label_process_complete);
    }

    private void onConfirmClicked(View view) {

        logEvent(binding.actionButton.getText());

        // Checked at tap time, not when the view is created, so a change made in the system
        // settings is seen.
        final boolean enabled = new NotificationEnabledChecker().areNotificationsEnabled();
        if (enabled) {
            returnToSettingForMobileCert();
        } else {
            showGuideToSettingDialog(R.string.app_notification_dialog_title, R.string.app_notification_dialog_message);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        new SafeClickListener().setClickListener(binding.actionButton, this::onConfirmClicked);
    }

    @Override
    protected boolean handleBackPress() {
        // this screen does not support back button
        return true;
    }

    @Override
    protected void onDialogShown(DialogFragment dialog) {

        // Dialogs without arguments cannot be identified by title, so they are ignored.
        if (dialog == null || dialog.getArguments() == null) {
            return;
        }

        // A dialog whose arguments lack this key gives 0, which matches no string resource, so it
        // is ignored here.
        final int dialogTitleResId = dialog.getArguments().getInt("ARG_JPKI_COMMON_DIALOG_FRAGMENT_TITLE_RES_ID");

        // Reaching this branch returns to the settings screen as soon as the notification guide
        // dialog is shown.
        if (dialogTitleResId == R.string.app_notification_dialog_title) {

            returnToSettingForMobileCert();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // returning from the app details settings screen
        if (requestCode == 1) {
            returnToSettingForMobileCert();
        }
    }

    @Override
    protected void onDialogDismissed(DialogFragment dialog) {

        if (dialog == null || dialog.getArguments() == null) {
            return;
        }

        final int dialogTitleResId = dialog.getArguments().getInt("ARG_JPKI_COMMON_DIALOG_FRAGMENT_TITLE_RES_ID");
        if (dialogTitleResId == R.string.app_notification_dialog_title) {

            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // The package URI built from this app's package name points the settings page at this
            // app.
            Uri uri = Uri.parse("package:" + requireActivity().getPackageName());
            intent.setData(uri);
            // Request code 1 here must match the check in onActivityResult, or returning from
            // settings is not detected.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_process_complete_m01_01_fa_10, container, false);

        return binding.getRoot();
    }
}
