/*
 * Adds to BaseCardViewModel a single text input held as LiveData that starts as an empty string.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.cardflow.BaseCardViewModel;

public class PasswordInputViewModel extends BaseCardViewModel {
    public final MutableLiveData<String> input = new MutableLiveData<>("");
}
