/*
 * Outcome of an operation: a success flag and an error object fixed at construction, plus an
 * optional message.
 */
package jpki.app;

import jp.go.fentaro.jpki.model.UsecaseErrorResponse;

/**
 * 認証・署名などの成功失敗を表すクラス。任意のメッセージとエラー情報を保持することができる。
 */
public class JpkiResult {
    private final boolean success;
    private String message;
    private final UsecaseErrorResponse error;

    public JpkiResult(boolean success, UsecaseErrorResponse error) {
        this.success = success;
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns this so the message can be set in the same expression that creates the result.
     * message stays null until this is called.
     */
    public JpkiResult setMessage(String message) {
        this.message = message;
        return this;
    }

    public UsecaseErrorResponse getError() {
        return error;
    }
}
