package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.cardflow.CardFlowViewModel;
import app.core.ResultCallback;

import cooperation.CooperationService;

import jp.go.fentaro.jpki.model.BasicInfoEntity;
import jp.go.fentaro.jpki.model.ExternalInterfaceParameter;
import jp.go.fentaro.jpki.model.ExternalInterfaceResponse;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.ui.base.ConsumableEvent;
import jp.go.fentaro.jpki.viewmodel.common.ViewModelStatus;
import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;

/**
 * View model of the screen that shows the four basic items read for app or browser cooperation.
 * For browser cooperation it sends the items to the portal and posts the URL the browser opens next.
 */
public class DisplayBasicFourInfoViewModel extends CardFlowViewModel {

    /**
     * Tags every status event of this request, so observers can tell its loading, success and
     * failure apart from other messages on the shared status stream.
     */
    private static final String TAG_BROWSER_COOPERATION = "TAG_SEND_PERSONAL_FOUR_INFORMATION";

    private final MutableLiveData<ConsumableEvent<ExternalInterfaceResponse>> browserCooperationResponseData = new MutableLiveData<>();
    /**
     * A read-only view for observers. Each response arrives wrapped as a ConsumableEvent.
     */
    public final LiveData<ConsumableEvent<ExternalInterfaceResponse>> browserCooperationResponse = browserCooperationResponseData;

    public void setExternalInterfaceParameter(ExternalInterfaceParameter parameter) {
        setParameter(parameter);
    }

    /** The four basic items kept in the external interface response. */
    public BasicInfoEntity getBasicInfo() {
        return getBasicInfoEntity();
    }

    /** The URL scheme parameter of the request (carries the nonce returned with the result). */
    public URLSchemeParameter getRequestParameter() {
        return getUrlSchemeParameter();
    }

    /**
     * Sends the four basic items to the portal for browser cooperation; the answer holds the URL
     * to open in the browser.
     */
    public void requestBrowserCooperation() {
        // postValue works from any thread, so the service's callbacks may run on any thread.
        statusLiveData.postValue(ViewModelStatus.loading().setMessage(TAG_BROWSER_COOPERATION).toEvent());
        // Sends the request parameter with its nonce, the four items and the card issue number in
        // one request.
        CooperationService.getInstance().sendBasicInfo(getUrlSchemeParameter(), getBasicInfoEntity(), getCardIssueNumber(),
                new ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse>() {
                    @Override
                    public void onSuccess(ExternalInterfaceResponse response) {
                        // Success posts the status first and then the response. On failure only
                        // the status is posted, carrying the error.
                        statusLiveData.postValue(ViewModelStatus.success().setMessage(TAG_BROWSER_COOPERATION).toEvent());
                        browserCooperationResponseData.postValue(response.toEvent());
                    }

                    @Override
                    public void onFailure(UsecaseErrorResponse error) {
                        statusLiveData.postValue(ViewModelStatus.fail(error).setMessage(TAG_BROWSER_COOPERATION).toEvent());
                    }
                });
    }
}
