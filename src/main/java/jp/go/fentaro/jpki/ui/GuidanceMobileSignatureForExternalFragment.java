/*
 * Handles a smartphone signature requested by another app or a browser. onViewCreated gives the
 * navigation-argument parameter to ExternalInterfaceViewModel, sets the service-name title, and
 * wires the action button to a precautions presenter. Through proceed the presenter shows the
 * precautions dialog, whose agree button calls onNext; through cancel it calls onNext directly.
 * onNext starts the view model's screen flow under a progress dialog. The response from
 * externalResultLive is reduced to a signature entity (app flow) or a URL (browser flow) and sent
 * with the parameter to the completion screen. Cancelling from the header or back key records
 * CANCELED and shows a dialog, after which handleErrorButtonAction reports the outcome to the
 * caller and finishes the app.
 */
package jp.go.fentaro.jpki.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.binding.JpkiFragmentGuidanceMobileSignatureForExternalBinding;
import app.common.Logger;
import app.common.PreferencesStore;
import app.nav.GuidanceMobileSignatureForExternalFragmentArgs;
import precautions.PrecautionsDialogPresenter;
import precautions.PrecautionsDialogView;
import app.viewmodel.ExternalInterfaceViewModel;

import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.jpki.constants.MpaDigitalCertType;
import jp.go.fentaro.jpki.constants.TerminalStatus;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.model.ExternalInterfaceParameter;
import jp.go.fentaro.jpki.model.ExternalInterfaceResponse;
import jp.go.fentaro.jpki.model.SignatureBusinessResponse;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.R;
import jp.go.fentaro.jpki.ui.Presenter.PrecautionsShowingDialogPresenter;
import jp.go.fentaro.jpki.ui.base.CooperationFragment;
import jp.go.fentaro.jpki.ui.base.EventObserver;
import jp.go.fentaro.jpki.ui.base.MjpkiBaseActivity;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import jp.go.fentaro.jpki.ui.dialog.SignatureCertPrecautionDialogFragment;
import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;

/**
 * 外部連携（署名）
 */
public class GuidanceMobileSignatureForExternalFragment
        extends CooperationFragment
        implements PrecautionsDialogView {

    private static final String TAG = GuidanceMobileSignatureForExternalFragment.class.getSimpleName();

    private ExternalInterfaceViewModel viewModel;
    private JpkiFragmentGuidanceMobileSignatureForExternalBinding binding;
    /**
     * Created in onViewCreated; onLinkClicked and the dialog callbacks all rely on it being set.
     */
    private PrecautionsDialogPresenter presenter;

    public GuidanceMobileSignatureForExternalFragment() {
        super(R.string.title_guidance_mobile_signature_for_external);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.jpki_fragment_guidance_mobile_signature_for_external,
                container,
                false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // ViewModelを取得
        viewModel = new ViewModelProvider(this).get(ExternalInterfaceViewModel.class);

        setPageListener(viewModel);

        // 引数を取得
        GuidanceMobileSignatureForExternalFragmentArgs args = GuidanceMobileSignatureForExternalFragmentArgs
                .fromBundle(getArguments());
        ExternalInterfaceParameter parameter = args.getExternalInterfaceParameter();
        // Stored first so that later steps can read it back from the view model, for example
        // navigateToExternalInterface and the browser error path.
        viewModel.setParameter(parameter);

        // updateTitle casts the host to MjpkiBaseActivity, so this screen must be hosted by one.
        updateTitle();

        // ViewModelのステータスを監視
        viewModel.status.observe(getViewLifecycleOwner(),
                new EventObserver<>(this::handleViewModelStatus));

        // ヘッダのボタンタップイベントを処理
        setHeaderClickListener(this::onCancelClicked);

        SafeClickListener listener = new SafeClickListener();

        listener.setClickListener(binding.actionButton,
                this::onLinkClicked);

        // プレゼンターを作成
        presenter = PrecautionsShowingDialogPresenter
                .create(this, new PreferencesStore(requireActivity()));

        // 処理結果を監視
        viewModel.externalResultLive.observe(getViewLifecycleOwner(),
                new EventObserver<>(this::onResponseReceived));
    }

    // region navigateTo

    /**
     * 外部I/F連携に進みます。
     *
     * @param response 外部I/F処理結果
     */
    private void navigateToExternalInterface(@NonNull ExternalInterfaceResponse response) {
        ExternalInterfaceParameter parameter = viewModel.getExternalInterfaceParameter();
        // Mutates the same parameter object the view model holds, then passes it on to the
        // completion screen.
        parameter.setExternalInterfaceResponse(response);
        parameter.setMpaDigitalCertType(MpaDigitalCertType.DIGITAL_CERT_TYPE_SMARTPHONE_SIGNATURE);

        navigateTo(MobileSignatureExternalDirections
                .toBrowserAppCooperationProcessComplete(parameter));
    }

    // endregion

    // region onXxx

    /**
     * キャンセルボタンをクリックされた時に呼び出されます。
     *
     * @param view 事象が発生したView
     */
    @SuppressWarnings("unused")
    private void onCancelClicked(View view) {
        cancelSignature();
    }

    /**
     * リンクをクリックされた時に呼び出される
     *
     * @param view ボタンのView
     */
    @SuppressWarnings("unused")
    private void onLinkClicked(View view) {
        logEvent(binding.actionButton.getText());
        presenter.onFirstButtonClicked();
    }

    /**
     * 外部インタフェース連携への応答を受け取った場合に処理する。
     *
     * @param response 外部インタフェース連携への応答
     */
    @SuppressWarnings("unused")
    private void onResponseReceived(ExternalInterfaceResponse response) {
        // Closed before the switch so the progress dialog also goes away for flow types that
        // return without navigating.
        dismissProgressDialog();

        ExternalInterfaceResponse callbackResponse;
        MjpkiScreenFlowType screenFlowType = getScreenFlowType();
        // App cooperation returns the certificate-and-signatures entity, browser cooperation
        // returns a URL, and any other flow stops here without navigating.
        switch (screenFlowType) {
            case M05_01_B_APP_COOPERATION_SIGNATURE:
                callbackResponse = new ExternalInterfaceResponse(
                        response.getCertificateAndSignaturesEntity());
                break;
            case M05_02_BROWSER_COOPERATION_SIGNATURE:
                Logger.logDebug(TAG, "show browser cooperation web app: interfaceId = MPA-II-A04");
                callbackResponse = new ExternalInterfaceResponse(
                        response.getUrl());
                break;
            default:
                return;
        }

        navigateToExternalInterface(callbackResponse);
    }

    private void onAgreeClicked(SignatureCertPrecautionDialogFragment dialogFragment, View view) {
        // The presenter is told first, then the flow starts, then the dialog closes.
        presenter.onDismissed();
        onNext();
        dialogFragment.dismiss();
    }

    private void onDisagreeClicked(SignatureCertPrecautionDialogFragment dialogFragment, View view) {
        // Clears any suppression chosen with the checkbox and closes without starting the flow.
        presenter.unsuppressPrecaution();
        dialogFragment.dismiss();
    }

    /**
     * The checkbox state is passed straight to the presenter, which records or clears suppression
     * of the precautions.
     */
    private void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            presenter.suppressPrecaution();
        } else {
            presenter.unsuppressPrecaution();
        }
    }

    public void onNext() {
        // The progress dialog shown here is closed in onResponseReceived on success or in
        // showFailure on error.
        showProgressDialog();
        viewModel.startScreenFlow(getScreenFlowType());
    }

    // endregion

    /**
     * タイトルを更新します。
     */
    private void updateTitle() {
        MjpkiBaseActivity activity = (MjpkiBaseActivity) getActivity();
        String language = activity.getLanguageCode();

        binding.titleText.setText(viewModel.getServiceName(getScreenFlowType(), language));
    }

    /**
     * 署名をキャンセルします。
     */
    private void cancelSignature() {
        // In flows that are not signature cooperation nothing happens, yet handleBackPress still
        // consumes the back press.
        if (!getScreenFlowType().isSignatureCooperation()) {
            return;
        }

        // Recording CANCELED here lets handleErrorButtonAction, after the dialog is dismissed,
        // choose the cancel outcome instead of a general error.
        viewModel.setSignatureResultCode(SignatureBusinessResponse.SignatureResultCode.CANCELED);

        // キャンセルダイアログを表示
        UsecaseErrorResponse response = new UsecaseErrorResponse(ErrorCodeMessage.EA0040_0058);
        showErrorDialog(response);
    }

    public void showPrecautionDialog() {
        final SignatureCertPrecautionDialogFragment dialogFragment = SignatureCertPrecautionDialogFragment.newInstance(
                SignatureCertPrecautionDialogFragment.SignatureType.SMART_PHONE);
        dialogFragment.setListeners(
                v -> onAgreeClicked(dialogFragment, v),
                v -> onDisagreeClicked(dialogFragment, v),
                this::onCheckedChanged);
        // Shown through the parent fragment manager.
        dialogFragment.showPrecautionDialog(getParentFragmentManager());
    }

    @Override
    protected boolean handleBackPress() {
        // Always returns true, so back never leaves this screen directly; it goes through
        // cancelSignature.
        cancelSignature();
        return true;
    }

    @Override
    protected Boolean handleErrorButtonAction(DialogInterface dialog,
                                              int which,
                                              String tag,
                                              UsecaseErrorResponse response,
                                              UiRequestCode requestCode) {
        boolean handled;
        if (getScreenFlowType().isAppCooperation()) {
            // In app cooperation the response's result code is set before the base class sees the
            // button.
            setErrorResult(response.getAppCooperationResultCode());
        }

        handled = super.handleErrorButtonAction(dialog, which, tag, response, requestCode);
        if (!handled) {
            // アプリ連携の場合、呼出元にエラーを通知してアプリを終了する。
            if (MjpkiScreenFlowType.M05_01_B_APP_COOPERATION_SIGNATURE.equals(getScreenFlowType())) {
                // When the base class did not handle the button in the app flow, the result is
                // replaced by the fixed code -8 if the signature was cancelled, or otherwise by
                // the response's own code, and then the app finishes.
                setErrorResult(viewModel.getSignatureResultCode().equals(SignatureBusinessResponse.SignatureResultCode.CANCELED)
                        ? -8
                        : response.getAppCooperationResultCode());
            } else if (MjpkiScreenFlowType.M05_02_BROWSER_COOPERATION_SIGNATURE.equals(getScreenFlowType())) {
                URLSchemeParameter parameter = viewModel.getExternalInterfaceParameter().getUrlSchemeParameter();
                TerminalStatus terminalStatus = viewModel.getSignatureResultCode().equals(SignatureBusinessResponse.SignatureResultCode.CANCELED)
                        ? TerminalStatus.CANCELED
                        : TerminalStatus.OTHER_ERROR;
                // In the browser flow the caller is told CANCELED after a user cancel, or
                // OTHER_ERROR otherwise, before the app finishes.
                viewModel.cancelAuthentication(parameter, terminalStatus);
            } else {
                // Other flows return false without finishing the app.
                return handled;
            }

            finishApp();
        }
        return handled;
    }

    @Override
    protected void showFailure(UsecaseErrorResponse response, String tag) {
        // A null response shows no dialog, but the progress dialog is still closed.
        if (response != null) {
            showErrorDialog(response, tag);
        }

        dismissProgressDialog();
    }

    /** Called by the presenter when the precautions are to be shown first. */
    @Override
    public void proceed() {
        showPrecautionDialog();
    }

    /** Called by the presenter when the precautions are not to be shown: goes on at once. */
    @Override
    public void cancel() {
        onNext();
    }
}
