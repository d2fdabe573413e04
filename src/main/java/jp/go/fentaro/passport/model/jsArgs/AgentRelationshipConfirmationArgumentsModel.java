/*
 * Carries a certificate, a signature and combination data as final public fields and turns them
 * into a JSON object for the JavaScript side. toJson builds a fresh Moshi instance on each call
 * and serializes using the @Json names. The keys are therefore certificate, signature and
 * combinationData, not the m-prefixed field names.
 */
package jp.go.fentaro.passport.model.jsArgs;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.Serializable;

/**
 * JavaScript 引数パラメータクラス（代理人関係確認）
 */
public class AgentRelationshipConfirmationArgumentsModel implements Serializable {

  @Json(name = "certificate")
  public final String mCertificate;

  @Json(name = "signature")
  public final String mSignature;

  @Json(name = "combinationData")
  public final String mCombinationData;

  /**
   * 引数クラスコンストラクタ
   * @param certificate 利用者証明用証明書
   * @param signature 電子署名
   */
  public AgentRelationshipConfirmationArgumentsModel (String certificate
      , String signature
      , String combinationData) {

    mCertificate = certificate;
    mSignature = signature;
    mCombinationData = combinationData;
  }

  /**
   * The Moshi built here keeps its default of not writing nulls, so a null argument drops its key
   * from the output.
   */
  public String toJson() {
    Moshi moshi = new Moshi.Builder().build();
    JsonAdapter<AgentRelationshipConfirmationArgumentsModel> jsonAdapter = moshi.adapter(AgentRelationshipConfirmationArgumentsModel.class);
    return jsonAdapter.toJson(this);
  }
}
