/*
 * Gathers face photo data, a public key, three hash values, a signature and combination data into
 * one JSON object for the JavaScript side. All seven fields are final and are set only by the
 * constructor. Every parameter is a String, so a swapped argument would compile silently; the call
 * order must match the order the constructor assigns.
 */
package jp.go.fentaro.passport.model.jsArgs;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.Serializable;

/**
 * JavaScript 引数パラメータクラス（顔写真読取完了）
 */
public class ReadingFacePhotoCompleteArgumentsModel implements Serializable {

  @Json(name = "faceData")
  public final String mFaceData;

  @Json(name = "publicKey")
  public final String mPublicKey;

  /**
   * hash1 to hash3 are serialized under their own keys exactly as given; this class computes no
   * hashes itself.
   */
  @Json(name = "hash1")
  public final String mHash1;

  @Json(name = "hash2")
  public final String mHash2;

  @Json(name = "hash3")
  public final String mHash3;

  @Json(name = "signature")
  public final String mSignature;

  @Json(name = "combinationData")
  public final String mCombinationData;

  /**
   * 引数クラスコンストラクタ
   * @param faceData 顔写真データ
   * @param publicKey 公開鍵
   * @param hash1 ハッシュ値1
   * @param hash2 ハッシュ値2
   * @param hash3 ハッシュ値3
   * @param signature 電子署名
   */
  public ReadingFacePhotoCompleteArgumentsModel(String faceData
      ,String publicKey
      ,String hash1
      ,String hash2
      ,String hash3
      ,String signature
      ,String combinationData) {

    mFaceData = faceData;
    mPublicKey = publicKey;
    mHash1 = hash1;
    mHash2 = hash2;
    mHash3 = hash3;
    mSignature = signature;
    mCombinationData = combinationData;
  }

  public String toJson() {
    Moshi moshi = new Moshi.Builder().build();
    JsonAdapter<ReadingFacePhotoCompleteArgumentsModel> jsonAdapter = moshi.adapter(ReadingFacePhotoCompleteArgumentsModel.class);
    return jsonAdapter.toJson(this);
  }
}
