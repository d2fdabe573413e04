/*
 * Starts one of two external cooperation flows, chosen by the screen flow type. A success response
 * is posted as a one-shot ConsumableEvent on externalResultLive. A failure is posted on the
 * inherited statusLiveData with a message tag naming the flow that failed.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.jpki.model.ExternalInterfaceResponse;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.ui.base.ConsumableEvent;
import jp.go.fentaro.jpki.viewmodel.common.ViewModelStatus;

import app.core.ResultCallback;

import cooperation.CooperationService;

import app.cardflow.CardFlowViewModel;

public class ExternalInterfaceViewModel extends CardFlowViewModel {

  /**
   * Private mutable source, exposed only through the read-only externalResultLive. Wrapping each
   * response in an event lets a response be handled once rather than on every re-observation.
   */
  private final MutableLiveData<ConsumableEvent<ExternalInterfaceResponse>> externalResult = new MutableLiveData<>();
  public final LiveData<ConsumableEvent<ExternalInterfaceResponse>> externalResultLive = externalResult;

  public void startScreenFlow(
                              MjpkiScreenFlowType screenFlowType) {
    // App cooperation reads the URL scheme parameter from getExternalInterfaceParameter(). The
    // browser path uses getUrlSchemeParameter() directly. Both paths also send
    // getProviderNameList().
    if (screenFlowType.isAppCooperation()) {
      CooperationService.getInstance().startMobileSignatureCertificateSkip(getExternalInterfaceParameter().getUrlSchemeParameter(), getProviderNameList(),
          new ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(ExternalInterfaceResponse result) {
              // postValue can be called from any thread. If two responses are posted before the
              // main thread dispatches, observers get only the last one.
              externalResult.postValue(result.toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
              // The two failure tags differ only by suffix, which lets observers tell the
              // app-cooperation failure from the browser-cooperation failure.
              statusLiveData.postValue(ViewModelStatus.fail(error).setMessage(
                  "TAG_START_MOBILE_SIGNATURE_CERTIFICATE_SKIP").toEvent());
            }
          });
    } else {
      CooperationService.getInstance()
          .startMobileSignatureCertificateSkipBrowserCooperation(getUrlSchemeParameter(), getProviderNameList(), new ResultCallback<ExternalInterfaceResponse, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(ExternalInterfaceResponse result) {
              externalResult.postValue(result.toEvent());
            }

            @Override
            public void onFailure(UsecaseErrorResponse error) {
              statusLiveData.postValue(ViewModelStatus.fail( error)
                .setMessage("TAG_START_MOBILE_SIGNATURE_CERTIFICATE_SKIP_BROWSER_COOPERATION").toEvent());
            }
          });
    }
  }
}
