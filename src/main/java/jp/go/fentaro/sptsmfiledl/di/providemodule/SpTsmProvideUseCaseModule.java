/*
 * Provider methods for the file-download wiring. One returns the given Context unchanged, and the
 * other builds a new OkHttpClient through OKHttpClientBuilderImpl on each call.
 */
package jp.go.fentaro.sptsmfiledl.di.providemodule;

import android.content.Context;

import jp.go.fentaro.sptsmfiledl.usecase.common.impl.OKHttpClientBuilderImpl;

import okhttp3.OkHttpClient;

public class SpTsmProvideUseCaseModule {
    Context passThroughContext(Context context) {
        return context;
    }

    OkHttpClient createOkHttpClient() {
        return new OKHttpClientBuilderImpl().createClient();
    }
}
