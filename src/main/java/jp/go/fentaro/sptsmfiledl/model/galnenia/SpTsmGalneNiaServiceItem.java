package jp.go.fentaro.sptsmfiledl.model.galnenia;

import com.squareup.moshi.Json;

public class SpTsmGalneNiaServiceItem {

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
    private SpTsmGalneNiaQRLoginItem mQRLoginItem;

    // 通信補助QRログインの項目
    @Json(name = "CommunicationGathersQRLogin")
    private SpTsmGalneNiaCommunicationGathersQRLoginItem
            mCommunicationGathersQRLoginItem;

    // QR署名の項目
    @Json(name = "QRSignature")
    private SpTsmGalneNiaQRSignatureItem mQRSignatureItem;

    // QR入力支援の項目
    @Json(name = "QRInputSupport")
    private SpTsmGalneNiaQRInputSupportItem mQRInputSupportItem;

    // マイナンバー情報入力支援の項目
    @Json(name = "QRInputSupportWithMyNumber")
    private SpTsmGalneNiaQRInputSupportWithNumberItem
            mQRInputSupportWithNumberItem;

    /**
     * Returns null when the response has no CommunicationGathersQRLogin key.
     */
    public SpTsmGalneNiaCommunicationGathersQRLoginItem
    getCommunicationGathersQRLoginItem() {
        return mCommunicationGathersQRLoginItem;
    }

    public String getNameEn() {
        return mNameEn;
    }

    public String getNameJa() {
        return mNameJa;
    }

    public SpTsmGalneNiaQRInputSupportItem getQRInputSupportItem() {
        return mQRInputSupportItem;
    }

    /**
     * Bound to the key QRInputSupportWithMyNumber, which differs from the field and method names.
     */
    public SpTsmGalneNiaQRInputSupportWithNumberItem
    getQRInputSupportWithNumberItem() {
        return mQRInputSupportWithNumberItem;
    }

    public SpTsmGalneNiaQRLoginItem getQRLoginItem() {
        return mQRLoginItem;
    }

    public SpTsmGalneNiaQRSignatureItem getQRSignatureItem() {
        return mQRSignatureItem;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public void setCommunicationGathersQRLoginItem(
            SpTsmGalneNiaCommunicationGathersQRLoginItem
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
            SpTsmGalneNiaQRInputSupportItem QRInputSupportItem) {
        mQRInputSupportItem = QRInputSupportItem;
    }

    public void setQRInputSupportWithNumberItem(
            SpTsmGalneNiaQRInputSupportWithNumberItem
                    QRInputSupportWithNumberItem) {
        mQRInputSupportWithNumberItem = QRInputSupportWithNumberItem;
    }

    public void setQRLoginItem(
            SpTsmGalneNiaQRLoginItem QRLoginItem) {
        mQRLoginItem = QRLoginItem;
    }

    public void setQRSignatureItem(
            SpTsmGalneNiaQRSignatureItem QRSignatureItem) {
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
        return "SpTsmGalneNiaServiceItem{" +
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
