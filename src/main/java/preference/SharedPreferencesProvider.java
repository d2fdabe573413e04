package preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * MJPKI の設定値を保存する SharedPreferences を提供する。
 */
public final class SharedPreferencesProvider {

    /**
     * この名前を変えると、既存の保存値は読めなくなる。
     */
    private static final String PREFERENCES_NAME = "mjpki_preferences";

    private SharedPreferencesProvider() {
    }

    /**
     * アプリケーションの SharedPreferences を取得する。
     *
     * @param context コンテキスト
     * @return SharedPreferences
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        // MODE_PRIVATE のため、このファイルは本アプリからのみ読み書きできる。同じ名前ならプロセス内で同じインスタンスが返る。
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
