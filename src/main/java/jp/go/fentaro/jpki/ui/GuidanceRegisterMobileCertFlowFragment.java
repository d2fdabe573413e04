/*
 * Guidance page for the steps of issuing a smartphone certificate. The layout-bound view model
 * emits status tags, and showSuccess maps each issuance-usecase tag to the first, second or third
 * step or to password entry, while the applet-status tag runs checkAppletStatus. Arriving from the
 * issuance-completion notification (an argument flag) hides the body and marks issuance complete.
 * Once checkAppletStatus finds no restriction, it calls onCompleted and removes the flag so this
 * happens once. Error-dialog buttons that the base class leaves unhandled are routed by tag and
 * error code to the view model's retry, install and delete handlers.
 */
package jp.go.fentaro.jpki.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavDirections;

import app.binding.SignatureGrantPageLayoutBinding;
import app.util.ChromeLauncher;
import app.common.Logger;
import app.cert.CertIssueTargetStatus;
import app.nav.GuidanceRegisterMobileCertFlowFragmentArgs;
import app.issuance.usecase.CertificateIssueUsecase;
import app.viewmodel.SignatureGrantPageViewModel;

import jp.go.fentaro.jpki.R;
import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.IssueTargetType;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.data.repository.impl.CacheRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.ui.base.EventObserver;
import jp.go.fentaro.jpki.ui.base.JpkiBaseFragment;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;
import jp.go.fentaro.sptsmfiledl.constants.RestrictionType;
import jp.go.fentaro.sptsmfiledl.model.restriction.UserRestrictionResult;

/**
 * スマホ用電子証明書発行処理（１〜３ステップ）.
 */
public class GuidanceRegisterMobileCertFlowFragment extends JpkiBaseFragment {
    private static final String TAG = GuidanceRegisterMobileCertFlowFragment.class.getSimpleName();

    private SignatureGrantPageLayoutBinding binding;
    private SignatureGrantPageViewModel viewModel;

    /**
     * Read from navigation arguments; setReceptionNumber uses it to pick the matching auth token
     * record.
     */
    private IssueTargetType issueTargetType;

    public GuidanceRegisterMobileCertFlowFragment() {
        super(R.string.registerCertFlowFragment_title);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_guidance_register_mobile_cert_flow, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // ViewModelを生成し取得
        binding.setViewModel(new ViewModelProvider(this).get(SignatureGrantPageViewModel.class));

        // Lets LiveData bound in the layout update with the view lifecycle; the view model is then
        // read back from the binding so both refer to one instance.
        binding.setLifecycleOwner(getViewLifecycleOwner());

        viewModel = binding.getViewModel();
        setPageListener(viewModel);

        GuidanceRegisterMobileCertFlowFragmentArgs args = GuidanceRegisterMobileCertFlowFragmentArgs.fromBundle(getArguments());
        issueTargetType = args.getTargetType();

        viewModel.status.observe(getViewLifecycleOwner(), new EventObserver<>(this::handleViewModelStatus));
        setHeaderClickListener(this::onBackClicked);

        SafeClickListener listener = new SafeClickListener();
        listener.setClickListener(binding.nextButton, this::onLinkClicked);

        // The notification flag makes the view model mark issuance as completed and hides the body
        // until the flag is removed.
        if (getArguments() != null &&
                getArguments().getBoolean("BY_ISSUANCE_COMPLETION_NOTIFICATION")) {
            // 発行完了通知Push通知から進んできた場合の処理
            viewModel.onIssuanceCompleted();
            binding.bodyLayout.setVisibility(View.INVISIBLE);
        }

        // Runs after issueTargetType is assigned, because the record lookup compares against it.
        setReceptionNumber();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 発行完了通知Push通知から進んできた場合は本文を表示しない
        if (getArguments() != null &&
                getArguments().getBoolean("BY_ISSUANCE_COMPLETION_NOTIFICATION")) {
            binding.bodyLayout.setVisibility(View.INVISIBLE);
        } else {
            binding.bodyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * アプレット状態の確認処理
     *
     */
    public void checkAppletStatus() {
        CacheRepositoryImpl cacheRepository = CacheRepositoryImpl.getInstance();
        // The cached result may be null; null, or any of the three checks not NOT_RESTRICTED,
        // leads to restartApp.
        UserRestrictionResult.SmartphoneCertificateResult result = cacheRepository.getSmartphoneCertificateResult();

        //アプレットバージョンチェック
        if (result != null &&
                RestrictionType.NOT_RESTRICTED.equals(result.getCheck()) &&
                RestrictionType.NOT_RESTRICTED.equals(result.getAppletVersion()) &&
                RestrictionType.NOT_RESTRICTED.equals(result.getAppletDate())

        ) {
            dismissProgressDialog();
            //利用制限がない場合は次の処理へ
            if (getArguments() != null &&
                    getArguments().getBoolean("BY_ISSUANCE_COMPLETION_NOTIFICATION")) {
                viewModel.onCompleted();
                // Removing the flag stops onCompleted from running again and lets onResume show
                // the body.
                getArguments().remove("BY_ISSUANCE_COMPLETION_NOTIFICATION");
            }


        } else {
            //それ以外の場合は再起動
            restartApp();

        }
    }

    public void setReceptionNumber() {
        // The application context must be an ApplicationState, because the reception number is
        // stored on it.
        ApplicationState application = (ApplicationState) ApplicationState.getAppContext();
        String receptionNumber = null;

        String noti_receptionNumber =
                getArguments() != null ? getArguments().getString("BY_ISSUANCE_COMPLETION_NOTIFICATION_RECEPTION_NUMBER", null) : null;
        // A number from the notification wins; otherwise the first auth token record whose target
        // type equals issueTargetType is used, and if no record matches, null is saved.
        if (noti_receptionNumber != null) {
            // 発行完了通知Push通知から進んできた場合は通知の受付番号を使う
            receptionNumber = noti_receptionNumber;
        } else {
            for (CertIssueTargetStatus status : PreferencesRepositoryImpl.getInstance().getAuthTokens().getRecords()) {
                if (status.getIssueTargetType().equals(issueTargetType)) {
                    receptionNumber = status.getReceptionNumber();
                    break;
                }
            }
        }
        application.saveReceptionNumber(receptionNumber);

    }

    private void onBackClicked(View v) {
        navigateBack();
    }

    @Override
    protected boolean handleBackPress() {
        // Returning true consumes the back press; both the header button and back return to the
        // mobile-cert setting screen.
        navigateBack();
        return true;
    }

    private void onLinkClicked(View v) {
        logEvent(binding.nextButton.getText());
        // The next button reports completion to the view model, which decides what comes next.
        viewModel.onCompleted();
    }

    /**
     * 前の画面に戻ります。
     */
    private void navigateBack() {
        returnToSettingForMobileCert();
    }

    @Override
    protected Boolean handleErrorButtonAction(DialogInterface dialog, int which, String tag, UsecaseErrorResponse response, UiRequestCode requestCode) {
        // The base class gets the first chance; when it declines, this method deals with the
        // button and always reports it as handled.
        boolean handled = super.handleErrorButtonAction(dialog, which, tag, response, requestCode);

        if (!handled) {
            // Reinstall success is checked before the tag, so it is honoured whatever tag the
            // dialog carries.
            if (response.getUsecaseErrorCode().equals(ErrorCodeMessage.APPLET_REINSTALL_SUCCESS)) {
                viewModel.onReinstallSuccess();
            } else if (tag != null) {
                switch (tag) {
                    // Both a failed applet version read and a failed applet install are passed on
                    // as an install failure.
                    case "TAG_AP_M00_03_F_A01_GET_APPLET_VERSION_FAIL":
                    case "TAG_AP_M00_03_F_A01_APPLET_INSTALL_FAIL":
                        viewModel.onAppletInstallFailed();
                        break;
                    case "TAG_EXECUTE_USAGE_RESTRICTION_FIRST_SUCCESS":
                        viewModel.onFirstRestrictionSuccess();
                        break;
                    case "TAG_EXECUTE_USAGE_RESTRICTION_SECOND_FAIL":
                        // A second restriction failure is handled by error code: applet deleted, a
                        // FAQ page opened through ChromeLauncher, a retry choice, or a check of
                        // the cached applet status; other codes do nothing.
                        switch (response.getUsecaseErrorCode()) {
                            case APPLET_DELETE_SUCCESS:
                                viewModel.onAppletDeleted();
                                break;
                            case EA0023_0322:
                                // マイナポータルのFAQを開く
                                Logger.logDebug(TAG, "open myna portal fal page for os update");
                                ChromeLauncher.openChrome(
                                        getString(R.string.titleLoginLinkQuestion),
                                        getActivity(),
                                        R.string.FAQ_NONOS12FQA,
                                        R.string.dialog_msg_chrome_open_error,
                                        true);
                                break;
                            case EA0023_0307:
                                // The positive button repeats the restriction check; any other
                                // button checks the cached state, which restarts the app unless
                                // every check shows no restriction.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    // 肯定ボタンの場合は利用制限の確認をやり直す
                                    viewModel.onRetryRestriction();
                                } else {
                                    checkAppletStatus();
                                }
                                break;
                            case EA0023_0319:
                                checkAppletStatus();
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        // Unknown tags are only logged, but the button still counts as handled.
                        Logger.logInfo(TAG, response.getUsecaseErrorCode().name() + "button1Action not decided");
                        break;
                }
            }
            handled = true;
        }

        return handled;
    }

    @Override
    protected void showSuccess(String tag) {
        NavDirections action;
        // Session expired leads to password entry without certificate selection, password not set
        // to the second step, PIN not set to the third step, and completed to the first step.
        if (CertificateIssueUsecase.SESSION_EXPIRED_ID.equals(tag)) {
            action = RegisterMobileCertDirections.toInputCardSignatureCertPasswordWithoutSelectCert();
        } else if (CertificateIssueUsecase.PASSWORD_NOT_SET_ID.equals(tag)) {
            action = RegisterMobileCertDirections.toSecondStep();
        } else if (CertificateIssueUsecase.PIN_NOT_SET_ID.equals(tag)) {
            action = RegisterMobileCertDirections.toThirdStep();
        } else if (CertificateIssueUsecase.COMPLETED_ID.equals(tag)) {
            action = RegisterMobileCertDirections.toFirstStep();
        } else if (SignatureGrantPageViewModel.APPLET_STATUS_CHECK_TAG.equals(tag)) {
            // The applet-status tag runs the check without navigating; any other tag is ignored.
            checkAppletStatus();
            return;
        } else {
            return;
        }

        navigateTo(action);
    }
}
