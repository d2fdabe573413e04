/*
 * Builds the JSON body sent when a card-surface read finishes, and Moshi writes each public field
 * under its @Json name. The constructor takes the access key and UUID from the shared flow data,
 * and the face image, certificate, three hashes and signature from the IC chip data. The
 * combination result is stored as passed in. The fields stay public and mutable after
 * construction.
 */
package jp.go.fentaro.passport.model.qr.request;

import com.squareup.moshi.Json;

import jp.go.fentaro.passport.model.qr.QRAPIFlowNeededData;

import model.IcChipData;

/**
 * パスポートシステムAPI(QR) カード面読取完了時リクエスト送信クラス
 */
public class QRCardSurfaceAPReadCompleteRequest {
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
     * 顔画像バイトストリーム(Base64 エンコード)
     */
    @Json(name = "face")
    public String mFaceImage;

    /**
     * 公開鍵証明書K(Base64 エンコード)
     */
    @Json(name = "publickeyCertificateK")
    public String mPublicKeyCertificateK;

    /**
     * カード面ハッシュ値1(Base64 エンコード)
     */
    @Json(name = "hash1")
    public String mHash1;

    /**
     * カード面ハッシュ値2(Base64 エンコード)
     */
    @Json(name = "hash2")
    public String mHash2;

    /**
     * カード面ハッシュ値3(Base64 エンコード)
     */
    @Json(name = "hash3")
    public String mHash3;

    /**
     * 署名値バイトストリーム(Base64 エンコード)
     */
    @Json(name = "signature")
    public String mSignature;

    /**
     * 組み合わせ認証結果
     */
    @Json(name = "combination_code")
    public String mCombinationCode;

    /**
     * コンストラクタ
     *
     * @param pFlowNeededData API 実行に必要なデータ群
     * @param pICChipData     IC チップ読み取りデータ
     * @param pCombinationCode 組み合わせ認証結果
     */
    public QRCardSurfaceAPReadCompleteRequest(final QRAPIFlowNeededData pFlowNeededData, final IcChipData pICChipData, final String pCombinationCode) {

        // Both argument objects are dereferenced without checks, so a null flow data or null chip
        // data throws NullPointerException here, while a null combination code is simply stored.
        mAccessKey = pFlowNeededData.getAccessKey();
        mUUID = pFlowNeededData.getUUID();
        mFaceImage = pICChipData.getFaceImage();
        mPublicKeyCertificateK = pICChipData.getPublicKeyCertificateK();
        mHash1 = pICChipData.getHash1();
        mHash2 = pICChipData.getHash2();
        mHash3 = pICChipData.getHash3();
        mSignature = pICChipData.getSignature();
        mCombinationCode = pCombinationCode;
    }
}
