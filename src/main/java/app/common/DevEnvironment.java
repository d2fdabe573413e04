package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

/**
 * 開発モードの環境設定(SharedPreferences "dev" の "dev_environment")を読むクラス.
 * <p>
 * 環境が選ばれている場合、リソースは「元の名前_環境名」(例 com_chatbot_url_test1)の同じ型のリソースに
 * 読み替える. 環境が選ばれていない場合、または読み替え先が無い場合は元のリソースを使う.
 * 値は EnvironmentConfigMenuActivity が保存する.
 */
public class DevEnvironment {

    private final Context context;

    public DevEnvironment(Context context) {
        this.context = context;
    }

    /**
     * 選択されている環境名を返す.
     *
     * @param defaultValue 環境が選ばれていない場合の値
     * @return 環境名(internal, test1 ... test14)
     */
    public String getEnvironment(String defaultValue) {
        SharedPreferences pref = context.getSharedPreferences("dev", Context.MODE_PRIVATE);
        return pref.getString("dev_environment", defaultValue);
    }

    /**
     * 選択されている環境用のリソースIDを返す.
     *
     * @param resId 元のリソースID
     * @return 環境用のリソースID. 無い場合は元のリソースID
     */
    public int getResourceId(int resId) {
        // The empty default means no environment has been chosen, so the original id is used.
        String environment = getEnvironment("");
        if (environment.isEmpty()) {
            return resId;
        }
        Resources resources = context.getResources();
        try {
            String name = resources.getResourceEntryName(resId) + "_" + environment;
            // The resource type is kept, so a string is only replaced by a string of the new name,
            // e.g. com_chatbot_url_test1.
            int environmentResId = resources.getIdentifier(name, resources.getResourceTypeName(resId),
                    context.getPackageName());
            // getIdentifier returns 0 when no resource has that name and type.
            return environmentResId != 0 ? environmentResId : resId;
        } catch (Resources.NotFoundException e) {
            return resId;
        }
    }

    /**
     * 選択されている環境用のリソースIDを、元のリソースの名前から引いて返す({@link #getResourceId(int)} と同じ).
     *
     * @param resId 元のリソースID
     * @return 環境用のリソースID. 無い場合は元のリソースID
     */
    public int getResourceName(int resId) {
        return getResourceId(resId);
    }
}
