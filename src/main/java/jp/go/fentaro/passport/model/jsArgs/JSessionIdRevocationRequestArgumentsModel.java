/*
 * Serializes one access key into a JSON object with the key accessKey, used for the session
 * revocation request sent to JavaScript.
 */
package jp.go.fentaro.passport.model.jsArgs;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.Serializable;

/**
 * JavaScript 引数パラメータクラス（JSESSIONID 失効リクエスト）
 */
public class JSessionIdRevocationRequestArgumentsModel implements Serializable {

  @Json(name = "accessKey")
  public final String mAccessKey;

  /**
   * 引数クラスコンストラクタ
   * @param accessKey JSESSIONID 発行キー
   */
  public JSessionIdRevocationRequestArgumentsModel (String accessKey) {
    mAccessKey = accessKey;
  }

  /**
   * Each call builds its own Moshi and adapter; with a null key the output is an empty object.
   */
  public String toJson() {
    Moshi moshi = new Moshi.Builder().build();
    JsonAdapter<JSessionIdRevocationRequestArgumentsModel> jsonAdapter = moshi.adapter(JSessionIdRevocationRequestArgumentsModel.class);
    return jsonAdapter.toJson(this);
  }
}
