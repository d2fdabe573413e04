/*
 * Completion screen for the certificate verification check. It names its action button, blocks
 * back navigation and overrides the tap handling so that the tap returns to the mobile certificate
 * settings screen.
 */
package jp.go.fentaro.jpki.ui.ProcessComplete;

import android.widget.Button;

import app.binding.GuidedTextPanelBinding;

import jp.go.fentaro.jpki.R;
import jp.go.fentaro.jpki.ui.base.BindingFragment;

/**
 * 電子証明書の照合結果確認_処理完了画面
 */
public class CertVerificationSuccessProcessCompleteFragment extends BindingFragment<GuidedTextPanelBinding> {

    private final String tag = CertVerificationSuccessProcessCompleteFragment.class.getSimpleName();

    public CertVerificationSuccessProcessCompleteFragment() {
        super(R.string.screen_label_process_complete, R.layout.jpki_fragment_cert_verification_success_process_complete);
    }

    @Override
    protected Button getActionButton() {
        return getBinding().actionButton;
    }

    /**
     * Replaces the base tap handling: logs the button text, then returns to the mobile certificate
     * settings screen.
     */
    @Override
    protected void onActionConfirmed(Button actionButton) {
        logEvent(actionButton.getText());
        returnToSettingForMobileCert();
    }

    @Override
    protected boolean handleBackPress() {
        // this screen does not allow backward transition
        return true;
    }
}
