/*
 * Runs a four-field PIN entry screen for login and signing flows that arrive from an external app,
 * a browser or a QR code. onCreateView inflates the layout and attaches a fragment-scoped view
 * model. onViewCreated gives the view model the navigation argument, fills the texts for the
 * current screen flow and observes its LiveData. Integrity results, PIN check results, status
 * events and the final external response then update the buttons or navigate. Cancels, back
 * presses and error dialog buttons are routed by screen flow type to a restart, a finish, a
 * failure report or a returned result code.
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

import app.binding.InputMobileUserCertPinExternalBinding;

import com.google.android.material.textfield.TextInputEditText;

import app.util.ChromeLauncher;
import app.common.Logger;
import app.common.PreferencesStore;

import jp.go.fentaro.jpki.R;
import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.jpki.constants.MpaDigitalCertType;
import jp.go.fentaro.jpki.constants.TerminalStatus;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.model.ExternalInterfaceResponse;
import jp.go.fentaro.jpki.model.SignatureBusinessResponse.SignatureResultCode;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.ui.base.CooperationFragment;
import jp.go.fentaro.jpki.ui.base.EventObserver;
import jp.go.fentaro.jpki.ui.base.InputFocusHandler;
import jp.go.fentaro.jpki.ui.base.MjpkiBaseActivity;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import jp.go.fentaro.jpki.viewmodel.InputMobileUserCertPinForExternalFragmentViewModel;
import jp.go.fentaro.mpa.domain.model.login.QRLoginUrlSet;
import jp.go.fentaro.mpa.domain.model.login.QRSignatureAndInputSupportUrlSet;

import app.nav.InputMobileUserCertPinForExternalFragmentArgs;

import app.util3.UrlSchemeLaunchChecker;

/**
 * Relies on CooperationFragment for the screen flow type, navigation, the error and progress
 * dialogs, and finishing or restarting the app.
 */
public class InputMobileUserCertPinForExternalFragment extends CooperationFragment {
  /**
   * Tag used for the debug logs in handleExternalResponse.
   */
  private static final String TAG8 = InputMobileUserCertPinForExternalFragment.class.getSimpleName();
  private InputMobileUserCertPinExternalBinding binding;
  private InputMobileUserCertPinForExternalFragmentViewModel viewModel;
  private FocusTextWatcher textWatcher;

  /**
   * Starts true to match the masked state; togglePasswordVisibility flips it on each tap of
   * nextButton.
   */
  private boolean passwordHidden = true;
  /**
   * Written by togglePasswordVisibility and read by FocusTextWatcher, so toggling masking does not
   * move focus between fields.
   */
  private int skipCount = 0;

  /** コンストラクタ. */
  public InputMobileUserCertPinForExternalFragment() {
    super(R.string.screen_input_mobile_user_cert_pin);
  }

  private void togglePasswordVisibility(View view) {
    // Set to 4, one per PIN field whose transformation method is replaced below. The next four
    // afterTextChanged calls then only count down and never advance focus.
    skipCount = 4;
    passwordHidden = !passwordHidden;
    final float density = getResources().getDisplayMetrics().density;
    // Converts dp to pixels, rounded to nearest. At density 3.0, 8dp gives (int)(24 + 0.5) = 24
    // px; at 2.625 it gives (int)(21.5) = 21.
    final int heightPadding = (int) ((8.0f * density) + 0.5f);
    if (passwordHidden) {
      binding.nextButton.setText(R.string.button_show_pin);
      // The masked state uses uneven horizontal padding (23dp left, 22dp right). The shown state
      // uses 16dp on both sides.
      binding.nextButton.setPadding(
          (int) ((23.0f * density) + 0.5f),
          heightPadding,
          (int) ((22.0f * density) + 0.5f),
          heightPadding);
      binding.nextButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_visibility, 0, 0, 0);
      binding.pinInput.setTransformationMethod(new PasswordTransformationMethod());
      binding.pinConfirmInput.setTransformationMethod(new PasswordTransformationMethod());
      binding.pinNewInput.setTransformationMethod(new PasswordTransformationMethod());
      binding.pinRepeatInput.setTransformationMethod(new PasswordTransformationMethod());
    } else {
      binding.nextButton.setText(R.string.button_hide_pin);
      binding.nextButton.setPadding(
          (int) ((16.0f * density) + 0.5f),
          heightPadding,
          (int) ((16.0f * density) + 0.5f),
          heightPadding);
      binding.nextButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_visibility_off, 0, 0, 0);
      // A null transformation shows the digits as typed; all four fields always switch together.
      binding.pinInput.setTransformationMethod(null);
      binding.pinConfirmInput.setTransformationMethod(null);
      binding.pinNewInput.setTransformationMethod(null);
      binding.pinRepeatInput.setTransformationMethod(null);
    }
  }

  private void onClickShowDialog(View view) {
    // Logs the link text, then hands the help URL and the invalid-URL dialog strings to
    // ChromeLauncher.
    logEvent(binding.linkTextAfterIcon.getText());
    ChromeLauncher.openChromeWithFallback(
        getString(R.string.url_help_mobile_user_cert_pin), requireActivity(),
        R.string.dialog_title_invalid_url, R.string.dialog_message_invalid_url, true, true);
  }

  private void onClickForgotPin(View view) {
    logEvent(binding.textAfterHelpIcon.getText());
    showAboutDialog(R.string.title_about_user_cert_pin, R.string.message_about_user_cert_pin);
  }

  private void onClickNext(View view) {
    logEvent(binding.submitButton.getText());
    // Only starts the request. Its outcome comes back through the result observer
    // (handleExternalResponse) or through the error dialogs handled in handleErrorButtonAction.
    viewModel.requestCertAndSignature(getScreenFlowType());
  }

  private void onClickBack(View view) {
    logEvent(binding.cancelButton.getText());
    // cancelButton leads to the biometrics guidance flow, passing on the same external interface
    // parameter.
    showBrowserCooperationDialog();
  }

  private void onClickCancelDialog(View view) {
    logEvent(binding.confirmButton.getText());
    // confirmButton leads to the card user cert PIN input screen with the same external parameter.
    showCancelDialog();
  }

  private void updateNextButtonEnabled() {
    // checkPinResultData may still be null before the view model posts a value; null is treated as
    // not enabled. Submit also requires a passed integrity check, as in updateEnabledState.
    boolean enabled = Boolean.TRUE.equals(viewModel.integrityPassedData.getValue())
        && viewModel.checkPinResultData.getValue() != null && viewModel.checkPinResultData.getValue();
    // Fires on every checkPinResultData change, so submit follows the PIN check as digits are
    // typed.
    binding.submitButton.setEnabled(enabled);
  }

  private void setInputFieldsEnabled(Boolean enabled) {
    binding.pinInput.setEnabled(enabled);
    binding.pinConfirmInput.setEnabled(enabled);
    binding.pinNewInput.setEnabled(enabled);
    binding.pinRepeatInput.setEnabled(enabled);
  }

  /**
   * Observer for integrityPassedData. The PIN fields and the visibility toggle follow the
   * integrity result alone. Submit additionally needs a true PIN check, so false or null in either
   * disables it.
   */
  private void updateEnabledState(Boolean enabled) {
    if (enabled == null) {
      // Null means no integrity result yet, so inputs stay locked.
      enabled = Boolean.FALSE;
    }
    setInputFieldsEnabled(enabled);
    boolean enableOk = viewModel.checkPinResultData.getValue() != null && viewModel.checkPinResultData.getValue();
    binding.submitButton.setEnabled(enabled && enableOk);
    binding.nextButton.setEnabled(enabled);
  }

  private void updateScreenTexts() {
    MjpkiScreenFlowType screenFlow = getScreenFlowType();

    // Only the two QR flows show the hint text, which carries the site URL filled in by the switch
    // below.
    if (MjpkiScreenFlowType.M12_01_QR_LOGIN.equals(screenFlow)
        || MjpkiScreenFlowType.M12_01_QR_COMMUNICATION_GATHERS_QR_LOGIN.equals(screenFlow)) {
      binding.pinHintText.setVisibility(View.VISIBLE);
    } else {
      binding.pinHintText.setVisibility(View.GONE);
    }

    String language = ((MjpkiBaseActivity) getActivity()).getLanguageCode();
    // Default subtitle from the view model; the M12_02 case overrides it with a fixed service
    // label.
    binding.subtitleText.setText(viewModel.getServiceName(getScreenFlowType(), language));

    switch (screenFlow) {
      case M12_01_QR_LOGIN:
        // The URL set is cast to the type expected for each QR flow; a ticket holding the other
        // type would throw ClassCastException here.
        binding.pinHintText.setText(
            String.format(
                getString(R.string.message_qr_signature_site_url),
                ((QRLoginUrlSet) viewModel.getQRBusinessTicket().getUrlSet()).getSiteUrl()));
        break;
      case M12_01_QR_COMMUNICATION_GATHERS_QR_LOGIN:
        binding.pinHintText.setText(
            String.format(
                getString(R.string.message_qr_signature_site_url),
                ((QRSignatureAndInputSupportUrlSet) viewModel.getQRBusinessTicket().getUrlSet())
                    .getSiteUrl()));
        break;
      case M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
        binding.subtitleText.setText(getString(R.string.label_service_mynaportal));
        break;
      case M05_01_A_APP_COOPERATION_SMART_PHONE_LOGIN:
      case M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
        break;
      default:
        // Flows not listed hide the title, subtitle and keypad hint.
        binding.titleText.setVisibility(View.GONE);
        binding.subtitleText.setVisibility(View.GONE);
        binding.keypadHintText.setVisibility(View.GONE);
        break;
    }
    // Only QR login and M12_02 browser login use login wording; every other flow, including the
    // gathered QR flow, gets the authenticate wording.
    if (MjpkiScreenFlowType.M12_01_QR_LOGIN.equals(screenFlow)
        || MjpkiScreenFlowType.M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN.equals(screenFlow)) {
      binding.footerHintText.setText(R.string.message_note_login);
      binding.submitButton.setText(R.string.button_login);
      binding.keypadHintText.setText(R.string.message_subtitle_login);
    } else {
      binding.footerHintText.setText(R.string.message_note_mobile_login);
      binding.submitButton.setText(R.string.button_authenticate);
      binding.keypadHintText.setText(R.string.message_subtitle_use_cert);
    }
  }

  private void updateActionButtonVisibility() {
    // cancelButton shows only when both launch-checker flags are set and neither
    // smartphone-certificate nor biometric use is restricted.
    boolean backButton = UrlSchemeLaunchChecker.create().isPrimaryFlagSet();
    binding.cancelButton.setVisibility(
        backButton
                && UrlSchemeLaunchChecker.create().isSecondaryFlagSet()
                && !viewModel.isSmartphoneCertificateRestricted()
                && !viewModel.isBiometricRestricted()
            ? View.VISIBLE
            : View.GONE);
  }

  private void handleCancel() {
    // For login cooperation, CANCELED is stored before the error dialog opens. When that dialog's
    // button is handled, handleErrorButtonAction takes its CANCELED branch unless the base class
    // handles the button first.
    if (getScreenFlowType().isLoginCooperation()) {
      viewModel.setSignatureResultCode(SignatureResultCode.CANCELED);
      showErrorDialog(
          new UsecaseErrorResponse(ErrorCodeMessage.EA0040_0061));
    } else {
      finishApp();
    }
  }

  private void startSmartphoneCertFlow() {
    // The certificate type is stored on the view model before navigating to the completion screen.
    viewModel.setMpaDigitalCertType(MpaDigitalCertType.DIGITAL_CERT_TYPE_SMARTPHONE_USER_CERT_PIN);
    navigateTo(MobileUserCertPinForExternalDirections.toBrowserCooperationComplete(viewModel.getExternalInterfaceParameter()));
  }

  private void showBrowserCooperationDialog() {
    navigateToWithId(MobileUserCertPinForExternalDirections.toGuidanceBiometricsFlow(viewModel.getExternalInterfaceParameter()),
            R.id.inputMobileUserCertPinForExternalFragment);
  }

  private void showCancelDialog() {
    navigateToWithId(MobileUserCertPinForExternalDirections.toInputCardUserCertPin(viewModel.getExternalInterfaceParameter()),
            R.id.inputMobileUserCertPinForExternalFragment);
  }

  private void startQrCommunication() {
    navigateTo(MobileUserCertPinForExternalDirections.toGenericAction());
  }

  private void handleExternalResponse(ExternalInterfaceResponse response) {
    // Flow types without a case here ignore the response.
    switch (getScreenFlowType()) {
      case M12_01_QR_LOGIN:
        restartApp();
        break;
      case M12_01_QR_COMMUNICATION_GATHERS_QR_LOGIN:
        startQrCommunication();
        break;
      case M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
        Logger.logDebug(TAG8, "show browser cooperation web app: interfaceId = MPA-II-A02");
        onBrowserCooperationResult(response.getUrl());
        break;
      case M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
        // Falls through on purpose: the M05_02 browser flow finishes the same way as the M05_01
        // app flow after logging.
        Logger.logDebug(TAG8, "show browser cooperation web app: interfaceId = MPA-II-A07");
        // continue
      case M05_01_A_APP_COOPERATION_SMART_PHONE_LOGIN:
        startSmartphoneCertFlow();
        break;
    }
  }

  // Moves focus to the next PIN field once a digit has been entered
  private class FocusTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
      // Empty text, such as after a delete, also counts skipCount down. The count can go below
      // zero, which still allows advancing.
      if (s.length() != 0 && skipCount <= 0) {
        if (binding.pinInput.hasFocus()) {
          binding.pinConfirmInput.requestFocus();
        } else if (binding.pinConfirmInput.hasFocus()) {
          binding.pinNewInput.requestFocus();
        } else if (binding.pinNewInput.hasFocus()) {
          binding.pinRepeatInput.requestFocus();
        } else if (binding.pinRepeatInput.hasFocus()) {
        }
      } else {
        skipCount--;
      }
    }
  }

  private void onNextEnabledChanged(Boolean enabled) {
    updateNextButtonEnabled();
  }

  private void onClickCancelButton(View view) {
    handleCancel();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Undoes the addObserver in onViewCreated so the view model stops following a destroyed view's
    // lifecycle.
    getViewLifecycleOwner().getLifecycle().removeObserver(viewModel);
    // Watchers are detached and cleared because onViewCreated attaches a new one to the freshly
    // inflated fields each time.
    if (textWatcher != null) {
      binding.pinInput.removeTextChangedListener(textWatcher);
      binding.pinConfirmInput.removeTextChangedListener(textWatcher);
      binding.pinNewInput.removeTextChangedListener(textWatcher);
      binding.pinRepeatInput.removeTextChangedListener(textWatcher);
      textWatcher = null;
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The view model was set on the binding in onCreateView, so this relies on onCreateView having
    // run first.
    viewModel = binding.getViewModel();
    setPageListener(viewModel);
    // The parameter is set before the lifecycle observer is added and before updateScreenTexts
    // reads the view model.
    viewModel.setParameter(
        InputMobileUserCertPinForExternalFragmentArgs.fromBundle(getArguments())
            .getExternalInterfaceParameter());
    getViewLifecycleOwner().getLifecycle().addObserver(viewModel);

    updateScreenTexts();
    updateActionButtonVisibility();
    binding.confirmButton.setVisibility(View.VISIBLE);

    // Locks inputs and submit until integrityPassedData delivers a value through the observer
    // below.
    updateEnabledState(Boolean.FALSE);
    // EventObserver wraps status and result, unlike the plain observers on integrityPassedData and
    // checkPinResultData.
    viewModel.status.observe(getViewLifecycleOwner(), new EventObserver<>(this::handleViewModelStatus));
    viewModel.integrityPassedData.observe(getViewLifecycleOwner(), this::updateEnabledState);
    viewModel.result.observe(
        getViewLifecycleOwner(), new EventObserver<>(this::handleExternalResponse));
    viewModel.checkPinResultData.observe(getViewLifecycleOwner(), this::onNextEnabledChanged);

    setHeaderClickListener(this::onClickCancelButton);
    new SafeClickListener().setClickListener(binding.nextButton, this::togglePasswordVisibility);

    binding.contentLayout.setFocusable(true);
    binding.contentLayout.setFocusableInTouchMode(true);
    final TextInputEditText[] pinInputs =
        new TextInputEditText[] {
          binding.pinInput, binding.pinConfirmInput, binding.pinNewInput, binding.pinRepeatInput
        };
    textWatcher = new FocusTextWatcher();
    // クリックやキーイベントの設定
    InputFocusHandler inputFocusHandler =
        new InputFocusHandler(this, binding.contentLayout);
    for (final TextInputEditText pinInput : pinInputs) {
      pinInput.addTextChangedListener(textWatcher);
      inputFocusHandler.bindDeleteOrEnterKeys(pinInput);
    }
    new SafeClickListener().setClickListener(binding.linkTextAfterIcon, this::onClickShowDialog);
    new SafeClickListener().setClickListener(binding.textAfterHelpIcon, this::onClickForgotPin);
    new SafeClickListener().setClickListener(binding.submitButton, this::onClickNext);
    new SafeClickListener().setClickListener(binding.cancelButton, this::onClickBack);
    new SafeClickListener().setClickListener(binding.confirmButton, this::onClickCancelDialog);

    // Each field is announced by its position, digits 1 to 4.
    binding.pinInput.setContentDescription(getString(R.string.description_pin_digit, "1"));
    binding.pinConfirmInput.setContentDescription(getString(R.string.description_pin_digit, "2"));
    binding.pinNewInput.setContentDescription(getString(R.string.description_pin_digit, "3"));
    binding.pinRepeatInput.setContentDescription(getString(R.string.description_pin_digit, "4"));
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {

    binding = DataBindingUtil.inflate(
        inflater, R.layout.jpki_fragment_input_mobile_user_cert_pin_for_external,
        container, false);
    // ViewModelProvider(this) scopes the view model to the fragment, so it outlives a destroyed
    // and recreated view.
    binding.setViewModel(new ViewModelProvider(this)
        .get(InputMobileUserCertPinForExternalFragmentViewModel.class));
    binding.setLifecycleOwner(getViewLifecycleOwner());
    return binding.getRoot();
  }

  @Override
  protected boolean handleBackPress() {
    handleCancel();
    // Always consumes the back press; handleCancel decides whether to show the cancel error or
    // finish.
    return true;
  }

  @Override
  protected Boolean handleErrorButtonAction(DialogInterface dialog, int which, String tag,
      UsecaseErrorResponse errorResponse, UiRequestCode uiRequestCode) {
    // In app cooperation flows, a non-zero result code from the error is recorded before the base
    // class sees the button.
    if (getScreenFlowType().isAppCooperation()) {
      if (errorResponse.getAppCooperationResultCode() != 0) {
        setErrorResult(errorResponse.getAppCooperationResultCode());
      }
    }
    Boolean result = super.handleErrorButtonAction(dialog, which, tag, errorResponse, uiRequestCode);
    // Continues only when the base class did not handle the button; any branch below that acts
    // returns TRUE.
    if (!result) {
      if ("TAG_GET_CERT_AND_SIGNATURE_FOR_MOBILE_USER_CERT".equals(tag)) {
        // Errors from the cert-and-signature request: a blocked PIN or other errors end the flow,
        // and other result codes only matter for M05_02.
        switch (viewModel.getSignatureResultCode()) {
          case BLOCKED_PIN_PASSWORD:
          case OTHER_ERRORS:
            switch (getScreenFlowType()) {
              case M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
                PreferencesStore smartphonePreference = new PreferencesStore(getActivity());
                // An M12_02 flow started from a browser reports failure back to it; otherwise the
                // app restarts.
                if (smartphonePreference.isStartingByBrowser()) {
                  onCooperationFailed();
                } else {
                  restartApp();
                }
                break;
              case M12_01_QR_LOGIN:
              case M12_01_QR_COMMUNICATION_GATHERS_QR_LOGIN:
                restartApp();
                break;
              case M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN:
                // The terminal status reported depends on the code: BLOCKED_PIN_PASSWORD gives
                // PASSWORD_LOCKED, anything else OTHER_ERROR. The report's success comes back
                // through showSuccess.
                viewModel.notifyAuthenticateFailed(viewModel.getSignatureResultCode() == SignatureResultCode.BLOCKED_PIN_PASSWORD ? TerminalStatus.PASSWORD_LOCKED : TerminalStatus.OTHER_ERROR);
                break;
              case M05_01_A_APP_COOPERATION_SMART_PHONE_LOGIN:
                // For the M05_01 app flow, BLOCKED_PIN_PASSWORD sets -9 and OTHER_ERRORS sets -1,
                // then the app finishes.
                setErrorResult(viewModel.getSignatureResultCode() == SignatureResultCode.BLOCKED_PIN_PASSWORD ? -9 : -1);
                finishApp();
                break;
              default:
                finishApp();
                break;
            }
            break;
          default:
            if (MjpkiScreenFlowType.M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN.equals(getScreenFlowType())) {
              // Once the view model reports failure, M05_02 finishes instead of sending another
              // failure notice.
              if (viewModel.isFailed()) {
                finishApp();
              } else {
                viewModel.notifyAuthenticateFailed(TerminalStatus.OTHER_ERROR);
              }
            }
            break;
        }
      } else if (SignatureResultCode.CANCELED.equals(viewModel.getSignatureResultCode())) {
        if (getScreenFlowType().isQrCooperation()) {
          restartApp();
        } else if (MjpkiScreenFlowType.M05_01_A_APP_COOPERATION_SMART_PHONE_LOGIN.equals(getScreenFlowType())) {
          setErrorResult(-8);
          finishApp();
        } else if (MjpkiScreenFlowType.M05_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN.equals(getScreenFlowType())) {
          viewModel.notifyAuthenticateFailed(TerminalStatus.CANCELED);
        } else if (MjpkiScreenFlowType.M12_02_BROWSER_COOPERATION_SMART_PHONE_LOGIN.equals(getScreenFlowType())) {
          PreferencesStore smartphonePreference = new PreferencesStore(getActivity());
          if (smartphonePreference.isStartingByBrowser()) {
            onCooperationFailed();
          } else {
            restartApp();
          }
        } else {
          finishApp();
        }
      } else {
        // Any other tag with no CANCELED code is left unhandled and returns the base result.
        return result;
      }
      result = Boolean.TRUE;
    }
    return result;
  }

  @Override
  protected void showSuccess(String tag) {
    // Only two tags react here. An integrity check success closes the progress dialog. A completed
    // failure notice opens the browser cooperation result with the view model's URL.
    if ("TAG_CHECK_DEVICE_INTEGRITY".equals(tag)) {
      dismissProgressDialog();
    } else if ("TAG_NOTIFY_AUTHENTICATE_FAILED".equals(tag)) {
      onBrowserCooperationResult(viewModel.getUrl());
    }
  }
}
