package app.http;

import app.cert.ApiError;

/**
 * Receives the outcome of an API call, either as an error or as a result.
 */
public abstract interface ApiCallback<T> {
  public abstract void onError(ApiError error);
  
  public abstract void onSuccess(T result);
}
