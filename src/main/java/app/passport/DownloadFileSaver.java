/*
 * Writes a text string to a file in the public Downloads folder, either by a direct file path or
 * through MediaStore. Both paths take the file name from StorageUtils.createSaveFileName. Each
 * returns 0 on success, 1 on an IOException while writing, and 2 when StorageUtils reports
 * external storage as unavailable.
 */
package app.passport;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;

import api.DownloadSaver;
import app.common.Logger;
import app.util.StorageUtils;

public class DownloadFileSaver implements DownloadSaver {
    private final ContentResolver resolver;

    public DownloadFileSaver(ContentResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public int saveToPublicFile(String content) {
        // Storage is checked before any path is built, so nothing is created when it returns 2.
        if (StorageUtils.isExternalStorageUnavailable()) return 2;

        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // FileWriter truncates an existing file, so an earlier save with the same name is
        // overwritten.
        File current = new File(path, StorageUtils.createSaveFileName());

        try (FileWriter fileWriter = new FileWriter(current)) {
            fileWriter.write(content);
            return 0;
        } catch (IOException exception) {
            Logger.logVerbose("DownloadFileSaver", exception.getMessage());
            return 1;
        }
    }

    /* ダウンロードフォルダにファイル保存 */
    @Override
    public int saveToMediaStore(String content) {
        if (StorageUtils.isExternalStorageUnavailable()) return 2;

        // 保存するファイル情報設定
        ContentValues values = new ContentValues();
        // IS_PENDING 1 keeps the new entry hidden from other apps while its bytes are written.
        values.put(MediaStore.Downloads.IS_PENDING, 1);
        values.put(MediaStore.Downloads.DISPLAY_NAME, StorageUtils.createSaveFileName());

        // The returned row URI is used both to open the stream and for the later update that
        // publishes the entry.
        Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
        try (OutputStream os = resolver.openOutputStream(uri)) {
            // getBytes encodes with the platform default charset.
            os.write(content.getBytes());
        } catch (IOException exception) {
            Logger.logVerbose("DownloadFileSaver", exception.getMessage());
            return 1;
        } finally {
            // ファイル作成終了
            values.clear();
            // The update that applies IS_PENDING 0 runs only after a successful write. On an
            // IOException the method returns 1 before the update, so the entry stays pending.
            values.put(MediaStore.Downloads.IS_PENDING, 0);
        }

        // ファイル作成終了通知
        resolver.update(uri, values, null, null);

        return 0;
    }
}
