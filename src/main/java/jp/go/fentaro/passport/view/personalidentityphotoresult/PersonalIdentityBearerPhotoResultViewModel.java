/*
 * Holds the bearer photo screen's state and builds the final QR read-complete request, marked with
 * the IC read error status. On the QR transition, collectPhotos loads the front, back and bearer
 * photos, Base64-encodes them into requestParameters and deletes each file. prepareRequest then
 * builds the request from those parameters, the QR data and the MRZ strings, and sendRequest
 * submits it with a JWT. API callbacks hide progress and then either change the layout through the
 * main-thread executor or post an error into statusLiveData, which observeStatus later turns into
 * view calls. With no prepared request, sendRequest only hides progress.
 */
package jp.go.fentaro.passport.view.personalidentityphotoresult;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.util.EncodingUtils;
import app.util.MaybeValue;
import app.util.Pair;
import app.util.StringUtils;

import photo.PhotoFileDeleter;
import photo.PhotoFileGetter;

import api.QrPassportReadApiCallHandler;

import base.BaseViewModel;

import java.util.HashMap;
import java.util.Map;

import jp.go.fentaro.passport.R;
import jp.go.fentaro.passport.constants.HTTPStatusCode;
import jp.go.fentaro.passport.constants.PassportDataStatus;
import jp.go.fentaro.passport.constants.PhotoType;
import jp.go.fentaro.passport.constants.QRAPIErrorCode;
import jp.go.fentaro.passport.constants.QRPassportReadCompleteRequestKeys;
import jp.go.fentaro.passport.constants.TransitionType;
import jp.go.fentaro.passport.model.MRZStringsModel;
import jp.go.fentaro.passport.model.qr.QRAPIFlowNeededData;
import jp.go.fentaro.passport.model.qr.request.QRPassportReadCompleteRequest;
import jp.go.fentaro.passport.model.qr.response.QRPassportReadCompleteResponse;
import jp.go.fentaro.passport.util.AppExecutors;
import jp.go.fentaro.passport.util.Combine;

public class PersonalIdentityBearerPhotoResultViewModel
        extends BaseViewModel<PersonalIdentityPhotoResultView> {

    private final PhotoFileDeleter photoFileDeleter;
    private final PhotoFileGetter photoFileGetter;
    private final QrPassportReadApiCallHandler qrPassportReadApiCallHandler;

    /**
     * Null until prepareRequest runs and replaced by each later call; sendRequest checks it before
     * calling the API.
     */
    private QRPassportReadCompleteRequest request; //not final.

    /**
     * Keyed by request field and valued with Base64 photo data; after collectPhotos it holds
     * either all three photos or nothing.
     */
    private final HashMap<QRPassportReadCompleteRequestKeys, String> requestParameters = new HashMap<>();
    /**
     * API callbacks send layout changes through this executor rather than touching the view
     * directly.
     */
    public final AppExecutors.MainThreadExecutor mainThreadExecutor = new AppExecutors.MainThreadExecutor();
    private final MutableLiveData<Bitmap> bitmapLiveData = new MutableLiveData<>();
    /**
     * Holds either an API error code (first) or an HTTP status with its numeric code (second);
     * postValue lets callbacks write it from any thread.
     */
    private final MutableLiveData<Combine<QRAPIErrorCode, Pair<HTTPStatusCode,Integer>>> statusLiveData = new MutableLiveData<>();

    public PersonalIdentityBearerPhotoResultViewModel(PhotoFileGetter photoFileGetter,
                                                      PhotoFileDeleter photoFileDeleter,
                                                      QrPassportReadApiCallHandler qrPassportReadApiCallHandler){
        this.photoFileGetter = photoFileGetter;
        this.photoFileDeleter = photoFileDeleter;
        this.qrPassportReadApiCallHandler = qrPassportReadApiCallHandler;
    }

    private void hideProgress () {
        getView().hideProgress();
    }

    /**
     * Maps each API error code to exactly one view call; any code without a case falls to the
     * unknown-issue message.
     */
    private void handleApiError (QRAPIErrorCode errorType) {
        switch (errorType) {
            case INVALID_ACCESS_KEY:
                getView().showPhoto();
                break;
            case ACCESS_KEY_EXPIRED_ERROR:
                getView().hidePhoto();
                break;
            case INVALID_REQUEST:
                getView().showConfirmButton();
                break;
            case INTERNAL_ERROR:
                getView().showMessage(R.string.error_internal_issue);
                break;
            case GENERAL_ERROR:
                getView().navigateBack();
                break;
            case QR_REUSE_ERROR:
                getView().navigateToNext();
                break;
            default:
                getView().showMessage(R.string.error_unknown_issue);
                break;
        }
    }

    /**
     * The numeric code becomes the dialog text: for example, (HTTP_STATUS_504, 1234) shows an
     * error dialog with "1234".
     */
    private void handleHttpStatus(Pair<HTTPStatusCode, Integer> statusPair) {
        HTTPStatusCode statusCode = statusPair.first;
        String errorCode = String.valueOf(statusPair.second);
        switch (statusCode) {
            case HTTP_STATUS_503:
            case HTTP_STATUS_504:
                getView().showErrorDialog(errorCode);
                break;
            // Only this status gets the info dialog; statuses without a case do nothing.
            case HTTP_STATUS_OTHER:
                getView().showInfoDialog(errorCode);
            default:
                break;
        }
    }

    /**
     * Sends an API error to handleApiError and an HTTP pair to handleHttpStatus.
     */
    private void dispatchStatus(Combine<QRAPIErrorCode, Pair<HTTPStatusCode,Integer> > status){
        status.ifFirst(this::handleApiError)
                .ifSecond(this::handleHttpStatus);
    }

    /**
     * Rebuilds requestParameters from scratch on every call; a saved photo's file is deleted as
     * soon as it has been encoded.
     */
    private void collectPhotos(Context context){
        requestParameters.clear();
        // Fixed pairing of each photo type with its request field: front to DATA1, back to DATA2,
        // bearer to DATA3. HashMap iteration order does not matter because results are stored by
        // key.
        Map<PhotoType, QRPassportReadCompleteRequestKeys> requestParametersMap = new HashMap<>();
        requestParametersMap.put(PhotoType.IDENTITY_PHOTO_FRONT_SIDE, QRPassportReadCompleteRequestKeys.IDENTITY_PHOTO_DATA1);
        requestParametersMap.put(PhotoType.IDENTITY_PHOTO_BACK_SIDE, QRPassportReadCompleteRequestKeys.IDENTITY_PHOTO_DATA2);
        requestParametersMap.put(PhotoType.IDENTITY_PHOTO_BEARER, QRPassportReadCompleteRequestKeys.IDENTITY_PHOTO_DATA3);
        // Partial photo data is discarded when any saved photo is missing
        for(Map.Entry<PhotoType, QRPassportReadCompleteRequestKeys> entry : requestParametersMap.entrySet()){
            Bitmap bitmap = photoFileGetter.loadPhoto(context, entry.getKey());
            // A missing photo is skipped, which leaves the parameter count short of three.
            if(StringUtils.isNull(bitmap)) {
                continue;
            }
            requestParameters.put(entry.getValue(), EncodingUtils.encodeBitmapToBase64(bitmap));
            photoFileDeleter.deletePhoto(context, entry.getKey());
        }
        // Example: if only the bearer photo is missing, two entries are stored, 2 does not equal
        // 3, and the map is emptied.
        if(requestParameters.size() != requestParametersMap.size()) {
            requestParameters.clear();
            hideProgress();
            getView().showProgress();
        }
    }

    public LiveData<Bitmap> getBitmapLiveData(){
        return bitmapLiveData;
    }

    public LiveData<Combine<QRAPIErrorCode, Pair<HTTPStatusCode,Integer> >> getStatusLiveData(){
        return statusLiveData;
    }

    /**
     * Reads the current value once instead of subscribing; with no status yet nothing happens, and
     * a second call dispatches the same status again.
     */
    public void observeStatus(){
        MaybeValue<Combine<QRAPIErrorCode, Pair<HTTPStatusCode,Integer>>> maybeStatus = MaybeValue.ofNullable(statusLiveData.getValue());
        maybeStatus.ifPresent(this::dispatchStatus);
    }

    /**
     * Any other transition type, null included, does nothing; equals is called on the constant, so
     * a null type simply fails to match.
     */
    public void handleTransition(TransitionType transitionType, Context context){
        if(TransitionType.MRZ_PASSPORT_SCAN.equals(transitionType)){
            getView().showSaveError();
        } else if(TransitionType.QR_CODE_MRZ_PASSPORT_SCAN.equals(transitionType)){
            getView().showRetakeButton();
            getView().finishScreen();
            collectPhotos(context);
            // The title shows only when all three photos were collected, because collectPhotos
            // leaves the map either full or empty.
            if(!requestParameters.isEmpty()){
                getView().showTitle();
            }
        }
    }

    /**
     * Uses setValue, so it must be called on the main thread; whatever the getter returns, null
     * included, is published.
     */
    public void loadPhoto(Context context){
        Bitmap bitmap = photoFileGetter.loadPhoto(context, PhotoType.IDENTITY_PHOTO_BEARER);
        bitmapLiveData.setValue(bitmap);
    }

    /**
     * Requires prepareRequest first; the token goes to the handler unchanged.
     */
    public void sendRequest(final String jwtToken){
        if(StringUtils.isNull(request)){ hideProgress(); return;}

        qrPassportReadApiCallHandler.complete(jwtToken,
                request,
                new QrPassportReadApiCallHandler.QrPassportReadApiCallback(){
                    private void hideConfirmButton(){ getView().hideConfirmButton(); }
                    private void showDefaultLayout(){ getView().showDefaultLayout(); }
                    private void showRetryButton(){ getView().showRetryButton(); }

                    // Success ends progress and restores the default layout; each of the four
                    // failure paths below also hides progress.
                    @Override
                    public void onSuccess(QRPassportReadCompleteResponse response) {
                        getView().hideProgress();
                        mainThreadExecutor.execute(this::showDefaultLayout);
                    }
                    // Errors are posted rather than shown, so they reach the view only when
                    // observeStatus runs or an observer of getStatusLiveData reacts.
                    @Override
                    public void onError(QRAPIErrorCode qrapiErrorCode) {
                        hideProgress();
                        statusLiveData.postValue(Combine.ofFirst(qrapiErrorCode));
                    }
                    // A timeout only offers a retry; no status is posted, so observeStatus has
                    // nothing to show for it.
                    @Override
                    public void onTimeout() {
                        hideProgress();
                        mainThreadExecutor.execute(this::showRetryButton);
                    }
                    @Override
                    public void onNetworkError() {
                        hideProgress();
                        mainThreadExecutor.execute(this::hideConfirmButton);
                    }
                    // Example: a 503 with code 1234 is stored as
                    // Combine.ofSecond(Pair.of(HTTP_STATUS_503, 1234)) and is later shown as an
                    // error dialog with "1234".
                    @Override
                    public void onHttpError(HTTPStatusCode statusCode, int errorCode) {
                        hideProgress();
                        statusLiveData.postValue(Combine.ofSecond(Pair.of(statusCode, errorCode)));
                    }
                }
        );
    }

    /**
     * Fills the request from the MRZ strings and from requestParameters as they are at call time,
     * so the QR branch of handleTransition must run first or the photo data is absent.
     */
    public void prepareRequest(final QRAPIFlowNeededData qrData, MRZStringsModel ocrmrzStrings){
        request = new QRPassportReadCompleteRequest(qrData, PassportDataStatus.IC_READ_ERROR.getStatusCode());
        request.setRequestParametersByICChipReadError(ocrmrzStrings, requestParameters);
    }

}
