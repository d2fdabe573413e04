/*
 * Builds the JSON body sent when an MRZ scan completes, joining the access key and UUID from the
 * shared flow data with the two MRZ lines from the scan model. Its fields are final, so the body
 * cannot change once it is built.
 */
package jp.go.fentaro.passport.model.qr.request;

import com.squareup.moshi.Json;

import javax.annotation.Nonnull;

import jp.go.fentaro.passport.model.MRZStringsModel;
import jp.go.fentaro.passport.model.qr.QRAPIFlowNeededData;

/**
 * パスポートシステムAPI(QR) MRZスキャン完了時リクエスト送信クラス
 */
public class QRMRZScanCompleteRequest {
    /**
     * アクセスキー
     */
    @Json(name = "accessKey")
    public final String mAccessKey;

    /**
     * QRから取得したUUID
     */
    @Json(name = "uuid")
    public final String mUUID;

    /**
     * MRZ1行目
     */
    @Json(name = "mrz1")
    public final String mOCRMRZUpperString;

    /**
     * MRZ2行目
     */
    @Json(name = "mrz2")
    public final String mOCRMRZLowerString;

    /**
     * コンストラクタ
     *
     * @param pFlowNeededData API 実行に必要なデータ群
     * @param pMRZStrings    MRZデータ群
     */
    public QRMRZScanCompleteRequest(@Nonnull final QRAPIFlowNeededData pFlowNeededData, @Nonnull final MRZStringsModel pMRZStrings) {

        // @Nonnull is only an annotation, so a null argument still fails here with
        // NullPointerException.
        mAccessKey = pFlowNeededData.getAccessKey();
        mUUID = pFlowNeededData.getUUID();
        mOCRMRZUpperString = pMRZStrings.getMRZUpperString();
        mOCRMRZLowerString = pMRZStrings.getMRZLowerString();
    }
}
