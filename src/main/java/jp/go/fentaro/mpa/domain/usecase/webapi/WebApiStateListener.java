/*
 * Listener contract with two callbacks: onResult receives a String payload and onFinish signals
 * completion.
 */
package jp.go.fentaro.mpa.domain.usecase.webapi;

public interface WebApiStateListener {
    void onResult(String data);
    void onFinish();
}
