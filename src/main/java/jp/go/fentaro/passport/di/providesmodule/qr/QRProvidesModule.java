/*
 * Builds the HTTP client and the JSON converter used in two-dimensional barcode processing.
 */
package jp.go.fentaro.passport.di.providesmodule.qr;

import com.squareup.moshi.Moshi;

import jp.go.fentaro.passport.usecase.qr.impl.QRAPIClientBuilderImpl;

import okhttp3.OkHttpClient;

/**
 * 二次元バーコード処理で利用するクラスの情報を提供するModuleクラス
 */
public class QRProvidesModule {

    /**
     * OkHttpClient を返すメソッド
     */
    OkHttpClient createOkHttpClient() {
        // Each call creates a new QRAPIClientBuilderImpl and asks it for a client.
        return new QRAPIClientBuilderImpl().createClient();
    }

    Moshi createMoshi() {
        return new Moshi.Builder().build();
    }

}
