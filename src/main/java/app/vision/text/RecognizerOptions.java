/*
 * Settings for a text recognizer; TextRecognizerFactory.create passes its executor to the
 * recognizer options.
 */
package app.vision.text;

import java.util.concurrent.Executor;

public interface RecognizerOptions {
    int getMaxResults();

    int getTimeoutMillis();

    String getCacheDir();

    boolean isEnabled();

    String getModelName();

    String getLocale();

    Executor getExecutor();
}
