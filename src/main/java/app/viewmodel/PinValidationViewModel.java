/*
 * Validates a four-digit PIN entered as four separate LiveData fields. Each field is a
 * MediatorLiveData source, so any change rebuilds the whole PIN string and posts its validity to
 * isPinValid.
 */
package app.viewmodel;

import app.common.Logger;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.util3.ValidationUtils;

import app.cardflow.CardFlowViewModel;

/**
 * 4桁PIN入力画面用ViewModel
 */
public class PinValidationViewModel extends CardFlowViewModel {

    private static final String TAG = "j0";

    // 各桁の入力用
    public final MutableLiveData<String> digit1 = new MutableLiveData<>();
    public final MutableLiveData<String> digit2 = new MutableLiveData<>();
    public final MutableLiveData<String> digit3 = new MutableLiveData<>();
    public final MutableLiveData<String> digit4 = new MutableLiveData<>();

    // 入力状態の監視
    private final MediatorLiveData<Boolean> validationMediator = new MediatorLiveData<>();
    public final LiveData<Boolean> isPinValid = validationMediator;

    public PinValidationViewModel() {
        // 各桁の変更を監視して検証
        validationMediator.addSource(digit1, this::onDigit1Changed);
        validationMediator.addSource(digit2, this::onDigit2Changed);
        validationMediator.addSource(digit3, this::onDigit3Changed);
        validationMediator.addSource(digit4, this::onDigit4Changed);
    }

    private void validatePin() {
        Logger.logDebug(TAG, "checkPIN is called.");
        // An empty or null digit is replaced by a space so that every position is kept. For
        // example, digits 1, empty, 3 and 4 give "1 34", which is then judged by isValidPin.
        String testStr = new StringBuilder()
                .append(!TextUtils.isEmpty(digit1.getValue()) ? digit1.getValue() : " ")
                .append(!TextUtils.isEmpty(digit2.getValue()) ? digit2.getValue() : " ")
                .append(!TextUtils.isEmpty(digit3.getValue()) ? digit3.getValue() : " ")
                .append(!TextUtils.isEmpty(digit4.getValue()) ? digit4.getValue() : " ")
                .toString();
        boolean isValid = ValidationUtils.isValidPin(testStr);
        // postValue delivers the result on the main thread later, so during rapid edits observers
        // may see only the latest result.
        validationMediator.postValue(isValid);
    }

    private void onDigit1Changed(String digit) {
        validatePin();
    }

    private void onDigit2Changed(String digit) {
        validatePin();
    }

    private void onDigit3Changed(String digit) {
        validatePin();
    }

    private void onDigit4Changed(String digit) {
        validatePin();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Removing the sources on clear releases the mediator's hold on the digit LiveData.
        validationMediator.removeSource(digit1);
        validationMediator.removeSource(digit2);
        validationMediator.removeSource(digit3);
        validationMediator.removeSource(digit4);
    }
}
