/*
 * Actions the password view model asks its screen to perform: finish with data, finish with the
 * error code, open card set, or show the confirm dialog.
 */
package jp.go.fentaro.passport.view.signaturegrant;

import android.content.Intent;

public interface SignatureGrantInputPasswordView {
    void finishWithError();

    void openCardSet(String password);

    void showConfirmDialog();

    void finishWithIntent(Intent data);
}
