/*
 * Lets the user pick which phone certificates to initialize (signature, user or both), then moves
 * on to holder confirmation. The view model decides which check boxes are enabled, and the submit
 * button stays enabled while at least one box is checked. On submit, the checked boxes become an
 * IssueTargetType. That value is logged and then used by buildAction to choose between the
 * phone-signature route and the card-signature route.
 */
package jp.go.fentaro.jpki.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavDirections;

import app.binding.CheckBoxFormBinding;
import app.viewmodel.CommitmentViewModel;

import jp.go.fentaro.jpki.constants.IssueTargetType;
import jp.go.fentaro.jpki.ui.base.EventObserver;
import jp.go.fentaro.jpki.ui.base.JpkiBaseFragment;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import jp.go.fentaro.mpa.R;

/**
 * 初期化対象選択
 * M02_02_A_INITIALIZE_PIN_PASSWORD: 暗証番号・パスワードの初期化
 *
 * 初期化するスマホ用電子証明書(署名用・利用者証明用)を選び、本人確認の画面へ進む。
 */
public class SelectMobileCertForInitializePasswordFragment extends JpkiBaseFragment {

    private static final String TAG = SelectMobileCertForInitializePasswordFragment.class.getSimpleName();

    /**
     * Set in onCreateView and used by every handler, so no handler may run before the view exists.
     */
    private CheckBoxFormBinding binding;
    private CommitmentViewModel viewModel;

    /**
     * Set when the submit button is tapped; the navigation reads it.
     */
    private IssueTargetType issueTargetType;

    public SelectMobileCertForInitializePasswordFragment() {
        super(R.string.mjpki_title_select_initialize_target);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout named for the revoke screen; onViewCreated replaces its title text
        // for this flow.
        binding = DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_select_revoke_mobile_cert, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.setViewModel(new ViewModelProvider(this).get(CommitmentViewModel.class));
        binding.setLifecycleOwner(getViewLifecycleOwner());
        viewModel = binding.getViewModel();
        setPageListener(viewModel);

        binding.titleText.setText(R.string.mjpki_text_select_initialize_target);

        // A checkbox is enabled only if its certificate is stored in the phone.
        binding.checkBox1.setEnabled(Boolean.TRUE.equals(viewModel.getEnabledStatus()));
        // Boolean.TRUE.equals treats a null status as false, which leaves the box disabled. Note
        // that the second box is tied to getLockStatus, not getEnabledStatus.
        binding.checkBox2.setEnabled(Boolean.TRUE.equals(viewModel.getLockStatus()));
        binding.checkBox1.setOnCheckedChangeListener((button, checked) -> updateSubmitButton());
        binding.checkBox2.setOnCheckedChangeListener((button, checked) -> updateSubmitButton());
        // Called once here because the listeners fire only on later changes; with nothing checked,
        // the button starts disabled.
        updateSubmitButton();

        // 決定ボタン
        new SafeClickListener().setClickListener(binding.submitButton, this::onSubmitClicked);
        // 実行処理の結果
        viewModel.status.observe(getViewLifecycleOwner(), new EventObserver<>(this::handleViewModelStatus));
    }

    private void onSubmitClicked(View view) {
        handleSubmitClick(binding.submitButton);
    }

    /**
     * Example: only the first box checked gives SIGNATURE_CERTIFICATE, and only the second gives
     * USER_CERTIFICATE. The else branch would also give USER_CERTIFICATE with neither box checked,
     * a case the disabled button normally prevents.
     */
    private void handleSubmitClick(Button actionButton) {
        if (binding.checkBox1.isChecked() && binding.checkBox2.isChecked()) {
            issueTargetType = IssueTargetType.BOTH;
        } else if (binding.checkBox1.isChecked()) {
            issueTargetType = IssueTargetType.SIGNATURE_CERTIFICATE;
        } else {
            issueTargetType = IssueTargetType.USER_CERTIFICATE;
        }
        logEventWithType(actionButton.getText(), issueTargetType);
        // issueTargetType must be set before this call, since buildAction reads it.
        navigateTo(buildAction());
    }

    /**
     * The signature password of the phone certificate can confirm the holder only when it is not
     * itself being initialized and the phone holds a signature certificate; otherwise the card's
     * signature password is asked for.
     */
    private NavDirections buildAction() {
        // Example: with only the second box checked and getEnabledStatus TRUE, the phone-signature
        // route is taken. BOTH and SIGNATURE_CERTIFICATE always go to the card route.
        if (issueTargetType == IssueTargetType.USER_CERTIFICATE
                && Boolean.TRUE.equals(viewModel.getEnabledStatus())) {
            return CertActionDirections.initializePasswordToMobileSignatureAction().setTargetType(issueTargetType);
        }
        return CertActionDirections.initializePasswordToCardSignatureAction().setTargetType(issueTargetType);
    }

    /**
     * 決定ボタンの状態を設定する
     */
    private void updateSubmitButton() {
        // いずれかのチェックボックスが選択されていれば有効にする
        binding.submitButton.setEnabled(binding.checkBox1.isChecked() || binding.checkBox2.isChecked());
    }
}
