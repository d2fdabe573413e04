package api;

/**
 * Saves a file that the passport WebView downloads. Each call returns 0 when saved, 1 on a write
 * failure and 2 when external storage is unavailable.
 */
public interface DownloadSaver {

    int saveToPublicFile(String content);

    /**
     * Saves through MediaStore instead of a public file path, with the same return codes.
     */
    int saveToMediaStore(String content);
}
