/*
 * Builds a WebApiCallback whose success, HTTP-error, JSON-error and transport-failure paths all
 * end in no-op overrides. Passing false for self-controlled progress means a successful response
 * leaves the progress dialog alone, and all error-code labels are 0.
 */
package jp.go.fentaro.mpa.domain.usecase.webapi;

import android.app.Activity;

import java.io.IOException;

import jp.go.fentaro.mpa.domain.model.webapi.response.WebApiResponse;

import okhttp3.Call;

public class WebApiCancelCallback<T extends WebApiResponse> extends WebApiCallback<T> {

    /**
     * コンストラクタ
     *
     * @param activity
     */
    public WebApiCancelCallback(Activity activity) {
        super(activity, false, 0, 0, 0, 0);
    }

    @Override
    public void onResponse(T response) {
        // NOP
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // NOP
    }

    @Override
    public void onFailure(int errorNum, T response) {
        // NOP
    }

    @Override
    public int getStatusErrorCodeResId(WebApiResponse.ErrCode errCode) {
        return 0;
    }
}
