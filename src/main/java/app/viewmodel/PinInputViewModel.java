/*
 * Adds to CardFlowViewModel a single text input held as LiveData that starts as an empty string.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.cardflow.CardFlowViewModel;

public class PinInputViewModel extends CardFlowViewModel {
    public final MutableLiveData<String> input = new MutableLiveData<>("");
}
