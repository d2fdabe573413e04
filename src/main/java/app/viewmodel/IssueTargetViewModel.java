/*
 * Turns the two certificate checkboxes into an issue target and passes it on. submitIssueTarget
 * sends the target to CertificateIssueUsecase for a first issue, and submitReIssueTarget sends it
 * to IssueService for a re-issue. Both post a success event on statusLiveData once a target is
 * chosen.
 */
package app.viewmodel;

import app.common.Logger;

import androidx.lifecycle.MutableLiveData;

import app.issuance.usecase.CertificateIssueUsecase;

import reissue.IssueService;

import jp.go.fentaro.jpki.constants.IssueTargetType;
import jp.go.fentaro.jpki.viewmodel.common.ViewModelStatus;

import app.cardflow.BaseCardViewModel;

public class IssueTargetViewModel extends BaseCardViewModel {

    private static final String TAG = "b2";
    public final MutableLiveData<String> inputText = new MutableLiveData<>("");
    public final MutableLiveData<Boolean> signatureChecked = new MutableLiveData<>(true); // 署名用電子証明書のチェックボックス
    public final MutableLiveData<Boolean> userChecked = new MutableLiveData<>(true); // 利用者証明用電子証明書のチェックボックス
    public final MutableLiveData<Boolean> bothChecked = new MutableLiveData<>(false);

    public final CertificateIssueUsecase appRepository = CertificateIssueUsecase.createDefault();

    public final IssueService selectionRepository = IssueService.create();

    /**
     * Both boxes true gives BOTH, only signature gives SIGNATURE_CERTIFICATE, and only user gives
     * USER_CERTIFICATE. A null value counts as unchecked, and when neither box is true the method
     * logs and returns UNKNOWN.
     */
    public IssueTargetType getIssueTargetType() {
        if (signatureChecked.getValue() != null && signatureChecked.getValue()) {
            if (userChecked.getValue() != null && userChecked.getValue()) {
                return IssueTargetType.BOTH;
            } else {
                return IssueTargetType.SIGNATURE_CERTIFICATE;
            }
        } else if (userChecked.getValue() != null && userChecked.getValue()) {
            return IssueTargetType.USER_CERTIFICATE;
        }
        // 到達不能ルート
        Logger.logInfo(TAG, "--- getIssueTargetType unreachable ---");
        return IssueTargetType.UNKNOWN;
    }

    public void submitIssueTarget() {
        IssueTargetType target = getIssueTargetType();
        if (target == IssueTargetType.UNKNOWN) {
            Logger.logInfo(TAG, "--- selectIssueTarget is null ---");
            return;
        }
        // Success is posted before selectIssueTargetAsync starts, so it marks the selection, not
        // the outcome of the asynchronous call, which is not reported here.
        statusLiveData.postValue(ViewModelStatus.success().toEvent());
        appRepository.selectIssueTargetAsync(target);
    }

    /**
     * 再発行
     *
     */
    public void submitReIssueTarget() {
        // Repeats the checkbox mapping of getIssueTargetType instead of calling it, so the two
        // must be changed together. With neither box true, nothing is selected and no event is
        // posted.
        if (signatureChecked.getValue() != null && signatureChecked.getValue()) {
            if (userChecked.getValue() != null && userChecked.getValue()) {
                selectionRepository.selectReissueTarget(IssueTargetType.BOTH);
            } else {
                selectionRepository.selectReissueTarget(IssueTargetType.SIGNATURE_CERTIFICATE);
            }
        } else if (userChecked.getValue() != null && userChecked.getValue()) {
            selectionRepository.selectReissueTarget(IssueTargetType.USER_CERTIFICATE);
        } else {
            // 到達不能ルート
            Logger.logInfo(TAG, "--- selectReIssueTarget unreachable ---");
            return;
        }
        // Success is posted only after a re-issue target was set.
        statusLiveData.postValue(ViewModelStatus.success().toEvent());
    }

}
