package app.issuance.usecase;

import app.core.ResultCallback;

import jp.go.fentaro.jpki.model.AppletAvailabilityResponse;
import jp.go.fentaro.jpki.model.UsecaseCompletedResponse;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;

/**
 * Handles the applet availability check reached from AppletCheckCallback.
 */
class AvailabilityCallback implements ResultCallback<AppletAvailabilityResponse, UsecaseErrorResponse> {

    final AppletCheckCallback appletCheckCallback;

    AvailabilityCallback(AppletCheckCallback appletCheckCallback) {
        this.appletCheckCallback = appletCheckCallback;
    }

    /**
     * The response content is not inspected; any success ends the flow with AVAILABLE_SUCCESS_ID.
     */
    @Override
    public void onSuccess(AppletAvailabilityResponse result) {
        appletCheckCallback.callback.onSuccess(new UsecaseCompletedResponse(true, CertificateIssueUsecase.AVAILABLE_SUCCESS_ID));
    }

    /**
     * An unavailable applet falls back to the same mark-used-and-delete path used when applet use
     * is not judged.
     */
    @Override
    public void onFailure(UsecaseErrorResponse errorResponse) {
        CertificateIssueUsecase.runMarkUsedAndDelete(appletCheckCallback.usecase, appletCheckCallback.callback);
    }
}
