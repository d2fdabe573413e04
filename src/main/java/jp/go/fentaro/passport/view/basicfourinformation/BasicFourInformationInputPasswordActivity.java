/*
 * Password entry screen. The typed password is held in the view model's LiveData through data
 * binding. Next asks the view model whether to show a confirmation dialog or open the card-set
 * screen straight away, and that screen is launched with the password through cardSetLauncher. Its
 * result is passed to the view model, which calls back onResultOk or onResultRetry. Every exit
 * goes through finishWithResult, so the caller gets RESULT_OK with the returned intent, result
 * code 2, or RESULT_CANCELED from the header back button or the Back key.
 */
package jp.go.fentaro.passport.view.basicfourinformation;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import jp.go.fentaro.jpki.ui.base.ConsumableEvent;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import app.binding.BasicFourInformationInputPasswordBinding;

import app.dialogs.DialogHelper;

import jp.go.fentaro.passport.R;

import app.util.StringUtils;

/**
 * 基本4情報 パスワード入力
 */
public class BasicFourInformationInputPasswordActivity extends HiltInputPasswordActivityBase implements InputPasswordView {

    private BasicFourInformationInputPasswordBinding binding;
    private BasicFourInformationInputPasswordViewModel viewModel;
    /**
     * Gate for Next: when getContentIfNotHandled yields null the tap does nothing, and
     * handleActivityResult resets it after every card-set result.
     */
    private final ConsumableEvent<Object> passwordEvent = new ConsumableEvent<>(new Object());
    /**
     * Registered as a field initializer so that registration happens before the activity is
     * started, as the Activity Result API requires.
     */
    private final ActivityResultLauncher<Intent> cardSetLauncher = registerForActivityResult(
            new StartActivityForResult(),
            result -> handleActivityResult(result));

    private void handleActivityResult(ActivityResult result) {
        viewModel.onActivityResult(result);
        // Reset only after the result is forwarded, which re-arms Next once the card-set screen
        // has returned.
        passwordEvent.reset();
    }

    private void onCancelClicked(View view) {
        finishWithResult(Activity.RESULT_CANCELED, null);
    }

    private void onNextClicked(View view) {
        if (passwordEvent.getContentIfNotHandled() == null) {
            return;
        }
        viewModel.onNextClicked();
    }

    private void onHelpClicked(View view) {
        showHelpDialog();
    }

    private void onPositiveClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        navigateToCardSet();
    }

    private void onNegativeClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        viewModel.markSkippedAndContinue();
    }

    private static void onDismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, BasicFourInformationInputPasswordActivity.class);
    }

    private void finishWithResult(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
        applyTransitionAnimation(1);
    }

    private void setupClickListeners() {
        binding.headerBinding.backButton.setOnClickListener(view -> onCancelClicked(view));
        binding.nextButton.setOnClickListener(view -> onNextClicked(view));
        binding.helpButton.setOnClickListener(view -> onHelpClicked(view));
    }

    private void setupViewModel() {
        viewModel = new ViewModelProvider(this).get(BasicFourInformationInputPasswordViewModel.class);
        binding.setViewModel(viewModel);
        viewModel.setView(this);
    }

    private void showHelpDialog() {
        DialogHelper.showOneButtonDialog21(this, (dialog, which) -> onDismissDialog(dialog, which));
    }

    @Override
    public void onResultOk(Intent intent) {
        finishWithResult(Activity.RESULT_OK, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_basic_four_information_input_password);
        binding.setLifecycleOwner(this);

        setupClickListeners();
        // setupViewModel must follow setContentView because it stores the view model in binding.
        // The click listeners read viewModel only when tapped, so registering them first is
        // allowed.
        setupViewModel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key closes the screen with RESULT_CANCELED, the same as the header back button,
        // and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(Activity.RESULT_CANCELED, null);
            return true;
        }
        return false;
    }

    @Override
    public void onResultRetry() {
        // Result code 2 from the card-set screen is handed on unchanged to this activity's caller.
        finishWithResult(2, null);
    }

    @Override
    public void navigateToCardSet() {
        // Reads the current LiveData value, which starts as an empty string; if StringUtils.isNull
        // rejects it, nothing is launched.
        String password = viewModel.getPassword().getValue();
        if (StringUtils.isNull(password)) {
            return;
        }
        Intent intent = BasicFourInformationCardSetActivity.createIntent(this, password);
        cardSetLauncher.launch(intent);
        applyTransitionAnimation(0);
    }

    @Override
    public void showPasswordConfirmDialog() {
        // The positive button opens the card-set screen directly. The negative button first stores
        // the skip flag in preferences and then opens it, so later Next taps bypass this dialog.
        DialogHelper.showTwoButtonDialog23(this,
                (dialog, which) -> onPositiveClicked(dialog, which),
                (dialog, which) -> onNegativeClicked(dialog, which));
    }
}
