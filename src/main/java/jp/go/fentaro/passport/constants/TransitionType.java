/*
 * Maps process name strings to transition types, with NONE for any unknown name. Two static checks
 * then test a type. One picks the QR-linked MRZ-skip type. The other picks the four QR-linked
 * types.
 */
package jp.go.fentaro.passport.constants;

import androidx.annotation.NonNull;

/**
 * 遷移タイプ Enum: 遷移先から戻った際の遷移タイプの種類
 */
public enum TransitionType {
    FACE_PHOTO_SHOOT("facePhotoShot"),
    FACE_PHOTO_UPLOAD("facePhotoUpload"),
    SIGN_PHOTO_SHOOT("signPhotoShot"),
    SIGN_PHOTO_UPLOAD("signPhotoUpload"),
    /**
     * MRZ_SCAN holds "mrzPassportScan" and MRZ_PASSPORT_SCAN holds "mrzScan". Lookup goes by the
     * string, so these pairings decide which constant a name returns.
     */
    MRZ_SCAN("mrzPassportScan"),
    MRZ_PASSPORT_SCAN("mrzScan"),
    CARD_SURFACE_INFORMATION("cardSurfaceInformation"),
    BASIC_FOUR_INFORMATION("basicFourInformation"),
    SIGNATURE_GRANT("signatureGrant"),
    CERTIFICATE_FOR_USER("certificateforuser"),
    QR_CODE_MRZ_SCAN("qrCodeMRZScan"),
    QR_CODE_MRZ_PASSPORT_SCAN("qrCodeMRZPassportScan"),
    QR_CODE_PASSPORT_SCAN_ON_MRZ_SCAN_SKIP("qrCodePassportScanOnMRZScanSkip"),
    QR_CODE_CARD_SURFACE_INFORMATION("qrCodeCardSurfaceAPRead"),
    NONE("-1")
    ;

    private final String mProcessName;

    TransitionType(@NonNull String processName) {
        mProcessName = processName;
    }

    /**
     * 文字列をTransitionType Enumに変換
     * @param processName 文字列プロセス名
     * @return TransitionType
     */
    public static TransitionType getTransitionTypeByProcess(String processName) {
        for (TransitionType type : TransitionType.values()) {
            // The match is exact and case-sensitive. Null matches nothing and yields NONE. For
            // example, "qrCodeCardSurfaceAPRead" returns QR_CODE_CARD_SURFACE_INFORMATION.
            if (type.mProcessName.equals(processName)) {
                return type;
            }
        }
        return NONE;
    }

    /**
     * QR連携時のMRZ読取スキップ処理かチェック
     * @param transitionType 遷移タイプ
     * @return true/false
     */
    public static boolean isMRZScanSkipOpNot(TransitionType transitionType) {
        // Calling equals on the constant means a null argument just returns false.
        return QR_CODE_PASSPORT_SCAN_ON_MRZ_SCAN_SKIP.equals(transitionType);
    }

    /**
     * QR連携の遷移タイプかを判定する
     * @param transitionType 遷移タイプ
     * @return QR連携の場合 true
     */
    public static boolean isQRAPIFlowOrNot(TransitionType transitionType) {
        // Exactly four constants count as QR flow, null gives false, and the MRZ-skip type is one
        // of the four. Whenever isMRZScanSkipOpNot is true, this is true as well.
        return QR_CODE_MRZ_SCAN.equals(transitionType)
                || QR_CODE_MRZ_PASSPORT_SCAN.equals(transitionType)
                || QR_CODE_CARD_SURFACE_INFORMATION.equals(transitionType)
                || QR_CODE_PASSPORT_SCAN_ON_MRZ_SCAN_SKIP.equals(transitionType);
    }
}
