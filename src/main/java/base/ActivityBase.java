/*
 * Shared plumbing for passport screens: a camera permission request routed to overridable
 * granted/denied hooks, a storage check that may ask for write permission before calling
 * onFlowRestart, an app-settings shortcut, and transition animations chosen by number. The base
 * only decides which empty hook runs.
 */
package base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.util.StorageUtils;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.passport.constants.TransitionType;

/**
 * Base of the passport screens: the camera permission request with its granted/denied hooks, the
 * storage access with its restart hook, the app settings screen, and the screen transition animations.
 */
public abstract class ActivityBase extends AppCompatActivity {

    /**
     * Registered as a field initialiser because registerForActivityResult must be called before
     * the activity is STARTED; registering later throws.
     */
    private final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            this::onPermissionResult);

    private final ActivityResultLauncher<String> storageLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            granted -> {
                // The granted flag is ignored and availability is checked again, so a denial or
                // unmounted storage simply skips onFlowRestart.
                if (isStorageAvailable()) {
                    onFlowRestart();
                }
            });

    /**
     * カメラの権限が許可されているか
     */
    protected boolean hasPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * カメラの権限を要求する。結果はonPermissionGranted / onPermissionDeniedに届く。
     */
    protected void requestPermission() {
        permissionLauncher.launch(Manifest.permission.CAMERA);
    }

    /**
     * 権限の説明ダイアログが確認されたときに権限を要求する。
     */
    protected void onPermissionDialogConfirmed() {
        requestPermission();
    }

    private void onPermissionResult(Boolean granted) {
        // Boolean.TRUE.equals treats a null result as denied instead of failing on unboxing.
        if (Boolean.TRUE.equals(granted)) {
            onPermissionGranted();
        } else {
            onPermissionDenied();
        }
    }

    /**
     * 権限が許可されたときの処理
     */
    protected void onPermissionGranted() {
    }

    /**
     * 権限が拒否されたときの処理
     */
    protected void onPermissionDenied() {
    }

    /**
     * 画像を保存できるか（ストレージがマウントされ、Android 9以前では書き込みが許可されている）
     */
    protected boolean isStorageAvailable() {
        // From Android 10 (Q) only the mount state counts; on 9 and older the
        // WRITE_EXTERNAL_STORAGE grant is also required.
        return !StorageUtils.isExternalStorageUnavailable() && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * ストレージへのアクセスを求める。保存できるようになっていればonFlowRestartに届く。
     */
    protected void requestStorageAccess() {
        if (isStorageAvailable()) {
            onFlowRestart();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Requests only when the permission is the missing piece; unmounted storage with the
            // permission held, or Q and later, falls through with no request and no callback.
            storageLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * ストレージへのアクセスが得られ、処理を再開するときの処理
     */
    protected void onFlowRestart() {
    }

    /**
     * アプリの設定画面を開く
     */
    protected void openAppSettings() {
        // The package: URI opens this app's own details page in settings.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * 遷移アニメーションを設定する。
     *
     * @param transitionType 0: 次の画面へ、1: 戻る、2: 下から表示、それ以外: フェード
     */
    protected void applyTransitionAnimation(int transitionType) {
        // Example: 1 slides the new screen in from the left and the old one out to the right; 3
        // and 7 both fade.
        switch (transitionType) {
            case 0:
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 1:
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case 2:
                overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
                break;
            default:
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
        }
    }

    /**
     * 画面を閉じる前に確認するか。PCの二次元バーコードから始まった流れを利用者が戻る・閉じるでやめる（RESULT_CANCELED）場合に確認する（確認のOKは5で閉じる）。
     */
    protected boolean shouldConfirmExit(int resultCode, TransitionType transitionType) {
        // Both conditions must hold: RESULT_CANCELED in a flow that is not a QR API flow returns
        // false.
        return resultCode == RESULT_CANCELED && TransitionType.isQRAPIFlowOrNot(transitionType);
    }

    /**
     * エラーで画面を閉じるときの結果コード。二次元バーコードの流れでは5（終了）、それ以外は4（やり直し）。
     */
    protected int getErrorResultCode(TransitionType transitionType) {
        // Example: a QR API flow yields 5; any other transition type yields 4.
        return TransitionType.isQRAPIFlowOrNot(transitionType) ? 5 : 4;
    }
}
