/*
 * Lets the user tick which certificates to revoke, then starts the revocation request. In the
 * own-revoke flow, M01_02_A_REVOKE, a checkbox is enabled only when the ViewModel reports the
 * matching status, and its commitmentDone or challengeDone flag is set with it. In the
 * other-person flow, both are enabled. The submit button is enabled while either flag is true and
 * is re-checked when one changes. Submitting derives issueTargetType from the ticked boxes and
 * calls generateCommitment3 or getChallenge3. Any success then navigates to mobile or card
 * signature with that target type.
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

import jp.go.fentaro.jpki.constants.IssueTargetType;
import jp.go.fentaro.jpki.constants.MjpkiScreenFlowType;

import app.viewmodel.CommitmentViewModel;

import jp.go.fentaro.jpki.ui.base.EventObserver;
import jp.go.fentaro.jpki.ui.base.JpkiBaseFragment;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import jp.go.fentaro.mpa.R;

/**
 * 失効対象選択
 * M01_02_A_REVOKE: 失効
 * M01_02_B_REVOKE_FOR_OTHER: 失効（他人の）
 */
public class SelectRevokeMobileCertFragment extends JpkiBaseFragment {
    private static final String TAG = SelectRevokeMobileCertFragment.class.getSimpleName();
    private CheckBoxFormBinding binding;
    private CommitmentViewModel viewModel;
    /**
     * Null until the first submit. The navigation builders read it, and they run only after the
     * call started by a submit succeeds.
     */
    private IssueTargetType issueTargetType; // it will be set in OnClick Actions

    public SelectRevokeMobileCertFragment() {
        super(R.string.mjpki_page_select_revoke_mobile_cert);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_select_revoke_mobile_cert, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setting the ViewModel and the lifecycle owner on the binding lets layout expressions
        // observe its LiveData and update the views.
        binding.setViewModel(new ViewModelProvider(this).get(CommitmentViewModel.class));
        binding.setLifecycleOwner(getViewLifecycleOwner());
        viewModel = binding.getViewModel();
        setPageListener(viewModel);

        // Only the other-person flow swaps the footer and title. The own flow keeps the layout
        // texts.
        if (getScreenFlowType() == MjpkiScreenFlowType.M01_02_B_REVOKE_FOR_OTHER) {
            binding.footerText.setText(R.string.select_revoke_footer_revoke_for_other);
            binding.titleText.setText(R.string.select_revoke_title_revoke_for_other);
        }

        if (getScreenFlowType() == MjpkiScreenFlowType.M01_02_A_REVOKE) {
            // Set default checkbox state (after view is created).
            binding.checkBox1.setEnabled(false);
            binding.checkBox2.setEnabled(false);

            if (viewModel.getEnabledStatus()) {
                binding.checkBox1.setEnabled(true);
                viewModel.commitmentDone.setValue(true);
            }
            if (viewModel.getLockStatus()) {
                binding.checkBox2.setEnabled(true);
                viewModel.challengeDone.setValue(true);
            }
        } else {
            // Enable both checkboxes
            viewModel.commitmentDone.setValue(true);
            binding.checkBox1.setEnabled(true);
            viewModel.challengeDone.setValue(true);
            binding.checkBox2.setEnabled(true);
        }

        // Sets the initial button state from the flags just written, before the observers are
        // attached.
        updateSubmitButton();

        // The handler name refers to lock status, but it observes commitmentDone. Either flag
        // changing re-runs updateSubmitButton, and the argument is ignored.
        viewModel.commitmentDone.observe(getViewLifecycleOwner(), this::onLockStatusChanged);

        viewModel.challengeDone.observe(getViewLifecycleOwner(), this::onEnabledStatusChanged);

        // 決定ボタン
        new SafeClickListener().setClickListener(binding.submitButton, this::onSubmitClicked);

        // 実行処理の結果
        viewModel.status.observe(getViewLifecycleOwner(), new EventObserver<>(this::handleViewModelStatus));
    }

    private void onLockStatusChanged(Boolean locked) {
        updateSubmitButton();
    }

    private void onEnabledStatusChanged(Boolean locked) {
        updateSubmitButton();
    }

    private void onSubmitClicked(View view) {
        handleSubmitClick(binding.submitButton);
    }


    private NavDirections buildMobileSignatureAction() {
        return RevokeCertActionDirections.revokeMobileCertToMobileSignatureAction().setTargetType(issueTargetType);
    }

    private NavDirections buildCardSignatureAction() {
        return RevokeCertActionDirections.revokeMobileCertToCardSignatureAction().setTargetType(issueTargetType);
    }

    private void handleSubmitClick(Button actionButton) {
        // Worked cases: both ticked gives BOTH. Only box 1 gives SIGNATURE_CERTIFICATE. Anything
        // else, such as only box 2, gives USER_CERTIFICATE.
        if (binding.checkBox1.isChecked() && binding.checkBox2.isChecked()) {
            issueTargetType = IssueTargetType.BOTH;
        } else if (binding.checkBox1.isChecked()) {
            issueTargetType = IssueTargetType.SIGNATURE_CERTIFICATE;
        } else {
            issueTargetType = IssueTargetType.USER_CERTIFICATE;
        }

        // The target type is logged with the button label before the request starts.
        logEventWithType(actionButton.getText(), issueTargetType);
        if (getScreenFlowType() == MjpkiScreenFlowType.M01_02_A_REVOKE) {
            // The own flow generates a commitment. The other-person flow below fetches a challenge
            // instead.
            viewModel.generateCommitment3();
        } else {
            // 他人の証明書の失効
            viewModel.getChallenge3();
        }
    }

    /**
     * 決定ボタンの状態を設定する
     */
    private void updateSubmitButton() {
        // いずれかのチェックボックスが選択されていれば有効にする
        binding.submitButton.setEnabled(
                (viewModel.commitmentDone.getValue() != null && viewModel.commitmentDone.getValue())
                        || (viewModel.challengeDone.getValue() != null && viewModel.challengeDone.getValue())
        );

    }

    /**
     * 共通の成功時処理を処理します。
     */
    @Override
    protected void showSuccess(String tag) {
        NavDirections action;
        // The tag is not inspected, so any success navigates. Mobile signature is chosen only in
        // the own flow when getEnabledStatus is true. Every other case goes to card signature.
        if (getScreenFlowType() == MjpkiScreenFlowType.M01_02_A_REVOKE
                && viewModel.getEnabledStatus()) {
            action = buildMobileSignatureAction();
        } else {
            action = buildCardSignatureAction();
        }
        navigateTo(action);
    }



}
