/*
 * Builds the DownloadList path under a package's app-private files directory.
 */
package download;

public class AppDirectory {
  public static String getDownloadListPath(String packageName) {
    return "/data/data/" + packageName + "/files/DownloadList";
  }
}
