/*
 * Callbacks the password view model uses to finish the screen, open the card-set screen or ask for
 * confirmation.
 */
package jp.go.fentaro.passport.view.basicfourinformation;

import android.content.Intent;

public interface InputPasswordView {

    void onResultOk(Intent data);


    void onResultRetry();


    /**
     * カード画面に遷移
     */
    void navigateToCardSet();

    /**
     * 確認ダイアログを表示
     */
    void showPasswordConfirmDialog();
}
