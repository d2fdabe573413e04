/*
 * Single-method callback; calling retry() runs the failed request again.
 */
package app.cert;

/**
 * 通信エラー時に同じリクエストを再送する処理。
 */
public interface RetryFunction {
    void retry();
}
