package jp.go.fentaro.passport.view.passportwebview;

/**
 * PassportWebViewActivityで操作対象となるメソッドをまとめたインターフェースです。
 */
public interface PassportWebViewView {

    /**
     * 顔画像写真撮影を行います。
     */
    void openFacePhotoShoot();

    /**
     * 署名画像写真撮影を行います。
     */
    void openSignPhotoShoot();

    /**
     * MRZスキャンを開きます。
     */
    void openMrzScan();

    /**
     * 旅券基本4情報読み取りを開きます。
     */
    void openBasicFourInformation();

    /**
     * 保有者本人情報読み取りを開きます。
     */
    void openCardSurfaceInformation(final String birthday);

    /**
     * 顔画像アップロードを開きます。
     */
    void openFacePhotoUpload();

    /**
     * 署名画像のアップロードを開きます。
     */
    void openSignPhotoUpload();

    /**
     * ユーザー証明画面を表示します。
     *
     * @param certificateUrl ユーザー証明画面のurl
     */
    void openCertificate(final String certificateUrl);

    /**
     * 署名同意画面を表示します。
     *
     * @param parameters 署名同意画面に渡すパラメータ
     */
    void openSignatureGrant(final String[] parameters);

    /**
     * MRZスキャンの結果をwebView側へ送ります。
     *
     * @param mrzScanResult MRZスキャンの結果
     */
    void loadMrzResult(final String mrzScanResult);

    /**
     * jsonのデータをWebViewへ送ります。
     *
     * @param json jsonのデータ
     */
    void sendJsonToWeb(final String json);

    /**
     * 完了ダイアログを表示します。
     */
    void showCompleteAlert();

    /**
     * 終了確認ダイアログを表示します。
     */
    void showCancelAlert();

    /**
     * 予期せぬ不具合ダイアログを表示します。
     */
    void showUnknownError();

    /**
     * 顔写真が取得できなかった場合のダイアログを表示します。
     */
    void showFacePhotoError();

    /**
     * 署名写真が取得できなかった場合のダイアログを表示します。
     */
    void showSignPhotoError();

    /**
     * 本人写真が取得できなかった場合のダイアログを表示します。
     */
    void showIdentityPhotoError();

    /**
     * 再取得を促すダイアログを表示します。
     */
    void showPhotoRetry();

    /**
     * MRZスキャンの結果がない場合のエラーメッセージを表示します。
     */
    void showEmptyResult();

    /**
     * 誤ったパラメータを受け取った場合のエラーメッセージを表示します。
     */
    void showInvalidParameter();
}
