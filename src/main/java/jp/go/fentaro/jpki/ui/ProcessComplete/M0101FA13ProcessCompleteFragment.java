/*
 * Completion screen whose buttons depend on the issue target type stored in the auth tokens for
 * the app's reception number. For a signature-certificate target it shows two relabelled buttons;
 * for any other target it shows three, and the action button appears only when biometrics are
 * neither stopped nor restricted. A button that continues the issuing flow re-reads the target
 * type and picks a navigation direction from it. Each time the view is created, the reminder for
 * the reception number is cancelled and set again with the initialize setting.
 */
package jp.go.fentaro.jpki.ui.ProcessComplete;

import app.common.Logger;
import app.cooperation.ActionDirections;
import app.binding.JpkiFragmentProcessCompleteM0101Fa13Binding;
import app.viewmodel.HomeViewModel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavDirections;

import app.reminder.ReminderSettingFactory;

import jp.go.fentaro.jpki.R;
import jp.go.fentaro.jpki.constants.IssueTargetType;
import jp.go.fentaro.jpki.data.repository.impl.PreferencesRepositoryImpl;
import jp.go.fentaro.jpki.ui.base.JpkiBaseFragment;
import jp.go.fentaro.jpki.ui.base.SafeClickListener;
import jp.go.fentaro.jpki.usecase.m0101.remindsetting.SettingForRemindNotificationUsecase;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

/**
 * M0101_FA13 処理完了画面
 */
public class M0101FA13ProcessCompleteFragment extends JpkiBaseFragment {

    private JpkiFragmentProcessCompleteM0101Fa13Binding binding;
    private static final String tag = M0101FA13ProcessCompleteFragment.class.getSimpleName();
    private HomeViewModel viewModel;

    public M0101FA13ProcessCompleteFragment() {
        super(R.string.screen_label_process_complete);
    }

    /**
     * Signature-certificate layout only: the action button, relabelled as login, returns to the
     * mobile certificate settings.
     */
    private void onFirstOptionClicked(View view) {

        logEvent(binding.actionButton.getText());
        returnToSettingForMobileCert();
    }

    /**
     * Signature-certificate layout: firstButton, relabelled as signature, continues by issue
     * target.
     */
    private void onSecondOptionClicked(View view) {

        logEvent(binding.firstButton.getText());
        navigateByIssueTarget();
    }

    /**
     * Layout for other targets: the action button goes on through actionOne, and onViewCreated
     * shows it only when biometrics are usable.
     */
    private void onFirstOptionClickedAlt(View view) {

        logEvent(binding.actionButton.getText());
        navigateTo(ActionDirections.actionOne());
    }

    /**
     * Same step as the signature-layout first button; only the click wiring differs.
     */
    private void onSecondOptionClickedAlt(View view) {

        logEvent(binding.firstButton.getText());
        navigateByIssueTarget();
    }

    private void onThirdOptionClicked(View view) {

        // The third button exists only in the layout for other targets; secondButton is hidden for
        // signature certificates.
        logEvent(binding.secondButton.getText());
        returnToSettingForMobileCert();
    }

    /**
     * Re-reads the issue target at tap time: USER_CERTIFICATE goes to actionThree, and BOTH or
     * SIGNATURE_CERTIFICATE go to actionTwo. Any other value, null excepted, only logs and stays
     * on this screen. For example, a signature-only user tapping firstButton reaches actionTwo.
     */
    private void navigateByIssueTarget() {

        NavDirections directions;
        IssueTargetType issueTargetType = PreferencesRepositoryImpl.getInstance().getAuthTokens()
                .getIssueTargetType(((ApplicationState) ApplicationState.getAppContext()).getReceptionNumber());
        switch (issueTargetType) {
            case USER_CERTIFICATE:
                directions = ActionDirections.actionThree();
                break;
            case BOTH:
            case SIGNATURE_CERTIFICATE:
                directions = ActionDirections.actionTwo();
                break;
            default:
                Logger.logInfo(tag, "unknow IssueTargetType:");
                return;
        }
        navigateTo(directions);
    }

    private void saveRemindSetting() {

        // The reception number serves both as the user ID for the remind job and as the key for
        // the issue target.
        final String userId = ((ApplicationState) ApplicationState.getAppContext()).getReceptionNumber();
        final SettingForRemindNotificationUsecase usecase = ReminderSettingFactory.create();
        // Cancels the existing remind job for this user before the initialize setting is applied
        // to the target returned by findUnremindedTarget.
        usecase.cancelRemindJob(userId);
        final SettingForRemindNotificationUsecase.RemindSetting setting = SettingForRemindNotificationUsecase.RemindSetting.REMIND_SETTING_INITIALIZE;
        usecase.setRemindNotification(usecase.findUnremindedTarget(), setting);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Created before the layout choice because the non-signature branch asks it whether
        // biometrics are restricted.
        viewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        setPageListener(viewModel);

        // Decides which of the two button layouts is used.
        IssueTargetType issueTargetType = PreferencesRepositoryImpl.getInstance().getAuthTokens()
                .getIssueTargetType(((ApplicationState) ApplicationState.getAppContext()).getReceptionNumber());

        if (IssueTargetType.SIGNATURE_CERTIFICATE == issueTargetType) {

            // Signature only: two buttons remain, with secondButton hidden by GONE so it leaves no
            // gap.
            binding.secondButton.setVisibility(View.GONE);

            binding.actionButton.setText(R.string.m0101_fa_13_btn_login);
            binding.firstButton.setText(R.string.m0101_fa_13_btn_signature);

            new SafeClickListener().setClickListener(binding.actionButton, this::onFirstOptionClicked);
            new SafeClickListener().setClickListener(binding.firstButton, this::onSecondOptionClicked);

        } else {

            new SafeClickListener().setClickListener(binding.actionButton, this::onFirstOptionClickedAlt);
            new SafeClickListener().setClickListener(binding.firstButton, this::onSecondOptionClickedAlt);
            new SafeClickListener().setClickListener(binding.secondButton, this::onThirdOptionClicked);

            // actionButton shows only when biometrics are not stopped and not restricted.
            if (!PreferencesRepositoryImpl.getInstance().isBiometricsStopped() && !viewModel.isBiometricRestricted()) {
                binding.actionButton.setVisibility(View.VISIBLE);
            } else {
                binding.actionButton.setVisibility(View.GONE);
            }
        }

        // Runs in both layouts each time the view is created, so the reminder is rescheduled
        // whenever this screen is rebuilt.
        saveRemindSetting();
    }

    @Override
    protected boolean handleBackPress() {
        // this screen does not support back button
        return true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.jpki_fragment_process_complete_m01_01_fa_13, container, false);

        return binding.getRoot();
    }
}
