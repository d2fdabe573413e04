/*
 * Lets the user pick one JPG, JPEG or PNG file and passes the pick result to
 * SignPhotoUploadViewModel, which processes and saves it. The view model then calls back through
 * SignPhotoUploadView to show the result screen, show an error dialog or finish. onCreate must
 * bind the layout and attach the view model before the temporary sign photos are deleted. Two
 * activity-result launchers are registered at construction. One serves both the picker and the
 * result screen, so both return through handlePickResult. The other opens the chatbot and shows
 * the last error dialog again when it returns.
 */
package jp.go.fentaro.passport.view.signphotoupload;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.binding.SignPhotoUploadBinding;
import app.dialogs.DialogHelper;
import jp.go.fentaro.mpa.R;

import jp.go.fentaro.mpa.presentation.view.chatbot.ChatbotActivity;
import jp.go.fentaro.passport.constants.ImageFileFormat;
import jp.go.fentaro.passport.view.signphotouploadresult.SignPhotoUploadResultActivity;

/**
 * 署名確認対象ファイル選択画面
 */
public class SignPhotoUploadActivity extends HiltSignPhotoUploadActivityBase implements SignPhotoUploadView {

    /**
     * サポートするMIMEタイプ
     */
    private static final String[] mimeTypes = {
            ImageFileFormat.JPG.getImageFileFormat(),
            ImageFileFormat.JPEG.getImageFileFormat(),
            ImageFileFormat.PNG.getImageFileFormat()
    };

    /** DataBinding */
    private SignPhotoUploadBinding binding;
    /** ViewModel */
    private SignPhotoUploadViewModel viewModel;

    /** 写真選択画面・結果画面のActivity Result API */
    private final ActivityResultLauncher<Intent> pickPhotoLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::handlePickResult
    );

    /* ============================================
     * ライフサイクル
     * ============================================ */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Hilt injection from the base class happens inside this call, so nothing that depends on
        // injected fields may run before it.
        super.onCreate(savedInstanceState);

        // DataBinding設定
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sign_photo_upload);
        // Needed for any LiveData bound in the layout to update the views. setUpViewModel must run
        // before the delete call below, because viewModel is null until then. Since this runs on
        // every onCreate, a recreated activity also clears partly made sign photos.
        binding.setLifecycleOwner(this);

        // イベントを設定する。
        this.setUpClickListeners();

        // ViewModelの設定
        setUpViewModel();

        // 作成途中の署名写真をストレージから削除する。
        this.viewModel.deleteTemporaryPhotos(getApplicationContext());
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The back key finishes with RESULT_CANCELED and consumes the event. Any other key is
        // reported as not handled.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // バックキー押下時はキャンセルと同じ扱いにする
            finishWithResult(Activity.RESULT_CANCELED);
            return true;
        }
        return false;
    }

    /* ============================================
     * Intent生成メソッド
     * ============================================ */
    /**
     * この画面を起動するIntentを生成する。
     *
     * @param context 呼び出し元のコンテキスト
     * @return Intent
     */
    public static Intent createIntent(final Context context) {
        // Explicit intent with no extras; the caller reads only the result code set by
        // finishWithResult.
        return new Intent(context, SignPhotoUploadActivity.class);
    }

    /* ============================================
     * クリックイベント
     * ============================================ */
    /**
     * 各種クリックイベントを設定する。
     */
    private void setUpClickListeners() {
        // 戻るボタン
        binding.photoHeader.headerLayout.backButton.setOnClickListener(this::onCloseClick);
        // 写真を選択ボタン
        binding.closeButton.setOnClickListener(this::onSelectPhotoClick);
        // キャンセルボタン
        binding.confirmButton.setOnClickListener(this::onCancelClick);
    }

    /**
     * 戻るボタンのクリック処理
     */
    private void onCloseClick(final View view) {
        // Same path as the back key: RESULT_CANCELED, finish, then the exit transition.
        finishWithResult(Activity.RESULT_CANCELED);
    }

    /**
     * 写真を選択ボタンのクリック処理
     */
    private void onSelectPhotoClick(final View view) {
        launchImagePicker();
    }

    /**
     * キャンセルボタンのクリック処理
     */
    private void onCancelClick(final View view) {
        // Also RESULT_CANCELED, so the caller receives the same code as for the back button.
        finishWithResult(Activity.RESULT_CANCELED);
    }

    /* ============================================
     * 内部処理
     * ============================================ */

    /**
     * この画面で行うViewModelの初期設定を行う。
     */
    private void setUpViewModel() {
        // Obtained through the factory the base class returns from
        // getDefaultViewModelProviderFactory. The instance outlives recreation, and attachView is
        // called again on every onCreate.
        this.viewModel = new ViewModelProvider(this).get(SignPhotoUploadViewModel.class);
        // DataBindingにViewModelを設定
        binding.setViewModel(this.viewModel);
        // ViewModelからのコールバック先としてこの画面を設定する。
        this.viewModel.attachView(this);
    }

    /**
     * 画像選択の結果をViewModelに渡す。
     */
    private void handlePickResult(final ActivityResult result) {
        // Receives returns from both the picker and the result screen, because showResultScreen
        // reuses pickPhotoLauncher. The view model decides what to do from the result code and
        // data.
        this.viewModel.handlePickedImage(SignPhotoUploadActivity.this, result);
    }

    /**
     * チャットボット画面から戻った後、エラーダイアログを再表示する。
     */
    private void handleChatbotResult(final ActivityResult result) {
        // Ignores the chatbot's own result and shows again the dialog for the error stored by the
        // last showError. With NONE, no dialog appears.
        this.viewModel.showError(this.viewModel.getErrorType());
    }

    /**
     * 画像ピッカーを起動する。
     */
    private void launchImagePicker() {
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        // Single selection, so handlePickedImage only needs Intent.getData rather than a clip
        // list.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        // 画像選択アプリを起動
        this.pickPhotoLauncher.launch(intent);

        applyTransitionAnimation(4);
    }

    /* ============================================
     * View制御メソッド
     * ============================================ */
    @Override
    public void showExtraStorageDialog() {
        // The same message string is shown in the dialog and is forwarded to the chatbot if the
        // user taps the second button.
        final String message = getString(R.string.passport_sign_photo_upload_extra_storage_dialog);
        // 外部ストレージが使用できず保存に失敗した旨をダイアログに表示する。
        DialogHelper.showTwoButtonDialog2(
                SignPhotoUploadActivity.this,
                message,
                SignPhotoUploadActivity::dismissExtraStorageDialog,
                (d, w) -> onExtraStorageChatbotClick(message, d, w)
        );
    }

    @Override
    public void showFileSizeDialog() {
        DialogHelper.showOneButtonDialog4(
                SignPhotoUploadActivity.this,
                SignPhotoUploadActivity::dismissFileSizeDialog
        );
    }

    @Override
    public void finishAsCanceled() {
        // Ends with RESULT_OK. Reached when a launch through pickPhotoLauncher returns RESULT_OK
        // with no data.
        this.finishWithResult(RESULT_OK);
    }

    @Override
    public void showTemporarySaveFailedDialog() {
        // 選択画像の保存エラーを表示する。
        final String message = getString(R.string.passport_sign_photo_upload_temporary_save_failed_dialog);
        // As with the storage dialog, the second button sends this message to the chatbot. On
        // return, handleChatbotResult shows this dialog again.
        DialogHelper.showTwoButtonDialog38(
                SignPhotoUploadActivity.this,
                message,
                SignPhotoUploadActivity::dismissTemporarySaveFailedDialog,
                (d, w) -> onTemporarySaveFailedChatbotClick(message, d, w)
        );
    }

    @Override
    public void showNotGetFileDialog() {
        // ファイル取得失敗のエラーを表示する。
        DialogHelper.showOneButtonDialog39(
                SignPhotoUploadActivity.this,
                SignPhotoUploadActivity::dismissNotGetFileDialog
        );
    }

    @Override
    public void showPixelSizeDialog() {
        // 不正な画像サイズ
        DialogHelper.showOneButtonDialog43(
                SignPhotoUploadActivity.this,
                SignPhotoUploadActivity::dismissPixelSizeDialog
        );
    }

    /**
     * 結果を返して終了
     *
     * @param resultCode 結果コード
     */
    private void finishWithResult(final int resultCode) {
        // The result must be set before finish, because finish delivers the result code held at
        // that moment.
        setResult(resultCode);
        finish();

        applyTransitionAnimation(1);
    }

    /**
     * 選択画像の保存に失敗した場合のFAQボタンタップ時の処理。
     *
     * @param message 保存失敗のメッセージ
     * @param dialog  ダイアログ
     * @param which   ボタン
     */
    private void onTemporarySaveFailedChatbotClick(final String message, final DialogInterface dialog, final int which) {
        openChatbot(message);
    }

    /**
     * 外部ストレージが使えないことで保存失敗した場合のFAQボタンタップ時の処理。
     *
     * @param message 保存失敗のメッセージ
     * @param dialog  ダイアログ
     * @param which   ボタン
     */
    private void onExtraStorageChatbotClick(final String message, final DialogInterface dialog, final int which) {
        openChatbot(message);
    }

    /**
     * チャットボット画面を起動する。
     *
     * @param message 保存失敗のメッセージ
     */
    private void openChatbot(final String message) {
        // The message travels under the CHAT_BOT_ERROR_CODE extra. Launching through
        // chatbotLauncher routes the return to handleChatbotResult.
        var intent = new Intent(SignPhotoUploadActivity.this, ChatbotActivity.class);

        // 保存失敗のメッセージを連携する。
        intent.putExtra("CHAT_BOT_ERROR_CODE", message);
        // チャットボットの画面を呼び出す。
        this.chatbotLauncher.launch(intent);

        this.applyTransitionAnimation(2);
    }

    /**
     * チャットボットの実行結果取得用。
     */
    private final ActivityResultLauncher<Intent> chatbotLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), SignPhotoUploadActivity.this::handleChatbotResult);

    /**
     * Every dismiss handler only closes its dialog. None resets the view model's stored error
     * type.
     */
    private static void dismissExtraStorageDialog(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

    private static void dismissFileSizeDialog(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

    private static void dismissTemporarySaveFailedDialog(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

    private static void dismissNotGetFileDialog(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

    private static void dismissPixelSizeDialog(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

    // 画像が保存されたら、結果画面へ遷移する。
    @Override
    public void showResultScreen() {
        // Launched through pickPhotoLauncher, so when the result screen finishes, its result goes
        // to handlePickResult and on to handlePickedImage.
        final Intent resultIntent = SignPhotoUploadResultActivity.createIntent(this);
        this.pickPhotoLauncher.launch(resultIntent);

        this.applyTransitionAnimation(0);
    }
}
