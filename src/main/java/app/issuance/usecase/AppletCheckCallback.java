/*
 * First step of the applet check for certificate issuance. On success it moves either to an
 * availability check or to mark-used-and-delete. On failure it starts installing the applet. Later
 * callbacks read its usecase and callback fields to reach the caller's ResultCallback.
 */
package app.issuance.usecase;

import app.core.ResultCallback;

import jp.go.fentaro.jpki.model.UsecaseErrorResponse;

class AppletCheckCallback implements ResultCallback<Boolean, UsecaseErrorResponse> {

    final CertificateIssueUsecase usecase;
    final ResultCallback callback;

    AppletCheckCallback(CertificateIssueUsecase usecase, ResultCallback callback) {
        this.usecase = usecase;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Boolean result) {
        // Availability is checked only when the applet use is already judged; otherwise the
        // mark-used-and-delete path runs.
        if (CertificateIssueUsecase.getIssueStateStore(usecase).isJpkiAppletUseJudged()) {
            CertificateIssueUsecase.getSeCommandService(usecase).checkAppletAvailability(new AvailabilityCallback(this));
        } else {
            CertificateIssueUsecase.runMarkUsedAndDelete(usecase, callback);
        }
    }

    /**
     * Failure of the check is taken as the applet being absent, so installation starts, and
     * InstallCallback reports the outcome.
     */
    @Override
    public void onFailure(UsecaseErrorResponse errorResponse) {
        CertificateIssueUsecase.getAppletInstaller(usecase).startJpkiAppInstallation(new InstallCallback(this));
    }
}
