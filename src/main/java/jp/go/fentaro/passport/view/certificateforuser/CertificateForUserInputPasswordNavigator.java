/*
 * Callbacks the password view model invokes to advance, go back, forward results or report errors.
 */
package jp.go.fentaro.passport.view.certificateforuser;

import android.content.Intent;

public interface CertificateForUserInputPasswordNavigator {
    void navigateToNext();
    void handleResultIntent(Intent data);
    void goBack();
    void showPasswordError();
}
