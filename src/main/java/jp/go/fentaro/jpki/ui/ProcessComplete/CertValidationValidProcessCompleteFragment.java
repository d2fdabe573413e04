/*
 * Completion screen for the certificate validity check, shown with the valid-result layout; like
 * the invalid-result screen, it only names its action button and blocks back navigation.
 */
package jp.go.fentaro.jpki.ui.ProcessComplete;

import android.widget.Button;

import app.binding.GuidelineTextBinding;

import jp.go.fentaro.jpki.R;
import jp.go.fentaro.jpki.ui.base.BindingFragment;

/**
 * 電子証明書の有効性確認_処理完了画面
 */
public class CertValidationValidProcessCompleteFragment extends BindingFragment<GuidelineTextBinding> {

    private final String tag = CertValidationValidProcessCompleteFragment.class.getSimpleName();

    public CertValidationValidProcessCompleteFragment() {
        super(R.string.screen_label_process_complete, R.layout.jpki_fragment_cert_validation_valid_process_complete);
    }

    /**
     * Unlike the invalid-result screen, the action button here is guideline2Button from
     * GuidelineTextBinding.
     */
    @Override
    protected Button getActionButton() {
        return getBinding().guideline2Button;
    }

    @Override
    protected boolean handleBackPress() {
        // this screen does not allow backward transition
        return true;
    }
}
