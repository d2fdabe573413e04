/*
 * Holds the upload screen's logic. It turns a picked content Uri into an orientation-corrected
 * Bitmap and rejects images smaller than 600×730. Larger images are center-cropped to a 600:730
 * ratio and scaled to exactly 600×730, then saved through PhotoFileSaver under a 614400-byte
 * limit. onSaveResult maps the saver's integer result to the result screen or an error. Every
 * error goes through showError, which records it in errorType before asking the attached view for
 * the matching dialog.
 */
package jp.go.fentaro.passport.view.facephotoupload;

import app.common.Logger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Size;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;

import app.util.ImageRotationUtils;
import app.util.StringUtils;

import photo.PhotoFileDeleter;
import photo.PhotoFileSaver;

import base.BaseViewModel;

import java.io.FileDescriptor;
import java.io.IOException;

import javax.inject.Inject;

import jp.go.fentaro.passport.constants.PhotoType;
import jp.go.fentaro.passport.errortype.FacePhotoUploadViewErrorType;

public class FacePhotoUploadViewModel extends BaseViewModel<FacePhotoUploadView> {

    private final PhotoFileSaver photoFileSaver;
    private final PhotoFileDeleter photoFileDeleter;
    private static final String FACE_PHOTO_UPLOAD_VIEW_MODEL = "FacePhotoUploadViewModel";
    /**
     * Last error shown; it stays NONE until showError runs. The activity reads it back to replay
     * the dialog after the chatbot.
     */
    private FacePhotoUploadViewErrorType errorType = FacePhotoUploadViewErrorType.NONE;

    /**
     * 顔写真ファイルセーバー、デリーター の注入
     * @param photoFileSaver　顔写真ファイルセーバー
     * @param photoFileDeleter 顔写真ファイルデリーター
     */
    @Inject
    public FacePhotoUploadViewModel(final PhotoFileSaver photoFileSaver, final PhotoFileDeleter photoFileDeleter) {
        this.photoFileSaver = photoFileSaver;
        this.photoFileDeleter = photoFileDeleter;
    }

    /**
     * 横600:縦730 の縦横比になるよう、画像の中央をクロップする
     * @param bitmap クロップする Bitmap
     * @return クロップした Bitmap
     */
    public Bitmap cropToAspectRatio(final Bitmap bitmap) {
        final int currentWidth = bitmap.getWidth();
        final int currentHeight = bitmap.getHeight();

        final float currentAspectRatio = (float) currentWidth / (float) currentHeight;
        int newWidth;
        int newHeight;
        int xOffset = 0;
        int yOffset = 0;
        // 0.82191783F = 600 / 730
        if (0.82191783F < currentAspectRatio) {
            // 画像が横に長い場合、高さを基準にクロップ
            newHeight = currentHeight;
            // Example: 1200×1000 has ratio 1.2, so the height stays 1000. The width becomes
            // 1000*600/730 = 821 by integer division, and xOffset is (1200-821)/2 = 189.
            newWidth = newHeight * 600 / 730;
            xOffset = (currentWidth - newWidth) / 2;
        } else {
            // 画像が縦に長い場合、幅を基準にクロップ
            newWidth = currentWidth;
            // Example: 600×1000 has ratio 0.6, so the width stays 600. The height becomes 730, and
            // yOffset is (1000-730)/2 = 135. A ratio equal to the threshold also lands here.
            newHeight = newWidth * 730 / 600;
            yOffset = (currentHeight - newHeight) / 2;
        }
        // Centered crop only; scaleAndSave then scales the result to 600×730.
        return Bitmap.createBitmap(bitmap, xOffset, yOffset, newWidth, newHeight);
    }

    /**
     * Uri から画像ファイルを読み込み、必要な場合は向きを補正して Bitmap を返す
     *
     * @param context アプリケーションコンテキスト
     * @param picked  取得したコンテンツの Uri
     * @return 読み込み成功時は Bitmap、読み込めなかった場合は null（向きの補正で失敗した場合は補正前の Bitmap）
     */
    public Bitmap loadBitmap(Context context, Uri picked) {
        Bitmap original = null;
        // The read-only descriptor is closed by try-with-resources. A failure to open it
        // (FileNotFoundException is an IOException) or to close it is logged, and control falls
        // through to return original.
        try (ParcelFileDescriptor pfd = context.getContentResolver()
                .openFileDescriptor(picked, "r")) {
            if (pfd != null) {
                FileDescriptor fd = pfd.getFileDescriptor();
                original = BitmapFactory.decodeFileDescriptor(fd);
                // The orientation is read from the same descriptor after decoding. original keeps
                // the unrotated bitmap in case closing the descriptor then throws.
                int orientation = ImageRotationUtils.readExifOrientation(fd);
                return ImageRotationUtils.rotateByOrientation(original, orientation);
            }
        } catch (IOException e) {
            Logger.logVerbose(FACE_PHOTO_UPLOAD_VIEW_MODEL, e.getMessage());
        }
        // Returns null when the resolver gave no descriptor or opening failed. Returns the
        // unrotated bitmap when the IOException came after decoding.
        return original;
    }

    public FacePhotoUploadViewErrorType getErrorType() {
        return errorType;
    }

    /**
     * Checks run in this order. RESULT_OK without a data intent finishes the screen through
     * onCancelled, and any other non-OK code does nothing. A data intent without a Uri also does
     * nothing. An image that cannot be loaded shows NOT_GET_FILE, and any other bitmap goes to
     * scaleAndSave.
     */
    public void onPickResult(Context context, @NonNull ActivityResult result) {

        final Intent data = result.getData();

        if (Activity.RESULT_OK == result.getResultCode() && StringUtils.isNull(data)) {
            getView().onCancelled();
            return;
        }

        if (Activity.RESULT_OK != result.getResultCode()) {
            return;
        }

        if (StringUtils.isNull(data.getData())) {
            return;
        }

        final Bitmap img = loadBitmap(context, data.getData());

        if (StringUtils.isNull(img)) {
            showError(FacePhotoUploadViewErrorType.NOT_GET_FILE);
            return;
        }

        scaleAndSave(context, img);

    }

    /**
     * errorType is stored first, even for values with no dialog, so getErrorType reflects the
     * latest call. NONE and any unlisted value show nothing.
     */
    public void showError(FacePhotoUploadViewErrorType errorType) {
        this.errorType = errorType;
        switch (errorType) {
            case PIXEL_SIZE_ERROR:
                getView().showPixelSizeError();
                break;
            case FILE_SIZE_OVER_ERROR:
                getView().showFileSizeError();
                break;
            case TEMPORARY_FILE_SAVE_FAILED_ERROR:
                getView().showTemporaryFileError();
                break;
            case EXTRA_STORAGE_NOT_USE_ERROR:
                getView().showStorageError();
                break;
            case NOT_GET_FILE:
                getView().showNotFileError();
                break;
            default:
                // 何もしない
                break;
        }
    }

    /**
     * 保存処理の結果コードに応じて画面遷移またはエラー表示を行う
     * 0: 成功、1: 一時ファイル保存失敗、2: ファイルサイズ超過、3: 外部ストレージ使用不可
     */
    public void onSaveResult(int result) {
        // Codes outside 0 to 3 are ignored, and the screen stays as it is.
        switch (result) {
            case 0:
                getView().showResultScreen();
                break;
            case 1:
                showError(FacePhotoUploadViewErrorType.TEMPORARY_FILE_SAVE_FAILED_ERROR);
                break;
            case 2:
                showError(FacePhotoUploadViewErrorType.FILE_SIZE_OVER_ERROR);
                break;
            case 3:
                showError(FacePhotoUploadViewErrorType.EXTRA_STORAGE_NOT_USE_ERROR);
                break;
            default:
                // 何もしない
                break;
        }
    }

    /**
     * Delegates to PhotoFileDeleter for the face photo type; the activity calls it on every
     * onCreate.
     */
    public void deletePhotoFiles(Context context) {
        photoFileDeleter.deletePhoto(context, PhotoType.FACE);
    }

    /**
     * An image of exactly 600×730 is saved unchanged. Otherwise both sides must reach 600 and 730:
     * 700×720 fails on height and shows PIXEL_SIZE_ERROR. A larger image such as 1200×1000 is
     * cropped to 821×1000 and then scaled with filtering to 600×730.
     */
    public void scaleAndSave(Context context, Bitmap image) {
        Size targetSize = new Size(600, 730);
        // 横600×縦730サイズにリサイズ
        if (image.getWidth() != 600 || image.getHeight() != 730) {
            if (image.getWidth() < 600 || image.getHeight() < 730) {
                showError(FacePhotoUploadViewErrorType.PIXEL_SIZE_ERROR);
                return;
            }
            image = Bitmap.createScaledBitmap(cropToAspectRatio(image), targetSize.getWidth(), targetSize.getHeight(), true);
        }
        // 最大ファイルサイズ 614400 バイト（600KB）
        int result = photoFileSaver.savePhotoWithSizeLimit(context, PhotoType.FACE, image, 614400);
        // The saver's code is passed on unchanged for onSaveResult to interpret.
        onSaveResult(result);
    }
}
