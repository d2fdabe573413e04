/*
 * A generic result hook that receives a typed value on success or an Scp03Result on failure.
 */
package api;

import app.cert.Scp03Result;

/**
 * SCP03 サーバーへのリクエスト結果を受け取るコールバック。
 */
public interface ResponseCallback<T> {
    void onSuccess(T value);

    void onError(Scp03Result error);
}
