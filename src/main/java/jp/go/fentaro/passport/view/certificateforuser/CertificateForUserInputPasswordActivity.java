/*
 * Hosts a password-entry view model. When the view model calls navigateToNext, it launches the
 * card-set screen with the entered password and the hash string from its own Intent. The card-set
 * result goes to the view model, which may call handleResultIntent to finish with RESULT_OK and
 * that intent. Close and back finish with 0, and goBack finishes with 2.
 */
package jp.go.fentaro.passport.view.certificateforuser;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.binding.CertificateForUserInputPasswordBinding;

import app.dialogs.DialogHelper;

import app.util.StringUtils;

import jp.go.fentaro.jpki.ui.base.ConsumableEvent;
import jp.go.fentaro.mpa.R;

public class CertificateForUserInputPasswordActivity extends CertificateForUserInputPasswordActivityHiltBase implements CertificateForUserInputPasswordNavigator {

    /**
     * onNextClick submits only when getContentIfNotHandled returns non-null, and onCardSetResult
     * resets this after each card-set result.
     */
    private final ConsumableEvent<Object> pendingResult = new ConsumableEvent<>(new Object());
    private final ActivityResultLauncher<Intent> cardSetLauncher;
    private CertificateForUserInputPasswordViewModel viewModel;
    private CertificateForUserInputPasswordBinding binding;
    private String hashValue;

    public CertificateForUserInputPasswordActivity() {
        cardSetLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onCardSetResult
        );
    }

    /**
     * The view model handles the result before the guard is reset, so Next stays blocked until
     * that handling has run.
     */
    private void onCardSetResult(ActivityResult result) {
        viewModel.onActivityResult(result);
        pendingResult.reset();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        hashValue = intent.getStringExtra("keyExtraCertificateForUserHashValue");
    }

    /**
     * Does nothing while the password is null. Otherwise it launches the card-set screen with
     * transition 0.
     */
    @Override
    public void navigateToNext() {
        String password = viewModel.getPassword().getValue();
        if (StringUtils.isNull(password)) {
            return;
        }
        Intent intent = CertificateForUserCardSetActivity.createIntent(this, password, hashValue);
        cardSetLauncher.launch(intent);
        applyTransitionAnimation(0);
    }

    /**
     * The key must match readIntentExtras.
     */
    public static Intent createIntent(Context context, String hashValue) {
        Intent goIntent = new Intent(context, CertificateForUserInputPasswordActivity.class);
        goIntent.putExtra("keyExtraCertificateForUserHashValue", hashValue);
        return goIntent;
    }

    private void finishWithResult(int resultCode, Intent extraIntent) {
        setResult(resultCode, extraIntent);
        finish();
        applyTransitionAnimation(1);
    }

    @Override
    public void handleResultIntent(Intent extraIntent) {
        finishWithResult(RESULT_OK, extraIntent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_certificate_for_user_input_password);
        binding.setLifecycleOwner(this);
        readIntentExtras();
        bindClickListeners();
        initViewModel();
    }

    private void bindClickListeners() {
        binding.headerBinding2.closeButton.setOnClickListener(this::onCancelClick);
        binding.actionButton.setOnClickListener(this::onNextClick);
        binding.submitButton.setOnClickListener(this::onHelpClick);
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(CertificateForUserInputPasswordViewModel.class);
        binding.setViewModel(viewModel);
        viewModel.setNavigator(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(0, null);
            return true;
        }
        return false;
    }

    private void onCancelClick(View it) {
        finishWithResult(0, null);
    }

    private void onNextClick(View it) {
        if (pendingResult.getContentIfNotHandled() == null) {
            return;
        }
        viewModel.onSubmit();
    }

    private void onHelpClick(View it) {
        showHelpDialog();
    }

    /**
     * The first button of the password error dialog proceeds to the card-set screen anyway.
     */
    private void onProceedConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        navigateToNext();
    }

    /**
     * The second button hands control back to the view model instead of launching.
     */
    private void onResetConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        viewModel.onNextClicked();
    }

    @Override
    public void showPasswordError() {
        DialogHelper.showTwoButtonDialog25(this, this::onProceedConfirm, this::onResetConfirm);
    }

    /**
     * Result code 2 distinguishes this exit from the 0 that close and back return.
     */
    @Override
    public void goBack() {
        finishWithResult(2, null);
    }

    private void showHelpDialog() {
        DialogHelper.showOneButtonDialog23(this, (d, i) -> onHelpDialogDismiss(d));
    }

    private static void onHelpDialogDismiss(DialogInterface dialog) {
        dialog.dismiss();
    }

}
