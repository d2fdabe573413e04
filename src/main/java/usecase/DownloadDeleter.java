package usecase;

/**
 * Deletes the files that the passport WebView downloaded earlier.
 */
public interface DownloadDeleter {

    /**
     * Takes no arguments, so the implementation decides which files count as downloaded.
     */
    void deleteDownloadedFile();
}
