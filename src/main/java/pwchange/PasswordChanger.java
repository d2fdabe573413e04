/*
 * Changes the signing password and the user PIN through one JpkiAppletUsecase held by a lazily
 * created shared instance. Each change passes the current and new values to the applet usecase and
 * relays its Boolean result or error unchanged to the caller's callback. The confirmation
 * arguments are not passed on to the usecase.
 */
package pwchange;

import app.attestation.JpkiAppletUsecase;
import app.core.ResultCallback;

import jp.go.fentaro.jpki.model.JpkiAppletUsecaseErrorResponse;
import jp.go.fentaro.jpki.model.UsecaseErrorResponse;

/**
 * スマホ用電子証明書の署名用パスワード・利用者証明用暗証番号を変更する。現在の値を検証してから新しい値を
 * 設定する。入力の形式と確認入力の一致は、呼び出し元の ViewModel が確認済み。
 */
public class PasswordChanger {

    private static PasswordChanger instance;

    private final JpkiAppletUsecase appletUsecase;

    private PasswordChanger(JpkiAppletUsecase appletUsecase) {
        this.appletUsecase = appletUsecase;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance, and so only one applet
     * usecase.
     */
    public static synchronized PasswordChanger getInstance() {
        if (instance == null) {
            instance = new PasswordChanger(JpkiAppletUsecase.create());
        }
        return instance;
    }

    /**
     * 署名用電子証明書のパスワードを変更する
     *
     * @param currentPassword 現在のパスワード
     * @param newPassword     新しいパスワード
     * @param confirmPassword 新しいパスワード（確認用）
     * @param callback        結果
     */
    public void changeSigningCertPasswordAsync(String currentPassword, String newPassword, String confirmPassword,
                                               ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        // The signing password goes through verifyPinAndSetKey with false as its third argument,
        // whereas the user PIN below uses verifyPinAndSetKeyNoRelease.
        appletUsecase.verifyPinAndSetKey(currentPassword, newPassword, false, relay(callback));
    }

    /**
     * 利用者証明用電子証明書の暗証番号を変更する
     *
     * @param currentPin 現在の暗証番号
     * @param newPin     新しい暗証番号
     * @param confirmPin 新しい暗証番号（確認用）
     * @param callback   結果
     */
    public void changeUserCertPinAsync(String currentPin, String newPin, String confirmPin,
                                       ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        appletUsecase.verifyPinAndSetKeyNoRelease(currentPin, newPin, relay(callback));
    }

    /**
     * Adapts the caller's callback to the applet usecase's callback type. onFailure can hand the
     * error straight on because JpkiAppletUsecaseErrorResponse must be assignable to
     * UsecaseErrorResponse for this to compile.
     */
    private static ResultCallback<Boolean, JpkiAppletUsecaseErrorResponse> relay(
            ResultCallback<Boolean, UsecaseErrorResponse> callback) {
        return new ResultCallback<Boolean, JpkiAppletUsecaseErrorResponse>() {
            @Override
            public void onSuccess(Boolean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(JpkiAppletUsecaseErrorResponse error) {
                callback.onFailure(error);
            }
        };
    }
}
