/*
 * Turns a picked content URI into a sign photo. It decodes the bitmap and rotates it by its Exif
 * orientation. An exact 788×284 image is kept as is, while a larger one is cropped to that aspect
 * ratio and scaled down. The image is then saved through PhotoFileSaver with a size limit. The
 * saver's integer result and each failure map to one call on the attached SignPhotoUploadView. The
 * last error shown is kept so the activity can show its dialog again.
 */
package jp.go.fentaro.passport.view.signphotoupload;

import app.common.Logger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Size;

import photo.PhotoFileDeleter;
import photo.PhotoFileSaver;

import app.util.ImageRotationUtils;
import app.util.StringUtils;

import base.BaseViewModel;

import androidx.activity.result.ActivityResult;

import java.io.FileDescriptor;
import java.io.IOException;

import jp.go.fentaro.passport.constants.PhotoType;
import jp.go.fentaro.passport.errortype.SignPhotoUploadViewErrorType;

/**
 * 署名確認対象ファイル選択画面のViewModel。
 *
 * <p>選択された画像を加工して保存し、その結果に応じてViewへ通知する。</p>
 */
public class SignPhotoUploadViewModel extends BaseViewModel<SignPhotoUploadView> {

    /**
     * エラー種別
     */
    private SignPhotoUploadViewErrorType errorType = SignPhotoUploadViewErrorType.NONE;

    /** 写真ファイルを保存する */
    private final PhotoFileSaver photoFileSaver;
    /** 作成途中のファイルを削除する */
    private final PhotoFileDeleter photoFileDeleter;

    /**
     * コンストラクタ。
     */
    public SignPhotoUploadViewModel(final PhotoFileSaver photoFileSaver, final PhotoFileDeleter photoFileDeleter) {
        this.photoFileSaver = photoFileSaver;
        this.photoFileDeleter = photoFileDeleter;
    }

    /**
     * 選択されたBitmapの中心部を788×284の比率で切り抜く
     *
     * @param original 選択されたBitmap
     * @return 選択されたBitmapの中心部を切り抜いたBitmap
     */
    public Bitmap cropToPhotoRatio(Bitmap original) {
        int width = original.getWidth();
        int height = original.getHeight();

        // Approximately 788/284. It only chooses the crop axis; the crop size itself uses integer
        // arithmetic.
        float targetRatio = 2.774648F;
        float originalRatio = (float) width / height;

        int cropWidth, cropHeight;
        // Equal ratios fall to the else branch and keep the full width.
        if (originalRatio > targetRatio) {
            // 横が長すぎる → 横をカット
            cropHeight = height;
            // Example: 1000×300 has ratio 3.33, so cropHeight is 300 and cropWidth is 300*788/284
            // = 832 after integer division, cut from x = (1000-832)/2 = 84.
            cropWidth = height * 788 / 284;
            int x = (width - cropWidth) / 2;
            return Bitmap.createBitmap(original, x, 0, cropWidth, cropHeight);
        } else {
            // 縦が長すぎる → 縦をカット
            cropWidth = width;
            // Example: 1000×500 has ratio 2.0, so cropWidth is 1000 and cropHeight is 1000*284/788
            // = 360, cut from y = (500-360)/2 = 70.
            cropHeight = width * 284 / 788;
            int y = (height - cropHeight) / 2;
            return Bitmap.createBitmap(original, 0, y, cropWidth, cropHeight);
        }
    }

    /**
     * 選択されたUriをBitmapにデコードし、Exifの向きに合わせて回転する
     *
     * @param context 親のContext
     * @param uri     選択された写真のUri
     * @return 選択された写真をデコードしたBitmap
     */
    public Bitmap loadBitmap(final Context context, final Uri uri) {
        Bitmap bitmap = null;
        // Try-with-resources closes the descriptor on every path. A null descriptor skips decoding
        // and the method returns null.
        try (final ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r")) {
            if (parcelFileDescriptor != null) {
                final FileDescriptor fd = parcelFileDescriptor.getFileDescriptor();
                // decodeFileDescriptor returns null when the content is not a decodable image.
                bitmap = BitmapFactory.decodeFileDescriptor(fd);
                final int orientation = ImageRotationUtils.readExifOrientation(fd);
                return ImageRotationUtils.rotateByOrientation(bitmap, orientation);
            }
        } catch (IOException e) {
            // Only IOException is caught. One raised after decoding, including from closing,
            // returns the unrotated bitmap; one raised before decoding returns null.
            Logger.logVerbose("SignPhotoUploadViewModel", e.getMessage());
        }
        // 回転に失敗した場合はデコードしたままのBitmapを返す
        return bitmap;
    }

    /**
     * エラー種別を返却する
     *
     * @return エラー種別
     */
    public SignPhotoUploadViewErrorType getErrorType() {
        return this.errorType;
    }

    /**
     * 選択された写真を処理する
     *
     * @param context 親のContext
     * @param result  選択された写真
     */
    public void handlePickedImage(final Context context, final ActivityResult result) {
        final Intent data = result.getData();
        // RESULT_OK with no data finishes the screen through finishAsCanceled. Any other result
        // without data is ignored. Once data is present, it is processed whatever the result code.
        if (Activity.RESULT_OK == result.getResultCode() && StringUtils.isNull(data)) {
            getView().finishAsCanceled();
            return;
        }
        if (StringUtils.isNull(data)) {
            return;
        }

        final Uri uri = data.getData();
        if (StringUtils.isNull(uri)) {
            // URIが取得できなかった場合は何もしない
            return;
        }

        // A null bitmap is reported as NOT_GET_FILE, which covers files that could not be opened
        // as well as files that could not be decoded.
        final Bitmap originalBitmap = loadBitmap(context, uri);
        if (StringUtils.isNull(originalBitmap)) {
            // Bitmapを生成できなかった場合は、サポートしてないファイルを選択してしまったためとして扱う。
            showError(SignPhotoUploadViewErrorType.NOT_GET_FILE);
            return;
        }
        processBitmap(context, originalBitmap);
    }

    /**
     * エラーダイアログを表示する
     *
     * @param errorType エラー種別
     */
    public void showError(SignPhotoUploadViewErrorType errorType) {
        // Stored before dispatch so that getErrorType can show the same dialog again after the
        // chatbot returns.
        this.errorType = errorType;

        switch (errorType) {
            case EXTRA_STORAGE_NOT_USE_ERROR:
                // 外部ストレージ使用不可のエラーを表示する
                getView().showExtraStorageDialog();
                break;
            case TEMPORARY_FILE_SAVE_FAILED_ERROR:
                // 保存失敗のエラーを表示する
                getView().showTemporarySaveFailedDialog();
                break;
            case NOT_GET_FILE:
                // ファイル取得失敗のエラーを表示する
                getView().showNotGetFileDialog();
                break;
            case PIXEL_SIZE_ERROR:
                // 画像のサイズエラーを表示する
                getView().showPixelSizeDialog();
                break;
            case FILE_SIZE_OVER_ERROR:
                // ファイルサイズエラーを表示する
                getView().showFileSizeDialog();
                break;
            // NONE only records the type and shows nothing.
            case NONE:
            // 何もしない
            default:
                break;
        }
    }

    /**
     * 保存結果に応じて結果画面またはエラーを表示する
     *
     * @param saveResult 保存結果
     */
    public void handleSaveResult(int saveResult) {
        // 0 shows the result screen. 1, 2 and 3 map to the save-failed, file-size and
        // external-storage errors. Any other value does nothing.
        switch (saveResult) {
            case 0 -> getView().showResultScreen();
            case 1 ->
                    showError(SignPhotoUploadViewErrorType.TEMPORARY_FILE_SAVE_FAILED_ERROR);
            case 2 ->
                    showError(SignPhotoUploadViewErrorType.FILE_SIZE_OVER_ERROR);
            case 3 ->
                    showError(SignPhotoUploadViewErrorType.EXTRA_STORAGE_NOT_USE_ERROR);
            default -> {
            }
        }
    }

    /**
     * 作成途中の署名写真ファイルを削除する
     *
     * @param context 親のContext
     */
    public void deleteTemporaryPhotos(Context context) {
        // Deletes only the SIGN photo type through the injected deleter.
        this.photoFileDeleter.deletePhoto(context, PhotoType.SIGN);
    }

    /**
     * Bitmapを比較・加工・保存する
     *
     * @param context      親のContext
     * @param originBitmap 選択されたBitmap
     */
    public void processBitmap(Context context, Bitmap originBitmap) {
        Size imageSize = new Size(788, 284);
        Bitmap bitmap = originBitmap;
        // An exact 788×284 image is saved unchanged. For example, 1000×300 is cropped to 832×300
        // and then scaled to 788×284.
        if (bitmap.getWidth() == imageSize.getWidth() && bitmap.getHeight() == imageSize.getHeight()) {
            // サイズが788×284ピクセルの画像は、そのまま保存するため、処理なし

        } else {
            // Both sides must reach the target. For example, 2000×200 fails on height and gives
            // PIXEL_SIZE_ERROR even though it is wide enough.
            if (bitmap.getWidth() >= imageSize.getWidth() && bitmap.getHeight() >= imageSize.getHeight()) {
                // サイズが788×284ピクセルより大きい画像は、切り抜き&縮小を行う。
                // 切り抜き
                Bitmap croppedBitmap = cropToPhotoRatio(bitmap);
                // 縮小
                bitmap = Bitmap.createScaledBitmap(croppedBitmap, imageSize.getWidth(), imageSize.getHeight(), true);

            } else {
                // サイズが788×284ピクセルより小さい画像は、サイズ不正エラーとする。
                showError(SignPhotoUploadViewErrorType.PIXEL_SIZE_ERROR);
                return;
            }
        }
        // Saves the SIGN type with 204800 as the limit argument, then maps the returned code
        // through handleSaveResult.
        int result = this.photoFileSaver.savePhotoWithSizeLimit(context, PhotoType.SIGN, bitmap, 204800);
        handleSaveResult(result);
    }
}
