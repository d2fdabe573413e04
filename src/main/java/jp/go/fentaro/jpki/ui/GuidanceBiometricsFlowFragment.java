/*
 * Guides the user into signing with biometrics. The confirm button asks the view model to prepare,
 * and when the view model's result event arrives the fragment does one of two things: it shows an
 * unregistered-biometrics dialog, or it loads the AndroidKeyStore private key into a SHA256withRSA
 * Signature and opens a BiometricPrompt bound to it. A successful scan passes the result to the
 * view model's verifyBiometrics, and a later success tagged TAG_AFTER_BIOMETRICS opens the
 * certificate info screen. The secondary button, and the dialogs for unregistered biometrics or an
 * invalidated key, lead to the PIN entry screen instead. Both buttons follow the view model's
 * integrityPassed value, and the prompt and its settings are built on first use and then reused.
 */
package jp.go.fentaro.jpki.ui;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavDirections;

import com.bumptech.glide.Glide;

import app.binding.ScrollingFormBinding;
import app.common.Logger;
import app.ui.dialog.JpkiAlertDialogFragment;
import app.nav.GuidanceBiometricsFlowFragmentArgs;
import app.util.ResourceUriUtils;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.concurrent.Executor;

import jp.go.fentaro.jpki.constants.CertOwnerType;
import jp.go.fentaro.jpki.constants.ConfirmationCertType;
import jp.go.fentaro.jpki.constants.ErrorCodeMessage;
import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;
import jp.go.fentaro.jpki.constants.UiRequestCode;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.model.SignatureBusinessResponse;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;
import jp.go.fentaro.jpki.R;
import jp.go.fentaro.jpki.ui.base.EventObserver;
import jp.go.fentaro.jpki.ui.base.JpkiBaseFragment;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import jp.go.fentaro.jpki.viewmodel.GuidanceBiometricsFlowFragmentViewModel;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

/**
 * 署名生体認証誘導画面
 */
public class GuidanceBiometricsFlowFragment extends JpkiBaseFragment {
    private static final String TAG = GuidanceBiometricsFlowFragment.class.getSimpleName();

    private GuidanceBiometricsFlowFragmentViewModel viewModel;
    private ScrollingFormBinding binding;

    /**
     * Built on first use by getPromptInfo and getBiometricPrompt and kept for the life of this
     * fragment instance, so repeated authentications share one prompt and one callback.
     */
    private BiometricPrompt.PromptInfo promptInfo;
    private BiometricPrompt biometricPrompt;

    public GuidanceBiometricsFlowFragment() {
        super(R.string.titleEVWARNING2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_guidance_biometrics_flow, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // ViewModelProvider scoped to this fragment returns the same instance for the same class,
        // so the model fetched below is the object already held in viewModel, and setViewModel
        // keeps the field pointing at it.
        viewModel = new ViewModelProvider(this).get(GuidanceBiometricsFlowFragmentViewModel.class);
        setPageListener(viewModel);

        GuidanceBiometricsFlowFragmentViewModel model = new ViewModelProvider(this).get(GuidanceBiometricsFlowFragmentViewModel.class);

        setPageListener(model);
        setViewModel(model);
        Lifecycle lifecycle = getViewLifecycleOwner().getLifecycle();
        // Registers the view model as a lifecycle observer of the view lifecycle; onDestroyView removes it
        // from the same lifecycle.
        lifecycle.addObserver(viewModel);

        // Must run before any button is pressed, because both click paths read the owner type back
        // from the view model.
        loadCertOwnerType();

        setupViews();

        // Both buttons are enabled or disabled together by the integrity check result.
        viewModel.integrityPassed.observe(getViewLifecycleOwner(), this::setButtonsEnabled);
        viewModel.status.observe(getViewLifecycleOwner(), new EventObserver<>(this::handleViewModelStatus));
        // Result events decide whether the biometric prompt is opened (see onSignatureResult).
        viewModel.result.observe(getViewLifecycleOwner(), new EventObserver<>(this::onSignatureResult));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Lifecycle lifecycle = getViewLifecycleOwner().getLifecycle();
        lifecycle.removeObserver(viewModel);
    }

    /**
     * 電子証明書所有者情報を読み込む
     */
    private void loadCertOwnerType() {
        // Only the M04_01_A confirm-cert-info flow reads the owner from navigation arguments; in
        // other flows the view model keeps whatever owner it already holds.
        if (getScreenFlowType() == MjpkiScreenFlowType.M04_01_A_CONFIRM_CERT_INFO) {
            applyCertOwnerType(GuidanceBiometricsFlowFragmentArgs.fromBundle(getArguments()));
        }
    }

    /**
     * 電子証明書所有者情報をViewModelに反映する
     *
     * @param args 画面遷移時のargs
     */
    private void applyCertOwnerType(GuidanceBiometricsFlowFragmentArgs args) {
        CertOwnerType certOwnerType = args.getOwner();
        getViewModel().setCertOwnerType(certOwnerType);
    }

    private void setupViews() {
        SafeClickListener listener = new SafeClickListener();

        final ScrollingFormBinding bindings = getBinding();

        // The button bound as backButton starts biometric signing, and the one bound as nextButton
        // goes to PIN entry.
        listener.setClickListener(bindings.backButton, v -> onConfirmClicked(bindings, v));

        listener.setClickListener(bindings.nextButton, v -> onSecondaryClicked(bindings, v));

        // The secondary button is made visible here whatever the layout default is.
        binding.nextButton.setVisibility(View.VISIBLE);

        //写真の読み込み
        String uri = ResourceUriUtils.buildResourceUri(requireActivity().getPackageName(), R.raw.guidance_setup_biometrics);
        // The guidance picture is a raw resource, loaded through Glide from a resource URI built
        // with this app's package name.
        Glide.with(requireActivity()).load(uri).into(binding.photoImage);
    }

    private void onConfirmClicked(ScrollingFormBinding bindings, View v) {
        logEvent(bindings.backButton.getText());
        startSigning();
    }

    private void onSecondaryClicked(ScrollingFormBinding bindings, View view) {
        logEvent(bindings.nextButton.getText());
        showInfoDialog();
    }

    private void showConfirmationScreen() {
        GuidanceBiometricsFlowFragmentViewModel viewModel = getViewModel();
        CertOwnerType owner = viewModel.getCertOwnerType();
        // The certificate data held by the view model is passed on as the caId argument, together
        // with the owner and the USER_CERTIFICATION type.
        String caId = viewModel.getCertData();

        NavDirections action = MobileCertFlowDirections.toDisplayMobileCertInfo(owner, ConfirmationCertType.USER_CERTIFICATION, caId);

        navigateTo(action);
    }

    private void onSignatureResult(SignatureBusinessResponse.SignatureResultCode resultCode) {
        // The progress dialog closes first so that whichever branch follows runs without it.
        dismissProgressDialog();

        // The constant is on the left, so a null resultCode falls into the else branch and the
        // prompt is still opened.
        if (SignatureBusinessResponse.SignatureResultCode.UNREGISTERED_BIOMETRICS.equals(resultCode)) {
            // Clears the stored biometrics-registered flag before the dialog appears; the dialog's
            // button then leads to PIN entry.
            PreferencesRepositoryImpl.getInstance().setBiometricsRegisterStatus(false);
            JpkiAlertDialogFragment dialog = JpkiAlertDialogFragment.newInstanceWithTitle(R.string.msgEventAnnounceSettingEx);
            dialog.setOnClickListener(this::onUnregisteredDialogClicked);
            dialog.show(requireActivity());
        } else {
            authenticateWithBiometrics();
        }

    }

    private void authenticateWithBiometrics() {

        Signature signature;
        // KeyPermanentlyInvalidatedException is a subclass of InvalidKeyException, so its catch
        // must stay before the generic one or it would be reported as an ordinary error.
        try {
            signature = createSignature();

        } catch (KeyPermanentlyInvalidatedException e) {
            // The key can no longer be used, so the registration flag is cleared and any button on
            // the dialog goes to PIN entry through onErrorDialogClicked.
            PreferencesRepositoryImpl.getInstance().setBiometricsRegisterStatus(false);

            // keystoreが無効な場合
            JpkiAlertDialogFragment dialog = JpkiAlertDialogFragment.newInstanceWithTitle(R.string.msgEventAnnounceSettingEx);
            dialog.setOnClickListener(this::onErrorDialogClicked);
            dialog.show(requireActivity());

            return;
        } catch (Exception e) {
            // Any other key store or signature failure shows an error dialog whose first button is
            // redirected to the mobile-cert setting screen.
            Logger.logError(TAG, "GuidanceBiometricsFlowFragment.getSignature(): Exception occurred.", e);
            UsecaseErrorResponse response = new UsecaseErrorResponse(ErrorCodeMessage.EA0523_0134);
            response.setOverrideButton1Action(UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT);
            showErrorDialog(response);

            return;
        }

        // Wrapping the initialised Signature in a CryptoObject ties its use to a successful scan;
        // the same object comes back in the AuthenticationResult that verifyBiometrics receives.
        getBiometricPrompt().authenticate(
                getPromptInfo(),
                new BiometricPrompt.CryptoObject(signature));

    }

    private void onErrorDialogClicked(DialogInterface dialog, int which) {
        // The dialog button that was pressed is ignored; every click goes to PIN entry.
        showInfoDialog();
    }

    /**
     * 生体認証未登録ダイアログのボタンがクリックされた時に呼び出されます。
     *
     * @param dialog ClickListenerのdialog引数そのままのもの
     * @param which  ClickListenerのwhich引数そのまま
     */
    private void onUnregisteredDialogClicked(DialogInterface dialog, int which) {
        showInfoDialog();
    }

    /**
     * 暗証番号入力画面へ遷移します。
     */
    private void showInfoDialog() {
        // The PIN fragment id is passed with the directions, and the owner type is carried over so
        // the PIN screen receives the same certificate owner.
        int containerId = R.id.inputMobileUserCertPinFragment;
        GuidanceBiometricsFlowFragmentViewModel viewModel = getViewModel();
        CertOwnerType certOwnerType = viewModel.getCertOwnerType();
        NavDirections action = MobileCertFlowDirections.toInputMobileUserCertPin()
                .setOwner(certOwnerType);

        navigateToWithId(action, containerId);
    }

    @Override
    protected Boolean handleErrorButtonAction(DialogInterface dialog, int which, String tag, UsecaseErrorResponse response, UiRequestCode requestCode) {
        return super.handleErrorButtonAction(dialog, which, tag, response, requestCode);
    }


    @Override
    protected void showSuccess(String tag) {
        // Integrity success only closes the progress dialog; prepare success does nothing here;
        // after-biometrics success opens the confirmation screen; other tags are ignored.
        if ("TAG_CHECK_DEVICE_INTEGRITY".equals(tag)) {
            dismissProgressDialog();
        } else if ("TAG_PREPARE_BIOMETRICS".equals(tag)) {
            // 何もしない
        } else if ("TAG_AFTER_BIOMETRICS".equals(tag)) {
            showConfirmationScreen();
        }
    }

    /*
     * For KeyStore
     */
    private static final String KEY_STORE_ALIAS = "KeyStoreAlias";


    /**
     * initSign can throw InvalidKeyException, including KeyPermanentlyInvalidatedException, in
     * addition to the exceptions from loadPrivateKey; authenticateWithBiometrics sorts them.
     */
    private Signature createSignature() throws
            IOException,
            InvalidKeyException,
            KeyStoreException,
            NoSuchAlgorithmException,
            UnrecoverableEntryException,
            CertificateException {

        // SHA256withRSA needs the key stored under the alias to be an RSA private key.
        final Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(loadPrivateKey());
        return signature;
    }

    private BiometricPrompt getBiometricPrompt() {
        // Creation calls requireActivity, so the first call must happen while the fragment is
        // attached.
        if (biometricPrompt == null) {
            biometricPrompt = createBiometricPrompt();
        }
        return biometricPrompt;
    }

    private BiometricPrompt.PromptInfo getPromptInfo() {
        if (promptInfo == null) {
            promptInfo = createPromptInfo();
        }
        return promptInfo;
    }

    private BiometricPrompt createBiometricPrompt() {
        final GuidanceBiometricsFlowFragmentViewModel viewModel = getViewModel();

        // Callbacks run on the main thread, so they can show dialogs directly.
        final Executor executor = ContextCompat.getMainExecutor(ApplicationState.getAppContext());

        // 第３引数にコールバックを渡す
        return new BiometricPrompt(requireActivity(), executor, new BiometricPrompt.AuthenticationCallback() {

            // 生体認証をキャンセルまたは失敗した際に呼び出されます
            @Override
            public void onAuthenticationError(
                    int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // Any error, including one that follows a user cancel, ends in the same dialog.
                Logger.logInfo(TAG, "authenticate: error. errorCode=" + errorCode
                        + ", errorMessage=" + errString);

                // The numeric error code is added to the message as a decimal string, and the
                // dialog's first button returns to the mobile-cert setting screen.
                UsecaseErrorResponse response = new UsecaseErrorResponse(ErrorCodeMessage.EA0040_0748)
                        .withErrorCode()
                        .withArg(Integer.toString(errorCode));
                response.setOverrideButton1Action(UiRequestCode.RETURN_SETTING_FOR_MOBILE_CERT);

                showErrorDialog(response, "TAG_BIOMETRICS");


            }

            // 生体認証に失敗した際に呼び出されます
            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();

                // A rejected scan is only logged; BiometricPrompt stays open so the user can try
                // again.
                Logger.logDebug(TAG, "authenticate: failed.");

            }

            // 生体認証に成功した際に呼び出されます
            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                // Uses the view model captured when the prompt was built.
                viewModel.verifyBiometrics(result);
            }
        });
    }

    private BiometricPrompt.PromptInfo createPromptInfo() {
        // スキャンダイアログの設定
        BiometricPrompt.PromptInfo.Builder builder =
                new BiometricPrompt.PromptInfo.Builder()
                        .setTitle(getString(R.string.title_authenticateBiometrics))
                        .setSubtitle(getString(R.string.msgAuthenticatePin));

        // From API 30, strong biometrics may be combined with the device credential. Below that
        // only strong biometrics are allowed, and the builder then requires negative button text
        // or build throws.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            builder.setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG
                    | BiometricManager.Authenticators.DEVICE_CREDENTIAL);
        } else {
            builder.setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG);
            builder.setNegativeButtonText("close");
        }

        return builder.build();
    }

    // AndroidKeyStoreから署名用秘密鍵を取り出す
    private PrivateKey loadPrivateKey()
            throws
            IOException,
            KeyStoreException,
            NoSuchAlgorithmException,
            UnrecoverableEntryException,
            CertificateException {

        // KeyStoreをロード
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // AndroidKeyStore must be loaded with a null parameter before entries can be read.
        keyStore.load(null);

        // 秘密鍵を取得
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return (PrivateKey) keyStore.getKey(KEY_STORE_ALIAS, null);
        } else {
            // If nothing is stored under the alias, getEntry returns null and the next line
            // throws, which authenticateWithBiometrics reports through its generic error dialog.
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(KEY_STORE_ALIAS, null);
            return privateKeyEntry.getPrivateKey();
        }
    }

    /**
     * ボタン状態の設定
     *
     * @param enabled ボタンを有効にするならtrue/無効にするならfalse
     */
    private void setButtonsEnabled(Boolean enabled) {
        // A null value counts as disabled.
        if (enabled == null) {
            enabled = false;
        }
        binding.backButton.setEnabled(enabled);
        binding.nextButton.setEnabled(enabled);
    }

    /**
     * 生体認証の準備を開始します。
     */
    private void startSigning() {
        // Only asks the view model to prepare; the prompt is opened later from onSignatureResult
        // when the result event arrives.
        getViewModel().prepareBiometrics();
    }

    public ScrollingFormBinding getBinding() {
        return binding;
    }

    public GuidanceBiometricsFlowFragmentViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(GuidanceBiometricsFlowFragmentViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
