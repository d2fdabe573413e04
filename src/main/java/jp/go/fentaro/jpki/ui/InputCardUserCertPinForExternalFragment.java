/*
 * Collects the four-field card PIN when another app, a browser or a QR flow asks the card's user
 * certificate (or, in basic four information flows, the basic information PIN) to authenticate,
 * and hands the PIN on to the card-reading screen. onCreateView must run before onViewCreated,
 * because it creates the binding and the fragment-scoped view model that everything else reads.
 * The view model's isPinValid LiveData drives the two submit buttons, and submitPin joins the four
 * digit values into one string for navigation. Header and back presses go through
 * cancelAuthentication, whose error dialog button is then routed per screen flow type in
 * handleErrorButtonAction. The focusIndex counter is shared by togglePasswordVisibility and
 * PinTextWatcher so that re-masking the fields does not move the focus.
 */
package jp.go.fentaro.jpki.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.binding.PersonalIdentityInputBinding;
import app.util.ChromeLauncher;
import app.common.PreferencesStore;
import app.nav.InputCardUserCertPinForExternalFragmentArgs;
import app.util3.UrlSchemeLaunchChecker;
import app.viewmodel.PinValidationViewModel;

import com.google.android.material.textfield.TextInputEditText;

import jp.go.fentaro.jpki.R;
import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.jpki.constants.TerminalStatus;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.data.repository.impl.CacheRepositoryImpl;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.model.SignatureBusinessResponse;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.ui.base.CooperationFragment;
import jp.go.fentaro.jpki.ui.base.EventObserver;
import jp.go.fentaro.jpki.ui.base.InputFocusHandler;
import jp.go.fentaro.jpki.ui.base.MjpkiBaseActivity;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import jp.go.fentaro.mpa.domain.model.login.QRLoginUrlSet;
import jp.go.fentaro.mpa.domain.model.login.QRSignatureAndInputSupportUrlSet;

public class InputCardUserCertPinForExternalFragment extends CooperationFragment {

    /**
     * Logcat TAG
     */
    private static final String TAG = InputCardUserCertPinForExternalFragment.class.getSimpleName();

    // -------------------------------------------------------------------
    // Members
    // -------------------------------------------------------------------

    private PinValidationViewModel viewModel;

    /** Toggled by the show/hide button; true while the PIN digits are masked */
    private boolean passwordMasked = false;

    // -------------------------------------------------------------------
    // UI controls
    // -------------------------------------------------------------------

    /** View binding */
    private PersonalIdentityInputBinding binding;

    /** Number of text changes for which the focus is not moved forward */
    private int focusIndex = 0;

    /**
     * Text watcher shared by the four PIN EditText fields.
     */
    private PinTextWatcher textWatcher;

    // -------------------------------------------------------------------
    // Lifecycle methods
    // -------------------------------------------------------------------

    public InputCardUserCertPinForExternalFragment() {
        super(R.string.screen_input_card_user_cert_pin);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // textWatcher is null if onViewCreated never ran or this already ran once. The same
        // instance is detached from all four fields before the reference is dropped, so it stops
        // reacting to text changes once the view is gone.
        if (this.textWatcher != null) {
            binding.inputEditText1.removeTextChangedListener(textWatcher);
            binding.inputEditText2.removeTextChangedListener(textWatcher);
            binding.inputEditText3.removeTextChangedListener(textWatcher);
            binding.inputEditText4.removeTextChangedListener(textWatcher);
            this.textWatcher = null;
        }
    }

    /**
     * Initialize the screen
     * @param view The view containing the screen controls
     * @param savedInstanceState Session state
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // ViewModel and Binding
        this.viewModel = binding.getViewModel();
        // The view model is read back from the binding that onCreateView filled, so this depends
        // on onCreateView having run first.
        this.setPageListener(this.viewModel);

        InputCardUserCertPinForExternalFragmentArgs args =
                InputCardUserCertPinForExternalFragmentArgs.fromBundle(getArguments());
        // The external interface parameter is stored before any of the screen updates below read
        // from the view model, and it is later forwarded to every screen this fragment navigates
        // to.
        viewModel.setParameter(args.getExternalInterfaceParameter());

        // Update text
        this.updateScreenText();

        // Update button visibility
        this.updateOpenButtonVisibility();
        // Each of these sets the visibility of one of the three action buttons from stored flags
        // and the screen flow type, so each is evaluated once per view creation and not refreshed
        // later.
        this.updateCancelButtonVisibility();
        this.updateNextButtonVisibility();
        // Sets the initial state of the submit buttons; isPinValid may not hold a value yet, in
        // which case the buttons start disabled.
        this.updateButtons();

        // Observe status
        this.viewModel.status.observe(getViewLifecycleOwner(), new EventObserver<>(this::handleViewModelStatus));
        // Every change of isPinValid re-runs updateButtons. The observer is tied to the view
        // lifecycle, so it stops delivering once the view is destroyed.
        this.viewModel.isPinValid.observe(getViewLifecycleOwner(), this::onEnabledChanged);

        // Back
        this.setHeaderClickListener(this::onCancelClick);

        // Show/hide password
        SafeClickListener clickListener = new SafeClickListener();
        // Each tap flips passwordMasked; since it starts false, the first tap masks the digits.
        clickListener.attach(binding.footerButton, this::togglePasswordVisibility);

        // Android accessibility
        binding.sectionLayout3.setFocusable(true);
        // The container is made focusable even in touch mode and is handed to InputFocusHandler
        // below together with each input field.
        binding.sectionLayout3.setFocusableInTouchMode(true);

        // Password input handler
        TextInputEditText[] textInputs = {
            binding.inputEditText1,
            binding.inputEditText2,
            binding.inputEditText3,
            binding.inputEditText4,
        };

        // Watch PIN input
        this.textWatcher = new InputCardUserCertPinForExternalFragment.PinTextWatcher();

        // Auto focus controller
        InputFocusHandler inputFocusHandler = new InputFocusHandler(
                this, binding.sectionLayout3);

        // One watcher instance serves all four fields; it works out which field to advance from by
        // checking focus, not by which Editable changed.
        for (TextInputEditText textInput: textInputs) {
            textInput.addTextChangedListener(this.textWatcher);
            inputFocusHandler.bindDeleteOrEnterKeys(textInput);
        }

        // Privacy notice link
        SafeClickListener privacyClickListener = new SafeClickListener();
        // Opens the privacy notice matching the current flow.
        privacyClickListener.attach(binding.linkText, this::onPrivacyClick);

        // Help link
        SafeClickListener infoClickListener = new SafeClickListener();
        // Shows the help dialog matching the current flow.
        infoClickListener.attach(binding.iconAfterHelpText, this::onBasicFourInfoClick);

        // Buttons
        SafeClickListener buttonListener1 = new SafeClickListener();
        // Both submit buttons run submitPin, and updateButtons always enables or disables them
        // together.
        buttonListener1.attach(binding.primaryButton, this::onFirstPinClick);
        SafeClickListener buttonListener2 = new SafeClickListener();
        buttonListener2.attach(binding.secondaryButton, this::onSecondPinClick);
        SafeClickListener buttonListener3 = new SafeClickListener();
        // actionButton1 leads to the biometrics guidance flow, actionButton2 to the mobile
        // signature certificate password input and actionButton3 to the mobile user certificate
        // PIN input. Their visibility comes from the three update*Visibility methods called above.
        buttonListener3.attach(binding.actionButton1, this::onHelpClick);
        SafeClickListener buttonListener4 = new SafeClickListener();
        buttonListener4.attach(binding.actionButton2, this::onCertErrorClick);
        SafeClickListener buttonListener5 = new SafeClickListener();
        buttonListener5.attach(binding.actionButton3, this::onPinErrorClick);

        // -------------------------------------------------------------------
        // Android accessibility
        // -------------------------------------------------------------------
        this.binding.inputEditText1.setContentDescription(getString(R.string.description_pin_digit, "1"));
        // Each field gets its position as the format argument of description_pin_digit, so that a
        // screen reader can tell the four fields apart.
        this.binding.inputEditText2.setContentDescription(getString(R.string.description_pin_digit, "2"));
        this.binding.inputEditText3.setContentDescription(getString(R.string.description_pin_digit, "3"));
        this.binding.inputEditText4.setContentDescription(getString(R.string.description_pin_digit, "4"));
    }

    /**
     * Handle the back button.
     *
     * @return true if handled; false otherwise.
     */
    @Override
    protected boolean handleBackPress() {
        // The back press is always consumed and routed into the same cancellation path as the
        // header button, so the default back navigation never runs here.
        this.cancelAuthentication();
        return true;
    }

    @Override
    protected Boolean handleErrorButtonAction(
            DialogInterface dialog, int which, String tag, UsecaseErrorResponse error, UiRequestCode requestCode) {

        // The base class handles the dialog button first. This screen's own routing only runs when
        // the base reports the event as unhandled.
        Boolean ret = super.handleErrorButtonAction(dialog, which, tag, error, requestCode);
        if (!ret) {
            // Only the CANCELED result code, which cancelAuthentication sets for login and basic
            // four information flows, selects a per-flow exit here. Any other unhandled error
            // falls through and returns the base result.
            if (SignatureBusinessResponse.SignatureResultCode.CANCELED.equals(viewModel.getSignatureResultCode())) {
                switch (getScreenFlowType()) {
                    case M05_01_A_APP_COOPERATION_SMART_PHONE_LOGIN:
                    case M08_01_APP_COOPERATION_GET_BASIC_FOUR_INFO:
                        // App-launched flows report -8 as the error result before finishing.
                        setErrorResult(-8);
                        this.finishApp();
                        break;
                    case M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
                        this.viewModel.notifyAuthenticateFailed(TerminalStatus.CANCELED);
                        break;
                    case M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
                        PreferencesStore prefStore = new PreferencesStore(this.getActivity());
                        // When this flow was not started from a browser, there is no break, so
                        // execution falls through into the QR cases and restarts the app instead.
                        if (prefStore.isStartingByBrowser()) {
                            onCooperationFailed();
                            break;
                        }
                    case M12_01_QR_COMMUNICATION_GATHERS_QR_LOGIN:
                    case M12_01_QR_LOGIN:
                        restartApp();
                        break;
                    case M08_01_BROWSER_COOPERATION_GET_BASIC_FOUR_INFO:
                        // The browser basic four information flow passes the URL scheme parameter
                        // back along with the CANCELED status, instead of finishing.
                        this.viewModel.cancelAuthentication(
                                this.viewModel.getUrlSchemeParameter(), TerminalStatus.CANCELED);
                        break;
                    default:
                        this.finishApp();
                }
                // Every flow above counts as handled, so the caller skips its default handling for
                // this button press.
                ret = true;
            }
        }
        return ret;
    }

    @Override
    protected void showSuccess(String tag) {
        // Only these two tags are acted on here; any other tag passed to showSuccess is ignored.
        // The failed-authentication case returns to the browser with the view model's URL.
        if ("TAG_NOTIFY_AUTHENTICATE_FAILED".equals(tag)) {
            this.onBrowserCooperationResult(this.viewModel.getUrl());
        } else if ("TAG_NOTIFY_CANCEL_OR_ERROR".equals(tag)) {
            this.onCooperationFailed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout through data binding so that the binding owns the typed references
        // to all controls used elsewhere.
        binding = DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_input_card_user_cert_pin_for_external, container, false);
        // ViewModelProvider(this) scopes the view model to this fragment, so the same instance,
        // with its digits, survives configuration changes.
        binding.setViewModel(new ViewModelProvider(this).get(PinValidationViewModel.class));
        // Binding to the view lifecycle owner makes the layout's LiveData expressions stop
        // updating once the view is destroyed.
        binding.setLifecycleOwner(this.getViewLifecycleOwner());
        return binding.getRoot();
    }

    // -------------------------------------------------------------------
    // OnClick methods
    // -------------------------------------------------------------------

    /**
     * onClick: Open privacy notice link
     * @param view Privacy notice link
     */
    private void onPrivacyClick(View view) {
        // The URL is chosen by flow: basic four information flows open their own privacy policy,
        // and all other flows open the user certificate one.
        this.logEvent(binding.linkText.getText());
        // Show the privacy notice
        ChromeLauncher.openChromeWithFallback(
                getString(this.getScreenFlowType().isBasicFourInfoCooperation()
                        ? R.string.url_privacy_policy_basic_four_info : R.string.url_privacy_policy_user_cert),
                this.requireActivity(), R.string.dialog_title_invalid_url,
                R.string.dialog_message_invalid_url, true, true);
    }

    /**
     * onClick: Help link
     * @param view Help link
     */
    private void onBasicFourInfoClick(View view) {
        this.logEvent(binding.iconAfterHelpText.getText());
        // Dialog ID
        int dialogTitleId;
        int dialogTextId;
        // The dialog title and message come from the same flow check as the privacy link, so the
        // help text always matches the PIN the screen asks for.
        if (this.getScreenFlowType().isBasicFourInfoCooperation()) {
            dialogTitleId = R.string.title_about_card_basic_info_pin;
            dialogTextId = R.string.message_about_card_basic_info_pin;
        } else {
            dialogTitleId = R.string.title_about_card_user_cert_pin;
            dialogTextId = R.string.message_about_card_user_cert_pin;
        }
        // Show dialog
        this.showAboutDialog(dialogTitleId, dialogTextId);
    }

    /**
     * onClick: First button (submit PIN)
     * @param view First button
     */
    private void onFirstPinClick(View view) {
        // The button's text is logged before submitting; onSecondPinClick does the same with the
        // other button.
        this.logEvent(binding.primaryButton.getText());
        this.submitPin();
    }

    /**
     * onClick: Second button (submit PIN)
     * @param view Second button
     */
    private void onSecondPinClick(View view) {
        this.logEvent(binding.secondaryButton.getText());
        this.submitPin();
    }

    /**
     * onClick: First action button
     * @param view First action button
     */
    private void onHelpClick(View view) {
        this.logEvent(binding.actionButton1.getText());
        // Navigates to the biometrics guidance flow.
        this.showCertErrorDialog();
    }

    /**
     * onClick: Second action button
     * @param view Second action button
     */
    private void onCertErrorClick(View view) {
        this.logEvent(binding.actionButton2.getText());
        // Navigates to the mobile signature certificate password input.
        this.showPinErrorDialog();
    }

    /**
     * onClick: Third action button
     * @param view Third action button
     */
    private void onPinErrorClick(View view) {
        this.logEvent(binding.actionButton3.getText());
        // Navigates to the mobile user certificate PIN input.
        this.showDeviceErrorDialog();
    }

    /**
     * Update button enabled state
     */
    private void updateButtons() {
        // Button enabled state
        boolean enabled = this.viewModel.isPinValid.getValue() != null
                && this.viewModel.isPinValid.getValue();
        // Update buttons enabled state
        binding.primaryButton.setEnabled(enabled);
        // Both buttons are enabled only when isPinValid holds TRUE; a null value, as before the
        // view model posts one, counts as invalid.
        binding.secondaryButton.setEnabled(enabled);
    }

    /**
     * Update UI text based on the screen flow type.
     */
    private void updateScreenText() {
        // Screen flow type
        MjpkiScreenFlowType screenFlowType = this.getScreenFlowType();
        // The host activity must be an MjpkiBaseActivity. Its language code selects the language
        // of the service name shown below.
        String langId = ((MjpkiBaseActivity)this.getActivity()).getLanguageCode();
        // Request service name
        String serviceName = this.viewModel.getServiceName(this.getScreenFlowType(), langId);
        // The service name is set for every flow first. The M12-02 branch later overwrites it with
        // a fixed label, and the branch for other flows hides it.
        binding.labelText2.setText(serviceName);
        // Is it basic four information flow?
        if (screenFlowType.isBasicFourInfoCooperation()) {
            // This branch does not return, so the site URL title is hidden at the end of the
            // method like in the non-QR flows.
            binding.footerText.setText(R.string.message_note_basic_four_info);
            binding.labelText3.setVisibility(View.VISIBLE);
            binding.labelText3.setText(R.string.message_subtitle_basic_four_info);
            binding.labelText4.setText(R.string.label_basic_info_pin);
            binding.iconAfterHelpText.setTextWithIcon(R.string.label_help_basic_info_pin);
            // Layout
            binding.sectionLayout1.setVisibility(View.GONE);
            binding.sectionLayout2.setVisibility(View.VISIBLE);
        } else if (screenFlowType.isQrCooperation()) {
            // QR flows are the only ones that show the site URL title, which is why this branch
            // returns early instead of reaching the final hide.
            binding.inputTitleText.setVisibility(View.VISIBLE);
            // QR login
            if (MjpkiScreenFlowType.M12_01_QR_LOGIN.equals(screenFlowType)) {
                // The URL set's type depends on the flow. M12_01_QR_LOGIN must carry a
                // QRLoginUrlSet, and every other QR flow a QRSignatureAndInputSupportUrlSet, or
                // the casts below throw. The site URL fills the format argument of
                // message_qr_signature_site_url.
                binding.footerText.setText(R.string.message_note_login);
                binding.labelText3.setText(R.string.message_subtitle_login);
                binding.primaryButton.setText(R.string.button_login);
                // Show the site URL
                binding.inputTitleText.setText(String.format(getString(R.string.message_qr_signature_site_url),
                        ((QRLoginUrlSet) viewModel.getQRBusinessTicket().getUrlSet()).getSiteUrl()));
            }  else {
                binding.footerText.setText(R.string.message_note_use_cert);
                binding.labelText3.setText(R.string.message_subtitle_use_cert);
                binding.primaryButton.setText(R.string.button_authenticate);
                // Show the site URL
                binding.inputTitleText.setText(String.format(getString(R.string.message_qr_signature_site_url),
                        ((QRSignatureAndInputSupportUrlSet) viewModel.getQRBusinessTicket().getUrlSet()).getSiteUrl()));
            }
            binding.labelText4.setText(R.string.label_user_cert_pin);
            binding.iconAfterHelpText.setTextWithIcon(R.string.label_help_user_cert_pin);
            // Layout
            binding.sectionLayout1.setVisibility(View.VISIBLE);
            binding.sectionLayout2.setVisibility(View.GONE);
            // Returning here skips the final hide of the site URL title, which is shown only in
            // this branch.
            return;
        } else {
            // Handle browser cooperation M12-02
            if (MjpkiScreenFlowType.M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN.equals(screenFlowType)) {
                // M12-02 replaces the service name set above with the fixed portal label.
                binding.footerText.setText(R.string.message_note_login);
                binding.labelText2.setText(R.string.label_service_mynaportal);
                binding.labelText3.setText(R.string.message_subtitle_login);
                binding.primaryButton.setText(R.string.button_login);
            } else if (MjpkiScreenFlowType.M05_01_A_APP_COOPERATION_SMART_PHONE_LOGIN.equals(screenFlowType)
                    || MjpkiScreenFlowType.M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN.equals(screenFlowType)) {
                binding.footerText.setText(R.string.message_note_use_cert);
                binding.labelText3.setText(R.string.message_subtitle_use_cert);
                binding.primaryButton.setText(R.string.button_authenticate);
            } else {
                // Other flows
                binding.labelText1.setVisibility(View.GONE);
                binding.labelText2.setVisibility(View.GONE);
                binding.labelText3.setVisibility(View.GONE);
            }
            binding.labelText4.setText(R.string.label_user_cert_pin);
            binding.iconAfterHelpText.setTextWithIcon(R.string.label_help_user_cert_pin);
            // Layout
            binding.sectionLayout1.setVisibility(View.VISIBLE);
            // The user certificate section is shown in place of the basic information section;
            // after this branch the site URL title is hidden.
            binding.sectionLayout2.setVisibility(View.GONE);
        }
        // Not QR flow
        binding.inputTitleText.setVisibility(View.GONE);
    }

    /**
     * Update whether the first action button is visible.
     */
    private void updateOpenButtonVisibility() {
        // The action button is visible only when both launch flags are set, M12-02 does not
        // already have the card exclusive flag cached, and neither smartphone certificates nor
        // biometrics are restricted. For example, in M12-02 with the card exclusive flag cached,
        // the button is hidden even when both flags are set.
        boolean primaryFlagSet = UrlSchemeLaunchChecker.create().isPrimaryFlagSet();
        // Both flags are set?
        if (primaryFlagSet && UrlSchemeLaunchChecker.create().isSecondaryFlagSet()) {
            // In M12-02 the button is hidden once the card exclusive flag is cached. It is also hidden whenever
            // smartphone certificates or biometrics are restricted.
            if (!MjpkiScreenFlowType.M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN.equals(this.getScreenFlowType())
                    || !CacheRepositoryImpl.getInstance().isCardExclusive()) {
                if (!this.viewModel.isSmartphoneCertificateRestricted()
                        && !this.viewModel.isBiometricRestricted()) {
                    binding.actionButton1.setVisibility(View.VISIBLE);
                } else {
                    binding.actionButton1.setVisibility(View.GONE);
                }
            } else {
                binding.actionButton1.setVisibility(View.GONE);
            }
        } else {
            binding.actionButton1.setVisibility(View.GONE);
        }
    }

    /**
     * Update whether the second action button is visible.
     */
    private void updateNextButtonVisibility() {
        // Requires a basic four information flow, while updateCancelButtonVisibility requires the
        // opposite, so actionButton2 and actionButton3 are never visible at the same time.
        boolean signatureCertEnabled = PreferencesRepositoryImpl.getInstance().isSignatureCertificateIssued();
        if (signatureCertEnabled
                && !this.viewModel.isSmartphoneCertificateRestricted()
                // Basic four information flow?
                && this.getScreenFlowType().isBasicFourInfoCooperation()) {
            binding.actionButton2.setVisibility(View.VISIBLE);
        } else {
            binding.actionButton2.setVisibility(View.GONE);
        }
    }

    /**
     * Update whether the third action button is visible.
     */
    private void updateCancelButtonVisibility() {
        // Screen flow type
        MjpkiScreenFlowType screenFlowType = this.getScreenFlowType();
        // actionButton3 is visible only outside basic four information flows, with a user
        // certificate issued, without smartphone certificate restriction, and, in M12-02, only
        // while the card exclusive flag is not cached.
        if (!screenFlowType.isBasicFourInfoCooperation()
                && PreferencesRepositoryImpl.getInstance().isUserCertificateIssued()
                && (!MjpkiScreenFlowType.M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN.equals(screenFlowType)
                || !CacheRepositoryImpl.getInstance().isCardExclusive())
                && !this.viewModel.isSmartphoneCertificateRestricted()) {
            binding.actionButton3.setVisibility(View.VISIBLE);
        } else {
            binding.actionButton3.setVisibility(View.GONE);
        }
    }

    /**
     * Login flows are checked before basic four information flows, so a flow that reports both
     * gets the login error. Setting CANCELED before the dialog is what lets
     * handleErrorButtonAction pick the cancel route when its button is pressed.
     */
    private void cancelAuthentication() {
        UsecaseErrorResponse error;
        if (this.getScreenFlowType().isLoginCooperation()) {
            this.viewModel.setSignatureResultCode(SignatureBusinessResponse.SignatureResultCode.CANCELED);
            error = new UsecaseErrorResponse(ErrorCodeMessage.EA0040_0060);
        } else if (this.getScreenFlowType().isBasicFourInfoCooperation()) {
            this.viewModel.setSignatureResultCode(SignatureBusinessResponse.SignatureResultCode.CANCELED);
            // The app-launched basic four information flow gets its own error code, and the
            // browser variant gets the other one.
            if (MjpkiScreenFlowType.M08_01_APP_COOPERATION_GET_BASIC_FOUR_INFO.equals(this.getScreenFlowType())) {
                // Error
                error = new UsecaseErrorResponse(ErrorCodeMessage.EA0840_0176);
            } else {
                // Error
                error = new UsecaseErrorResponse(ErrorCodeMessage.EA0840_0178);
            }
        } else {
            // Finish the app
            this.finishApp();
            // Flows that are neither login nor basic four information flows finish at once, with
            // no error dialog and no result code set.
            return;
        }
        // Show error dialog
        this.showErrorDialog(error);
    }

    /**
     * Go to the guidance flow.
     */
    private void showCertErrorDialog() {
        // Each of the three navigation helpers forwards the same external interface parameter into
        // the external interface navigation graph.
        this.navigateToWithId(UserCertPinForExternalDirections.toGuidanceBiometricsFlowForExternal(
                viewModel.getExternalInterfaceParameter()), R.id.nav_graph_external_interface);
    }

    /**
     * Go to the mobile signature certificate password input.
     */
    private void showPinErrorDialog() {
        this.navigateToWithId(UserCertPinForExternalDirections.toInputMobileSignatureCertPasswordForExternal(
                viewModel.getExternalInterfaceParameter()), R.id.nav_graph_external_interface);
    }

    /**
     * Go to the mobile user certificate PIN input.
     */
    private void showDeviceErrorDialog() {
        this.navigateToWithId(UserCertPinForExternalDirections.toInputMobileUserCertPinForExternal(
                viewModel.getExternalInterfaceParameter()), R.id.nav_graph_external_interface);
    }

    /**
     * Submit the PIN to the business layer.
     */
    private void submitPin() {
        // Build PIN
        String pin = this.viewModel.digit1.getValue()
                + this.viewModel.digit2.getValue()
                + this.viewModel.digit3.getValue()
                + this.viewModel.digit4.getValue();
        // The four digit values are joined in field order, for example digits 1, 2, 3 and 4 give
        // "1234". The PIN then travels only as a navigation argument to the card-reading screen,
        // together with the external interface parameter.
        this.navigateTo(UserCertPinForExternalDirections.toPutCardFragment(pin, viewModel.getExternalInterfaceParameter()));
    }

    // -------------------------------------------------------------------
    // LiveData methods
    // -------------------------------------------------------------------

    private void onEnabledChanged(Boolean enabled) {
        // The value passed in is ignored; updateButtons reads isPinValid again, which already
        // treats null as disabled.
        this.updateButtons();
    }

    /**
     * onClick: Cancel
     * @param view Cancel button
     */
    private void onCancelClick(View view) {
        // The header button takes the same cancellation path as the system back press.
        this.cancelAuthentication();
    }

    /**
     * onClick: Show/hide certificate PIN
     * @param view Password show/hide button
     */
    private void togglePasswordVisibility(View view) {

        // Avoid auto-focus handling
        this.focusIndex = 4;

        // Toggle masking
        this.passwordMasked = !this.passwordMasked;
        // focusIndex was set to 4, one for each field, just before this. Each
        // setTransformationMethod call below re-sets that field's text, which fires the shared
        // watcher once, and the watcher spends one count instead of moving the focus.
        if (this.passwordMasked) {
            binding.footerButton.setText(R.string.button_show_pin);

            float scale = getResources().getDisplayMetrics().density;
            // Converts dp to pixels, rounding by adding 0.5 before truncating. At a density of
            // 2.0, 8, 23 and 22 dp become 16, 46 and 44 px. The masked state pads its left and
            // right sides unevenly.
            int padding1 = (int) (8 * scale + 0.5f);
            int padding2 = (int) (23 * scale + 0.5f);
            int padding3 = (int) (22 * scale + 0.5f);
            binding.footerButton.setPadding(padding2, padding1, padding3, padding1);
            binding.footerButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_visibility, 0, 0, 0);
            // Mask the PIN
            binding.inputEditText1.setTransformationMethod(new PasswordTransformationMethod());
            binding.inputEditText2.setTransformationMethod(new PasswordTransformationMethod());
            binding.inputEditText3.setTransformationMethod(new PasswordTransformationMethod());
            binding.inputEditText4.setTransformationMethod(new PasswordTransformationMethod());
        } else {
            binding.footerButton.setText(R.string.button_hide_pin);

            float scale = getResources().getDisplayMetrics().density;
            int padding1 = (int)(8 * scale + 0.5f);
            // The unmasked state pads both sides evenly, for example 16 dp becomes 32 px at a
            // density of 2.0.
            int padding2 = (int)(16 * scale + 0.5f);
            binding.footerButton.setPadding(padding2, padding1, padding2, padding1);
            binding.footerButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_visibility_off, 0, 0, 0);
            // Show the PIN as plain text
            binding.inputEditText1.setTransformationMethod(null);
            binding.inputEditText2.setTransformationMethod(null);
            binding.inputEditText3.setTransformationMethod(null);
            binding.inputEditText4.setTransformationMethod(null);
        }
    }

    // -------------------------------------------------------------------
    // Inner class
    // -------------------------------------------------------------------
    private class PinTextWatcher implements TextWatcher {

        /**
         * Only afterTextChanged has logic; the other two callbacks are left empty.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        /**
         * Runs for every text change in any of the four fields, including the changes caused by
         * the masking toggle.
         */
        @Override
        public void afterTextChanged(Editable s) {
            // Move focus to the next field once a digit is entered, unless changes are being skipped
            if (s.length() == 0 || InputCardUserCertPinForExternalFragment.this.focusIndex > 0) {
                // Emptied fields and suppressed changes both decrement the counter, so it can drop
                // below zero. Only a positive count blocks advancing, so a negative value lets the
                // next digit move the focus as usual.
                InputCardUserCertPinForExternalFragment.this.focusIndex--;
            } else {
                // Because the watcher is shared, the field that was just edited is found by focus;
                // the focus moves one field forward, and the fourth field stays where it is.
                if (InputCardUserCertPinForExternalFragment.this.binding.inputEditText1.hasFocus()) {
                    // Focus on 2
                    InputCardUserCertPinForExternalFragment.this.binding.inputEditText2.requestFocus();
                } else if (InputCardUserCertPinForExternalFragment.this.binding.inputEditText2.hasFocus()) {
                    // Focus on 3
                    InputCardUserCertPinForExternalFragment.this.binding.inputEditText3.requestFocus();
                } else if (InputCardUserCertPinForExternalFragment.this.binding.inputEditText3.hasFocus()) {
                    // Focus on 4
                    InputCardUserCertPinForExternalFragment.this.binding.inputEditText4.requestFocus();
                } else if (InputCardUserCertPinForExternalFragment.this.binding.inputEditText4.hasFocus()) {
                    // Last field: nothing to move to
                } 
            }
        }
    }
}
