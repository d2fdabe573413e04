/*
 * Callback pair signalling either completion or an error, with no payload.
 */
package callback;

public interface ProgressHost {
  void onCompleted();

  void onError();
}
