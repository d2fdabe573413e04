/*
 * Static helpers for runtime permissions. allGranted checks an array of grant results, and
 * hasPermissions asks a Context about each named permission. showSettingsDialog builds a
 * SettingsDialogFragment, hands it the caller's positive-button listener and shows it. The
 * listener is stored in a field rather than in the fragment arguments, so it has to be set before
 * the dialog is created. The dialog's negative button dismisses the dialog and finishes the
 * activity's task affinity.
 */
package app.common;

import jp.go.fentaro.mpa.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * パーミッションユーティリティークラス
 */
public class PermissionUtils {

    /**
     * 全てのパーミッションが付与されていれば`true`を返す．
     * Size 0の配列を受け取った場合は例外を投げる．
     *
     * @param grantResults パーミッション付与結果
     * @return 全て付与済みなら`true`
     */
    public static boolean allGranted(int... grantResults) {
        // 引数の長さチェック
        if (grantResults.length == 0) {
            // An empty array throws instead of reporting success by default, so a caller that may
            // receive zero results must check the length before calling.
            throw new IllegalArgumentException("grantResults is empty");
        }

        // パーミッション付与状態検証
        for (int grantResult : grantResults) {
            // 未付与パーミッションが存在すれば(false)を返す．
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                // The first value that is not PERMISSION_GRANTED ends the scan; for example,
                // {PERMISSION_GRANTED, PERMISSION_DENIED} returns false on the second element.
                return false;
            }
        }

        // 未付与パーミッション不在の場合は(true)を返す．
        return true;
    }

    /**
     * 指定した全てのパーミッションが許可されていれば
     * `true`を返す．contextがnullの場合は`false`を返す．
     *
     * @param context     コンテキスト
     * @param permissions 検査するパーミッション
     * @return 全て許可済みなら`true`
     */
    public static boolean hasPermissions(@Nullable Context context, @NonNull String... permissions) {
        // A null context reports "not granted" instead of throwing.
        if (context == null) {
            return false;
        }

        // An empty permissions list skips the loop and returns true, unlike allGranted, which
        // throws on empty input.
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * パーミッション変更用アプリケーション設定画面誘導ダイアログを表示する．
     *
     * @param manager         FragmentManager
     * @param permissionName  パーミッション名
     * @param onClickListener ダイアログの正ボタン押下時リスナ
     */
    public static void showSettingsDialog(@NonNull FragmentManager manager, @NonNull String permissionName, @NonNull DialogInterface.OnClickListener onClickListener) {
        SettingsDialogFragment fragment = SettingsDialogFragment.newInstance(permissionName);
        // The listener must be set before show(), because onCreateDialog reads the field when it
        // wires the positive button.
        fragment.setListener(onClickListener);
        // The fixed tag lets the fragment be found again in the manager by this name.
        fragment.show(manager, "RuntimePermissionApplicationSettingsDialogFragment");
    }

    /**
     * パーミッション変更用アプリケーション設定画面誘導ダイアログ．
     */
    public static class SettingsDialogFragment extends DialogFragment {

        /**
         * Read once in onCreateDialog; replacing it after the dialog is built does not change the
         * button that is already shown.
         */
        private DialogInterface.OnClickListener listener;

        /**
         * The name goes into the arguments Bundle, which the framework keeps with the fragment,
         * instead of into a field.
         */
        public static SettingsDialogFragment newInstance(@NonNull String permissionName) {
            Bundle args = new Bundle();
            args.putString("permissionName", permissionName);
            SettingsDialogFragment fragment = new SettingsDialogFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public void setListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The message is a format string filled with a second string resource, and the
            // positive button delegates to the caller's listener.
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.dialog_app_permission_mismatch, getString(R.string.notification_channel_group_fs)))
                    .setPositiveButton(getString(R.string.confirm), listener)
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismissing first and then calling finishAffinity closes this
                            // activity and those below it in the task with the same affinity, so
                            // cancelling leaves the app flow entirely.
                            SettingsDialogFragment.this.dismiss();
                            getActivity().finishAffinity();
                        }
                    })
                    .create();
            // AlertDialog.getButton only returns buttons once the dialog's views exist, so the
            // styling waits until the dialog is shown.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    AlertDialog ad = (AlertDialog) dialog;
                    // Both buttons get a white background and the button_dialog text colour;
                    // getActivity and getContext give the same host while the fragment is
                    // attached.
                    ad.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundColor(ContextCompat.getColor(SettingsDialogFragment.this.getActivity(), R.color.white));
                    ad.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundColor(ContextCompat.getColor(SettingsDialogFragment.this.getActivity(), R.color.white));
                    ad.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(SettingsDialogFragment.this.getContext(), R.color.button_dialog));
                    ad.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(SettingsDialogFragment.this.getContext(), R.color.button_dialog));
                }
            });
            return dialog;
        }
    }


}
