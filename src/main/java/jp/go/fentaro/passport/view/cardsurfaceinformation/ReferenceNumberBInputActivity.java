/*
 * Birthday entry screen that reads a preset birthday and a transition type from its intent, feeds
 * them to ReferenceNumberBInputViewModel, and turns the view model's calls into dialogs, screen
 * launches and finishing. onCreate must read the extras before it reads the QR data or sets up the
 * view model, because both depend on the transition type. A Next click goes to the view model,
 * which opens the plain or QR card set screen, or first asks with a calendar dialog. Card set and
 * chatbot results come back through launchers. Every finish goes through finishWithResult, which
 * may stop to confirm the exit first.
 */
package jp.go.fentaro.passport.view.cardsurfaceinformation;

import android.app.Activity;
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

import jp.go.fentaro.jpki.ui.base.ConsumableEvent;
import app.binding.ReferenceNumberBInputBinding;
import app.dialogs.DialogHelper;
import app.util.MaybeValue;

import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.presentation.view.chatbot.ChatbotActivity;
import jp.go.fentaro.passport.constants.BirthdayConst;
import jp.go.fentaro.passport.constants.TransitionType;
import jp.go.fentaro.passport.model.qr.QRAPIFlowNeededData;

/**
 * 生年月日入力（参照番号B入力）画面です。
 */
public class ReferenceNumberBInputActivity extends ReferenceNumberBInputActivityBase implements ReferenceNumberBInputView {

    /**
     * Gates Next clicks: once its content has been taken, clicks do nothing until onCardSetResult
     * resets it after the card set screen returns.
     */
    private final ConsumableEvent<Object> pendingValue = new ConsumableEvent<>(new Object());

    /**
     * Registered during construction, as registerForActivityResult requires before the activity
     * starts; both card set variants return here.
     */
    private final ActivityResultLauncher<Intent> cardSetLauncher =
            this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    data -> onCardSetResult(data));

    /**
     * The chatbot returns here, and onChatbotResult then shows the last error again.
     */
    private final ActivityResultLauncher<Intent> chatbotLauncher =
            this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    data -> onChatbotResult(data));

    private ReferenceNumberBInputViewModel viewModel;
    private ReferenceNumberBInputBinding binding;
    /**
     * Set only for the QR transition type; it stays null otherwise, which makes
     * openQrCardSurfaceAPCardSet do nothing.
     */
    private QRAPIFlowNeededData qrNeededData;

    /**
     * プリセットの生年月日
     */
    private String presetBirthday = "";

    /**
     * 遷移種別
     */
    private TransitionType transitionType;

    /**
     * QR 遷移の場合に必要なデータをインテントから読み取ります。
     */
    private void readQrNeededData() {
        Intent intent = getIntent();
        // Reads transitionType, so readExtras must run first; the cast yields null when the extra
        // is absent.
        if (TransitionType.QR_CODE_CARD_SURFACE_INFORMATION.equals(transitionType)) {
            qrNeededData = (QRAPIFlowNeededData) intent.getSerializableExtra(
                    "keyQRPassportNeededData"
            );
        }
    }

    /**
     * QR 遷移専用の CardSurface 画面を起動します。
     */
    private void startCardSetActivity(String birthday, QRAPIFlowNeededData qrNeededData) {
        Intent intent = CardSurfaceAPCardSetActivity.newQrIntent(this, birthday, qrNeededData);
        cardSetLauncher.launch(intent);
        applyTransitionAnimation(0);
    }

    private void onCancelClick(View v) {
        // The toolbar back button goes through finishWithResult, so the exit-confirmation check
        // applies here too.
        finishWithResult(Activity.RESULT_CANCELED, null);
    }

    private void onJapaneseEraClick(View v) {
        viewModel.onJapaneseEraSelected();
    }

    private void onWesternEraClick(View v) {
        viewModel.onWesternEraSelected();
    }

    private void onNextClick(View v) {
        // A null content stops the click, so a second tap cannot start another submit while one is
        // pending.
        if (pendingValue.getContentIfNotHandled() == null) {
            return;
        }
        viewModel.onNextClicked();
    }

    // --- DataBinding / LiveData handlers ---
    private void updateBirthdayPattern(BirthdayConst.Pattern pattern) {
        // Runs when a mapped pattern arrives; it converts the preset birthday, not the typed
        // input, with that pattern.
        viewModel.convertBirthday(pattern, presetBirthday);
    }

    // --- UI callbacks / dialogs ---
    private void onYearInputChanged(String value) {
        // Each year or month-day change re-checks whether Next may be enabled.
        viewModel.updateNextButtonState();
    }

    private void onMonthDayInputChanged(String value) {
        viewModel.updateNextButtonState();
    }

    private void onCancelConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Dismissing still goes ahead: onCancelClicked stores the guide preference and submits the
        // current display date.
        viewModel.onCancelClicked();
    }

    private void onCalendarSelectionConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Rebuilds the date from the current inputs instead of using the value cached by
        // updateNextButtonState.
        String displayDate = viewModel.getDisplayDate().toString();
        viewModel.onSubmit(displayDate);
    }

    private void onBirthdayMappingRetry(int retryCode, DialogInterface dialog, int which) {
        // Retry finishes with the code from getErrorResultCode, which was captured when the dialog
        // was shown.
        finishWithResult(retryCode, null);
    }

    private void onBirthdayMappingChatbot(String message, DialogInterface dialog, int which) {
        // The chatbot gets the displayed message under the error-code extra.
        startChatbot(message);
    }

    private void onEraNameRetry(int retryCode, DialogInterface dialog, int which) {
        finishWithResult(retryCode, null);
    }

    private void onEraNameChatbot(String message, DialogInterface dialog, int which) {
        startChatbot(message);
    }

    private void onCardSetResult(ActivityResult result) {
        // Lets the view model act on the returned code, then re-arms the Next gate so the user can
        // submit again.
        viewModel.onActivityResult(result);
        pendingValue.reset();
    }

    private void onOtherErrorRetry(int retryCode, DialogInterface dialog, int which) {
        finishWithResult(retryCode, null);
    }

    private void onChatbotResult(ActivityResult result) {
        // Replays the error type last passed to handleError, so the same dialog returns after the
        // chatbot closes; NONE shows nothing.
        viewModel.handleError(viewModel.getErrorType());
    }

    private void onOtherErrorChatbot(String message, DialogInterface dialog, int which) {
        startChatbot(message);
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        // The confirmed exit finishes with code 5, the same code openChatbot uses.
        finishWithResult(5, null);
    }

    // --- Static factory / helpers ---
    private void startChatbot(String message) {
        Intent intent = new Intent(this, ChatbotActivity.class);
        // ChatbotActivity reads the message under this key; the result comes back to
        // onChatbotResult.
        intent.putExtra("CHAT_BOT_ERROR_CODE", message);
        chatbotLauncher.launch(intent);
        applyTransitionAnimation(2);
    }

    /**
     * 生年月日入力画面のインテントを作成します。
     * @param context コンテキスト
     * @param birthday プリセットの生年月日
     * @return インテント
     */
    public static Intent createIntent(Context context, String birthday) {
        Intent intent = new Intent(context, ReferenceNumberBInputActivity.class);
        intent.putExtra("keyExtraPresetBirthdayData", birthday);
        // The plain transition type makes onSubmit open the plain card set screen.
        intent.putExtra("keyExtraTransitionType", TransitionType.CARD_SURFACE_INFORMATION);
        return intent;
    }

    /**
     * QR 遷移用の ReferenceNumberBInput 画面インテントを作成します。
     */
    public static Intent createQrIntent(Context context, String birthday, QRAPIFlowNeededData qrNeededData) {
        Intent intent = new Intent(context, ReferenceNumberBInputActivity.class);
        intent.putExtra("keyExtraPresetBirthdayData", birthday);
        intent.putExtra("keyQRPassportNeededData", qrNeededData);
        // The QR type makes readQrNeededData load the extra and makes onSubmit pick the QR card
        // set screen.
        intent.putExtra("keyExtraTransitionType", TransitionType.QR_CODE_CARD_SURFACE_INFORMATION);
        return intent;
    }

    private void finishWithResult(int resultCode, Intent data) {
        // When shouldConfirmExit returns true, the screen stays open behind an exit dialog and
        // this code and data are dropped.
        if (shouldConfirmExit(resultCode, transitionType)) {
            showExitDialog();
            return;
        }
        setResult(resultCode, data);
        finish();
        // The animation is applied after finish, as the closing transition.
        applyTransitionAnimation(1);
    }

    private void bindClickListeners() {
        // The clear and help buttons select the Japanese and the Western era respectively.
        binding.toolbarInclude.backButton.setOnClickListener(v -> onCancelClick(v));
        binding.clearButton.setOnClickListener(v -> onJapaneseEraClick(v));
        binding.helpButton.setOnClickListener(v -> onWesternEraClick(v));
        binding.confirmButton.setOnClickListener(v -> onNextClick(v));
    }

    private void initViewModel() {
        // The base class factory supplies the view model; attachView lets it call back into this
        // screen, and the transition type must be set before any submit.
        viewModel = new ViewModelProvider(this).get(ReferenceNumberBInputViewModel.class);
        binding.setViewModel(viewModel);
        viewModel.attachView(this);
        viewModel.setTransitionType(transitionType);
    }

    private void observeViewModel() {
        // Observers are tied to this lifecycle, so they fire only while the screen is active.
        viewModel.getBirthdayPattern().observe(this, pattern -> updateBirthdayPattern(pattern));
        viewModel.getYearInput().observe(this, value -> onYearInputChanged(value));
        viewModel.getMonthDayInput().observe(this, value -> onMonthDayInputChanged(value));
    }

    private void showExitDialog() {
        DialogHelper.showExitConfirmDialog(this, (dialog, which) -> onExitConfirmed(dialog, which), null);
    }

    private void readExtras() {
        Intent intent = getIntent();
        // Replaces the empty default with the extra, which is null when absent.
        presetBirthday = intent.getStringExtra("keyExtraPresetBirthdayData");
        transitionType = (TransitionType) intent.getSerializableExtra("keyExtraTransitionType");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before bindClickListeners and initViewModel use it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_reference_number_b_input);
        binding.setLifecycleOwner(this);

        readExtras();
        readQrNeededData();
        bindClickListeners();
        initViewModel();
        observeViewModel();
        // Starts the chain: the mapper sets the pattern, its observer calls convertBirthday, and
        // the converters fill the era prefix.
        viewModel.onBirthdayInput(presetBirthday);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same exit check as the toolbar button; true consumes the key, and
        // other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(Activity.RESULT_CANCELED, null);
            return true;
        }
        return false;
    }

    @Override
    public void showErrorDialog(int messageResId) {
        String message = getString(messageResId);
        // Captured now, so the retry button finishes with the code for this transition type.
        int resultCode = getErrorResultCode(transitionType);
        DialogHelper.showGeneralErrorDialog(this,
                message,
                (dialog, which) -> onOtherErrorRetry(resultCode, dialog, which),
                (dialog, which) -> onOtherErrorChatbot(message, dialog, which));
    }

    @Override
    public void openCardSurfaceAPCardSet(String birthday) {
        // Plain transition: only the birthday is passed on.
        Intent intent = CardSurfaceAPCardSetActivity.newIntent(this, birthday);
        cardSetLauncher.launch(intent);
        applyTransitionAnimation(0);
    }

    @Override
    public void showBirthdayMappingErrorDialog(int messageResId) {
        String message = getString(messageResId);
        int resultCode = getErrorResultCode(transitionType);
        DialogHelper.showMappingFailureDialog(this,
                message,
                (dialog, which) -> onBirthdayMappingRetry(resultCode, dialog, which),
                (dialog, which) -> onBirthdayMappingChatbot(message, dialog, which));
    }

    @Override
    public void showEraNameErrorDialog(int messageResId) {
        String message = getString(messageResId);
        int resultCode = getErrorResultCode(transitionType);
        DialogHelper.showEraUnknownDialog(this,
                message,
                (dialog, which) -> onEraNameRetry(resultCode, dialog, which),
                (dialog, which) -> onEraNameChatbot(message, dialog, which));
    }

    @Override
    public void openChatbot() {
        // The view model calls this for card set code 5; it passes 5 on to this screen's caller
        // instead of opening the chatbot here.
        finishWithResult(5, null);
    }

    @Override
    public void showCalendarSelectionDialog() {
        DialogHelper.showGuideConfirmDialog(this,
                (dialog, which) -> onCalendarSelectionConfirmed(dialog, which),
                (dialog, which) -> onCancelConfirmed(dialog, which));
    }

    @Override
    public void finishWithRetry() {
        // Passes card set code 4 on to this screen's caller.
        finishWithResult(4, null);
    }

    @Override
    public void finishWithNetworkError() {
        // Passes card set code 2 on to this screen's caller.
        finishWithResult(2, null);
    }

    @Override
    public void onActivityResultOk(Intent data) {
        // Forwards the card set screen's data unchanged as this screen's OK result.
        finishWithResult(Activity.RESULT_OK, data);
    }

    @Override
    public void openQrCardSurfaceAPCardSet(String birthday) {
        // Does nothing when qrNeededData is null, as for non-QR transitions or a missing extra.
        MaybeValue.ofNullable(qrNeededData)
                .whenPresent(data -> startCardSetActivity(birthday, data));
    }
}
