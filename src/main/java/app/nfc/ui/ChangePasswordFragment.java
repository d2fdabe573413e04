/*
 * PIN-change form. onCreateView picks the PIN type from the button id and shapes the three fields
 * for it. onSubmit upper-cases signature PINs, checks format and confirmation, then hands a
 * ChangePassword process with the new PIN, plus the current PIN, to the card screen. The pinType
 * field is set in onCreateView and read by onSubmit and isValid.
 */
package app.nfc.ui;

import app.binding.InputFormLayoutBinding;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import java.util.Locale;

import jp.co.renriza.mnb.card.access.util.ValidateUtil;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.usecase.mnbcard.CardProcess;
import jp.go.fentaro.mpa.domain.usecase.mnbcard.ChangePassword;
import jp.go.fentaro.mpa.presentation.view.base.ToolbarFragment;

/**
 * 暗証番号変更の入力画面. 引数 "ARG_BTN_ID" で変更する暗証番号(利用者証明用 "user_cert_button"、
 * 署名用 "sign_button"、券面事項入力補助用 "kenmen_button")を選び、現在の暗証番号と新しい暗証番号(確認入力つき)を
 * 受け付けて、カード読み取り画面({@link NfcCardFragment})で変更する.
 */
public class ChangePasswordFragment extends ToolbarFragment {

    private InputFormLayoutBinding binding;
    private CardProcess.PinType pinType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_input_change_pass, container, false);
        setShowBackIcon(true);
        // If the arguments bundle is missing or the id is unknown, the final else selects the
        // user-authentication PIN.
        String buttonId = getArguments() != null ? getArguments().getString("ARG_BTN_ID") : null;
        if ("sign_button".equals(buttonId)) {
            pinType = CardProcess.PinType.SIGNATURE;
        } else if ("kenmen_button".equals(buttonId)) {
            pinType = CardProcess.PinType.CARD_INFO_INPUT_SUPPORT;
        } else {
            pinType = CardProcess.PinType.USER_AUTH;
        }
        boolean isSignature = CardProcess.PinType.SIGNATURE.equals(pinType);
        // Signature PINs contain letters, so they get a text keyboard; the other types get a
        // numeric one. Both keyboard variations hide what is typed.
        int inputType = isSignature
                ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        // The layout's name, number and code fields serve here as the current, new and
        // confirmation PIN fields.
        binding.nameInput.setInputType(inputType);
        binding.numberInput.setInputType(inputType);
        binding.codeInput.setInputType(inputType);
        binding.nameLayout.setHint(R.string.change_pass_current_hint);
        binding.numberLayout.setHint(R.string.change_pass_new_hint);
        binding.codeLayout.setHint(R.string.change_pass_confirm_hint);
        binding.descriptionText.setText(isSignature ? R.string.pin_input_explanation_signature : R.string.pin_input_explanation_pin);
        binding.submitButton.setOnClickListener(v -> onSubmit());
        return binding.getRoot();
    }

    private static String text(CharSequence text) {
        return text == null ? "" : text.toString();
    }

    private void onSubmit() {
        boolean isSignature = CardProcess.PinType.SIGNATURE.equals(pinType);
        String current = text(binding.nameInput.getText());
        String newPin = text(binding.numberInput.getText());
        String confirm = text(binding.codeInput.getText());
        if (isSignature) {
            // 署名用電子証明書の暗証番号は英大文字と数字
            current = current.toUpperCase(Locale.ENGLISH);
            newPin = newPin.toUpperCase(Locale.ENGLISH);
            // The confirmation is upper-cased as well, so "ab12cd" and "AB12CD" count as the same
            // PIN in the comparison below.
            confirm = confirm.toUpperCase(Locale.ENGLISH);
        }
        // Format is checked before the confirmation match, so a bad current or new PIN shows the
        // format error even when the confirmation also differs. The confirmation itself is only
        // compared, never format-checked.
        if (!isValid(current) || !isValid(newPin)) {
            binding.errorText.setText(isSignature ? R.string.pin_input_error_signature : R.string.pin_input_error_pin);
            binding.errorText.setVisibility(View.VISIBLE);
            return;
        }
        if (!newPin.equals(confirm)) {
            binding.errorText.setText(R.string.change_pass_confirm_mismatch);
            binding.errorText.setVisibility(View.VISIBLE);
            return;
        }
        binding.errorText.setVisibility(View.GONE);

        Bundle args = new Bundle();
        // The new PIN rides inside the card process. The current PIN goes under ARG_PASSWORD, the
        // same key PinInputFragment uses for the PIN it collects.
        args.putSerializable("ARG_CARD_PROCESS", new ChangePassword(pinType, newPin));
        args.putString("ARG_PASSWORD", current);
        NfcCardFragment fragment = new NfcCardFragment();
        fragment.setArguments(args);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The card screen takes this screen's place in the same container.
        transaction.replace(getId(), fragment, "");
        // Adding the transaction to the back stack lets Back return from the card screen to this
        // form.
        transaction.addToBackStack("").commit();
    }

    /**
     * Every type except SIGNATURE, including the card-info PIN, is checked with the
     * user-certificate length rule and digits only. SIGNATURE uses its own length rule and allows
     * only A–Z and 0–9.
     */
    private boolean isValid(String pin) {
        if (CardProcess.PinType.SIGNATURE.equals(pinType)) {
            return ValidateUtil.isSigCertPinLengthValid(pin) && pin.matches("^[A-Z0-9]+$");
        }
        return ValidateUtil.isUserCertPinLengthValid(pin) && pin.matches("^[0-9]+$");
    }
}
