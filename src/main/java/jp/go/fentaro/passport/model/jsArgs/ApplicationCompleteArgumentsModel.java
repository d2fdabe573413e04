/*
 * Wraps a certificate and a signature for the JavaScript side. Moshi serializes them into an
 * object keyed certificate and signature, names taken from the @Json annotations rather than the
 * fields.
 */
package jp.go.fentaro.passport.model.jsArgs;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.Serializable;

/**
 * JavaScript 引数パラメータクラス（申請完了画面）
 */
public class ApplicationCompleteArgumentsModel implements Serializable {

  @Json(name = "certificate")
  public final String mCertificate;

  @Json(name = "signature")
  public final String mSignature;

  /**
   * 引数クラスコンストラクタ
   * @param certificate 利用者証明用証明書
   * @param signature 電子署名
   */
  public ApplicationCompleteArgumentsModel (String certificate
      , String signature) {

    mCertificate = certificate;
    mSignature = signature;
  }

  /**
   * A new Moshi and adapter are built on each call, and nothing is cached between calls.
   */
  public String toJson() {
    Moshi moshi = new Moshi.Builder().build();
    JsonAdapter<ApplicationCompleteArgumentsModel> jsonAdapter = moshi.adapter(ApplicationCompleteArgumentsModel.class);
    return jsonAdapter.toJson(this);
  }
}
