/*
 * Asks whose certificate is being handled. The first button sends CertOwnerType.MINE, and the
 * second sends PUBLISHER, as the owner argument of the navigation action to the mobile-certificate
 * selection screen. Two text labels open a help URL and a link URL, both from string resources,
 * through ChromeLauncher. Each call passes invalid-URL dialog title and message resources. Every
 * click first logs the text of the tapped widget.
 */
package jp.go.fentaro.jpki.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import app.binding.ButtonLayoutBinding;

import jp.go.fentaro.jpki.constants.CertOwnerType;

import app.util.ChromeLauncher;

import jp.go.fentaro.jpki.ui.base.JpkiBaseFragment;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import jp.go.fentaro.mpa.R;

/**
 * 証明書の所有者指定画面
 */
public class SelectCertTargetFragment extends JpkiBaseFragment {
    private static final String TAG = SelectCertTargetFragment.class.getSimpleName();
    private ButtonLayoutBinding binding;

    public SelectCertTargetFragment() {
        super(R.string.mjpki_page_select_cert_target);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_select_cert_target, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 「自分」ボタン
        SafeClickListener safeClickListener = new SafeClickListener();
        safeClickListener.setClickListener(binding.firstButton, this::onFirstButtonClicked);

        // 「他人」ボタン
        safeClickListener.setClickListener(binding.secondButton, this::onSecondButtonClicked);

        // 補足テキスト
        safeClickListener.setClickListener(binding.secondaryHelpLabel, this::onHelpLabelClicked);

        // リンク
        safeClickListener.setClickListener(binding.linkLabel, this::onLinkClicked);
    }

    private void onFirstButtonClicked(View view) {
        handleFirstButtonClick(binding.firstButton);
    }

    private void onSecondButtonClicked(View view) {
        handleSecondButtonClick(binding.secondButton);
    }

    private void onHelpLabelClicked(View view) {
        // The view argument is ignored. The label is read from the binding.
        TextView tv_help = binding.secondaryHelpLabel;
        handleHelpLabelClick(tv_help);
    }

    private void onLinkClicked(View view) {
        handleLinkClick(binding.linkLabel);
    }


    /**
     * Navigates to the next screen with the given certificate owner type.
     */
    private void navigateToCertOwner(CertOwnerType certOwnerType) {
        // The owner travels as a navigation argument named owner. SelectMobileCertFragment reads
        // it back through SelectMobileCertFragmentArgs in its certificate-info flow.
        navigateTo(SelectCertTargetFragmentDirections.actionToSelectMobileCert()
                .setOwner(certOwnerType));
    }

    private void handleFirstButtonClick(Button targetButton) {
        logEvent(targetButton.getText());
        // MINE marks the certificate as the user's own. Later screens then skip fetching a CA
        // certificate.
        navigateToCertOwner(CertOwnerType.MINE);
    }

    private void handleLinkClick(TextView linkLabel) {
        logEvent(linkLabel.getText());
        // requireActivity is valid here because a click can only arrive while the fragment's view
        // is attached.
        ChromeLauncher.openChromeWithFallback(getString(R.string.select_cert_target_link_url), requireActivity(), R.string.dialog_title_invalid_url, R.string.dialog_message_invalid_url, true, true);
    }

    private void handleSecondButtonClick(Button targetButton) {
        logEvent(targetButton.getText());
        // PUBLISHER is the owner type that later leads SelectMobileCertFragment to fetch a CA
        // certificate before showing certificate details.
        navigateToCertOwner(CertOwnerType.PUBLISHER);
    }

    private void handleHelpLabelClick(TextView helpLabel) {
        logEvent(helpLabel.getText());
        // Same launcher call as the link, but with the help URL resource.
        ChromeLauncher.openChromeWithFallback(getString(R.string.select_cert_target_help_url), requireActivity(), R.string.dialog_title_invalid_url, R.string.dialog_message_invalid_url, true, true);
    }

}
