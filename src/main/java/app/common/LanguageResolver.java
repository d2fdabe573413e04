package app.common;

import java.util.Locale;

import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;

/**
 * The language a launch asks for: the URL scheme's "language" parameter when the app was started
 * from the browser and the parameter is given, otherwise the device's language.
 */
public class LanguageResolver {

    public String resolveLanguage(URLSchemeParameter parameter, boolean fromBrowser) {
        if (fromBrowser && parameter != null) {
            String language = parameter.getLanguage();
            // An empty language parameter counts as absent, and the device locale's language code
            // is used instead.
            if (language != null && !language.isEmpty()) {
                return language;
            }
        }
        return Locale.getDefault().getLanguage();
    }
}
