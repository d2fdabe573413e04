/*
 * Password entry screen for signing with the mobile signature certificate when another app, a
 * browser or a QR code starts the request. onViewCreated reads the view model from the binding and
 * hands it the navigation argument. It then wires LiveData observers: the integrity result and the
 * password together enable the input and the sign button, status events go to the base class's
 * handler, and result events choose the next screen by screen flow type. Signing either asks
 * directly for the signing certificate (basic four info flows) or goes through the precautions
 * presenter, which calls back cancel() or proceed(). Cancel, back and error dialogs end in
 * flow-specific exits.
 */
package jp.go.fentaro.jpki.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.nav.InputMobileSignatureCertPasswordForExternalFragmentArgs;
import app.binding.PasswordInputFormBinding;
import app.util.ChromeLauncher;
import app.common.Logger;
import app.common.PreferencesStore;
import precautions.PrecautionsDialogPresenter;
import precautions.PrecautionsDialogView;
import app.util3.ValidationUtils;

import jp.go.fentaro.jpki.R;
import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.jpki.constants.MpaDigitalCertType;
import jp.go.fentaro.jpki.constants.TerminalStatus;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.model.ExternalInterfaceResponse;
import jp.go.fentaro.jpki.model.SignatureBusinessResponse;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.ui.Presenter.PrecautionsShowingDialogPresenter;
import jp.go.fentaro.jpki.ui.base.CooperationFragment;
import jp.go.fentaro.jpki.ui.base.EventObserver;
import jp.go.fentaro.jpki.ui.base.InputFocusHandler;
import jp.go.fentaro.jpki.ui.base.MjpkiBaseActivity;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import jp.go.fentaro.jpki.ui.dialog.SignatureCertPrecautionDialogFragment;
import jp.go.fentaro.jpki.viewmodel.InputMobileSignatureCertPasswordForExternalFragmentViewModel;
import jp.go.fentaro.mpa.domain.model.login.QRSignatureAndInputSupportUrlSet;

/**
 * モバイルアプリの処理（署名用電子証明書のパスワード入力）内で利用するFragment。
 * 外部連携用のパスワード入力画面を生成、表示する。
 */
public class InputMobileSignatureCertPasswordForExternalFragment extends CooperationFragment
        implements PrecautionsDialogView {

    /**
     * Log tag; here it is used only by the debug line in handleInterfaceResponse.
     */
    private static final String TAG = InputMobileSignatureCertPasswordForExternalFragment.class.getSimpleName();

    /**
     * Assigned in onCreateView, which also puts the view model on it; every view access below goes
     * through it.
     */
    private PasswordInputFormBinding binding;

    /**
     * Read back from the binding in onViewCreated rather than created there, so it is the
     * fragment-scoped instance attached in onCreateView.
     */
    private InputMobileSignatureCertPasswordForExternalFragmentViewModel viewModel;

    /* 注意事項ダイアログの表示制御 */
    private PrecautionsDialogPresenter presenter;

    public InputMobileSignatureCertPasswordForExternalFragment() {
        super(R.string.screen_input_mobile_signature_cert_password);
    }

    /**
     * パスワードに関するリンクを押下時の処理を行う。
     *
     * @param view タップイベントを受け取ったリンクのView。
     */
    private void onHelpLinkClicked(View view) {
        logEvent(binding.passwordNoteLink.getText());
        showAboutDialog(R.string.title_about_signature_cert_password, R.string.message_about_signature_cert_password);
    }

    /**
     * 「署名する」ボタン押下時の処理を行う。
     *
     * @param view タップイベントを受け取った画面内のView。
     */
    private void onSignClicked(View view) {
        logEvent(binding.signButton.getText());
        // Basic four info flows skip the precautions and ask the view model for the signing
        // certificate. Every other flow asks the presenter, which answers through cancel() to sign
        // at once or proceed() to show the dialog first.
        if (getScreenFlowType().isBasicFourInfoCooperation()) {
            viewModel.getSigningCertificate(getScreenFlowType());
        } else {
            // 注意事項の表示要否は Presenter が判定する
            presenter.onFirstButtonClicked();
        }
    }

    /**
     * ブラウザ遷移用のリンクを押下時の処理を行う。
     *
     * @param view タップイベントを受け取ったリンクのView。
     */
    private void onBasicFourInfoClicked(View view) {
        logEvent(binding.browserApplicationLink.getText());
        // The same link leads to card entry: basic four info flows go to the card user certificate
        // PIN screen, and all others go to the card signature certificate password screen.
        if (getScreenFlowType().isBasicFourInfoCooperation()) {
            launchBrowserBasicFourInfo();
        } else {
            launchBrowserSignature();
        }
    }

    /**
     * 注意事項ダイアログで同意ボタンを押下時の処理を行う。
     *
     * @param dialog 注意事項ダイアログのDialogFragment。
     * @param view   タップイベントを受け取ったボタンのView。
     */
    private void onPrecautionAccepted(SignatureCertPrecautionDialogFragment dialog, View view) {
        // The presenter is told first, then signing starts through the same acknowledgePrecautions
        // call that cancel() uses, and only then is the dialog closed.
        presenter.onDismissed();
        acknowledgePrecautions();
        dialog.dismiss();
    }

    /**
     * 注意事項ダイアログで「戻る」ボタン押下時の処理を行う。
     *
     * @param dialog 「戻る」ボタン押下後に注意事項を閉じるDialogFragment。
     * @param view   タップイベントを受け取ったボタンのView。
     */
    private void onPrecautionDeclined(SignatureCertPrecautionDialogFragment dialog, View view) {
        // Reverts, through the presenter, any suppression the checkbox requested before closing;
        // no signing request is made on this path.
        presenter.unsuppressPrecaution();

        dialog.dismiss();
    }

    /**
     * 「次回から表示しない。」のチェックボックスがチェックされた時の処理を行う。
     *
     * @param buttonView チェックボックスのView。
     * @param isChecked  チェックの有無。
     */
    private void onPrecautionCheckChanged(CompoundButton buttonView, boolean isChecked) {
        // Each toggle is forwarded at once, so the presenter's suppression state follows the
        // checkbox while the dialog is open; accept or decline then decides what is kept.
        if (isChecked) {
            presenter.suppressPrecaution();
        } else {
            presenter.unsuppressPrecaution();
        }
    }

    /**
     * The sign button is enabled only when the password is valid and the integrity check has
     * passed.
     */
    private void updateSignButtonState() {
        // A null integrity value counts as not passed, because Boolean.TRUE.equals(null) is false.
        // Unlike updateButtonsEnabled, this leaves the input field alone.
        boolean isValidPassword = ValidationUtils.isValidPassword(viewModel.password.getValue());
        binding.signButton.setEnabled(Boolean.TRUE.equals(viewModel.integrityPassed.getValue()) && isValidPassword);
    }

    /**
     * パスワード入力画面の入力欄とボタンの有効・無効を切り替える。
     *
     * @param integrityPassed 清浄な端末か否か。
     */
    private void updateButtonsEnabled(Boolean integrityPassed) {
        // Null, as before the integrity LiveData has emitted, is treated as failed; this also
        // keeps the unboxing in the && below from throwing.
        if (integrityPassed == null) {
            integrityPassed = false;
        }

        // The input field follows the integrity result alone, while the sign button also needs a
        // valid password. For example, passed with an invalid password gives an enabled field and
        // a disabled button.
        binding.passwordInput.setEnabled(integrityPassed);

        boolean isValidPassword = ValidationUtils.isValidPassword(viewModel.password.getValue());
        binding.signButton.setEnabled(integrityPassed && isValidPassword);
    }

    /**
     * 処理分類に応じて、パスワード入力画面などの表示文言を調整する。
     */
    private void setupScreen() {
        MjpkiScreenFlowType type = getScreenFlowType();
        // Requires the host activity to be an MjpkiBaseActivity, or the cast throws
        // ClassCastException. The language code selects the service name text.
        String lang = ((MjpkiBaseActivity) getActivity()).getLanguageCode();

        binding.requestContentText.setText(viewModel.getServiceName(getScreenFlowType(), lang));

        // Signature flows keep the subtitle and request content. QR signing also shows the site
        // URL from the QR ticket. Basic four info flows relabel the note, the button and the
        // subtitle. Any other flow hides the request, URL and subtitle views.
        switch (type) {
            // スマートフォン署名（アプリ連携 / ブラウザ連携）
            case M05_01_B_APP_COOPERATION_SIGNATURE:
            case M05_02_BROWSER_COOPERATION_SIGNATURE:
                binding.subtitleText.setText(R.string.message_subtitle_signature);
                binding.siteUrlText.setVisibility(View.GONE);
                break;
            // 二次元コード署名
            case M12_01_QR_SIGNATURE:
                binding.subtitleText.setText(R.string.message_subtitle_signature);
                // The URL set is cast to the QR type, so this branch needs the view model's QR
                // ticket to carry that kind of set; its site URL fills the format string.
                binding.siteUrlText.setText(String.format(getString(R.string.message_qr_signature_site_url),
                        ((QRSignatureAndInputSupportUrlSet) viewModel.getQRBusinessTicket().getUrlSet()).getSiteUrl()));
                break;
            // 基本4情報取得（アプリ連携 / ブラウザ連携）
            case M08_01_APP_COOPERATION_GET_BASIC_FOUR_INFO:
            case M08_01_BROWSER_COOPERATION_GET_BASIC_FOUR_INFO:
                binding.browserApplicationLabel.setText(R.string.message_note_basic_four_info);
                binding.signButton.setText(R.string.button_send_basic_four_info);
                binding.subtitleText.setText(R.string.message_subtitle_basic_four_info);
                binding.siteUrlText.setVisibility(View.GONE);
                break;
            default:
                binding.requestContentLabel.setVisibility(View.GONE);
                binding.requestContentText.setVisibility(View.GONE);
                binding.siteUrlText.setVisibility(View.GONE);
                binding.subtitleText.setVisibility(View.GONE);
                binding.subtitleNote.setVisibility(View.GONE);
        }
    }

    /**
     * 「中止」ボタン / 「戻る」ボタン押下時の処理を行う。
     */
    private void onCancelRequested() {
        // Signature and basic four info flows only record CANCELED and show an error dialog. The
        // real exit happens when that dialog's button reaches handleErrorButtonAction, which reads
        // the CANCELED code. Any other flow finishes the app at once, with no dialog.
        UsecaseErrorResponse errorResponse;

        if (getScreenFlowType().isSignatureCooperation()) {
            viewModel.setSignatureResultCode(SignatureBusinessResponse.SignatureResultCode.CANCELED);
            errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0040_0058);
        } else if (getScreenFlowType().isBasicFourInfoCooperation()) {
            viewModel.setSignatureResultCode(SignatureBusinessResponse.SignatureResultCode.CANCELED);
            // Within basic four info, app cooperation and browser cooperation show different error
            // codes.
            if (MjpkiScreenFlowType.M08_01_APP_COOPERATION_GET_BASIC_FOUR_INFO.equals(getScreenFlowType())) {
                errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0840_0177);
            } else {
                errorResponse = new UsecaseErrorResponse(ErrorCodeMessage.EA0840_0179);
            }
        } else {
            finishApp();
            return;
        }
        showErrorDialog(errorResponse);
    }

    /**
     * スマートフォン署名画面を読み込む。
     */
    private void launchSmartphoneSignature() {
        // Both signature cooperation flows end here after a result event. The certificate type is
        // recorded on the view model, then its external interface parameter goes to the completion
        // screen.
        viewModel.setMpaDigitalCertType(MpaDigitalCertType.DIGITAL_CERT_TYPE_SMARTPHONE_SIGNATURE);
        navigateTo(MobileSignatureCertPasswordForExternalDirections.toBrowserCooperationComplete(viewModel.getExternalInterfaceParameter()));
    }

    /**
     * 基本4情報アプリ連携画面を読み込む。
     */
    private void launchBasicFourInfoApp() {
        navigateTo(MobileSignatureCertPasswordForExternalDirections.toDisplayBasicFourInfo(viewModel.getExternalInterfaceParameter()));
    }

    /**
     * スマートフォン署名のブラウザ遷移用画面を読み込む。
     */
    private void launchBrowserSignature() {
        // Both transitions to the card go through navigateToWithId, which takes this screen off
        // the back stack, unlike the other transitions.
        navigateToWithId(MobileSignatureCertPasswordForExternalDirections.toInputCardSignatureCertPassword(viewModel.getExternalInterfaceParameter()), R.id.inputMobileSignatureCertPasswordForExternalFragment);
    }

    /**
     * 基本4情報取得のブラウザ遷移用画面を読み込む。
     */
    private void launchBrowserBasicFourInfo() {
        navigateToWithId(MobileSignatureCertPasswordForExternalDirections.toInputCardUserCertPin(viewModel.getExternalInterfaceParameter()), R.id.inputMobileSignatureCertPasswordForExternalFragment);
    }

    /**
     * QR署名画面を読み込む。
     */
    private void launchQrSignature() {
        // Unlike the other transitions, no parameter is passed.
        navigateTo(MobileSignatureCertPasswordForExternalDirections.toGenericAction());
    }

    /**
     * 外部連携のレスポンスを受け取った際に次に表示する画面を決定する。
     *
     * @param response {@link ExternalInterfaceResponse }。
     */
    private void handleInterfaceResponse(ExternalInterfaceResponse response) {
        // Only the screen flow type picks the target. Both signature cooperation flows share one
        // screen, and both basic four info flows share one display screen; unlisted flows do not
        // navigate.
        switch (getScreenFlowType()) {
            case M05_01_B_APP_COOPERATION_SIGNATURE:
                launchSmartphoneSignature();
                break;
            case M08_01_APP_COOPERATION_GET_BASIC_FOUR_INFO:
            case M08_01_BROWSER_COOPERATION_GET_BASIC_FOUR_INFO:
                launchBasicFourInfoApp();
                break;
            case M05_02_BROWSER_COOPERATION_SIGNATURE:
                Logger.logDebug(TAG, "show browser cooperation web app: interfaceId = MPA-II-A04");
                launchSmartphoneSignature();
                break;
            case M12_01_QR_SIGNATURE:
                launchQrSignature();
                break;

            default:
        }
    }

    /**
     * 表示を更新するメソッドを実行する
     *
     * @param val 受けた値
     */
    private void onStatusChanged(String val) {
        // Recomputes the button from the view model's current password and integrity values rather
        // than from the emitted text.
        updateSignButtonState();
    }

    /**
     * ヘッダーのボタン押下時にキャンセル処理を行う。
     */
    private void onCancelClicked(View view) {
        onCancelRequested();
    }

    /**
     * 「ヘルプ」ボタン押下時に呼ばれる。
     * ヘルプ画面をブラウザで表示する。
     *
     * @param view 押下したボタンのView（未使用）。
     */
    private void onHelpClicked(View view) {
        logEvent(binding.helpButton.getText());

        // Opens the help URL in the browser; the two string resources give the dialog title and
        // message used when the URL is invalid.
        ChromeLauncher.openChromeWithFallback(getString(R.string.url_help_mobile_signature_cert_password), requireActivity(),
                R.string.dialog_title_invalid_url, R.string.dialog_message_invalid_url, true, true);
    }

    /*
     *  Fragment Lifecycle
     */

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the observer registration made in onViewCreated.
        getViewLifecycleOwner().getLifecycle().removeObserver(viewModel);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reads the instance onCreateView attached instead of creating a new one; the page
        // listener and parameter are set before any observer is registered.
        viewModel = binding.getViewModel();
        setPageListener(viewModel);
        viewModel.setParameter(InputMobileSignatureCertPasswordForExternalFragmentArgs.fromBundle(getArguments()).getExternalInterfaceParameter());
        getViewLifecycleOwner().getLifecycle().addObserver(viewModel);

        setupScreen();

        // Starts disabled, so nothing can be typed or signed until an integrity result arrives;
        // each emission then re-evaluates both controls.
        updateButtonsEnabled(false);
        viewModel.integrityPassed.observe(getViewLifecycleOwner(), v -> updateButtonsEnabled(v));

        // The card transfer link is made visible for every flow type.
        binding.browserApplicationLink.setVisibility(View.VISIBLE);

        /* エラー発生時に表示するダイアログ処理 */
        viewModel.status.observe(getViewLifecycleOwner(), new EventObserver<>(this::handleViewModelStatus));
        /* アプリ連携処理 */
        viewModel.result.observe(getViewLifecycleOwner(), new EventObserver<>(this::handleInterfaceResponse));
        /* パスワード処理 */
        viewModel.password.observe(getViewLifecycleOwner(), this::onStatusChanged);

        // The header button and the back press both lead to onCancelRequested.
        setHeaderClickListener(this::onCancelClicked);

        binding.contentLayout.setFocusable(true);
        binding.contentLayout.setFocusableInTouchMode(true);
        new InputFocusHandler(this, binding.contentLayout)
                .bindEnterKey(binding.passwordInput);

        new SafeClickListener().setClickListener(binding.helpButton, this::onHelpClicked);
        new SafeClickListener().setClickListener(binding.passwordNoteLink, this::onHelpLinkClicked);
        new SafeClickListener().setClickListener(binding.signButton, this::onSignClicked);
        new SafeClickListener().setClickListener(binding.browserApplicationLink, this::onBasicFourInfoClicked);

        // 注意事項の表示可否を確認する
        presenter = PrecautionsShowingDialogPresenter.create(this, new PreferencesStore(requireActivity()));
    }

    /**
     * Called by the presenter when the precautions need not be shown: signing goes on at once.
     */
    @Override
    public void cancel() {
        acknowledgePrecautions();
    }

    /**
     * Called by the presenter when the precautions are to be shown before signing.
     */
    @Override
    public void proceed() {
        showPrecautionDialog();
    }

    /**
     * Starts the certificate-and-signature request for the current flow. It is reached from
     * cancel() and from accepting the dialog, and outcomes return through status events.
     */
    public void acknowledgePrecautions() {
        viewModel.getCertAndSignature(getScreenFlowType());
    }

    public void showPrecautionDialog() {
        // A new dialog is built on every call; its listeners capture it so the handlers can
        // dismiss it, and it is shown in the child fragment manager.
        SignatureCertPrecautionDialogFragment dialog =
                SignatureCertPrecautionDialogFragment.newInstance(SignatureCertPrecautionDialogFragment.SignatureType.SMART_PHONE);

        dialog.setListeners(v -> onPrecautionAccepted(dialog, v),
                v -> onPrecautionDeclined(dialog, v),
                this::onPrecautionCheckChanged);

        dialog.showPrecautionDialog(getChildFragmentManager());
    }

    @Override
    protected boolean handleBackPress() {
        // Returns true after starting the cancel path, so a back press is handled the same way as
        // the header button.
        onCancelRequested();
        return true;
    }


    /*
     *  Events handling
     */

    @Override
    protected Boolean handleErrorButtonAction(DialogInterface dialog, int which,
                                              String dtag, UsecaseErrorResponse errorResponse,
                                              UiRequestCode requestCode) {

        // For app cooperation, a nonzero result code from the error response is recorded before
        // the base class runs; zero leaves any earlier result in place.
        if (getScreenFlowType().isAppCooperation() && errorResponse.getAppCooperationResultCode() != 0) {
            setErrorResult(errorResponse.getAppCooperationResultCode());
        }
        // The base class gets the first chance; the flow-specific exits below run only when it
        // reports the button as unhandled.
        Boolean handled = super.handleErrorButtonAction(dialog, which, dtag, errorResponse, requestCode);

        if (!handled) {
            // Dialogs other than the two signing requests, such as the cancel dialog from
            // onCancelRequested, act only when the result code is CANCELED, and then count as
            // handled. Any other code returns the base class's false.
            if (!"TAG_GET_CERT_AND_SIGNATURE_FOR_MOBILE_SIGNATURE_CERT".equals(dtag)
                    && !"TAG_GET_SIGNING_CERTIFICATION".equals(dtag)) {
                if (SignatureBusinessResponse.SignatureResultCode.CANCELED.equals(viewModel.getSignatureResultCode())) {
                    switch (getScreenFlowType()) {
                        // QR署名 : スタート画面へ
                        case M12_01_QR_SIGNATURE:
                            restartApp();
                            break;
                        // アプリ連携：エラーをセットして終了
                        case M05_01_B_APP_COOPERATION_SIGNATURE:
                        case M08_01_APP_COOPERATION_GET_BASIC_FOUR_INFO:
                            // The app cooperation cases set -8 and fall through into default, so
                            // they also finish the app. The browser cases sit after default, so
                            // they do not finish; instead they report CANCELED to the caller.
                            setErrorResult(-8);
                            // no break
                        default:
                            finishApp();
                            break;
                        // ブラウザ連携：キャンセルを通知
                        case M05_02_BROWSER_COOPERATION_SIGNATURE:
                        case M08_01_BROWSER_COOPERATION_GET_BASIC_FOUR_INFO:
                            viewModel.cancelAuthentication(viewModel.getUrlSchemeParameter(), TerminalStatus.CANCELED);
                            break;
                    }
                    handled = Boolean.TRUE;
                }
            } else {
                // After a signing request, only BLOCKED_PIN_PASSWORD and OTHER_ERRORS lead to an
                // exit, and other codes do nothing. handled is not changed in this branch, so the
                // base class's result is returned.
                switch (viewModel.getSignatureResultCode()) {
                    case BLOCKED_PIN_PASSWORD:
                    case OTHER_ERRORS:
                        switch (getScreenFlowType()) {
                            // QR署名 : スタート画面へ
                            case M12_01_QR_SIGNATURE:
                                restartApp();
                                break;
                            // アプリ連携：エラーをセットして終了
                            case M05_01_B_APP_COOPERATION_SIGNATURE:
                            case M08_01_APP_COOPERATION_GET_BASIC_FOUR_INFO:
                                // A blocked password gives -9 and any other error gives -1. For
                                // example, OTHER_ERRORS in M08_01 app cooperation sets -1, then
                                // finishes.
                                setErrorResult(viewModel.getSignatureResultCode() == SignatureBusinessResponse.SignatureResultCode.BLOCKED_PIN_PASSWORD ?
                                        -9 : -1);
                                finishApp();
                                break;
                            // ブラウザ連携：エラーを通知
                            case M05_02_BROWSER_COOPERATION_SIGNATURE:
                            case M08_01_BROWSER_COOPERATION_GET_BASIC_FOUR_INFO:
                                // Browser flows use the same split, reporting PASSWORD_LOCKED or
                                // OTHER_ERROR through cancelAuthentication.
                                viewModel.cancelAuthentication(viewModel.getUrlSchemeParameter(),
                                        viewModel.getSignatureResultCode() == SignatureBusinessResponse.SignatureResultCode.BLOCKED_PIN_PASSWORD ?
                                                TerminalStatus.PASSWORD_LOCKED : TerminalStatus.OTHER_ERROR);
                                break;
                            default:
                                finishApp();
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return handled;
    }

    @Override
    protected void showSuccess(String dtag) {
        // Integrity check success only closes the progress dialog; the cancel-or-error
        // notification tag ends the cooperation through onCooperationFailed, and other tags are
        // ignored here.
        if ("TAG_CHECK_DEVICE_INTEGRITY".equals(dtag)) {
            dismissProgressDialog();
        } else if ("TAG_NOTIFY_CANCEL_OR_ERROR".equals(dtag)) {
            onCooperationFailed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container, then puts a view model scoped to this
        // fragment on the binding; the view lifecycle owner lets layout expressions observe
        // LiveData.
        binding = DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_input_mobile_signature_cert_password_for_external, container, false);
        binding.setViewModel(new ViewModelProvider(this)
                .get(InputMobileSignatureCertPasswordForExternalFragmentViewModel.class));
        binding.setLifecycleOwner(getViewLifecycleOwner());

        return binding.getRoot();
    }

}
