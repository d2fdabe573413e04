/*
 * Models one service in an environment's serviceList: an id, Japanese and English names, and up to
 * five feature entries, each with its own item class bound by JSON key. A key missing from the
 * JSON leaves its field null, so callers must null-check each feature item before using it.
 * Getters return the nested objects themselves rather than copies, so changes made through them
 * alter this service.
 */
package jp.go.fentaro.sptsmfiledl.model.qrendpoint;

import com.squareup.moshi.Json;

public class SpTsmQrEndpointServiceItem {

    // サービスID
    @Json(name = "serviceId")
    private String mServiceId;

    // サービス名 ( 日本語 )
    @Json(name = "nameJa")
    private String mNameJa;

    // サービス名 ( 英語 )
    @Json(name = "nameEn")
    private String mNameEn;

    // QRログインの項目
    @Json(name = "QRLogin")
    private SpTsmQrEndpointQRLoginItem mQRLoginItem;

    // 通信補助QRログインの項目
    @Json(name = "CommunicationGathersQRLogin")
    private SpTsmQrEndpointCommunicationGathersQRLoginItem
            mCommunicationGathersQRLoginItem;

    // QR署名の項目
    @Json(name = "QRSignature")
    private SpTsmQrEndpointQRSignatureItem mQRSignatureItem;

    // QR入力支援の項目
    @Json(name = "QRInputSupport")
    private SpTsmQrEndpointQRInputSupportItem mQRInputSupportItem;

    // マイナンバー情報入力支援の項目
    @Json(name = "QRInputSupportWithMyNumber")
    private SpTsmQrEndpointQRInputSupportWithNumberItem
            mQRInputSupportWithNumberItem;

    /**
     * Returns null when the response has no CommunicationGathersQRLogin key.
     */
    public SpTsmQrEndpointCommunicationGathersQRLoginItem
    getCommunicationGathersQRLoginItem() {
        return mCommunicationGathersQRLoginItem;
    }

    /**
     * Null when nameEn is absent; no fallback to the Japanese name happens here.
     */
    public String getNameEn() {
        return mNameEn;
    }

    /**
     * Null when nameJa is absent; the two names are stored independently.
     */
    public String getNameJa() {
        return mNameJa;
    }

    /**
     * Null when the service has no QRInputSupport key.
     */
    public SpTsmQrEndpointQRInputSupportItem getQRInputSupportItem() {
        return mQRInputSupportItem;
    }

    /**
     * Bound to the key QRInputSupportWithMyNumber, which differs from the field and method names.
     */
    public SpTsmQrEndpointQRInputSupportWithNumberItem
    getQRInputSupportWithNumberItem() {
        return mQRInputSupportWithNumberItem;
    }

    /**
     * Returns the QRLogin item itself, or null when absent; its flag getters are the only derived
     * values among the nested items.
     */
    public SpTsmQrEndpointQRLoginItem getQRLoginItem() {
        return mQRLoginItem;
    }

    /**
     * Null when the QRSignature key is absent.
     */
    public SpTsmQrEndpointQRSignatureItem getQRSignatureItem() {
        return mQRSignatureItem;
    }

    /**
     * Raw serviceId text; this class checks it neither for null nor for uniqueness within a
     * serviceList.
     */
    public String getServiceId() {
        return mServiceId;
    }

    /**
     * Replaces the reference; passing null makes the getter report the feature as absent, as if
     * the JSON lacked the key.
     */
    public void setCommunicationGathersQRLoginItem(
            SpTsmQrEndpointCommunicationGathersQRLoginItem
                    communicationGathersQRLoginItem) {
        mCommunicationGathersQRLoginItem = communicationGathersQRLoginItem;
    }

    public void setNameEn(String nameEn) {
        mNameEn = nameEn;
    }

    public void setNameJa(String nameJa) {
        mNameJa = nameJa;
    }

    public void setQRInputSupportItem(
            SpTsmQrEndpointQRInputSupportItem QRInputSupportItem) {
        mQRInputSupportItem = QRInputSupportItem;
    }

    public void setQRInputSupportWithNumberItem(
            SpTsmQrEndpointQRInputSupportWithNumberItem
                    QRInputSupportWithNumberItem) {
        mQRInputSupportWithNumberItem = QRInputSupportWithNumberItem;
    }

    public void setQRLoginItem(
            SpTsmQrEndpointQRLoginItem QRLoginItem) {
        // Keeps the caller's object, so later changes to it show through getQRLoginItem.
        mQRLoginItem = QRLoginItem;
    }

    public void setQRSignatureItem(
            SpTsmQrEndpointQRSignatureItem QRSignatureItem) {
        mQRSignatureItem = QRSignatureItem;
    }

    public void setServiceId(String serviceId) {
        mServiceId = serviceId;
    }

    /**
     * Nested items print through their own toString, and a missing item prints as "null".
     */
    @Override
    public String toString() {
        return "SpTsmQrEndpointServiceItem{" +
                "mServiceId='" + mServiceId + '\'' +
                ", mNameJa='" + mNameJa + '\'' +
                ", mNameEn='" + mNameEn + '\'' +
                ", mQRLoginItem=" + mQRLoginItem +
                ", mCommunicationGathersQRLoginItem=" +
                mCommunicationGathersQRLoginItem +
                ", mQRSignatureItem=" + mQRSignatureItem +
                ", mQRInputSupportItem=" + mQRInputSupportItem +
                ", mQRInputSupportWithNumberItem=" +
                mQRInputSupportWithNumberItem +
                '}';
    }
}
