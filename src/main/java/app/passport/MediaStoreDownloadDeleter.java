/*
 * Removes the saved file from the public Downloads folder through MediaStore. It rebuilds the
 * expected path from StorageUtils.createSaveFileName and, only if that file exists, looks up its
 * MediaStore row by the DATA column. At most the first matching row is deleted by its ID.
 */
package app.passport;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

import usecase.DownloadDeleter;
import app.util.StorageUtils;

public class MediaStoreDownloadDeleter implements DownloadDeleter {
    private final ContentResolver resolver;

    public MediaStoreDownloadDeleter(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /* ダウンロードフォルダの保存ファイル削除 */
    @Override
    public void deleteDownloadedFile() {
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The path matches the saved file only while createSaveFileName returns the same name it
        // gave when the file was written.
        File current = new File(path, StorageUtils.createSaveFileName());
        if (current.exists()) {
            String[] projection = new String[] {MediaStore.Downloads._ID}; //check entry for ID
            // DATA holds the absolute file path. The path is passed as a bound argument, not
            // spliced into the selection text.
            String selection = MediaStore.Downloads.DATA + " = ?";
            String[] selectionArgs = new String[] {current.getAbsolutePath()};
            try (Cursor cursor = resolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, projection, selection,
                    selectionArgs, null)) {
                // With no matching row the file is left in place.
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    Uri.Builder curUriBuilder = MediaStore.Downloads.EXTERNAL_CONTENT_URI.buildUpon();
                    // Appends the row ID to the Downloads content URI, giving a URI for that
                    // single entry, which delete then removes.
                    Uri curUri = ContentUris.appendId(curUriBuilder, cursor.getLong(cursor.getColumnIndex(MediaStore.Downloads._ID)))
                            .build();
                    resolver.delete(curUri, null, null);
                }
            }
        }
    }
}
