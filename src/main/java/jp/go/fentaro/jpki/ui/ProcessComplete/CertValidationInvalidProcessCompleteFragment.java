/*
 * Completion screen for the certificate validity check, shown with the invalid-result layout; it
 * only names its action button and blocks back navigation, leaving everything else to
 * BindingFragment.
 */
package jp.go.fentaro.jpki.ui.ProcessComplete;

import android.widget.Button;

import app.binding.GuideStatusLayoutBinding;

import jp.go.fentaro.jpki.R;
import jp.go.fentaro.jpki.ui.base.BindingFragment;

/**
 * 電子証明書の有効性確認_処理完了画面
 */
public class CertValidationInvalidProcessCompleteFragment extends BindingFragment<GuideStatusLayoutBinding> {

    public CertValidationInvalidProcessCompleteFragment() {
        super(R.string.screen_label_process_complete, R.layout.jpki_fragment_cert_validation_invalid_process_complete);
    }

    /**
     * Tells the base class which button is the action button; what a tap does is decided by
     * BindingFragment.
     */
    @Override
    protected Button getActionButton() {
        return getBinding().actionButton;
    }

    @Override
    protected boolean handleBackPress() {
        // this screen does not allow backward transition
        return true;
    }
}
