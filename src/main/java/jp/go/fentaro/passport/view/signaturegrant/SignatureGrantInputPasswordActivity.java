/*
 * Screen where the user enters the password for the signature grant. The hash values received in
 * its start intent are forwarded, with the password, to the card-set screen. Typed text is
 * upper-cased by a filter, and each change goes through the password LiveData to validatePassword.
 * Next asks the view model, which may show a confirm dialog first and then calls openCardSet. The
 * card-set result returns through the view model, which either finishes this screen with the
 * card-set data or with the error code, or leaves it open.
 */
package jp.go.fentaro.passport.view.signaturegrant;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import jp.go.fentaro.jpki.ui.base.ConsumableEvent;

import app.binding.SignatureGrantPasswordBinding;

import app.dialogs.DialogHelper;

import jp.go.fentaro.passport.R;

public class SignatureGrantInputPasswordActivity extends SignatureGrantInputPasswordHiltActivity implements SignatureGrantInputPasswordView {

    private SignatureGrantPasswordBinding binding;

    private SignatureGrantInputPasswordViewModel viewModel;
    /**
     * Hash values taken from the start intent; this is null if the extra is absent. They are
     * passed on unchanged in openCardSet.
     */
    private String[] hashValues;

    /**
     * Gate for the Next button: onNextClick continues only while getContentIfNotHandled returns
     * non-null, and onCardSetResult calls reset after each card-set result.
     */
    private final ConsumableEvent<Object> activeRequest = new ConsumableEvent<>(new Object());

    /**
     * Registered as a field initializer because an activity-result launcher must be registered
     * before the activity reaches STARTED.
     */
    private final ActivityResultLauncher<Intent> cardSetLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onCardSetResult);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_signature_grant_input_password);
        binding.setLifecycleOwner(this);

        // Read before anything can reach openCardSet, which passes hashValues on.
        readHashValues();

        setupViews();
        setupViewModel();
        // Must follow setupViewModel, because it dereferences viewModel.
        observePassword();
    }

    private void observePassword() {
        // Each value of the password LiveData, including the initial empty string, is passed to
        // validatePassword, which updates passwordValid.
        viewModel.getPassword().observe(this, this::onPasswordTextChanged);
    }

    private void showInfoDialog() {
        DialogHelper.showOneButtonDialog25(this, SignatureGrantInputPasswordActivity::dismissDialog);
    }

    private void onCardSetResult(ActivityResult result) {
        // The view model decides from the result code whether to finish this screen; the gate is
        // reset afterwards so that Next works again.
        viewModel.handleCardSetResult(result);
        activeRequest.reset();
    }

    private void readHashValues() {
        hashValues = getIntent().getStringArrayExtra("keyExtraSignatureGrantHashValue");
    }

    private void onBackClick(View v) {
        // Back returns RESULT_CANCELED with no data intent.
        finishWithResult(Activity.RESULT_CANCELED, null);
    }

    private void onNextClick(View v) {
        if (activeRequest.getContentIfNotHandled() == null) {
            return;
        }

        // The view model either proceeds straight away or shows the confirm dialog first,
        // depending on the stored preference.
        viewModel.onNextClicked();
    }

    private void onHelpClick(View v) {
        showInfoDialog();
    }

    private void onPasswordTextChanged(String text) {
        viewModel.validatePassword(text);
    }

    private void onProceedConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Confirming proceeds without changing the stored preference, so the dialog appears again
        // on the next Next.
        viewModel.proceed();
    }

    private void onProceedDeclined(DialogInterface dialog, int which) {
        dialog.dismiss();
        // This button also proceeds, but first stores the preference through acceptAndProceed, so
        // that onNextClicked skips the dialog from then on.
        viewModel.acceptAndProceed();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static Intent createIntent(Context context, String[] hashValues) {
        Intent intent = new Intent(context, SignatureGrantInputPasswordActivity.class);
        // The extra key must match the one read in readHashValues.
        intent.putExtra("keyExtraSignatureGrantHashValue", hashValues);
        return intent;
    }

    private void finishWithResult(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
        applyTransitionAnimation(1);
    }

    private void setupViews() {
        binding.header.backButton.setOnClickListener(this::onBackClick);
        binding.nextButton.setOnClickListener(this::onNextClick);
        binding.helpButton.setOnClickListener(this::onHelpClick);

        // 入力文字を大文字に変換するフィルタを追加
        InputFilter[] filters = binding.passwordEditText.getFilters();
        // setFilters replaces every filter, so the existing ones are copied into an array one
        // longer with AllCaps appended. For example, one existing length filter gives an array of
        // two, with AllCaps at index 1.
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, newFilters, 0, filters.length);
        newFilters[newFilters.length - 1] = new InputFilter.AllCaps();
        binding.passwordEditText.setFilters(newFilters);
    }

    private void setupViewModel() {
        this.viewModel = new ViewModelProvider(this).get(SignatureGrantInputPasswordViewModel.class);
        binding.setViewModel(this.viewModel);

        viewModel.attachView(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with RESULT_CANCELED, like the header back button. Other keys
        // return false and are not passed to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishWithResult(Activity.RESULT_CANCELED, null);
                return true;
        }
        return false;
    }

    @Override
    public void finishWithError() {
        // RESULT_FIRST_USER + 1 is the error code that handleCardSetResult checks, so an error
        // from the card-set screen is passed on to this screen's caller.
        finishWithResult(Activity.RESULT_FIRST_USER + 1, null);
    }

    @Override
    public void openCardSet(String password) {
        // The card-set screen gets both the entered password and the hash values from this
        // screen's intent.
        Intent intent = SignatureGrantCardSetActivity.createIntent(this, password, hashValues);
        cardSetLauncher.launch(intent);
        applyTransitionAnimation(0);
    }

    @Override
    public void showConfirmDialog() {
        DialogHelper.showTwoButtonDialog28(
                this,
                this::onProceedConfirmed,
                this::onProceedDeclined);
    }

    @Override
    public void finishWithIntent(Intent data) {
        finishWithResult(Activity.RESULT_OK, data);
    }
}
