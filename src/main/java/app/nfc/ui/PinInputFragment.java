/*
 * PIN entry screen. onCreateView reads the card process from the arguments and sets the label,
 * explanation and keyboard from its PIN type. onSubmit normalises and checks the PIN, then
 * replaces this screen with the card screen, passing the same process, the PIN and any header
 * resource ids. The arguments bundle must hold ARG_CARD_PROCESS, because both methods dereference
 * it without a null check.
 */
package app.nfc.ui;

import app.binding.CoordinatorWebViewBinding;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import jp.co.renriza.mnb.card.access.util.ValidateUtil;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.usecase.mnbcard.CardProcess;
import jp.go.fentaro.mpa.presentation.view.base.ToolbarFragment;

/**
 * 暗証番号入力画面. 引数 "ARG_CARD_PROCESS" のカード処理が求める暗証番号(利用者証明用・券面事項入力補助用は数字4桁、
 * 署名用は英数字6～16桁)を受け付け、カード読み取り画面({@link NfcCardFragment})へ進む.
 * カード処理の結果はカード読み取り画面が呼び出し元へ返す.
 */
public class PinInputFragment extends ToolbarFragment {

    private CoordinatorWebViewBinding binding;
    private CardProcess cardProcess;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_input_password, container, false);
        setShowBackIcon(true);
        cardProcess = (CardProcess) getArguments().getSerializable("ARG_CARD_PROCESS");
        // The header shows the business the caller named.
        if (getArguments().containsKey("toolbarResourceIds")) {
            bindBusinessTypeViews(getArguments().getIntArray("toolbarResourceIds"));
        }

        // Only SIGNATURE gets the text keyboard and the signature wording; user-authentication and
        // every other PIN type share the numeric setup.
        final boolean isSignature = CardProcess.PinType.SIGNATURE.equals(cardProcess.getPinType());
        binding.passwordLabel.setText(isSignature ? R.string.pin_input_label_signature : R.string.pin_input_label_pin);
        binding.explanationText.setText(isSignature ? R.string.pin_input_explanation_signature : R.string.pin_input_explanation_pin);
        binding.passwordValue.setInputType(isSignature
                ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        binding.submitMainButton.setOnClickListener(v -> onSubmit());
        return binding.getRoot();
    }

    /**
     * 入力された暗証番号を確認し、カード読み取り画面へ進む.
     */
    private void onSubmit() {
        final CharSequence text = binding.passwordValue.getText();
        // Null field text is read as an empty string, so the checks below never see null.
        String pin = text == null ? "" : text.toString();
        if (CardProcess.PinType.SIGNATURE.equals(cardProcess.getPinType())) {
            // 署名用電子証明書の暗証番号は英大文字と数字
            pin = pin.toUpperCase(java.util.Locale.ENGLISH);
        }
        // On failure the error is shown on the input layout and the screen stays. The message
        // depends only on whether the PIN type is SIGNATURE.
        if (!isValid(pin)) {
            binding.submitPasswordLayout.setError(getString(
                    CardProcess.PinType.SIGNATURE.equals(cardProcess.getPinType())
                            ? R.string.pin_input_error_signature : R.string.pin_input_error_pin));
            return;
        }
        // Clears an error left from an earlier attempt before moving on.
        binding.submitPasswordLayout.setError(null);

        Bundle args = new Bundle();
        args.putSerializable("ARG_CARD_PROCESS", cardProcess);
        args.putString("ARG_PASSWORD", pin);
        // The header ids are forwarded unchanged when present, so the card screen receives the
        // same ids this screen got.
        if (getArguments().containsKey("toolbarResourceIds")) {
            args.putIntArray("toolbarResourceIds", getArguments().getIntArray("toolbarResourceIds"));
        }
        NfcCardFragment fragment = new NfcCardFragment();
        fragment.setArguments(args);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The card screen takes this screen's place in the same container.
        transaction.replace(getId(), fragment, "");
        transaction.addToBackStack("").commit();
    }

    private boolean isValid(String pin) {
        // Switching on a null PIN type throws. The default branch covers every type other than
        // SIGNATURE and USER_AUTH, e.g. the card-info PIN, and checks it with the basic-info
        // length rule and digits only.
        switch (cardProcess.getPinType()) {
            case SIGNATURE:
                return ValidateUtil.isSigCertPinLengthValid(pin) && pin.matches("^[A-Z0-9]+$");
            case USER_AUTH:
                return ValidateUtil.isUserCertPinLengthValid(pin) && pin.matches("^[0-9]+$");
            default:
                return ValidateUtil.isBasicInfoPinLengthValid(pin) && pin.matches("^[0-9]+$");
        }
    }
}
