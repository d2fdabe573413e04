package app.vision.text;

import com.google.mlkit.common.sdkinternal.h_2;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.internal.l_2;

/**
 * Entry point for obtaining a {@link TextRecognizer}.
 */
public class TextRecognizerFactory {

  /**
   * Returns a {@link TextRecognizer} for the given options.
   */
  public static TextRecognizer create(RecognizerOptions options) {
    // Gets the shared context and looks up the registered component that builds recognizers from
    // the options.
    h_2 mlKitContext = h_2.c();
    l_2 recognizer = mlKitContext.a(l_2.class);
    return recognizer.a(options);
  }
}
