/*
 * Forces every screen built on it into the language stored in ApplicationState. attachBaseContext
 * wraps the base context in a configuration whose locale comes from languageOf, so resources load
 * in that language. getLocaleLanguage reads back the locale actually applied, and getLanguage
 * shares languageOf, so the two agree.
 */
package ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

/**
 * Base of the MPA screens. Shows the activity in the language the app keeps in ApplicationState
 * (English only when the stored value is "en", otherwise Japanese), so the request language and the
 * screen language are the same.
 */
public abstract class HostActivity extends AppCompatActivity {

    /**
     * アプリに設定されている言語を取得する
     *
     * @return "en" または "ja"
     */
    public String getLanguage() {
        return languageOf(getApplicationContext());
    }

    /**
     * 画面のLocaleに設定されている言語を取得する
     *
     * @return 言語コード。取得できない場合はnull
     */
    public String getLocaleLanguage() {
        Configuration configuration = getResources().getConfiguration();
        Locale locale;
        // getLocales() exists from API 24. The check is strictly greater, so API 24 itself reads
        // the deprecated configuration.locale field.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            locale = configuration.getLocales().isEmpty() ? null : configuration.getLocales().get(0);
        } else {
            locale = configuration.locale;
        }
        return locale == null ? null : locale.getLanguage();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The stored language decides the locale of this screen; a recreate after it changes
        // shows the screen in the new language.
        Configuration config = new Configuration(newBase.getResources().getConfiguration());
        // Uses newBase's application context, because the activity's own getApplicationContext()
        // depends on the base context, which is not attached yet.
        config.setLocale(new Locale(languageOf(newBase.getApplicationContext())));
        super.attachBaseContext(newBase.createConfigurationContext(config));
    }

    private static String languageOf(Context appContext) {
        String english = Locale.ENGLISH.getLanguage();
        // english.equals keeps a null stored value from throwing. Null, any value but "en", or a
        // context that isn't ApplicationState all give Japanese.
        if (appContext instanceof ApplicationState
                && english.equals(((ApplicationState) appContext).getLanguage())) {
            return english;
        }
        return Locale.JAPANESE.getLanguage();
    }
}
