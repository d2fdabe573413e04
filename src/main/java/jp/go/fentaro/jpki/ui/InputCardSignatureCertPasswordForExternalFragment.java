/*
 * Takes the card signature-certificate password in external cooperation flows: QR signature, app
 * or browser cooperation signature, and basic-info retrieval. onCreateView builds the binding with
 * a PinInputViewModel; onViewCreated reads it back, hands it the external interface parameter from
 * the navigation arguments and lays the screen out for the current flow type. The submit button is
 * enabled from the password check on every input change. Signing goes through a
 * PrecautionsDialogPresenter, which calls back cancel() to navigate straight to the card-reading
 * screen or proceed() to show the precautions dialog first. Cancelling a signature flow records a
 * CANCELED result and shows an error dialog. Its button then reaches handleErrorButtonAction,
 * which ends the flow in a way chosen by the flow type.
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
import androidx.navigation.NavDirections;

import app.binding.DetailLayoutBinding;

import app.util.ChromeLauncher;
import app.common.PreferencesStore;

import app.nav.InputCardSignatureCertPasswordForExternalFragmentArgs;

import precautions.PrecautionsDialogPresenter;
import precautions.PrecautionsDialogView;

import app.util3.ValidationUtils;

import app.viewmodel.PinInputViewModel;

import jp.go.fentaro.jpki.R;
import jp.go.fentaro.jpki.constants.BasicInfoAcquisitionDestinationType;
import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.jpki.constants.TerminalStatus;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.model.SignatureBusinessResponse;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.ui.Presenter.PrecautionsShowingDialogPresenter;
import jp.go.fentaro.jpki.ui.base.CooperationFragment;
import jp.go.fentaro.jpki.ui.base.EventObserver;
import jp.go.fentaro.jpki.ui.base.InputFocusHandler;
import jp.go.fentaro.jpki.ui.base.MjpkiBaseActivity;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import jp.go.fentaro.jpki.ui.dialog.SignatureCertPrecautionDialogFragment;
import jp.go.fentaro.mpa.domain.model.login.QRSignatureAndInputSupportUrlSet;

public class InputCardSignatureCertPasswordForExternalFragment extends CooperationFragment
    implements PrecautionsDialogView {

    private static final String TAG = InputCardSignatureCertPasswordForExternalFragment.class.getSimpleName();

    /**
     * Created in onCreateView and read back in onViewCreated; holds the entered password in input
     * and the signature result code used when cancelling.
     */
    private PinInputViewModel viewModel;

    /**
     * Created at the end of onViewCreated; the sign button, the precautions dialog buttons and its
     * checkbox all go through it.
     */
    private PrecautionsDialogPresenter presenter;

    private DetailLayoutBinding binding;

    public InputCardSignatureCertPasswordForExternalFragment() {
        super(R.string.screen_input_card_signature_cert_password);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The binding and its view model are created in onCreateView, so this only reads back what was set
        // there.
        setPageListener(viewModel = binding.getViewModel());
        // Set first, ahead of the layout helpers below, which query the view model; the same
        // argument is read again from the bundle when navigating.
        viewModel.setParameter(
            InputCardSignatureCertPasswordForExternalFragmentArgs.fromBundle(getArguments()).getExternalInterfaceParameter()
        );

        applyScreenFlowLayout();
        updateHelpVisibility();
        // Sets the initial enabled state from whatever input is already present; the input
        // observer keeps it current afterwards.
        updateSubmitEnabled();

        viewModel.input.observe(getViewLifecycleOwner(), v1 -> onCertUnlockedChanged(v1));
        viewModel.status.observe(getViewLifecycleOwner(), new EventObserver<>(status -> handleViewModelStatus(status)));

        setHeaderClickListener(v1 -> onCancelClicked(v1));

        // Lets the layout itself take focus, so the InputFocusHandler built on it can move focus
        // off the password field.
        binding.primaryLayout.setFocusable(true);
        binding.primaryLayout.setFocusableInTouchMode(true);

        InputFocusHandler handler = new InputFocusHandler(this, binding.primaryLayout);
        handler.bindEnterKey(binding.inputEdit);

        new SafeClickListener().setClickListener(binding.linkLabel, v1 -> onPasswordHelpClicked(v1));
        new SafeClickListener().setClickListener(binding.helpAfterTitle, v1 -> onInfoClicked(v1));
        new SafeClickListener().setClickListener(binding.confirmButton, v1 -> onSignClicked(v1));
        new SafeClickListener().setClickListener(binding.cancelButton, v1 -> onAlternativeClicked(v1));

        presenter = PrecautionsShowingDialogPresenter
            .create(this, new PreferencesStore(requireActivity()));
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_input_card_signature_cert_password_for_external, container, false);
        // The view model is created before the view is returned so that onViewCreated can read it
        // from the binding.
        binding.setViewModel(new ViewModelProvider(this).get(PinInputViewModel.class));
        binding.setLifecycleOwner(getViewLifecycleOwner());

        return binding.getRoot();
    }

    private void onCancelClicked(View widget) {
        cancelSignatureFlow();
    }

    private void cancelSignatureFlow() {
        // Signature cooperation flows do not close at once. The CANCELED code set here is what
        // handleErrorButtonAction checks when the error dialog's button is pressed, to pick the
        // per-flow exit.
        if (getScreenFlowType().isSignatureCooperation()) {
            viewModel.setSignatureResultCode(SignatureBusinessResponse.SignatureResultCode.CANCELED);
            showErrorDialog(new UsecaseErrorResponse(ErrorCodeMessage.EA0040_0056));
        } else {
            // Non-signature flows, such as basic-info retrieval, simply close the app.
            finishApp();
        }
    }

    @Override
    protected boolean handleBackPress() {
        // Back behaves exactly like the header cancel, so both paths record the same cancellation.
        cancelSignatureFlow();
        return true;
    }

    private void onPasswordHelpClicked(View view) {
        logEvent(binding.linkLabel.getText());
        ChromeLauncher.openChromeWithFallback(
            getString(R.string.button_url_card_signature_cert_password),
            requireActivity(),
            R.string.dialog_title_invalid_url,
            R.string.dialog_message_invalid_url,
            true,
            true);
    }

    private void onInfoClicked(View view) {
        logEvent(binding.helpAfterTitle.getText());
        showAboutDialog(R.string.label_signing, R.string.message_about_signing);
    }

    private void onSignClicked(View view) {
        logEvent(binding.confirmButton.getText());
        // The presenter decides between calling cancel (go on without the precautions) and
        // proceed (show the precautions dialog).
        presenter.onSecondButtonClicked();
    }

    private void showInputDialog() {
        // The alternative button moves to the smartphone signature-certificate password screen,
        // carrying the same external interface parameter through an explicit action id.
        NavDirections direction = ExternalInterfaceDirections.toInputMobileSignatureCertPasswordForExternal(
            InputCardSignatureCertPasswordForExternalFragmentArgs.fromBundle(getArguments()).getExternalInterfaceParameter()
        );
        navigateToWithId(direction, R.id.action_inputCardSignatureCertPasswordForExternalFragment_to_inputMobileSignatureCertPasswordForExternalFragment);
    }

    private void onAlternativeClicked(View view) {
        logEvent(binding.cancelButton.getText());
        showInputDialog();
    }

    private void navigateToNextScreen() {

        // The entered password and the external interface parameter travel together to the
        // card-reading screen.
        NavDirections direction = ExternalInterfaceDirections.toPutCard(
            viewModel.input.getValue(),
            InputCardSignatureCertPasswordForExternalFragmentArgs.fromBundle(getArguments()).getExternalInterfaceParameter()
        );
        navigateTo(direction);
    }

    private void applyScreenFlowLayout() {
        MjpkiScreenFlowType flowType = getScreenFlowType();
        // Requires the host activity to be an MjpkiBaseActivity; the cast fails for any other
        // host.
        String languageCode = ((MjpkiBaseActivity) getActivity()).getLanguageCode();

        binding.subtitleView.setText(viewModel.getServiceName(getScreenFlowType(), languageCode));

        // QR signature sets the sign label and a hint naming the site, then returns so the hint
        // stays visible. App and browser signature only relabel the button. Basic-info flows keep
        // the defaults. Any other flow hides the title, subtitle and note. Every case except QR
        // reaches the line hiding the hint.
        switch (flowType) {
            case M12_01_QR_SIGNATURE:
                binding.confirmButton.setText(R.string.button_sign);
                // Assumes the QR ticket's URL set is a QRSignatureAndInputSupportUrlSet; its site
                // URL is formatted into the hint message.
                binding.hintView.setText(String.format(getString(R.string.message_qr_signature_site_url),
                    ((QRSignatureAndInputSupportUrlSet) viewModel.getExternalInterfaceParameter().getQRBusinessTicket().getUrlSet())
                        .getSiteUrl()));
                return;
            case M05_01_B_APP_COOPERATION_SIGNATURE:
            case M05_02_BROWSER_COOPERATION_SIGNATURE:
                binding.confirmButton.setText(R.string.button_sign);
                break;
            case M08_01_APP_COOPERATION_GET_BASIC_FOUR_INFO:
            case M08_01_BROWSER_COOPERATION_GET_BASIC_FOUR_INFO:
                break;
            default:
                binding.titleView.setVisibility(View.GONE);
                binding.subtitleView.setVisibility(View.GONE);
                binding.noteView.setVisibility(View.GONE);
                break;
        }
        binding.hintView.setVisibility(View.GONE);
    }

    private void updateHelpVisibility() {

        // The alternative button needs unrestricted smartphone certificates and an issued
        // signature certificate. Then QR signature always shows it, while app or browser signature
        // shows it only when the stored destination is NONE. Example: a browser signature flow
        // with any other destination breaks out and hides it.
        if (!viewModel.isSmartphoneCertificateRestricted() && PreferencesRepositoryImpl.getInstance().isSignatureCertificateIssued()) {
            switch (getScreenFlowType()) {
                case M12_01_QR_SIGNATURE:
                    binding.cancelButton.setVisibility(View.VISIBLE);
                    return;
                case M05_01_B_APP_COOPERATION_SIGNATURE:
                case M05_02_BROWSER_COOPERATION_SIGNATURE:
                    final BasicInfoAcquisitionDestinationType destType = PreferencesRepositoryImpl
                        .getInstance().getDestination();
                    if (!BasicInfoAcquisitionDestinationType.NONE.equals(destType)) {
                        break;
                    }
                    binding.cancelButton.setVisibility(View.VISIBLE);
                    return;
                default:
                    break;
            }
        }

        binding.cancelButton.setVisibility(View.GONE);
    }

    private void updateSubmitEnabled() {
        // Recomputed at start and on each input change, so the button is enabled only while the
        // current text passes isValidPassword.
        binding.confirmButton.setEnabled(ValidationUtils.isValidPassword(viewModel.input.getValue()));
    }

    @Override
    protected Boolean handleErrorButtonAction(DialogInterface dialog, int which, String tag,
                                              UsecaseErrorResponse error, UiRequestCode uiRequestCode) {
        // The base class gets the first chance; only when it reports the action unhandled does the
        // per-flow cancel handling run.
        Boolean isProcessed = super.handleErrorButtonAction(dialog, which, tag, error, uiRequestCode);
        if (!isProcessed) {
            // Acts only after cancelSignatureFlow recorded CANCELED. QR signature restarts the
            // app, app cooperation returns error result -8 and finishes, and browser cooperation
            // reports a CANCELED terminal status with the URL scheme parameter.
            if (SignatureBusinessResponse.SignatureResultCode.CANCELED.equals(viewModel.getSignatureResultCode())) {
                switch (getScreenFlowType()) {
                    case M12_01_QR_SIGNATURE:
                        restartApp();
                        break;
                    case M05_01_B_APP_COOPERATION_SIGNATURE:
                        setErrorResult(-8);
                        finishApp();
                        break;
                    case M05_02_BROWSER_COOPERATION_SIGNATURE:
                        viewModel.cancelAuthentication(
                            viewModel.getUrlSchemeParameter(),
                            TerminalStatus.CANCELED);
                        break;
                    default:
                        break;
                }
            }

            // Marked handled even when no CANCELED code was recorded, so the base handling is not
            // repeated.
            isProcessed = Boolean.TRUE;
        }
        return isProcessed;
    }

    @Override
    protected void showSuccess(String tag) {
        // Only this tag triggers the cooperation-failure path; success for any other tag is
        // ignored here.
        if ("TAG_NOTIFY_CANCEL_OR_ERROR".equals(tag)) {
            onCooperationFailed();
        }
    }

    /** Called by the presenter when the precautions are not to be shown: goes on at once. */
    @Override
    public void cancel() {
        navigateToNextScreen();
    }

    /** Called by the presenter when the precautions are to be shown first. */
    @Override
    public void proceed() {
        SignatureCertPrecautionDialogFragment dialog =
            SignatureCertPrecautionDialogFragment.newInstance(
                SignatureCertPrecautionDialogFragment.SignatureType.CARD);
        // Wires the three dialog callbacks: confirm, dismiss and the do-not-show-again checkbox.
        dialog.setListeners(
            v1 -> onPrecautionConfirmed(dialog, v1),
            v2 -> onPrecautionDismissed(dialog, v2),
            (v3, v4) -> onCheckedChanged(v3, v4)
        );
        dialog.showPrecautionDialog(getParentFragmentManager());
    }

    private void onCertUnlockedChanged(String v1) {
        updateSubmitEnabled();
    }

    /**
     * The presenter is told first, then the card-reading screen is navigated to, and the dialog is
     * dismissed last.
     */
    private void onPrecautionConfirmed(SignatureCertPrecautionDialogFragment dialog, View v) {
        presenter.showPrecautionIfSuppressed();
        navigateToNextScreen();
        dialog.dismiss();
    }

    /**
     * Dismissing clears any suppression ticked in the dialog and leaves the user on this screen
     * without navigating.
     */
    private void onPrecautionDismissed(SignatureCertPrecautionDialogFragment dialog, View v) {
        presenter.unsuppressPrecaution();
        dialog.dismiss();
    }

    /**
     * Each checkbox toggle is mirrored straight to the presenter, so the last state is what the
     * confirm or dismiss handler finds.
     */
    private void onCheckedChanged(CompoundButton v3, boolean v4) {
        if (v4) {
            presenter.suppressPrecaution();
        } else {
            presenter.unsuppressPrecaution();
        }
    }
}
