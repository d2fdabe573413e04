/*
 * Hosts the face-photo upload screen. The user picks one JPG, JPEG or PNG file through the system
 * content picker, and FacePhotoUploadViewModel loads, checks, resizes and saves it, then calls
 * back through FacePhotoUploadView. Those callbacks open FacePhotoUploadResultActivity, finish the
 * screen, or show an error dialog. Two of the dialogs can open ChatbotActivity, and on return the
 * view model's last error dialog is shown again. Every close path finishes with RESULT_CANCELED
 * except onCancelled, which finishes with RESULT_OK.
 */
package jp.go.fentaro.passport.view.facephotoupload;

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

import app.binding.FacePhotoUploadBinding;
import app.dialogs.DialogHelper;
import jp.go.fentaro.mpa.R;

import jp.go.fentaro.mpa.presentation.view.chatbot.ChatbotActivity;
import jp.go.fentaro.passport.constants.ImageFileFormat;
import jp.go.fentaro.passport.view.facephotouploadresult.FacePhotoUploadResultActivity;

public class FacePhotoUploadActivity extends HiltActivityBase implements FacePhotoUploadView {

    private FacePhotoUploadViewModel viewModel;
    private FacePhotoUploadBinding binding;
    /**
     * MIME types sent as EXTRA_MIME_TYPES to narrow the picker, whose own type is the wildcard.
     */
    private static final String[] IMAGE_MIME_TYPES = {
            ImageFileFormat.JPG.getImageFileFormat(),
            ImageFileFormat.JPEG.getImageFileFormat(),
            ImageFileFormat.PNG.getImageFileFormat()
    };

    /**
     * Registered in a field initializer, so it exists before the activity is started, as the
     * Activity Result API requires. Because showResultScreen also launches through it, the result
     * screen's outcome comes back here too.
     */
    private final ActivityResultLauncher<Intent> pickImageLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onImagePickerResult);

    /**
     * Any chatbot result, whatever its code, only replays the stored error dialog.
     */
    private final ActivityResultLauncher<Intent> chatbotLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onChatbotResult);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before setClickListeners and initViewModel, since both reach into
        // it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_face_photo_upload);
        binding.setLifecycleOwner(this);
        setClickListeners();
        // Must run before the next call, which needs the view model. Stored face photo files are
        // deleted on every onCreate, including a recreation.
        initViewModel();
        viewModel.deletePhotoFiles(getApplicationContext());
    }

    /**
     * 端末の戻るボタン
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the same way as the toolbar buttons and consumes the event; other
        // keys are reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(Activity.RESULT_CANCELED);
            return true;
        }
        return false;
    }

    /**
     * Factory メソッド
     *
     * @param context Context
     * @return Intent
     */
    public static Intent createIntent(final Context context) {
        return new Intent(context, FacePhotoUploadActivity.class);
    }

    /**
     * @param resultCode 処理結果
     */
    private void finishWithResult(final int resultCode){
        setResult(resultCode);
        finish();
        applyTransitionAnimation(1);
    }

    /**
     * 各ボタンのクリックリスナーを設定する
     */
    private void setClickListeners() {
        binding.header.toolbar.backButton.setOnClickListener(this::onBackClick);
        binding.selectPhotoButton.setOnClickListener(this::onSelectPhotoClick);
        binding.closeButton.setOnClickListener(this::onCloseClick);
    }

    private void initViewModel(){
        // The provider is scoped to this activity, so a recreated activity gets the same view
        // model and errorType. attachView registers this activity as the view the view model calls
        // back.
        viewModel =  new ViewModelProvider(this).get(FacePhotoUploadViewModel.class);
        binding.setViewModel(viewModel);
        viewModel.attachView(this);
    }

    /**
     * アルバム（ギャラリー）から写真選択後の呼び出されるメソッド
     *
     * @param result コンテントから取得した画像データの解析結果
     */
    private void onImagePickerResult(ActivityResult result) {
        viewModel.onPickResult(this, result);
    }

    /**
     * チャットボットから戻った際に、直前のエラーを再表示する。
     *
     * @param result チャットボット画面の実行結果
     */
    private void onChatbotResult(ActivityResult result) {
        // The stored type is the last one passed to showError, so the same dialog reappears after
        // the chatbot closes.
        viewModel.showError(viewModel.getErrorType());
    }

    /**
     * ツールバー左上の「戻る」ボタン押下時の処理。
     *
     * @param view 押下されたビュー
     */
    private void onBackClick(final View view) {
        finishWithResult(Activity.RESULT_CANCELED);
    }

    /**
     * 写真を選択する　押下時の処理。
     *
     * @param view 押下されたビュー
     */
    private void onSelectPhotoClick(final View view) {
        openGallery();
    }

    /**
     * スマホ内のアルバム（ギャラリー）画面を表示する
     */
    private void openGallery() {
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // The wildcard type plus EXTRA_MIME_TYPES lets the picker accept several types at once.
        // Multiple selection is off because onPickResult reads a single Uri.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, IMAGE_MIME_TYPES);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        pickImageLauncher.launch(intent);
        applyTransitionAnimation(4);
    }

    /**
     * ツールバー右上の「Ｘ」ボタン押下時の処理。
     *
     * @param view 押下されたビュー
     */
    private void onCloseClick(final View view) {
        finishWithResult(Activity.RESULT_CANCELED);
    }


    @Override
    public void showResultScreen() {
        final Intent intent = FacePhotoUploadResultActivity.createIntent(this);
        // Launched through pickImageLauncher, so the result screen's outcome goes to onPickResult.
        // There, RESULT_OK without a data intent calls onCancelled, and a non-OK code is ignored.
        pickImageLauncher.launch(intent);
        applyTransitionAnimation(0);
    }

    @Override
    public void onCancelled() {
        // Reached from onPickResult when RESULT_OK arrives without a data intent; unlike every
        // other close path, it reports RESULT_OK.
        finishWithResult(Activity.RESULT_OK);
    }

    @Override
    public void showFileSizeError(){
        // The one-button error dialogs only dismiss themselves and leave the screen open for
        // another pick.
        DialogHelper.showOneButtonDialog3(this, (dialog, which) -> dismissNotFileDialog(dialog, which));
    }


    @Override
    public void showStorageError(){
        String mText = getString(R.string.passport_face_photo_upload_storage_error);
        // Two-button dialog: the first listener only dismisses, and the second opens the chatbot
        // with the same error text that the dialog shows.
        DialogHelper.showTwoButtonDialog44(this, mText, (dialog, which) -> dismissPixelSizeDialog(dialog, which), (dialog, which) -> onFileSizeRetry(mText, dialog, which));
    }

    @Override
    public void showPixelSizeError(){
        DialogHelper.showOneButtonDialog41(this, (dialog, which) -> dismissTemporaryFileDialog(dialog, which));
    }

    @Override
    public void showNotFileError(){
        DialogHelper.showOneButtonDialog76(this, (dialog, which) -> dismissStorageDialog(dialog, which));
    }


    @Override
    public void showTemporaryFileError(){
        String mText = getString(R.string.passport_face_photo_upload_temporary_file_error);
        DialogHelper.showTwoButtonDialog35(this, mText, (dialog, which) -> dismissFileSizeDialog(dialog, which), (dialog, which) -> onTemporaryFileRetry(mText, dialog, which));
    }

    private void startChatbot(String message) {
        Intent intent = new Intent(this, ChatbotActivity.class);
        // The dialog's message text is what is sent under this key.
        intent.putExtra("CHAT_BOT_ERROR_CODE",message);
        chatbotLauncher.launch(intent);
        applyTransitionAnimation(2);
    }

    private void onTemporaryFileRetry(String mText, DialogInterface dialog, int which) {
        startChatbot(mText);
    }

    private static void dismissTemporaryFileDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void dismissStorageDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void dismissNotFileDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void dismissPixelSizeDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onFileSizeRetry(String pText, DialogInterface dialog, int which) {
        startChatbot(pText);
    }

    private static void dismissFileSizeDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }


}
