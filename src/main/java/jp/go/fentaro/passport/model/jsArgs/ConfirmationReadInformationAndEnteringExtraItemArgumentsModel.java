/*
 * Holds the name, sex code, birthday, address and combination data for the confirmation screens
 * and serializes them as one JSON object for JavaScript. The keys come from the @Json annotations.
 * Renaming a field leaves the JSON unchanged, while changing an annotation changes what the page
 * receives.
 */
package jp.go.fentaro.passport.model.jsArgs;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.Serializable;

/**
 * JavaScript 引数パラメータクラス（記載事項確認・項目追記、利用者証明用電子証明書発行・署名用電子証明書発行画面）
 */
public class ConfirmationReadInformationAndEnteringExtraItemArgumentsModel implements Serializable {

  @Json(name = "name")
  public final String mName;

  @Json(name = "sex")
  public final String mSex;

  @Json(name = "birthday")
  public final String mBirthday;

  @Json(name = "address")
  public final String mAddress;

  @Json(name = "combinationData")
  public final String mCombinationData;

  /**
   * 引数クラスコンストラクタ
   * @param name 氏名
   * @param sex 性別コード
   * @param birthday 生年月日
   * @param address 住所
   */
  public ConfirmationReadInformationAndEnteringExtraItemArgumentsModel (String name
      , String sex
      , String birthday
      , String address
      , String combinationData) {

    mName = name;
    mSex = sex;
    mBirthday = birthday;
    mAddress = address;
    mCombinationData = combinationData;
  }

  /**
   * Null fields are left out of the output, since the Moshi built here keeps its default of not
   * writing nulls.
   */
  public String toJson() {
    Moshi moshi = new Moshi.Builder().build();
    JsonAdapter<ConfirmationReadInformationAndEnteringExtraItemArgumentsModel> jsonAdapter = moshi.adapter(ConfirmationReadInformationAndEnteringExtraItemArgumentsModel.class);
    return jsonAdapter.toJson(this);
  }
}
