/*
 * Packs the upper and lower MRZ lines into a JSON object with keys mrz1 and mrz2 for the
 * application entry screen.
 */
package jp.go.fentaro.passport.model.jsArgs;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.Serializable;

/**
 * JavaScript 引数パラメータクラス（申請情報入力画面）
 */
public class EnteringApplicationInformationArgumentsModel implements Serializable {

  @Json(name = "mrz1")
  public final String mMrz1;

  @Json(name = "mrz2")
  public final String mMrz2;

  /**
   * 引数クラスコンストラクタ
   * @param mrz1 上下段の MRZ 情報の内上段
   * @param mrz2 上下段の MRZ 情報の内下段
   */
  public EnteringApplicationInformationArgumentsModel (String mrz1
                                                  , String mrz2) {

    // mrz1 must be the upper line and mrz2 the lower; the constructor takes them in that order and
    // does not check them.
    mMrz1 = mrz1;
    mMrz2 = mrz2;
  }

  public String toJson() {
    Moshi moshi = new Moshi.Builder().build();
    JsonAdapter<EnteringApplicationInformationArgumentsModel> jsonAdapter = moshi.adapter(EnteringApplicationInformationArgumentsModel.class);
    return jsonAdapter.toJson(this);
  }
}
