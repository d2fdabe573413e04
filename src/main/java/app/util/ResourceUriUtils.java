package app.util;

import android.content.ContentResolver;

/**
 * リソースの参照先URIを生成するクラスです。
 */
public class ResourceUriUtils {

    /**
     * リソースの参照先URIを生成します。
     * @param packageName パッケージ名
     * @param resourceId リソースID
     * @return リソースの参照先URI
     */
    public static String buildResourceUri(String packageName, int resourceId) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://"
                + packageName
                + "/"
                + resourceId;
    }
}
