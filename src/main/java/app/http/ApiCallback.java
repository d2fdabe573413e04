package app.http;

import app.cert.ApiError;
import app.cert.ApiError2;

/**
 * Receives the outcome of an API call, either as an error or as a result. The MPA server's calls
 * report errors as ApiError, the SP-TSM calls as ApiError2; each caller implements the one it gets.
 */
public abstract interface ApiCallback<T> {
  public default void onFailure(ApiError error) {
  }

  public default void onFailure(ApiError2 error) {
  }

  public abstract void onSuccess(T result);
}
