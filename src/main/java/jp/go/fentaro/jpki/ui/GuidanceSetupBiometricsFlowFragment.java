/*
 * Shows the biometric setup guidance screen and decides whether the user can go on or must first
 * visit the OS settings. A BiometricsAvailabilityViewModel is bound to the layout and asked to
 * check availability, and its status events go to the shared handler. Pressing the accept button
 * logs the button text. It then either navigates onward or opens biometric enrollment or the
 * general security settings, launched for a result with request code 1. When that result returns,
 * onActivityResult navigates onward only if the view model now reports biometrics available;
 * otherwise the user stays here.
 */
package jp.go.fentaro.jpki.ui;

import static androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG;
import static androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL;
import static androidx.biometric.BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
import static androidx.biometric.BiometricManager.BIOMETRIC_SUCCESS;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;

import app.binding.ScrollableInfoBinding;

import app.common.Logger;

import app.security.DeviceSecurityUtil;

import app.util.ResourceUriUtils;

import app.nav.NavigationActionsAlone;

import app.viewmodel.BiometricsAvailabilityViewModel;

import jp.go.fentaro.jpki.R;
import jp.go.fentaro.jpki.ui.base.EventObserver;
import jp.go.fentaro.jpki.ui.base.JpkiBaseFragment;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

public class GuidanceSetupBiometricsFlowFragment extends JpkiBaseFragment {

    /**
     * Log tag for the debug messages written when a settings screen is launched.
     */
    private static final String TAG = GuidanceSetupBiometricsFlowFragment.class.getSimpleName();

    /**
     * Set in onCreateView; every later method reads views through it, so it must not be used
     * before the view exists.
     */
    private ScrollableInfoBinding binding;
    /**
     * Taken from the binding in onViewCreated, so the layout and this fragment share one instance.
     */
    private BiometricsAvailabilityViewModel viewModel;

    public GuidanceSetupBiometricsFlowFragment() {
        super(R.string.screen_guidance_setup_biometrics_flow);
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_guidance_setup_biometrics_flow, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view model is created here rather than in onCreateView, so the binding has no view
        // model until the view is created.
        binding.setViewModel(new ViewModelProvider(this).get(BiometricsAvailabilityViewModel.class));
        binding.setLifecycleOwner(getViewLifecycleOwner());

        // Reads the instance back from the binding so the field and the layout refer to the same
        // object; setPageListener receives it as well.
        setPageListener(viewModel = binding.getViewModel());

        viewModel.status.observe(getViewLifecycleOwner(), new EventObserver<>(status -> handleViewModelStatus(status)));
        // Runs only after the status observer is attached.
        viewModel.checkBiometricsAvailability();

        // The lambda's view argument is ignored downstream; the text is always read from
        // binding.acceptButton.
        new SafeClickListener().setClickListener(binding.acceptButton, v1 -> onContinueClicked(v1));

        loadIllustration();
    }

    public void proceedToNextScreen() {

        // The status is read here only for the Android 10 check below; openBiometricSettings reads
        // it again on its own.
        int status = DeviceSecurityUtil.getBiometricStatus(
            androidx.biometric.BiometricManager.from(ApplicationState.getAppContext()));

        // When the view model reports biometrics unavailable, the user is sent to the OS settings
        // and this screen waits for the result in onActivityResult.
        if (!viewModel.isBiometricsAvailable()) {
            openBiometricSettings();
            return;
        }

        // On Android 10 (API 29) a device with no enrolled biometrics is sent to settings even
        // when the view model says available. Example: SDK 29 and BIOMETRIC_ERROR_NONE_ENROLLED
        // lead to openBiometricSettings, then to enrollment with BIOMETRIC_STRONG only.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && status == BIOMETRIC_ERROR_NONE_ENROLLED) {
            openBiometricSettings();
            return;
        }

        navigateTo(NavigationActionsAlone.actionOne());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both settings launches use request code 1. The resultCode is not inspected, so pressing
        // back in settings still navigates if the view model reports availability.
        if (requestCode == 1 && viewModel.isBiometricsAvailable()) {
            navigateTo(NavigationActionsAlone.actionOne());
        }
    }

    private void onContinueClicked(View widget) {
        handleContinueButton(binding.acceptButton);
    }

    private void handleContinueButton(Button button) {
        logEvent(button.getText());

        proceedToNextScreen();
    }

    private void loadIllustration() {
        ImageView image = binding.securityIcon;
        // The illustration is a raw resource; it is turned into a URI from the package name so
        // Glide can load it into securityIcon.
        String uri = ResourceUriUtils.buildResourceUri(requireActivity().getPackageName(), R.raw.guidance_setup_biometrics);
        Glide.with(requireActivity())
            .load(uri)
            .into(image);
    }

    private void openBiometricSettings() {
        // Up to Android 9 (API 28) the biometric status is not consulted, and the general security
        // settings screen is always opened.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            openSecuritySettings();
            return;
        }

        int status = DeviceSecurityUtil.getBiometricStatus(
            androidx.biometric.BiometricManager.from(ApplicationState.getAppContext()));

        // Enrollment is offered only when strong biometrics are usable or merely not enrolled. Any
        // other status, such as missing hardware, falls back to the security settings screen.
        if (status == BIOMETRIC_SUCCESS || status == BIOMETRIC_ERROR_NONE_ENROLLED) {
            openBiometricEnrollment();
        } else {
            openSecuritySettings();
        }
    }

    private void openSecuritySettings() {
        startActivityForResult(new Intent(Settings.ACTION_SECURITY_SETTINGS), 1);
        Logger.logDebug(TAG, "start os secure setting.");
    }

    @TargetApi(Build.VERSION_CODES.Q)
    private void openBiometricEnrollment() {
        // The allowed authenticators form a bit mask: on API 29 only BIOMETRIC_STRONG, above it
        // BIOMETRIC_STRONG combined with DEVICE_CREDENTIAL.
        int extraType = (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) ?
            BIOMETRIC_STRONG
            : BIOMETRIC_STRONG | DEVICE_CREDENTIAL;

        try {
            Intent enrollIntent = new Intent(Settings.ACTION_BIOMETRIC_ENROLL);
            enrollIntent.putExtra(Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED, extraType);
            startActivityForResult(enrollIntent, 1);
            Logger.logDebug(TAG, "start os secure setting seamless.");
        } catch (Exception e) {
            openSecuritySettings();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
