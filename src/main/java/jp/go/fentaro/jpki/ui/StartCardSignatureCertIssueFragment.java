/*
 * Shows the screen where the user picks which card certificates to issue or reissue. It loads an
 * explanatory web page into a WebView and sets two certificate checkboxes from stored issue state
 * and the screen flow type. The Next button stays enabled only while the notes are confirmed and
 * at least one certificate is chosen. Check states live both in the binding's checkboxes and in
 * the view model's LiveData, and each observed LiveData change recomputes the button. Next asks
 * the view model to submit for issue or reissue; the showSuccess override maps the checkboxes to
 * an IssueTargetType and navigates to password entry, while onResume disables certificates that
 * stored reception records block.
 */
package jp.go.fentaro.jpki.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;

import app.util.ChromeLauncher;
import app.common.Logger;

import app.binding.WebViewContentBinding;

import app.cert.CertIssueTargetStatus;

import app.nav.StartCardSignatureCertIssueFragmentArgs;

import java.util.Locale;

import jp.go.fentaro.jpki.R;
import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.IssueTargetType;
import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.ui.base.EventObserver;
import jp.go.fentaro.jpki.ui.base.JpkiBaseFragment;
import jp.go.fentaro.jpki.ui.base.MjpkiBaseActivity;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;

import app.security.DeviceSecurityUtil;

import app.viewmodel.IssueTargetViewModel;

public class StartCardSignatureCertIssueFragment extends JpkiBaseFragment {

    private static final String TAG = StartCardSignatureCertIssueFragment.class.getSimpleName();

    /**
     * Set in onCreateView and used by every later callback, so none of them may run before the
     * view is inflated.
     */
    private WebViewContentBinding binding;

    /**
     * Taken from the binding in onViewCreated; the observers, check updates and click handlers
     * below all need it set first.
     */
    private IssueTargetViewModel viewModel;

    public StartCardSignatureCertIssueFragment() {
        // Hands the screen title resource to the base fragment.
        super(R.string.title_start_card_signature_cert_issue);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate Layout
        binding = DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_start_card_signature_cert_issue, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ViewModelの取得
        binding.setViewModel(new ViewModelProvider(this).get(IssueTargetViewModel.class));
        binding.setLifecycleOwner(getViewLifecycleOwner());
        // The assignment inside the call stores the view model in the field as the base fragment
        // receives it as page listener, so the field is non-null for everything below.
        setPageListener(viewModel = binding.getViewModel());

        // 申請モードによりフッター文言を変更する
        if (StartCardSignatureCertIssueFragmentArgs.fromBundle(getArguments()).getModelChangeFlow()) {
            // The model-change argument takes precedence: when it is set, the reissue footer is
            // not applied even in the reissue flow.
            binding.footerText.setText(R.string.footer_start_issue_model_change);
        }
        else if (MjpkiScreenFlowType.M01_03_A_APPLICATION_REISSUE.equals(getScreenFlowType())) {
            binding.footerText.setText(R.string.footer_start_issue_reissue);
        }

        // 初期表示モードにより、状態を変更する
        if (MjpkiScreenFlowType.M01_01_A_APPLICATION_ISSUE.equals(getScreenFlowType())) {
            // For a new issue, each certificate box is enabled and checked only while that
            // certificate is not yet issued, and the matching LiveData gets the same value; e.g.
            // with the signature certificate issued and the user certificate not, only the first
            // box stays active.
            binding.secondCheckBox.setEnabled(!PreferencesRepositoryImpl.getInstance().isSignatureCertificateIssued());
            binding.secondCheckBox.setChecked(!PreferencesRepositoryImpl.getInstance().isSignatureCertificateIssued());
            viewModel.signatureChecked.postValue(!PreferencesRepositoryImpl.getInstance().isSignatureCertificateIssued());
            binding.firstCheckBox.setEnabled(!PreferencesRepositoryImpl.getInstance().isUserCertificateIssued());
            binding.firstCheckBox.setChecked(!PreferencesRepositoryImpl.getInstance().isUserCertificateIssued());
            viewModel.userChecked.postValue(!PreferencesRepositoryImpl.getInstance().isUserCertificateIssued());
        }
        else if (MjpkiScreenFlowType.M01_03_A_APPLICATION_REISSUE.equals(getScreenFlowType())) {
            // Reissue inverts the rule: only certificates already issued can be selected, and they
            // start checked.
            binding.secondCheckBox.setEnabled(PreferencesRepositoryImpl.getInstance().isSignatureCertificateIssued());
            binding.secondCheckBox.setChecked(PreferencesRepositoryImpl.getInstance().isSignatureCertificateIssued());
            // postValue delivers on the main thread later, so updateNextButton below may still see
            // old values; the observers registered afterwards recompute the button when the posted
            // values arrive.
            viewModel.signatureChecked.postValue(PreferencesRepositoryImpl.getInstance().isSignatureCertificateIssued());
            binding.firstCheckBox.setEnabled(PreferencesRepositoryImpl.getInstance().isUserCertificateIssued());
            binding.firstCheckBox.setChecked(PreferencesRepositoryImpl.getInstance().isUserCertificateIssued());
            viewModel.userChecked.postValue(PreferencesRepositoryImpl.getInstance().isUserCertificateIssued());
        }

        // Keeps navigation inside the WebView and turns load failures into an error dialog whose
        // code depends on the flow.
        binding.webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // falseを返却：WebView内でロードを行う
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This callback can fire for any resource the page requests, not only the main
                // document, so a failing subresource also opens the dialog.
                Logger.logInfo(TAG, "onReceivedError error:[" + error.getErrorCode() + "]");
                if (MjpkiScreenFlowType.M01_01_A_APPLICATION_ISSUE.equals(getScreenFlowType())) {
                    Logger.logDebug(TAG, "onReceivedError MjpkiScreenFlowType=M01_01_A_APPLICATION_ISSUE");
                    showErrorDialog(new UsecaseErrorResponse(ErrorCodeMessage.EA0142_010E));
                }
                else {
                    Logger.logDebug(TAG, "onReceivedError MjpkiScreenFlowType=M01_03_A_APPLICATION_REISSUE");
                    // Any flow other than new issue lands here, not only reissue.
                    showErrorDialog(new UsecaseErrorResponse(ErrorCodeMessage.EA0142_0327));
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // HTTP error statuses are handled like network errors, with the same
                // flow-dependent codes.
                Logger.logInfo(TAG, "onReceivedHttpError errorResponse:[" + errorResponse.getStatusCode() + "]");
                if (MjpkiScreenFlowType.M01_01_A_APPLICATION_ISSUE.equals(getScreenFlowType())) {
                    Logger.logDebug(TAG, "onReceivedHttpError MjpkiScreenFlowType=M01_01_A_APPLICATION_ISSUE");
                    showErrorDialog(new UsecaseErrorResponse(ErrorCodeMessage.EA0142_010E));
                }
                else {
                    Logger.logDebug(TAG, "onReceivedHttpError MjpkiScreenFlowType=M01_03_A_APPLICATION_REISSUE");
                    showErrorDialog(new UsecaseErrorResponse(ErrorCodeMessage.EA0142_0327));
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Page start and page finish are only logged; the default behaviour still runs.
                Logger.logDebug(TAG, "hidden onPageStarted url:[" + url + "]");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.logDebug(TAG, "hidden onPageFinished url:[" + url + "]");
                super.onPageFinished(view, url);
            }
        });

        // Webページ読込
        MjpkiBaseActivity activity = (MjpkiBaseActivity) getActivity();
        // The page URL resource is formatted with the activity's language code, falling back to
        // the Japanese language code when no activity is attached.
        String url = DeviceSecurityUtil.concat("StartCardSignatureCertIssueFragment onViewCreated loadUrl = ", getString(R.string.start_issue_page_url, activity != null ? activity.getLanguageCode() : Locale.JAPAN.getLanguage()));
        binding.webView.loadUrl(url);
        // Sets the button from whatever the LiveData hold now, with null counting as unchecked;
        // e.g. bothChecked true, signatureChecked false and userChecked null leave it disabled.
        updateNextButton();

        // リスナの定義
        viewModel.signatureChecked.observe(getViewLifecycleOwner(), this::onSignatureCheckedChanged);
        // All three observers only recompute the button, so a change to any one flag keeps the
        // button in step.
        viewModel.userChecked.observe(getViewLifecycleOwner(), this::onUserCheckedChanged);
        viewModel.bothChecked.observe(getViewLifecycleOwner(), this::onBothCheckedChanged);

        // リスナ設定
        new SafeClickListener().setClickListener(
                binding.titleAfterHelpText,
                this::onSignatureHelpClick);
        new SafeClickListener().setClickListener(
                binding.secondAfterHelpText,
                this::onUserHelpClick);
        new SafeClickListener().setClickListener(
                binding.nextButton,
                this::onNextClick);
        // The body text acts as a link that opens the guide document in Chrome.
        new SafeClickListener().setClickListener(
                binding.bodyText,
                this::onChromeLinkClick);

        // リンクテキストのスタイルを設定
        binding.bodyText.setTextColor(Color.BLUE);
        // OR-ing the underline flag keeps the paint flags already set on the view.
        binding.bodyText.setPaintFlags(binding.bodyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.bodyText.setMovementMethod(LinkMovementMethod.getInstance());

        // Status Change
        viewModel.status.observe(getViewLifecycleOwner(), new EventObserver<>(this::handleViewModelStatus));

        // Set BackButton Handler
        setHeaderClickListener(this::onBackClick);
    }

    @Override
    protected Boolean handleErrorButtonAction(DialogInterface dialog, int which, String tag, UsecaseErrorResponse error, UiRequestCode request) {
        // Defers entirely to the base fragment for error dialog buttons.
        return super.handleErrorButtonAction(dialog, which, tag, error, request);
    }

    @Override
    protected void showSuccess(String tag) {
        // The tag is ignored, and the selection is read again from the checkboxes at this point.
        submitSelection();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 triggers a restart; other codes get only the base handling.
        if(requestCode == 1) {
            restartApp();
        }
    }

    @Override
    protected boolean handleBackPress() {
        // Returns true after navigateBack has acted, so the back press is reported as handled
        // here.
        navigateBack();
        return true;
    }

    /**
     * バックキー・戻るボタン押下処理
     */
    private void navigateBack() {
        // Looks up the controller from the binding root, so the view must exist.
        NavController controller = androidx.navigation.Navigation.findNavController(binding.getRoot());
        // Coming from the settings screen restarts the app instead of going back; with no previous
        // entry, the normal back step runs.
        if(controller.getPreviousBackStackEntry() != null
                && R.id.transition_to_start_card_signature_setting == controller.getPreviousBackStackEntry().getDestination().getId()) {
            // 設定画面からの遷移の場合は再起動処理を行う
            restartApp();
        } else {
            // それ以外の場合は前画面に戻る
            backToPreviousScreen();
        }
    }

    /**
     * 選択状態から発行対象を決めて次画面へ遷移する
     */
    private void submitSelection() {
        // UNKNOWN remains only when neither box is checked.
        IssueTargetType issueTargetType = IssueTargetType.UNKNOWN;
        // The second box stands for the signature certificate and the first for the user
        // certificate, matching how onViewCreated pairs them with the LiveData; e.g. only the
        // first box checked yields USER_CERTIFICATE.
        if (binding.secondCheckBox.isChecked() && binding.firstCheckBox.isChecked()) {
            issueTargetType = IssueTargetType.BOTH;
        }
        else if (binding.secondCheckBox.isChecked()) {
            issueTargetType = IssueTargetType.SIGNATURE_CERTIFICATE;
        }
        else if (binding.firstCheckBox.isChecked()) {
            issueTargetType = IssueTargetType.USER_CERTIFICATE;
        }

        // This path always sets the model-change flag to false, whatever argument this screen
        // received.
        CardSignatureCertIssueFragmentDirections.ActionToInputCardSignatureCertPasswordFragment direction =
                CardSignatureCertIssueFragmentDirections.actionToInputCardSignatureCertPassword()
                        .setModelChangeFlow(false)
                        .setTargetType(issueTargetType);

        navigateTo(direction);
    }

    /**
     * Onチェック変更イベント
     *
     * @param selected:選択値
     */
    private void onSignatureCheckedChanged(Boolean selected) {
        // The selected value is ignored; updateNextButton reads all flags from the view model
        // itself.
        updateNextButton();
    }

    /**
     * Onチェック変更イベント
     *
     * @param selected:選択値
     */
    private void onUserCheckedChanged(Boolean selected) {
        updateNextButton();
    }

    /**
     * Onチェック変更イベント
     *
     * @param selected:選択値
     */
    private void onBothCheckedChanged(Boolean selected) {
        updateNextButton();
    }

    /**
     * Onヘルプ画像押下イベント(電子署名用)
     */
    private void onSignatureHelpClick(View v) {
        // Logs the help label before opening the explanation dialog.
        logEvent(binding.titleAfterHelpText.getText());
        showAboutDialog(R.string.title_about_signature_cert,  R.string.message_about_signature_cert);
    }

    /**
     * Onヘルプ画像押下イベント(利用者証明用)
     */
    private void onUserHelpClick(View v) {
        logEvent(binding.secondAfterHelpText.getText());
        showAboutDialog(R.string.title_about_user_cert, R.string.message_about_user_cert);
    }

    /**
     * Onクリックイベント(次へ)
     *
     * @param v:次へボタン
     */
    private void onNextClick(View v) {
        // Logs the click together with the target type as the view model computes it, before
        // submitting.
        logEventWithType(binding.nextButton.getText(), viewModel.getIssueTargetType());
        // Flows other than issue and reissue only log the click and submit nothing.
        if (MjpkiScreenFlowType.M01_01_A_APPLICATION_ISSUE.equals(getScreenFlowType())) {
            viewModel.submitIssueTarget();
        }
        else if (MjpkiScreenFlowType.M01_03_A_APPLICATION_REISSUE.equals(getScreenFlowType())) {
            viewModel.submitReIssueTarget();
        }
    }

    /**
     * Onクリックイベント(Chromeを開くリンク)
     *
     * @param v:リンクテキスト
     */
    private void onChromeLinkClick(View v) {
        logEvent(binding.bodyText.getText());
        openGuideInChrome();
    }

    /**
     * Onクリック(戻るボタン)
     */
    private void onBackClick(View v) {
        navigateBack();
    }

    /**
     * Chromeでガイド文書を開く。
     */
    private void openGuideInChrome() {
        // The guide URL is passed to an online document viewer as its url parameter, so the guide
        // opens in the browser through that viewer.
        String guideUrl = getString(R.string.issue_guide_url);
        int messageId;
        // The message shown when the browser cannot be opened depends on the flow; any flow other
        // than new issue takes the reissue message.
        if (MjpkiScreenFlowType.M01_01_A_APPLICATION_ISSUE.equals(getScreenFlowType())) {
            Logger.logDebug(TAG, "onClickChromeStartEvent MjpkiScreenFlowType=M01_01_A_APPLICATION_ISSUE");
            messageId = R.string.error_code_ea0144_01a6;
        }
        else {
            Logger.logDebug(TAG, "onClickChromeStartEvent MjpkiScreenFlowType=M01_03_A_APPLICATION_REISSUE");
            messageId = R.string.error_code_ea0144_0329;
        }
        ChromeLauncher.openChrome(String.format("https://docs.google.com/viewerng/viewer?url=%s", guideUrl), requireActivity(), R.string.title_browser_not_opened, messageId, false);
    }

    /**
     * 「次へ」ボタン可否を更新
     *
     *  有効/無効で(電子署名・利用者証明のいずれかのチェックと、注意事項の確認が必要)
     *
     */
    private void updateNextButton() {
        // 注意事項確認後、かつ、電子署名チェックまたは、利用者証明チェックが必要
        binding.nextButton.setEnabled((viewModel.bothChecked.getValue() != null && viewModel.bothChecked.getValue())
                && ( (viewModel.signatureChecked.getValue() != null && viewModel.signatureChecked.getValue()) || (viewModel.userChecked.getValue() != null && viewModel.userChecked.getValue()) ) );
    }

    /**
     * 証明書種別ごとの申請可否
     *
     * ステータスコードが1または2の証明書種別は選択解除・選択不可とする
     */
    private void applyIssueRestrictions() {

        // Walks every stored record; a record whose reception status is "1" or "2" disables the
        // certificate type it names.
        for (CertIssueTargetStatus status : PreferencesRepositoryImpl.getInstance().getAuthTokens().getRecords()) {

            if (TextUtils.equals("1", status.getCertIssuedReceptionStatus()) || TextUtils.equals("2", status.getCertIssuedReceptionStatus())) {
                // A BOTH record disables both boxes and ends the loop, since no later record could
                // change more.
                if (IssueTargetType.BOTH == status.getIssueTargetType()) {
                    // 両方選択OFF・不可
                    binding.secondCheckBox.setEnabled(false);
                    binding.secondCheckBox.setChecked(false);
                    viewModel.signatureChecked.postValue(false);
                    binding.firstCheckBox.setEnabled(false);
                    binding.firstCheckBox.setChecked(false);
                    viewModel.userChecked.postValue(false);
                    break;
                }
                else if (IssueTargetType.SIGNATURE_CERTIFICATE == status.getIssueTargetType()) {
                    // 電子署名用を選択OFF・不可
                    binding.secondCheckBox.setEnabled(false);
                    // Single-type records keep the loop going, so a signature record and a user
                    // record together disable both boxes, just as one BOTH record does.
                    binding.secondCheckBox.setChecked(false);
                    viewModel.signatureChecked.postValue(false);
                }
                else if (IssueTargetType.USER_CERTIFICATE == status.getIssueTargetType()) {
                    // 利用者証明用を選択OFF・不可
                    binding.firstCheckBox.setEnabled(false);
                    binding.firstCheckBox.setChecked(false);
                    viewModel.userChecked.postValue(false);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onViewCreated and again on every later resume, so these restrictions override
        // the flow-based initial states.
        applyIssueRestrictions();
        // The LiveData may still hold earlier values until the posted false values are delivered;
        // the observers then update the button again.
        updateNextButton();
    }
}
