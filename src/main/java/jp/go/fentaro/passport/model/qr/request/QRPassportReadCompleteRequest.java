/*
 * Builds the JSON body sent when reading identity information from the passport ends. The
 * constructor fills only the access key, UUID and status, and the caller then picks the setter for
 * a failed or a successful IC chip read. The failure setter adds the three identity photo parts,
 * the success setter adds the passport number, names and expiry, and both add the OCR MRZ lines
 * when a model is given. Any field the chosen path does not set stays null.
 */
package jp.go.fentaro.passport.model.qr.request;

import com.squareup.moshi.Json;

import app.util.MaybeValue;

import java.util.HashMap;

import jp.go.fentaro.passport.constants.QRPassportReadCompleteRequestKeys;
import jp.go.fentaro.passport.model.MRZStringsModel;
import jp.go.fentaro.passport.model.qr.QRAPIFlowNeededData;

/**
 * パスポートシステムAPI(QR) 本人確認情報読み取り完了時リクエスト送信クラス
 */
public class QRPassportReadCompleteRequest {
    /**
     * アクセスキー
     */
    @Json(name = "accessKey")
    public String mAccessKey;

    /**
     * QRから取得したUUID
     */
    @Json(name = "uuid")
    public String mUUID;

    /**
     * OCRによって取得したMRZ1行目
     */
    @Json(name = "mrz1")
    public String mOCRMRZUpperString;

    /**
     * OCRによって取得したMRZ2行目
     */
    @Json(name = "mrz2")
    public String mOCRMRZLowerString;

    /**
     * 読み取りステータス
     */
    @Json(name = "status")
    public String mStatus;

    /**
     * 顔画像バイトストリーム
     */
    @Json(name = "identityPhotoData1")
    public String mIdentityPhotoData1;
    /**
     * The second and third parts of the photo data; like the first, they are filled only by the
     * failure setter.
     */
    @Json(name = "identityPhotoData2")
    public String mIdentityPhotoData2;
    @Json(name = "identityPhotoData3")
    public String mIdentityPhotoData3;

    /**
     * パスポートNo.
     */
    @Json(name = "passportNumber")
    public String mPassportNumber;

    /**
     * 姓
     */
    @Json(name = "surname")
    public String mSurname;

    /**
     * 名
     */
    @Json(name = "givenname")
    public String mGivenName;

    /**
     * 有効期限
     */
    @Json(name = "expiry")
    public String mExpiryDate;

    /**
     * コンストラクタ
     *
     * @param pFlowNeededData API 実行に必要なデータ群
     * @param pStatus           ステータス
     */
    public QRPassportReadCompleteRequest(final QRAPIFlowNeededData pFlowNeededData, final String pStatus) {
        // The flow data is dereferenced without a check, and its sign value and URL set are not
        // placed in this body.
        mAccessKey = pFlowNeededData.getAccessKey();
        mUUID = pFlowNeededData.getUUID();
        mStatus = pStatus;
    }

    /**
     * ICチップ読み取り失敗時のリクエストパラメータを設定する。
     *
     * @param pMRZStringsModel    パスポート画像から取得したMRZデータ
     * @param pReadingPassportMap IC チップ読み取りデータ
     */
    public void setRequestParametersByICChipReadError(final MRZStringsModel pMRZStringsModel,
                                                      final HashMap<QRPassportReadCompleteRequestKeys, String> pReadingPassportMap) {
        // A null MRZ model skips both assignments, so mrz1 and mrz2 stay null.
        MaybeValue.ofNullable(pMRZStringsModel).whenPresent(m -> {
            mOCRMRZUpperString = m.getMRZUpperString();
            mOCRMRZLowerString = m.getMRZLowerString();
        });
        // The map must not be null. A missing key gives null for that field; for example, a map
        // holding only IDENTITY_PHOTO_DATA1 leaves the second and third parts null.
        mIdentityPhotoData1 = pReadingPassportMap.get(QRPassportReadCompleteRequestKeys.IDENTITY_PHOTO_DATA1);
        mIdentityPhotoData2 = pReadingPassportMap.get(QRPassportReadCompleteRequestKeys.IDENTITY_PHOTO_DATA2);
        mIdentityPhotoData3 = pReadingPassportMap.get(QRPassportReadCompleteRequestKeys.IDENTITY_PHOTO_DATA3);
    }

    /**
     * ICチップ読み取り成功時に呼び出す用
     *
     * @param pMRZStringsModel    パスポート画像から取得したMRZデータ
     * @param pReadingPassportMap IC チップ読み取りデータ
     */
    public void setRequestParametersByICChipReadSuccess(final MRZStringsModel pMRZStringsModel,
                                                        final HashMap<QRPassportReadCompleteRequestKeys, String> pReadingPassportMap) {
        MaybeValue.ofNullable(pMRZStringsModel).whenPresent(m -> {
            mOCRMRZUpperString = m.getMRZUpperString();
            mOCRMRZLowerString = m.getMRZLowerString();
        });
        // The same map rules apply here. The photo fields are not touched, so calling both setters
        // on one instance fills both groups.
        mPassportNumber = pReadingPassportMap.get(QRPassportReadCompleteRequestKeys.PASSPORT_NUMBER);
        mSurname = pReadingPassportMap.get(QRPassportReadCompleteRequestKeys.SUR_NAME);
        mGivenName = pReadingPassportMap.get(QRPassportReadCompleteRequestKeys.GIVEN_NAME);
        mExpiryDate = pReadingPassportMap.get(QRPassportReadCompleteRequestKeys.EXPIRY);
    }
}
