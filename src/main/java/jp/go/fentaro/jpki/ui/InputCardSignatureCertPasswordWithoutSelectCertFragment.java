/*
 * Takes the card signature-certificate password for revocation, revocation for another person,
 * PIN/password initialisation, temporary hold release and register issue. The screen is shaped per
 * flow type and by whether a smartphone signature certificate is issued and unrestricted.
 * Submitting navigates to the card-reading screen with the entered password. The revoke-like flows
 * also carry the target type from the navigation arguments, while register issue does not. The
 * secondary button switches to the smartphone signature-certificate password screen with the same
 * target type.
 */
package jp.go.fentaro.jpki.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.binding.JpkiFragmentInputCardSignatureCertPasswordWithoutSelectCertBinding;

import app.util.ChromeLauncher;

import app.nav.InputCardSignatureCertPasswordWithoutSelectCertFragmentArgs;

import app.util3.ValidationUtils;

import app.viewmodel.PasswordInputViewModel;

import jp.go.fentaro.jpki.R;
import jp.go.fentaro.jpki.constants.IssueTargetType;
import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.ui.base.InputFocusHandler;
import jp.go.fentaro.jpki.ui.base.JpkiBaseFragment;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;

public class InputCardSignatureCertPasswordWithoutSelectCertFragment extends JpkiBaseFragment {

    private static final String TAG = InputCardSignatureCertPasswordWithoutSelectCertFragment.class
        .getSimpleName();

    private PasswordInputViewModel viewModel;

    private JpkiFragmentInputCardSignatureCertPasswordWithoutSelectCertBinding binding;

    /**
     * Read from the arguments before applyScreenFlowLayout, which checks it for PIN
     * initialisation, and forwarded by navigateToRevokeFlow and showCertificateDialog.
     */
    private IssueTargetType issueTargetType;

    public InputCardSignatureCertPasswordWithoutSelectCertFragment() {
        super(R.string.screen_input_card_signature_cert_password);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_input_card_signature_cert_password_without_select_cert, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binds the view model through setDataModel; the binding itself must already exist from
        // onCreateView.
        binding.setDataModel(new ViewModelProvider(this).get(PasswordInputViewModel.class));
        binding.setLifecycleOwner(getViewLifecycleOwner());

        setPageListener(viewModel = binding.getDataModel());

        // Must precede applyScreenFlowLayout, whose PIN initialisation branch compares it with
        // SIGNATURE_CERTIFICATE.
        issueTargetType =
            InputCardSignatureCertPasswordWithoutSelectCertFragmentArgs.fromBundle(getArguments()).getTargetType();

        applyScreenFlowLayout();

        // The alternative button is hidden when no smartphone signature certificate is issued or
        // smartphone certificates are restricted, on top of the per-flow rules in applyScreenFlowLayout.
        if (!PreferencesRepositoryImpl.getInstance().isSignatureCertificateIssued() || viewModel.isSmartphoneCertificateRestricted()) {
            binding.secondaryButton.setVisibility(View.GONE);
        }

        // Sets the initial state; the input observer keeps it current as the password changes.
        updateSubmitEnabled();

        viewModel.input.observe(getViewLifecycleOwner(), v4 -> onStateChanged(v4));

        // Lets the content layout take focus, so the InputFocusHandler built on it can move focus
        // away from the password field.
        binding.contentLayout.setFocusable(true);
        binding.contentLayout.setFocusableInTouchMode(true);

        InputFocusHandler handler = new InputFocusHandler(this, binding.contentLayout);
        handler.bindEnterKey(binding.inputField);

        new SafeClickListener().setClickListener(binding.linkAfterHelpIconWithLink, v9 -> onPasswordHelpClicked(v9));
        new SafeClickListener().setClickListener(binding.helpTextAfterIcon, v6 -> onInfoClicked(v6));
        new SafeClickListener().setClickListener(binding.actionButton, v7 -> onSubmitClicked(v7));
        new SafeClickListener().setClickListener(binding.secondaryButton, v8 -> onAlternativeClicked(v8));
    }

    private void onSubmitClicked(View widget) {
        logEvent(binding.actionButton.getText());

        // Four flows take the path that carries the target type, and register issue takes the one
        // without it; any other flow type makes submit do nothing beyond logging.
        if (MjpkiScreenFlowType.M01_02_A_REVOKE.equals(getScreenFlowType()) ||
            MjpkiScreenFlowType.M01_02_B_REVOKE_FOR_OTHER.equals(getScreenFlowType()) ||
            MjpkiScreenFlowType.M02_02_A_INITIALIZE_PIN_PASSWORD.equals(getScreenFlowType()) ||
            MjpkiScreenFlowType.M01_04_A_TEMPORARY_HOLD_RELEASE.equals(getScreenFlowType())) {
            navigateToRevokeFlow();
        } else if (MjpkiScreenFlowType.M01_01_B_REGISTER_ISSUE.equals(getScreenFlowType())) {
            navigateToIssueFlow();
        }
    }

    private void onAlternativeClicked(View widget) {
        logEvent(binding.secondaryButton.getText());
        showCertificateDialog();
    }

    private void navigateToIssueFlow() {
        // Unlike the revoke path, no target type is set here; the second argument is null as in
        // the revoke path.
        navigateTo(CardSignatureCertPasswordWithoutSelectCertDirections.toPutCard(viewModel.input.getValue(), null));
    }

    private void navigateToRevokeFlow() {
        navigateTo(CardSignatureCertPasswordWithoutSelectCertDirections
            .toPutCard(viewModel.input.getValue(), null)
            .setTargetType(issueTargetType));
    }

    private void onPasswordHelpClicked(View widget) {
        logEvent(binding.linkAfterHelpIconWithLink.getText());
        ChromeLauncher.openChromeWithFallback(
            getString(R.string.button_url_card_signature_cert_password),
            requireActivity(),
            R.string.dialog_title_invalid_url,
            R.string.dialog_message_invalid_url,
            true,
            true);
    }

    private void onInfoClicked(View widget) {
        logEvent(binding.helpTextAfterIcon.getText());
        showAboutDialog(R.string.label_signing, R.string.message_about_signing);
    }

    private void onStateChanged(String v2) {
        updateSubmitEnabled();
    }

    private void updateSubmitEnabled() {
        binding.actionButton.setEnabled(ValidationUtils.isValidPassword(viewModel.input.getValue()));
    }

    private void showCertificateDialog() {
        // The smartphone password screen receives the same target type this screen got, through an
        // explicit action id.
        navigateToWithId(
            CardSignatureCertPasswordWithoutSelectCertDirections.toInputMobileSignatureCertPassword()
                .setTargetType(issueTargetType),
            R.id.action_to_input_mobile_signature_cert_password);
    }

    private void applyScreenFlowLayout() {
        // Register issue hides the body and secondary button, and revoke relabels both buttons.
        // Revoke for another person hides the secondary button. PIN initialisation relabels it and
        // hides it for SIGNATURE_CERTIFICATE. Temporary hold release changes the hint and hides
        // it. Example: PIN initialisation with another target type keeps the relabelled button,
        // unless onViewCreated hides it afterwards.
        if (MjpkiScreenFlowType.M01_01_B_REGISTER_ISSUE.equals(getScreenFlowType())) {
            binding.bodyLayout.setVisibility(View.GONE);
            binding.secondaryButton.setVisibility(View.GONE);
        } else if (MjpkiScreenFlowType.M01_02_A_REVOKE.equals(getScreenFlowType())) {
            binding.actionButton.setText(R.string.button_revoke);
            binding.secondaryButton.setText(R.string.button_revoke_alternative);
        } else if (MjpkiScreenFlowType.M01_02_B_REVOKE_FOR_OTHER.equals(getScreenFlowType())) {
            binding.secondaryButton.setVisibility(View.GONE);
        } else if (MjpkiScreenFlowType.M02_02_A_INITIALIZE_PIN_PASSWORD.equals(getScreenFlowType())) {
            binding.secondaryButton.setText(R.string.button_revoke_alternative);
            if (issueTargetType == IssueTargetType.SIGNATURE_CERTIFICATE) {
                binding.secondaryButton.setVisibility(View.GONE);
            }
        } else if (MjpkiScreenFlowType.M01_04_A_TEMPORARY_HOLD_RELEASE.equals(getScreenFlowType())) {
            binding.hintText.setText(R.string.password_description_signature_temporary_hold_release);
            binding.secondaryButton.setVisibility(View.GONE);
        }
    }
}
