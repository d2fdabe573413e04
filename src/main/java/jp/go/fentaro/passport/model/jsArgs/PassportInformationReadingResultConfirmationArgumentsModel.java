package jp.go.fentaro.passport.model.jsArgs;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.Serializable;

/**
 * JavaScript 引数パラメータクラス（旅券情報読取結果確認画面）
 */
public class PassportInformationReadingResultConfirmationArgumentsModel implements Serializable {

  /**
   * Status is the only final field; the other fields are filled afterwards by one of the setters
   * below.
   */
  @Json(name = "status")
  public final String mStatus;

  @Json(name = "mrz1")
  public String mMrz1;

  @Json(name = "mrz2")
  public String mMrz2;

  @Json(name = "passportNumber")
  public String mPassportNumber;

  @Json(name = "surname")
  public String mSurname;

  @Json(name = "givenname")
  public String mGivenName;

  @Json(name = "expiry")
  public String mExpiry;

  @Json(name = "identityPhotoData1")
  public String mIdentityPhotoData1;

  @Json(name = "identityPhotoData2")
  public String mIdentityPhotoData2;

  @Json(name = "identityPhotoData3")
  public String mIdentityPhotoData3;

  /**
   * 引数クラスコンストラクタ
   * @param status 旅券情報読取ステータスコード
   */
  public PassportInformationReadingResultConfirmationArgumentsModel(String status) {

    // Every field except status starts as null, so toJson on a freshly built instance emits only
    // "status".
    mStatus = status;
    mMrz1 = null;
    mMrz2 = null;
    mPassportNumber = null;
    mSurname = null;
    mGivenName = null;
    mExpiry = null;
    mIdentityPhotoData1 = null;
    mIdentityPhotoData2 = null;
    mIdentityPhotoData3 = null;
  }

  /**
   * 引数クラス コンストラクタの結果にパラメータを設定する（MRZ・顔写真あり）
   * @param mrz1 上下段の MRZ 情報の内上段
   * @param mrz2 上下段の MRZ 情報の内下段
   * @param identityPhotoData1 顔写真データ1
   * @param identityPhotoData2 顔写真データ2
   * @param identityPhotoData3 顔写真データ3
   */
  public void setArgumentsWithMrzAndIdentityPhotoData(String mrz1
      , String mrz2
      , String identityPhotoData1
      , String identityPhotoData2
      , String identityPhotoData3) {

    // Each combined setter assigns all nine non-status fields, so it fully replaces the result of
    // any earlier setter.
    mMrz1 = mrz1;
    mMrz2 = mrz2;

    // Passport number, names and expiry are cleared so that values from an earlier call do not
    // leak into this variant.
    mPassportNumber = null;
    mSurname = null;
    mGivenName = null;
    mExpiry = null;

    mIdentityPhotoData1 = identityPhotoData1;
    mIdentityPhotoData2 = identityPhotoData2;
    mIdentityPhotoData3 = identityPhotoData3;
  }

  /**
   * 引数クラス コンストラクタの結果にパラメータを設定する（MRZ・顔写真なし）
   * @param passportNumber 旅券番号
   * @param surname 姓
   * @param givenName 名
   * @param expiry 旅券有効期限
   */
  public void setArgumentsWithoutMrzAndIdentityPhotoData(String passportNumber
      , String surname
      , String givenName
      , String expiry) {

    // The MRZ fields are cleared explicitly so that only the passport number, names and expiry
    // reach the JSON.
    mMrz1 = null;
    mMrz2 = null;

    mPassportNumber = passportNumber;
    mSurname = surname;
    mGivenName = givenName;
    mExpiry = expiry;

    mIdentityPhotoData1 = null;
    mIdentityPhotoData2 = null;
    mIdentityPhotoData3 = null;
  }

  /**
   * 引数クラス コンストラクタの結果にパラメータを設定する（MRZあり・顔写真なし）
   * @param mrz1 上下段の MRZ 情報の内上段
   * @param mrz2 上下段の MRZ 情報の内下段
   * @param passportNumber 旅券番号
   * @param surname 姓
   * @param givenName 名
   * @param expiry 旅券有効期限
   */
  public void setArgumentsWithMrzAndWithoutIdentityPhotoData(String mrz1
      , String mrz2
      , String passportNumber
      , String surname
      , String givenName
      , String expiry) {

    mMrz1 = mrz1;
    mMrz2 = mrz2;

    mPassportNumber = passportNumber;
    mSurname = surname;
    mGivenName = givenName;
    mExpiry = expiry;

    // The photo fields are nulled even though the MRZ and text fields are set.
    mIdentityPhotoData1 = null;
    mIdentityPhotoData2 = null;
    mIdentityPhotoData3 = null;
  }

  /**
   * 引数クラス コンストラクタの結果にパラメータを設定する（MRZなし・顔写真あり）
   * @param identityPhotoData1 顔写真データ1
   * @param identityPhotoData2 顔写真データ2
   * @param identityPhotoData3 顔写真データ3
   */
  public void setArgumentsWithoutMrzAndWithIdentityPhotoData(String identityPhotoData1
      , String identityPhotoData2
      , String identityPhotoData3) {

    // Everything except the photos is cleared, so the JSON holds only status and the three photo
    // values.
    mMrz1 = null;
    mMrz2 = null;

    mPassportNumber = null;
    mSurname = null;
    mGivenName = null;
    mExpiry = null;

    mIdentityPhotoData1 = identityPhotoData1;
    mIdentityPhotoData2 = identityPhotoData2;
    mIdentityPhotoData3 = identityPhotoData3;
  }

  /**
   * 引数に顔写真データのみを設定
   *
   * @param identityPhotoData1
   *          identityPhotoData1
   * @param identityPhotoData2
   *          identityPhotoData2
   * @param identityPhotoData3
   *          identityPhotoData3
   */
  public void setArgumentsIdentityPhotoData(String identityPhotoData1,
      String identityPhotoData2,
      String identityPhotoData3) {

    // Unlike the combined setters, this only touches the photo fields; the MRZ and text fields
    // keep their earlier values.
    mIdentityPhotoData1 = identityPhotoData1;
    mIdentityPhotoData2 = identityPhotoData2;
    mIdentityPhotoData3 = identityPhotoData3;
  }

  /**
   * 引数にMRZ のみを設定
   *
   * @param mrz1
   *          上下段のMRZ 情報の内上段
   * @param mrz2
   *          上下段のMRZ 情報の内下段
   */
  public void setArgumentsMrz(String mrz1, String mrz2) {
    // Only the MRZ fields change; any photo or text values set earlier remain and are serialised
    // with them.
    mMrz1 = mrz1;
    mMrz2 = mrz2;
  }

  /**
   * With default Moshi settings, fields still null are omitted, so which setter ran last decides
   * the keys that appear.
   */
  public String toJson() {
    Moshi moshi = new Moshi.Builder().build();
    JsonAdapter<PassportInformationReadingResultConfirmationArgumentsModel> jsonAdapter = moshi.adapter(PassportInformationReadingResultConfirmationArgumentsModel.class);
    return jsonAdapter.toJson(this);
  }
}
