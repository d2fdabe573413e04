/*
 * Handles the certificate issuance screen's checks, with one public method for each point the
 * screen reaches. Every restriction check, first or second stage, plain or retried, reports to
 * postRestrictionResult. That method turns the JpkiResult into success tagged
 * APPLET_STATUS_CHECK_TAG, or a failure tagged with the result's own message. Only
 * onIssuanceCompleted and onCompleted post loading first. onAppletDeleted chains a successful
 * install into onReinstallSuccess. The three collaborators are created once per view model
 * instance.
 */
package app.viewmodel;

import app.attestation.AppletInstaller;
import app.attestation.UsageRestrictionChecker;
import app.cardflow.BaseCardViewModel;
import app.core.ResultCallback;
import app.issuance.usecase.CertificateIssueUsecase;

import jp.go.fentaro.jpki.model.UsecaseCompletedResponse;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.viewmodel.common.ViewModelStatus;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

import jpki.app.JpkiResult;

/**
 * スマホ用電子証明書発行処理（１〜３ステップ）画面のViewModel.
 * 発行状況の確認と、利用制限・アプレット状態の確認を行い、結果をタグ付きの status で通知する。
 */
public class SignatureGrantPageViewModel extends BaseCardViewModel {

    /** 利用制限の確認が済み、アプレット状態を確認する段階であることを示すタグ. */
    public static final String APPLET_STATUS_CHECK_TAG = SignatureGrantPageViewModel.class.getSimpleName() + "AppletStatusCheck";

    /** 発行状況の確認・証明書格納で起きたエラーのタグ. */
    public static final String signatureGrantTag = SignatureGrantPageViewModel.class.getSimpleName() + "SignatureGrant";

    private final CertificateIssueUsecase certificateIssueUsecase = CertificateIssueUsecase.createDefault();
    private final UsageRestrictionChecker usageRestrictionChecker = UsageRestrictionChecker.create();
    private final AppletInstaller appletInstaller = AppletInstaller.create();

    /**
     * 発行完了通知から進んできた場合: 利用制限を確認してからアプレット状態の確認へ進む.
     */
    public void onIssuanceCompleted() {
        statusLiveData.postValue(ViewModelStatus.loading().setMessage(APPLET_STATUS_CHECK_TAG).toEvent());
        // The result arrives asynchronously through the method reference, so success or failure is
        // posted after this loading event.
        usageRestrictionChecker.executeUsageRestrictionFirstWithoutUpdate(this::postRestrictionResult);
    }

    /**
     * 証明書の格納を申し込み、次の手順のタグ（セッション切れ・パスワード未設定・PIN未設定・完了）を通知する.
     * 対象は画面が利用者識別子として保存した受付番号。
     */
    public void onCompleted() {
        statusLiveData.postValue(ViewModelStatus.loading().setMessage(signatureGrantTag).toEvent());
        // The reception number comes from the application context cast to ApplicationState; if the
        // context is another class, the cast throws ClassCastException.
        certificateIssueUsecase.applyStoringCertificate(((ApplicationState) ApplicationState.getAppContext()).getReceptionNumber(),
                new ResultCallback<UsecaseCompletedResponse, UsecaseErrorResponse>() {
                    @Override
                    public void onSuccess(UsecaseCompletedResponse response) {
                        // The success tag comes from the response, so observers route on it rather
                        // than on signatureGrantTag.
                        statusLiveData.postValue(ViewModelStatus.success().setMessage(response.getTag()).toEvent());
                    }

                    @Override
                    public void onFailure(UsecaseErrorResponse errorResponse) {
                        statusLiveData.postValue(ViewModelStatus.fail(errorResponse).setMessage(signatureGrantTag).toEvent());
                    }
                });
    }

    /**
     * アプレット再インストール成功後: 利用制限を確認し直す.
     */
    public void onReinstallSuccess() {
        // Unlike onIssuanceCompleted, this posts no loading event before the check.
        usageRestrictionChecker.executeUsageRestrictionFirstWithoutUpdate(this::postRestrictionResult);
    }

    /**
     * アプレットのバージョン取得・インストールに失敗した場合: 利用制限の確認をやり直す.
     */
    public void onAppletInstallFailed() {
        usageRestrictionChecker.retryExecuteUsageRestrictionFirstWithoutUpdate(this::postRestrictionResult);
    }

    /**
     * 利用制限（１回目）成功後: 署名用の利用制限（２回目）を確認する.
     */
    public void onFirstRestrictionSuccess() {
        // The second-stage check also reports through postRestrictionResult, so its success is
        // also posted as APPLET_STATUS_CHECK_TAG.
        usageRestrictionChecker.executeUsageRestrictionSecondDefault(true, false, this::postRestrictionResult);
    }

    /**
     * アプレット削除後: アプレットを入れ直し、利用制限を確認し直す.
     */
    public void onAppletDeleted() {
        appletInstaller.startJpkiAppInstallation(new ResultCallback<Integer, UsecaseErrorResponse>() {
            @Override
            public void onSuccess(Integer result) {
                // Calls onReinstallSuccess directly, which re-runs the first restriction check;
                // install failures skip the check entirely.
                onReinstallSuccess();
            }

            @Override
            public void onFailure(UsecaseErrorResponse errorResponse) {
                statusLiveData.postValue(ViewModelStatus.fail(errorResponse).setMessage("TAG_AP_M00_03_F_A01_APPLET_INSTALL_FAIL").toEvent());
            }
        });
    }

    /**
     * 利用制限の確認をやり直す.
     */
    public void onRetryRestriction() {
        usageRestrictionChecker.retryUsageRestrictionFirst(this::postRestrictionResult);
    }

    /**
     * 利用制限の結果: 成功ならアプレット状態の確認へ、失敗なら結果のタグのままエラーを通知する.
     */
    private void postRestrictionResult(JpkiResult result) {
        // Both conditions must hold. For example, isSuccess true with a non-null error is still
        // posted as a failure carrying that error.
        if (result.isSuccess() && result.getError() == null) {
            statusLiveData.postValue(ViewModelStatus.success().setMessage(APPLET_STATUS_CHECK_TAG).toEvent());
        } else {
            // The tag is whatever message the result carries, so the screen routes the failure by
            // the checker's own tag.
            statusLiveData.postValue(ViewModelStatus.fail(result.getError()).setMessage(result.getMessage()).toEvent());
        }
    }
}
