package app.vision.text;

import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

/**
 * Entry point for obtaining a {@link TextRecognizer}.
 */
public class TextRecognizerFactory {

  /**
   * Returns a {@link TextRecognizer} for the given options.
   */
  public static TextRecognizer create(RecognizerOptions options) {
    // The library's entry point looks up the registered component that builds recognizers; the
    // options' executor is carried over to the Latin script options it takes.
    return TextRecognition.getClient(new TextRecognizerOptions.Builder().setExecutor(options.getExecutor()).build());
  }
}
