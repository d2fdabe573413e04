/*
 * Single-method interface, so a lambda or a method reference can serve as the callback.
 */
package jp.go.fentaro.jpki.ui.base;

/**
 * One-method callback that delivers a single value of type T.
 */
public interface ValueCallback<T> {
   void onValue(T value);
}
