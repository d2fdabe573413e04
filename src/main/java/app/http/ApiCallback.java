package app.http;

import app.cert.ApiError;
import app.cert.SpTsmApiError;

/**
 * Receives the outcome of an API call, either as an error or as a result. The MPA server's calls
 * report errors as ApiError, the SP-TSM calls as SpTsmApiError; each caller implements the one it gets.
 */
public abstract interface ApiCallback<T> {
  public default void onFailure(ApiError error) {
  }

  public default void onFailure(SpTsmApiError error) {
  }

  public abstract void onSuccess(T result);
}
