/*
 * Mediates between a passport web view and native screens. handleTransition classifies a URL
 * through UrlChecker, remembers the TransitionType and asks the view to open the matching screen.
 * onActivityResult later uses that same remembered type to turn the returned intent or saved photo
 * files into JSON for sendJsonToWeb. State is kept across calls: birthday comes from a
 * basic-four-information result and is passed to the card surface screen, while certificateUrl and
 * parameters hold the last values parsed from URLs. LiveData fields drive loading, processing and
 * error display, and urlMap must be loaded with loadUrlMap before the URL getters are used.
 */
package jp.go.fentaro.passport.view.passportwebview;

import static app.util.StringUtils.contains;
import static app.util.StringUtils.containsAny;
import static app.util.StringUtils.isNotNull;
import static app.util.StringUtils.isNull;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import base.BaseViewModel;

import config.DefaultUrls;

import java.util.Map;

import jp.go.fentaro.passport.constants.PassportDataStatus;
import jp.go.fentaro.passport.constants.PassportWebViewUrlProcess;
import jp.go.fentaro.passport.constants.PhotoType;
import jp.go.fentaro.passport.constants.TransitionType;
import jp.go.fentaro.passport.model.jsArgs.AgentRelationshipConfirmationArgumentsModel;
import jp.go.fentaro.passport.model.jsArgs.ApplicationCompleteArgumentsModel;
import jp.go.fentaro.passport.model.jsArgs.ConfirmationReadInformationAndEnteringExtraItemArgumentsModel;
import jp.go.fentaro.passport.model.jsArgs.EnteringApplicationInformationArgumentsModel;
import jp.go.fentaro.passport.model.jsArgs.ICAOCheckArgumentsModel;
import jp.go.fentaro.passport.model.jsArgs.PassportInformationReadingResultConfirmationArgumentsModel;
import jp.go.fentaro.passport.model.jsArgs.ReadingFacePhotoCompleteArgumentsModel;
import jp.go.fentaro.passport.model.jsArgs.SelfSignedImageCompleteArgumentsModel;

import usecase.DownloadDeleter;
import app.passport.DownloadFileSaver;
import usecase.ParameterChecker;
import photo.PhotoFileDeleter;
import photo.PhotoFileGetter;
import usecase.UrlChecker;
import usecase.UrlMapper;

import app.util.EncodingUtils;
import app.util.StringUtils;
import jp.go.fentaro.mpa.R;

/**
 * PassportWebViewのViewModelクラスです。
 */
public class PassportWebViewViewModel extends BaseViewModel<PassportWebViewView> {

    /**
     * ローディング表示モード
     */
    private final MutableLiveData<Boolean> loadingVisible = new MutableLiveData<>(true);

    /**
     * 処理中を示すフラグです。
     */
    public final MutableLiveData<Boolean> processing = new MutableLiveData<>(false);

    /**
     * Starts false, is written by setAccepted and is exposed by both getAccepted and
     * getErrorVisible.
     */
    public final MutableLiveData<Boolean> accepted = new MutableLiveData<>(false);

    /**
     * エラー用のタイトル文字列です。
     */
    private final MutableLiveData<String> errorTitle = new MutableLiveData<>();

    /**
     * エラー用のメッセージ文字列です。
     */
    private final MutableLiveData<String> errorMessage = new MutableLiveData<>();

    /**
     * 証明書のurlです。
     */
    private String certificateUrl;

    /**
     * 保存ファイルパスです。
     * ダウンロード時に使用します。
     */
    private String filePath = null;

    /**
     * 保有者本人情報読み取り画面に渡す生年月日です。
     * 旅券基本4情報読み取りの結果から取得します。
     */
    private String birthday;

    /**
     * 遷移種別を保持します。
     */
    private TransitionType transitionType;

    /**
     * 署名同意画面に渡すパラメータが格納されます。
     */
    private String[] parameters;

    /**
     * 写真ファイルの取得に使用します。
     */
    private final PhotoFileGetter photoFileGetter;

    /**
     * 写真ファイルの削除に使用します。
     */
    private final PhotoFileDeleter photoFileDeleter;

    /**
     * ファイル保存時に使用します。
     */
    private final DownloadFileSaver downloadFileSaver;

    /**
     * ダウンロードファイルの削除に使用します。
     */
    private final DownloadDeleter downloadFileDeleter;

    /**
     * URLのチェックに使用します。
     */
    private final UrlChecker urlChecker;

    /**
     * 画面遷移時のパラメータチェックに使用します。
     */
    private final ParameterChecker parameterChecker;

    /**
     * 処理種別ごとのURLマップです。
     * 生成にはContextが必要なため、呼び出し元からContextを受け取ります。
     */
    private Map<String, String> urlMap;

    /**
     * URLマップの生成に使用します。
     */
    private final UrlMapper urlMapper;

    /**
     * Each collaborator comes from PassportWebViewViewModel_Factory. urlMap is not built here
     * because UrlMapper needs a Context, so it stays null until loadUrlMap runs.
     */
    public PassportWebViewViewModel(PhotoFileGetter photoFileGetter,
                                    PhotoFileDeleter photoFileDeleter,
                                    DownloadFileSaver downloadFileSaver,
                                    DownloadDeleter downloadFileDeleter,
                                    UrlChecker urlChecker,
                                    ParameterChecker parameterChecker,
                                    UrlMapper urlMapper) {
        this.photoFileGetter = photoFileGetter;
        this.photoFileDeleter = photoFileDeleter;
        this.downloadFileSaver = downloadFileSaver;
        this.downloadFileDeleter = downloadFileDeleter;
        this.urlChecker = urlChecker;
        this.parameterChecker = parameterChecker;
        this.urlMapper = urlMapper;
    }

    /**
     * 遷移URLから遷移種別を判定し、遷移種別ごとの処理を呼び出します。
     * @param urlString 遷移URL
     */
    public TransitionType handleTransition(Context context, final String urlString) {
        // 遷移種別を取得
        transitionType = urlChecker.getTransitionType(context, urlString);
        // 遷移種別ごとの処理
        switch (transitionType) {
            // Plain screen openings; the result of each is handled later in onActivityResult under
            // this same remembered transitionType.
            case FACE_PHOTO_SHOOT:
                getView().openFacePhotoShoot();
                break;
            case FACE_PHOTO_UPLOAD:
                getView().openFacePhotoUpload();
                break;
            case SIGN_PHOTO_SHOOT:
                getView().openSignPhotoShoot();
                break;
            case SIGN_PHOTO_UPLOAD:
                getView().openSignPhotoUpload();
                break;
            case MRZ_SCAN:
                getView().openMrzScan();
                break;
            case MRZ_PASSPORT_SCAN:
                // No native screen is opened for this type here; the MRZ value is read from the
                // URL itself.
                handleMrzPassportScan(urlString);
                break;
            case CARD_SURFACE_INFORMATION:
                // birthday is only assigned in handleBasicFourInformation, so before such a result
                // arrives this passes null, and afterwards it passes the last decoded value.
                getView().openCardSurfaceInformation(birthday);
                break;
            case BASIC_FOUR_INFORMATION:
                getView().openBasicFourInformation();
                break;
            case CERTIFICATE_FOR_USER:
                // Both this case and the signature grant case store the value parsed from the URL
                // in a field, then open the screen or show the invalid-parameter message when
                // parsing yields null.
                handleCertificateForUser(urlString);
                break;
            case SIGNATURE_GRANT:
                handleSignatureGrant(urlString);
                break;
            // Other types open nothing but are still stored and returned, so the caller can decide
            // how to treat the URL.
            default:
                break;
        }
        return transitionType;
    }

    /**
     * 証明書のurlをクリアします。
     */
    public void clearCertificateUrl() {
        // certificateUrl is only assigned in handleCertificateForUser, so this undoes the last
        // parse result.
        certificateUrl = null;
    }

    /**
     * URLがチェック対象に一致しないかどうかを確認します。
     * @return true：一致しない、false：一致する
     */
    public boolean isNotMatchedUrl(Context context, final String urlString) {
        // Negates UrlChecker.isWhitelistedUrl, so true means the URL is outside the whitelist.
        return !urlChecker.isWhitelistedUrl(context, urlString);
    }

    /**
     * URLが許可されているかどうかを確認します。
     * @return true：許可されている、false：許可されていない
     */
    public boolean isAllowed(Context context, final String urlString) {
        // Delegates directly to UrlChecker.isExternalBrowserUrl; the result is not combined with
        // the whitelist check.
        return urlChecker.isExternalBrowserUrl(context, urlString);
    }

    /**
     * ログイン画面の初期表示かどうか確認します。
     *
     * @param urlString ログイン画面のurl
     * @return true：ログイン画面の初期表示、false：ログイン画面の初期表示でない
     */
    public boolean isInitDiscsysForm(final String urlString) {
        // A substring test on the form name, so any host, path prefix or query string around it
        // still matches.
        return contains(urlString, "SCK0101_01_001_InitDiscsys.form");
    }

    /**
     * 対象リソースのURLが規定のURLと一致するか判定します。
     * @return true：対象リソースのURLは規定のURLと一致
     */
    public boolean matchesDefault(final String urlString) {
        // Delegates to StringUtils.containsAny with the DefaultUrls.URLS list.
        return containsAny(urlString, DefaultUrls.URLS);
    }

    public LiveData<Boolean> getProcessing() {
        return processing;
    }

    public LiveData<Boolean> getLoadingVisible() {
        return loadingVisible;
    }

    /**
     * Unlike the other getters, this one exposes the mutable type, so callers can write to
     * accepted directly as well as through setAccepted.
     */
    public MutableLiveData<Boolean> getAccepted() {
        return accepted;
    }

    public LiveData<String> getTitle() {
        return errorTitle;
    }

    public LiveData<String> getMessage() {
        return errorMessage;
    }

    /**
     * True while a page loads (set from onPageStarted/onPageFinished).
     */
    public LiveData<Boolean> getErrorVisible() {
        // Returns the same object as getAccepted, so its value changes only through setAccepted or
        // direct writes to accepted.
        return accepted;
    }

    public LiveData<Boolean> getContentVisible() {
        // Returns the same object as getProcessing, which startProcessing and stopProcessing
        // toggle.
        return processing;
    }

    /**
     * The web view shows while this is true; hideLoading after an error shows the error texts.
     */
    public LiveData<Boolean> getProgressVisible() {
        // Returns the same object as getLoadingVisible: it starts true and flips through
        // showLoading and hideLoading.
        return loadingVisible;
    }

    /**
     * ダウンロード処理を行います。
     */
    public int getPhotoStatus() {
        // Saves the path that setFilePath stored and returns the saver's int unchanged; processing
        // stays true until stopProcessing is called.
        startProcessing();
        return downloadFileSaver.saveToPublicFile(filePath);
    }
    /**
     * ダウンロード処理を行います。
     */
    public int getDownloadStatus(String urlString) {
        // Any earlier downloaded file is deleted first, then the URL's content is saved and the
        // saver's status code is returned unchanged; processing stays true afterwards.
        startProcessing();
        // ダウンロードファイルの削除
        downloadFileDeleter.deleteDownloadedFile();
        // ダウンロード関数呼び出し
        return downloadFileSaver.saveToMediaStore(urlString);
    }

    public void setAccepted(final boolean flag) {
        // setValue applies at once and must run on the main thread, unlike the postValue calls
        // used for loading and processing.
        this.accepted.setValue(flag);
    }

    /**
     * Must run before getLeaveWebViewUrl or getPassportTopUrl, which read urlMap without a null
     * check.
     */
    public void loadUrlMap(Context context) {
        // URLマップを読み込む
        urlMap = urlMapper.getUrlMap(context);
    }

    public void setFilePath(final String filePath) {
        this.filePath = filePath;
    }

    /**
     * 処理中のフラグを立てます。
     */
    public void startProcessing() {
        // postValue may be called from any thread. Observers see the change later on the main
        // thread, and several posts made before then collapse into the last one.
        processing.postValue(true);
    }

    /**
     * ローディングを非表示にします。
     */
    public void hideLoading() {
        // Also posted, so the overlay hides only once the main thread handles it.
        loadingVisible.postValue(false);
    }

    /**
     * ローディングを表示します。
     */
    public void showLoading() {
        loadingVisible.postValue(true);
    }

    /**
     * 処理中のフラグを落とします。
     */
    public void stopProcessing() {
        processing.postValue(false);
    }

    public String getLeaveWebViewUrl() {
        // Looks up the base process key of LEAVE_WEB_VIEW; a key absent from the map yields null.
        return urlMap.get(PassportWebViewUrlProcess.LEAVE_WEB_VIEW.getBaseUrlProcess());
    }

    public String getPassportTopUrl() {
        // Same lookup pattern, using the PASSPORT_TOP key.
        return urlMap.get(PassportWebViewUrlProcess.PASSPORT_TOP.getBaseUrlProcess());
    }

    /**
     * エラー用のタイトル文字列を返します。
     */
    public LiveData<String> getErrorTitle() {
        // Returns the same object as getTitle; showErrorMessage fills it.
        return errorTitle;
    }

    /**
     * エラー用のメッセージ文字列を返します。
     */
    public LiveData<String> getErrorMessage() {
        // Returns the same object as getMessage; showErrorMessage fills it.
        return errorMessage;
    }

    /**
     * native側の各アクティビティの結果処理を行います。
     */
    public void onActivityResult(Context context, final ActivityResult result) {
        final int resultCode = result.getResultCode();
        // Result codes 0 and 2 return without touching the view or the web page; 0 is
        // Activity.RESULT_CANCELED.
        if (resultCode == 0 || resultCode == 2) {
            return;
        }
        // transitionType is only set by handleTransition, so a result with no earlier transition
        // in this view model shows the unknown-error dialog.
        if (transitionType == null) {
            getView().showUnknownError();
            return;
        }

        final Intent intent = result.getData();
        switch (transitionType) {
            // The photo cases ignore the intent and read the saved image files instead, so they
            // run even when the result carries no data.
            case FACE_PHOTO_SHOOT:
            case FACE_PHOTO_UPLOAD:
                handleFacePhoto(context);
                break;
            case SIGN_PHOTO_SHOOT:
            case SIGN_PHOTO_UPLOAD:
                handleSignPhoto(context);
                break;
            case MRZ_SCAN:
                // The intent-based cases skip silently when no data came back.
                if (isNotNull(intent)) {
                    handleEnteringApplicationInfo(intent);
                }
                break;
            case MRZ_PASSPORT_SCAN:
                // Code 3 shows the retry dialog but does not stop; if data is present, it is still
                // forwarded below.
                if (resultCode == 3) {
                    getView().showPhotoRetry();
                }
                if (isNull(intent)) {
                    break;
                }
                // The context is passed on because an IC read error status requires loading the
                // identity photo files.
                handlePassportInformationReadingResult(intent, context);
                break;
            case CARD_SURFACE_INFORMATION:
                if (isNotNull(intent)) {
                    handleCardSurfaceInformation(intent);
                }
                break;
            case BASIC_FOUR_INFORMATION:
                if (isNotNull(intent)) {
                    handleBasicFourInformation(intent);
                }
                break;
            case SIGNATURE_GRANT:
                if (isNotNull(intent)) {
                    handleApplicationComplete(intent);
                }
                break;
            case CERTIFICATE_FOR_USER:
                if (isNotNull(intent)) {
                    handleAgentRelationship(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 結果コードに応じたダイアログを表示します。
     */
    public void handleResultCode(int resultCode) {
        // 1 shows the completion dialog and 2 shows the cancel confirmation; any other code shows
        // nothing.
        switch (resultCode) {
            case 1:
                getView().showCompleteAlert();
                break;
            case 2:
                getView().showCancelAlert();
                break;
            default:
                break;
        }
    }

    /**
     * エラーコードに応じたエラーのタイトルとメッセージを設定します。
     */
    public void showErrorMessage(int errorCode, Context context) {
        // Codes -2 and -6 share one title and message, -8 has its own, and every other code falls
        // to the third pair. Each message is formatted with another string resource as its
        // argument, and setValue requires the main thread.
        switch (errorCode) {
            case -2:
            case -6:
                errorTitle.setValue(context.getString(R.string.passport_passport_web_view_error_message_7));
                errorMessage.setValue(context.getString(R.string.passport_passport_web_view_error_message_6, context.getString(R.string.passport_passport_web_view_error_message_2)));
                break;

            case -8:
                errorTitle.setValue(context.getString(R.string.passport_passport_web_view_error_message_5));
                errorMessage.setValue(context.getString(R.string.passport_passport_web_view_error_message_4, context.getString(R.string.passport_passport_web_view_error_message)));
                break;

            default:
                errorTitle.setValue(context.getString(R.string.passport_passport_web_view_error_message_9));
                errorMessage.setValue(context.getString(R.string.passport_passport_web_view_error_message_8, context.getString(R.string.passport_passport_web_view_error_message_3)));
                break;
        }
    }

    /**
     * MRZスキャンを処理します。
     *
     */
    private void handleMrzPassportScan(final String urlString) {
        // A null decoding result shows the empty-result message instead of sending anything to the
        // web view.
        final String result = parameterChecker.getDecodedMrz2(urlString);
        if (isNull(result)) {
            getView().showEmptyResult();
        } else {
            getView().loadMrzResult(result);
        }
    }

    /**
     * 申請者本人の顔写真を処理します。
     *
     */
    private void handleFacePhoto(Context context) {
        // 顔画像の取得
        final Bitmap photoImage = photoFileGetter.loadPhoto(context, PhotoType.FACE);

        // 取得 画像がnullの場合、エラー処理を行う。
        if (isNull(photoImage)) {
            // Returning before the delete means a failed load leaves the stored face file in place
            // and the web view gets nothing.
            getView().showFacePhotoError();
            return;
        }

        // 顔写真の削除
        photoFileDeleter.deletePhoto(context, PhotoType.FACE);

        // 顔画像のBase64エンコード
        final String base64Photo = EncodingUtils.encodeBitmapToBase64(photoImage);
        // Base64エンコードされた画像data
        final String jsonStr = new ICAOCheckArgumentsModel(base64Photo).toJson();

        // The photo reaches the web page as Base64 text inside the ICAOCheckArgumentsModel JSON.
        getView().sendJsonToWeb(jsonStr);
    }

    /**
     * 申請情報の入力を処理します。
     *
     */
    private void handleEnteringApplicationInfo(Intent intent) {
        // The result activity must put a model of exactly this type under
        // passportWebViewResultIntentKey. A different type fails the cast with ClassCastException,
        // and a missing extra leaves model null, so toJson throws; the handlers below follow the
        // same rule.
        final EnteringApplicationInformationArgumentsModel model = (EnteringApplicationInformationArgumentsModel)
                intent.getSerializableExtra("passportWebViewResultIntentKey");
        final String jsonStr = model.toJson();
        getView().sendJsonToWeb(jsonStr);
    }

    /**
     * 旅券情報読み取り結果の確認処理を行います。
     *
     */
    private void handlePassportInformationReadingResult(Intent intent, Context context) {
        final PassportInformationReadingResultConfirmationArgumentsModel model =
                (PassportInformationReadingResultConfirmationArgumentsModel)
                        intent.getSerializableExtra("passportWebViewResultIntentKey");

        // Only the IC read error status adds identity photos; any other status forwards the model
        // exactly as it came back.
        if (PassportDataStatus.IC_READ_ERROR.getStatusCode().equals(model.mStatus)) {
            // IC読み取りエラーの場合、各種写真を取得する。
            // 本人写真表
            final Bitmap frontPhotoImage =
                    photoFileGetter.loadPhoto(context, PhotoType.IDENTITY_PHOTO_FRONT_SIDE);
            // Each file is deleted right after loading, whether or not the load succeeded, so a
            // retry needs all three photos taken again.
            photoFileDeleter.deletePhoto(context, PhotoType.IDENTITY_PHOTO_FRONT_SIDE);
            // 本人写真裏
            final Bitmap backPhotoImage =
                    photoFileGetter.loadPhoto(context, PhotoType.IDENTITY_PHOTO_BACK_SIDE);
            photoFileDeleter.deletePhoto(context, PhotoType.IDENTITY_PHOTO_BACK_SIDE);
            // 本人写真持ち
            final Bitmap bearerPhotoImage =
                    photoFileGetter.loadPhoto(context, PhotoType.IDENTITY_PHOTO_BEARER);
            photoFileDeleter.deletePhoto(context, PhotoType.IDENTITY_PHOTO_BEARER);

            // 本人写真が1枚でも取得できない場合、エラー
            if (isNull(frontPhotoImage) || isNull(backPhotoImage) || isNull(bearerPhotoImage)) {
                // If any one of the three is missing, the web view receives nothing, even though
                // all three files are already deleted.
                getView().showIdentityPhotoError();
                return;
            }

            // 各申請用画像のBase64エンコード＆モデルクラスへのデータセット
            model.setArgumentsIdentityPhotoData(
                    EncodingUtils.encodeBitmapToBase64(frontPhotoImage),
                    EncodingUtils.encodeBitmapToBase64(backPhotoImage),
                    EncodingUtils.encodeBitmapToBase64(bearerPhotoImage)
            );
        }

        // Reached for non-error statuses, and for IC read errors only when all three encoded
        // photos were set on the model.
        final String jsonStr = model.toJson();
        getView().sendJsonToWeb(jsonStr);
    }

    /**
     * 申請者本人の署名を処理します。
     */
    private void handleSignPhoto(Context context) {
        // 署名画像の取得
        final Bitmap signImage = photoFileGetter.loadPhoto(context, PhotoType.SIGN);

        // 取得 署名がnullの場合、エラー処理を行う。
        if (isNull(signImage)) {
            // As with the face photo, a missing image leaves the file undeleted and sends nothing.
            getView().showSignPhotoError();
            return;
        }

        // 署名画像の削除
        photoFileDeleter.deletePhoto(context, PhotoType.SIGN);

        // 画像のBase64エンコード
        final String base64Photo = EncodingUtils.encodeBitmapToBase64(signImage);
        // The Base64 signature is wrapped in SelfSignedImageCompleteArgumentsModel before being
        // sent.
        final String jsonStr = new SelfSignedImageCompleteArgumentsModel(base64Photo).toJson();

        getView().sendJsonToWeb(jsonStr);
    }

    /**
     * 保有者本人情報の読み取りを処理します。
     *
     */
    private void handleCardSurfaceInformation(Intent intent) {
        // Uses the same intent key convention as handleEnteringApplicationInfo.
        final ReadingFacePhotoCompleteArgumentsModel model = (ReadingFacePhotoCompleteArgumentsModel)
                intent.getSerializableExtra("passportWebViewResultIntentKey");
        final String jsonStr = model.toJson();
        getView().sendJsonToWeb(jsonStr);
    }

    /**
     * 旅券基本4情報の読み取りを処理します。
     */
    private void handleBasicFourInformation(Intent intent) {
        final ConfirmationReadInformationAndEnteringExtraItemArgumentsModel model =
                (ConfirmationReadInformationAndEnteringExtraItemArgumentsModel)
                        intent.getSerializableExtra("passportWebViewResultIntentKey");
        // Kept for the next CARD_SURFACE_INFORMATION transition. openCardSurfaceInformation
        // receives this hexToString result, not the raw mBirthday.
        birthday = StringUtils.hexToString(model.mBirthday);
        final String jsonStr = model.toJson();
        getView().sendJsonToWeb(jsonStr);
    }

    /**
     * ユーザー証明取得を処理します。
     */
    private void handleAgentRelationship(Intent intent) {
        // Uses the same key and cast pattern; the model is forwarded without changes.
        final AgentRelationshipConfirmationArgumentsModel model = (AgentRelationshipConfirmationArgumentsModel)
                intent.getSerializableExtra("passportWebViewResultIntentKey");
        final String jsonStr = model.toJson();
        getView().sendJsonToWeb(jsonStr);
    }

    /**
     * 申請完了の結果を処理します。
     *
     */
    private void handleApplicationComplete(Intent intent) {
        // Uses the same key and cast pattern; the model is forwarded without changes.
        final ApplicationCompleteArgumentsModel model = (ApplicationCompleteArgumentsModel)
                intent.getSerializableExtra("passportWebViewResultIntentKey");
        final String jsonStr = model.toJson();
        getView().sendJsonToWeb(jsonStr);
    }

    /**
     * 署名同意のurlを処理します。
     *
     * @param urlString 署名同意遷移のurl
     */
    private void handleSignatureGrant(final String urlString) {
        // Stored in the field even when null, which replaces any earlier parameters.
        parameters = parameterChecker.getHashes(urlString);
        if (isNotNull(parameters)) {
            getView().openSignatureGrant(parameters);
        } else {
            getView().showInvalidParameter();
        }
    }

    /**
     * ユーザー証明のurlを処理します。
     *
     * @param urlString ユーザー証明遷移のurl
     */
    private void handleCertificateForUser(final String urlString) {
        // Overwrites certificateUrl even with null, so a failed parse also drops the previous
        // value.
        certificateUrl = parameterChecker.getHash(urlString);
        if (isNotNull(certificateUrl)) {
            getView().openCertificate(certificateUrl);
        } else {
            getView().showInvalidParameter();
        }
    }
}
